/*
 * Binds the grid view with id grd_pictures in the inflated layout to the fragment's mGrdPictures
 * field, and fails if that view is absent or is not a GridView.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import puzzle.shroomycorp.com.puzzle.R;

public class SelectPictureTypeFragment$$ViewInjector<T extends SelectPictureTypeFragment>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mGrdPictures = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.grd_pictures, "field 'mGrdPictures'"), R.id.grd_pictures, "field 'mGrdPictures'");
    }

    @Override
    public void reset(T target) {
        // Dropping the reference once the fragment's view is destroyed stops the fragment from
        // holding on to the old grid.
        target.mGrdPictures = null;
    }
}
