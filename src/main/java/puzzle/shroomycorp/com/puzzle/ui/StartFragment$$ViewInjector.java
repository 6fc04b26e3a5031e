/*
 * Finds StartFragment's start button and puzzle view by id in the given source, casts each to its
 * field type and stores it; reset drops both references.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzleView;

public class StartFragment$$ViewInjector<T extends StartFragment> implements ButterKnife.Injector<T> {

	@Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name only labels the error ButterKnife raises when the id is missing or
        // the view has the wrong type.
        view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart'");
        target.mBtnStart = finder.<Button>castView(view, R.id.btn_start, "field 'mBtnStart'");
        view = finder.findRequiredView(source, R.id.puzzle, "field 'mPuzzle'");
        target.mPuzzle = finder.<PuzzleView>castView(view, R.id.puzzle, "field 'mPuzzle'");
    }

    @Override
    public void reset(T target) {
        // Clearing both fields lets the fragment let go of its old view hierarchy.
        target.mBtnStart = null;
        target.mPuzzle = null;
    }
}
