package puzzle.shroomycorp.com.puzzle.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import puzzle.shroomycorp.com.puzzle.ApplicationController;
import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.bindable.IBindableListItemView;
import puzzle.shroomycorp.com.puzzle.models.PuzzleHighScore;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

/**
 * Puzzle preview for select page, shows puzzle image and scores.
 *
 */
public class PuzzlePreviewlistitem extends CardView implements IBindableListItemView<PuzzleHighScore> {

    //Dagger
    @Inject
    protected PuzzleViewmodel mPuzzleViewmodel;

    //Our model in this view.
    private PuzzleHighScore mModel;

    //Views bound by ButterKnife
    ImageView mImgSrc;
    ProgressBar mPrgLoading;
    ImageView mImgLock;
    TextView mTxtHighscore;
    TextView mTxtTimesSolved;
    LinearLayout mLinDesc;
    TextView mTxtStars;
    LinearLayout mLinLock;
    //Our total amount of stars gathered by user
    private int mStarsTotal = 0;

    /**
     * This constructor does not call init(). The view model is not injected and mStarsTotal stays
     * 0.
     */
    public PuzzlePreviewlistitem(Context context) {
        super(context);
    }

    public PuzzlePreviewlistitem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PuzzlePreviewlistitem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Injection must run before mPuzzleViewmodel is read. The star total is read once per view,
     * not again on each bind().
     */
    private void init() {
        //using dagger 2 to let dependency injection do it's magic.
        ((ApplicationController) getContext().getApplicationContext()).getAppComponent().inject(this);

        //Getting the number of stars the user has acquired through solving puzzles.
        mStarsTotal = mPuzzleViewmodel.getStarTotal();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor, which cannot bind views or run the global layout listener.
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
        // The listener removes itself on its first layout, so each registration leads to exactly
        // one fillInData() call. API levels below 16 only have the older removal method.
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

    @Override
    public void bind(PuzzleHighScore model, int position) {
        mModel = model;
        // A non-zero width means layout has happened and the image size is known. Otherwise
        // filling is deferred to the next layout pass. That adds a listener next to the one from
        // onFinishInflate(), and each listener calls fillInData() once.
        if (getMeasuredWidth() != 0) {
            fillInData();
        } else {
            registerMeasure();
        }
    }

    /***
     * Fills in data for the view.
     */
    private void fillInData() {
        if (mModel != null) {

            mPrgLoading.setVisibility(VISIBLE);
            // Resizes to the measured size of mImgSrc, so this needs a finished layout. centerCrop
            // fills both dimensions and trims the overflow.
            Picasso.get().load(mModel.getPicture().getDrawableResourceId()).resize(mImgSrc.getMeasuredWidth(),
                    mImgSrc.getMeasuredHeight() ).centerCrop().into(mImgSrc, new Callback() {
                @Override
                public void onSuccess() {
                    mPrgLoading.setVisibility(GONE);
                    setLockState();
                }

                @Override
                public void onError(Exception e) {
                    mPrgLoading.setVisibility(GONE);
                }
            });
            mTxtHighscore.setText(getContext().getString(R.string.select_picture_points) + " " +  String.valueOf(mModel.getPoints()));
            mTxtTimesSolved.setText(getContext().getString(R.string.select_picture_times_solved) + " " +  String.valueOf(mModel.getTimesSolved()));

            // The lock state is applied right away, without waiting for the image. onSuccess
            // applies it again.
            setLockState();
        } else {
            mPrgLoading.setVisibility(GONE);
        }
    }

    /***
     * Sets state of lock icon on the view
     */
    private void setLockState() {
        // Starts from the unlocked state, so a reused view that was locked for a previous model is
        // cleared.
        mLinDesc.setVisibility(VISIBLE);
        mImgLock.setVisibility(GONE);
        mLinLock.setVisibility(GONE);

        // Locked only when the required stars exceed the user's total and no points were earned.
        // Example: 10 required, 6 gathered, 0 points shows "6 / 10 stars". Any points above 0
        // unlock the puzzle.
        if (mModel.starsRequired() > mStarsTotal && mModel.getPoints() <= 0) {
            mLinLock.setVisibility(VISIBLE);
            mImgLock.setVisibility(VISIBLE);
            mImgSrc.invalidate();
            mLinDesc.setVisibility(GONE);
            mTxtStars.setText(mStarsTotal + " / " + mModel.starsRequired() + " " + getContext().getString(R.string.select_picture_stars) );
        }

    }

    /***
     * Animate unlock of puzzle.
     */
    private void animateUnlock() {
    }


}
