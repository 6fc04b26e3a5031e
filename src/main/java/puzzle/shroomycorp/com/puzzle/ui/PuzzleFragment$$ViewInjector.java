/*
 * Binds PuzzleFragment's view field for ButterKnife: inject looks up the view with id puzzle in
 * the source, failing if it is absent, casts it to PuzzleView and assigns it; reset sets the field
 * back to null.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.view.View;

import butterknife.ButterKnife;

import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzleView;

public class PuzzleFragment$$ViewInjector<T extends PuzzleFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mPuzzleView = (PuzzleView) finder.castView((View) finder.findRequiredView(source, R.id.puzzle, "field 'mPuzzleView'"), R.id.puzzle, "field 'mPuzzleView'");
    }

    @Override public void reset(T target) {
        target.mPuzzleView = null;
    }
}
