/*
 * Binds PuzzleTypeView's image, progress bar and title fields through ButterKnife. inject finds
 * each view by id in the source and casts it to the field's type, and reset clears all three to
 * null.
 */
package puzzle.shroomycorp.com.puzzle.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import puzzle.shroomycorp.com.puzzle.R;

public class PuzzleTypeView$$ViewInjector<T extends puzzle.shroomycorp.com.puzzle.ui.view.PuzzleTypeView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_src, "field 'mImgSrc'");
    target.mImgSrc = finder.castView(view, R.id.img_src, "field 'mImgSrc'");
    view = finder.findRequiredView(source, R.id.prg_loading, "field 'mPrgLoading'");
    target.mPrgLoading = finder.castView(view, R.id.prg_loading, "field 'mPrgLoading'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTxtTitle'");
    target.mTxtTitle = finder.castView(view, R.id.txt_title, "field 'mTxtTitle'");
  }

  /**
   * Called to unbind; the view must be injected again before its fields are used.
   */
  @Override public void reset(T target) {
    target.mImgSrc = null;
    target.mPrgLoading = null;
    target.mTxtTitle = null;
  }
}
