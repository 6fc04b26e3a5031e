/*
 * Binds the picture grid field to the required view with id grd_pictures in the given source,
 * casting it to GridView, and sets the field back to null on reset.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import puzzle.shroomycorp.com.puzzle.R;

public class SelectPictureFragment$$ViewInjector<T extends SelectPictureFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grd_pictures, "field 'mGrdPictures'");
    target.mGrdPictures = finder.castView(view, R.id.grd_pictures, "field 'mGrdPictures'");
  }

  @Override public void reset(T target) {
    target.mGrdPictures = null;
  }
}
