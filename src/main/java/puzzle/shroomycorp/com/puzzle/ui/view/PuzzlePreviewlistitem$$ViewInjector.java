/*
 * Binds the eight view fields of PuzzlePreviewlistitem through ButterKnife. inject looks each view
 * up by id in the source, casts it to the field's type and assigns it, and reset sets every field
 * back to null. The string passed with each lookup names the field and appears in the error
 * ButterKnife raises when the view is missing or has the wrong type.
 */
package puzzle.shroomycorp.com.puzzle.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import puzzle.shroomycorp.com.puzzle.R;

public class PuzzlePreviewlistitem$$ViewInjector<T extends puzzle.shroomycorp.com.puzzle.ui.view.PuzzlePreviewlistitem> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; every pair of calls finds a view, then casts it before assigning.
    View view;
    view = finder.findRequiredView(source, R.id.img_src, "field 'mImgSrc'");
    target.mImgSrc = finder.castView(view, R.id.img_src, "field 'mImgSrc'");
    view = finder.findRequiredView(source, R.id.prg_loading, "field 'mPrgLoading'");
    target.mPrgLoading = finder.castView(view, R.id.prg_loading, "field 'mPrgLoading'");
    view = finder.findRequiredView(source, R.id.img_lock, "field 'mImgLock'");
    target.mImgLock = finder.castView(view, R.id.img_lock, "field 'mImgLock'");
    view = finder.findRequiredView(source, R.id.txt_highscore, "field 'mTxtHighscore'");
    target.mTxtHighscore = finder.castView(view, R.id.txt_highscore, "field 'mTxtHighscore'");
    view = finder.findRequiredView(source, R.id.txt_times_solved, "field 'mTxtTimesSolved'");
    target.mTxtTimesSolved = finder.castView(view, R.id.txt_times_solved, "field 'mTxtTimesSolved'");
    view = finder.findRequiredView(source, R.id.lin_desc, "field 'mLinDesc'");
    target.mLinDesc = finder.castView(view, R.id.lin_desc, "field 'mLinDesc'");
    view = finder.findRequiredView(source, R.id.txt_stars, "field 'mTxtStars'");
    target.mTxtStars = finder.castView(view, R.id.txt_stars, "field 'mTxtStars'");
    view = finder.findRequiredView(source, R.id.lin_lock, "field 'mLinLock'");
    target.mLinLock = finder.castView(view, R.id.lin_lock, "field 'mLinLock'");
  }

  /**
   * After reset the target's view fields are null, so code that touches them must not run until
   * inject is called again.
   */
  @Override public void reset(T target) {
    target.mImgSrc = null;
    target.mPrgLoading = null;
    target.mImgLock = null;
    target.mTxtHighscore = null;
    target.mTxtTimesSolved = null;
    target.mLinDesc = null;
    target.mTxtStars = null;
    target.mLinLock = null;
  }
}
