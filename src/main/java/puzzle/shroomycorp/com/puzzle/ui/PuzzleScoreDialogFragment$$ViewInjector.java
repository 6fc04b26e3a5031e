/*
 * Binds the score dialog's ten view fields to views looked up by id in the given source, and
 * clears those same fields again on reset. Each field is found as a required view and then cast to
 * the field's declared type. The quoted description names the field in any failure the finder
 * reports. A layout that lacks any of these ids cannot be bound to this dialog.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import puzzle.shroomycorp.com.puzzle.R;

public class PuzzleScoreDialogFragment$$ViewInjector<T extends PuzzleScoreDialogFragment> implements ButterKnife.Injector<T> {
  /**
   * Looks up each view in source and assigns it to target. The single local view is reused for
   * every lookup, so each cast applies only to the view just found. The cast result is typed by
   * the target field, whether that is ImageView, TextView or Button.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_star_1, "field 'mImgStar1'");
    target.mImgStar1 = finder.castView(view, R.id.img_star_1, "field 'mImgStar1'");
    view = finder.findRequiredView(source, R.id.img_star_2, "field 'mImgStar2'");
    target.mImgStar2 = finder.castView(view, R.id.img_star_2, "field 'mImgStar2'");
    view = finder.findRequiredView(source, R.id.img_star_3, "field 'mImgStar3'");
    target.mImgStar3 = finder.castView(view, R.id.img_star_3, "field 'mImgStar3'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'mTxtTime'");
    target.mTxtTime = finder.castView(view, R.id.txt_time, "field 'mTxtTime'");
    view = finder.findRequiredView(source, R.id.txt_points, "field 'mTxtPoints'");
    target.mTxtPoints = finder.castView(view, R.id.txt_points, "field 'mTxtPoints'");
    view = finder.findRequiredView(source, R.id.btn_pictures, "field 'mBtnPictures'");
    target.mBtnPictures = finder.castView(view, R.id.btn_pictures, "field 'mBtnPictures'");
    view = finder.findRequiredView(source, R.id.btn_again, "field 'mBtnAgain'");
    target.mBtnAgain = finder.castView(view, R.id.btn_again, "field 'mBtnAgain'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view = finder.findRequiredView(source, R.id.txt_highscore, "field 'mTxtHighscore'");
    target.mTxtHighscore = finder.castView(view, R.id.txt_highscore, "field 'mTxtHighscore'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShareScore'");
    target.mBtnShareScore = finder.castView(view, R.id.btn_share, "field 'mBtnShareScore'");
  }

  /**
   * Sets every field that inject assigned back to null, so the target stops holding the views once
   * its view hierarchy is gone. The list covers the same ten fields as inject.
   */
  @Override public void reset(T target) {
    target.mImgStar1 = null;
    target.mImgStar2 = null;
    target.mImgStar3 = null;
    target.mTxtTime = null;
    target.mTxtPoints = null;
    target.mBtnPictures = null;
    target.mBtnAgain = null;
    target.mBtnNext = null;
    target.mTxtHighscore = null;
    target.mBtnShareScore = null;
  }
}
