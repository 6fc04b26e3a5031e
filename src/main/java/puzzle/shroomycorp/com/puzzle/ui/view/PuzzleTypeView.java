/*
 * Card that shows a Picture's image and name while a progress bar covers the load. Images are
 * sized to the measured image view, so data is filled in only after a layout pass has run.
 * onFinishInflate binds the views with ButterKnife and registers a one-shot layout listener, and
 * bind either fills at once or registers the same listener. fillInData loads either a drawable
 * resource or a URI through Picasso and records success in mIsLoaded.
 */
package puzzle.shroomycorp.com.puzzle.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.bindable.IBindableListItemView;
import puzzle.shroomycorp.com.puzzle.models.Picture;

/**
 * Puzzle picture selection layout
 *
 * Consists of an image view, text view and loading progress bar.
 */
public class PuzzleTypeView extends CardView implements IBindableListItemView<Picture> {

    private static final String TAG = "puzzle_type";
    //Views bound by ButterKnife
    ImageView mImgSrc;
    ProgressBar mPrgLoading;
    TextView mTxtTitle;

    //Our model in this view.
    private Picture mModel;

    /**
     * Reset to false at the start of each fill and set to true only in a Picasso success callback,
     * so it describes the latest load.
     */
    private boolean mIsLoaded = false;

    public PuzzleTypeView(Context context) {
        super(context);
    }

    public PuzzleTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            ButterKnife.inject(this);
            mPrgLoading.setVisibility(VISIBLE);
            registerMeasure();
        }
    }

    /***
     * Register our measure method.
     * Part of the view instantiating process.
     */
    private void registerMeasure() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //Deal with deprecated methods
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                //Finished measure, continue.
                onMeasured();
            }
        });

    }

    /***
     * Finalize layout filling based on dimensions of the view. (Picasso needs to know the max size)
     */
    private void onMeasured() {
        fillInData();
    }

    private void fillInData() {
        if (mModel != null) {

            mPrgLoading.setVisibility(VISIBLE);
            mIsLoaded = false;

            // A non-zero resource id takes priority; the URI branch is used only when the id is 0.
            if(mModel.getDrawableResourceId() != 0) {
                Drawable drawable = getContext().getResources().getDrawable(mModel.getDrawableResourceId());
                RequestCreator requestCreator = Picasso.get().load(mModel.getDrawableResourceId());
                // Downscale only: a 300x200 image view and a 600x400 drawable give resize(300,
                // 200) with centerCrop, while a 200x100 drawable is loaded at its own size.
                if(mImgSrc.getMeasuredWidth() < drawable.getIntrinsicWidth() || mImgSrc.getMeasuredHeight() < drawable.getIntrinsicHeight()) {
                    requestCreator = requestCreator.resize(mImgSrc.getMeasuredWidth(),
                            mImgSrc.getMeasuredHeight()).centerCrop();
                }
                // Applied after the resize decision, so an unresized image smaller than the view
                // is shown whole and centered.
                mImgSrc.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                requestCreator.into(mImgSrc, new Callback() {
                    @Override
                    public void onSuccess() {
                        mPrgLoading.setVisibility(GONE);
                        mIsLoaded = true;
                    }

                    @Override
                    public void onError(Exception e) {
                        mPrgLoading.setVisibility(GONE);
                    }
                });
            }
            else if(mModel.getmUri() != null){
                mImgSrc.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Picasso.get().load(mModel.getmUri())
                        .placeholder(R.drawable.white)
                        .into(mImgSrc, new Callback() {
                            @Override
                            public void onSuccess() {
                                mPrgLoading.setVisibility(GONE);
                                // Stores the loaded drawable on the model; the error path below
                                // clears it to null.
                                mModel.setCachedDrawable(mImgSrc.getDrawable());
                                mIsLoaded = true;
                            }

                            @Override
                            public void onError(Exception e) {
                                mPrgLoading.setVisibility(GONE);
                                mModel.setCachedDrawable(null);
                            }
                        });
            }

            // The title is set whichever image branch ran.
            mTxtTitle.setText(mModel.getName());

        } else {
            mPrgLoading.setVisibility(GONE);
        }
    }

    @Override
    public void bind(Picture model, int position) {
        mModel = model;
        // A measured width of zero means no layout pass has happened yet, so filling waits for the
        // listener; an item that is already measured, such as a reused one, fills immediately.
        if (getMeasuredWidth() != 0) {
            fillInData();
        } else {
            registerMeasure();
        }
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }
}
