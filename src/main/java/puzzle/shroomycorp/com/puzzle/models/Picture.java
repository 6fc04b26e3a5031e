/*
 * Holds one puzzle image, taken either from a bundled drawable resource or from a Uri. The id
 * follows the source: it is the name for resource pictures and the Uri string for Uri pictures, or
 * empty when the Uri is null. getDrawable picks a source each time it is called: a content Uri is
 * decoded fresh, any other Uri uses a drawable supplied through setCachedDrawable, and no Uri
 * means the resource id. A problem icon stands in when a Uri image cannot be produced.
 */
package puzzle.shroomycorp.com.puzzle.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import puzzle.shroomycorp.com.puzzle.R;

public class Picture implements Cloneable {

    private String mName;
    private int drawableResourceId;
    private String id;
    private Uri mUri;
    private Drawable mCachedDrawable;

    public Picture(String name, int drawableResourceId) {
        this.mName = name;
        this.drawableResourceId = drawableResourceId;
        this.id = name;
    }

    public Picture(String id, Uri mUri) {
        this.mName = id;
        this.mUri = mUri;
        // The first argument becomes the display name, while the id is taken from the Uri. A null
        // Uri leaves drawableResourceId at 0 unless setDrawableResourceId is called later.
        this.id = mUri != null ? mUri.toString() : "";
    }

    public void setUri(Uri mUri) {
        this.mUri = mUri;
        // Updating the Uri also resets the id, so the two stay in step. A value set earlier with
        // setId is overwritten.
        this.id = mUri != null ? mUri.toString() : "";

    }

    public String getName() {
        return mName;
    }


    public int getDrawableResourceId() {
        return drawableResourceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Uri getmUri() {
        return mUri;
    }

    public Drawable getDrawable(final Context context) {
        if (mUri != null) {
            if (mUri.getScheme().equals("content")) {

                // The stream is reopened on every call and closed by try-with-resources once
                // decoding is done. Nothing is cached on this path.
                try (InputStream stream = context.getContentResolver().openInputStream(mUri)) {
                    return Drawable.createFromStream(stream, mUri.toString());
                } catch (IOException e) {
                    // A missing or unreadable content file shows the problem icon instead of failing.
                    return context.getResources().getDrawable(R.drawable.ic_report_problem);
                }

            } else if (mCachedDrawable != null) {
                // Non-content Uris depend on a drawable stored earlier through setCachedDrawable.
                // Without one, the problem icon is returned.
                return mCachedDrawable;
            } else {
                return context.getResources().getDrawable(R.drawable.ic_report_problem);
            }

        } else {
            return context.getResources().getDrawable(drawableResourceId);
        }
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setDrawableResourceId(int drawableResourceId) {
        this.drawableResourceId = drawableResourceId;
    }

    @Override
    public Picture clone() {
        // The copy is built only from the name and resource id. Its id becomes the name, and it
        // carries no Uri or cached drawable.
        return new Picture(mName, this.drawableResourceId);
    }

    public Drawable getCachedDrawable() {
        return mCachedDrawable;
    }

    public void setCachedDrawable(Drawable CachedDrawable) {
        this.mCachedDrawable = CachedDrawable;
    }
}
