/*
 * Binds the puzzle preview, piece count label, seek bar and start button of the piece count screen
 * to the fragment's fields by view id. Each view must exist and have the expected type. reset sets
 * all four back to null, which the fragment triggers in onDestroyView.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzleView;

public class SelectPieceCountFragment$$ViewInjector<T extends SelectPieceCountFragment>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mPuzzleview = (PuzzleView) finder.castView((View) finder.findRequiredView(source, R.id.puzzleview, "field 'mPuzzleview'"), R.id.puzzleview, "field 'mPuzzleview'");
        target.mTxtPieces = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_pieces, "field 'mTxtPieces'"), R.id.txt_pieces, "field 'mTxtPieces'");
        target.mSkAmount = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.sk_amount, "field 'mSkAmount'"), R.id.sk_amount, "field 'mSkAmount'");
        target.mBtnStart = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart'"), R.id.btn_start, "field 'mBtnStart'");
    }

    @Override
    public void reset(T target) {
        // After reset, fragment code that still runs, such as the seek bar animation callbacks,
        // must check these fields for null.
        target.mPuzzleview = null;
        target.mTxtPieces = null;
        target.mSkAmount = null;
        target.mBtnStart = null;
    }
}
