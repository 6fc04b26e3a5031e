/*
 * ButterKnife binder for PauseDialogFragment. inject finds R.id.btn_pause_resume in the source and
 * assigns it to mBtnPauseResume, and reset sets the field back to null.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.view.View;

import butterknife.ButterKnife;

import puzzle.shroomycorp.com.puzzle.R;

public class PauseDialogFragment$$ViewInjector<T extends puzzle.shroomycorp.com.puzzle.ui.PauseDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the view is absent, and the message names the field.
    view = finder.findRequiredView(source, R.id.btn_pause_resume, "field 'mBtnPauseResume'");
    target.mBtnPauseResume = finder.castView(view, R.id.btn_pause_resume, "field 'mBtnPauseResume'");
  }

  @Override public void reset(T target) {
    target.mBtnPauseResume = null;
  }
}
