/*
 * Lets the player choose how many pieces to cut a picture into before starting a puzzle. The
 * picture is found by the id passed in the arguments. A seek bar position p stands for a square
 * grid of side p + 2, so 0..15 gives sides 2 to 17. Each release of the thumb regenerates a
 * preview through PuzzleManager and stores the side back into the arguments. While a stored
 * counter is below ANIMATION_MAX, the bar first plays a bounce on a temporary 0..1000 range;
 * mIgnoreSeekBarChanges blocks the listeners and the start button until setUpSeekBar restores the
 * real range. Start saves the current puzzle and opens PuzzleFragment for it.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import javax.inject.Inject;

import puzzle.shroomycorp.com.puzzle.ApplicationController;
import puzzle.shroomycorp.com.puzzle.MainActivity;
import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.manager.AppPreferences;
import puzzle.shroomycorp.com.puzzle.manager.PuzzleManager;
import puzzle.shroomycorp.com.puzzle.models.Picture;
import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzleView;
import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public class SelectPieceCountFragment extends ParentFragment {

    /**
     * KEY_PUZZLE_SIDE is written by refreshSelection into this fragment's own arguments, so the
     * chosen side survives a rebuild of the view.
     */
    private static final String KEY_PICTURE_ID = "pictureId";
    private static final String KEY_PUZZLE_SIDE = "puzzleSide";
    /**
     * With the +2 offset the largest side is 17, which gives 289 pieces.
     */
    private static final int SEEK_BAR_MAX = 15;
    /**
     * The intro animation plays while the count stored in AppPreferences is below this value.
     */
    private static final int ANIMATION_MAX = 2;

    private Picture mPicture;
    private Puzzle mPuzzle;
    /**
     * True while the intro animation drives the seek bar; animateSeekBar sets it and setUpSeekBar
     * clears it.
     */
    private boolean mIgnoreSeekBarChanges = false;

    PuzzleView mPuzzleview;
    TextView mTxtPieces;
    SeekBar mSkAmount;
    Button mBtnStart;

    @Inject
    protected PictureViewmodel mPictureViewmodel;
    @Inject
    protected PuzzleViewmodel mPuzzleViewmodel;

    /**
     * Only the picture id goes into the arguments, so the picture must already be in
     * PictureViewmodel, where onCreate looks it up.
     */
    public static SelectPieceCountFragment getInstance(Picture picture) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PICTURE_ID, picture.getId());

        SelectPieceCountFragment fragment = new SelectPieceCountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ApplicationController) getContext().getApplicationContext()).getAppComponent().inject(this);

        Bundle arguments = getArguments();
        // With no id in the arguments, mPicture stays null and onCreateView builds no preview.
        if (arguments != null && arguments.containsKey(KEY_PICTURE_ID)) {
            mPicture = mPictureViewmodel.findPictureById(arguments.getString(KEY_PICTURE_ID));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_piece_count, container, false);
        ButterKnife.inject(this, view);
        if (mPicture != null) {
            // The label and preview use the saved side, or 2, before animateSeekBar or
            // setUpSeekBar positions the bar.
            updatePiecesCount(restorePuzzleSide());
            refreshSelection(restorePuzzleSide());
        }
        loadListener();
        // Runs after loadListener so that the setProgress call in setUpSeekBar reaches the
        // registered listener and updates the label.
        animateSeekBar();
        return view;
    }

    /**
     * Restores the real 0..15 range. Setting progress to the stored side after clearing the flag
     * makes the listener show its count, 4 pieces for the default side 2.
     */
    private void setUpSeekBar() {
        if (mSkAmount != null) {
            mIgnoreSeekBarChanges = false;
            mSkAmount.setMax(SEEK_BAR_MAX);
            // Progress is the side minus 2, so a stored side of 5 gives progress 3.
            mSkAmount.setProgress(restorePuzzleSide() - 2);
        }
    }

    /**
     * Falls back to side 2, the smallest grid, when refreshSelection has not stored a side yet.
     */
    private int restorePuzzleSide() {
        if (getArguments() != null && getArguments().containsKey(KEY_PUZZLE_SIDE)) {
            return getArguments().getInt(KEY_PUZZLE_SIDE);
        }
        return 2;
    }

    private void loadListener() {

        mSkAmount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!mIgnoreSeekBarChanges) {
                    // Only the label follows the drag; progress 3 gives side 5, and the label ends
                    // in 25.
                    int pieceSide = seekBar.getProgress() + 2;
                    updatePiecesCount(pieceSide);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The puzzle is regenerated only when the thumb is released, not on every step
                // while dragging, and not while the intro animation drives the bar.
                if (!mIgnoreSeekBarChanges) {
                    int pieceSide = mSkAmount.getProgress() + 2;
                    refreshSelection(pieceSide);
                }
            }
        });

        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while the intro animation runs and after the view has been reset.
                if (!mIgnoreSeekBarChanges && mSkAmount != null) {
                    startPuzzle(mSkAmount.getProgress() * mSkAmount.getProgress());
                }
            }
        });

        mPuzzleview.setPuzzleReadyListener(new PuzzleView.PuzzleReadyListener() {
            @Override
            public void onPuzzleIsReady() {
                // Locks the pieces again each time the view reports ready, in addition to the lock
                // in refreshSelection.
                mPuzzleview.lockAllPuzzleViews(true);
            }
        });
    }

    private void updatePiecesCount(int pieceSide) {
        Activity activity = getActivity();
        if (activity != null) {
            // Shows the side squared; side 4 gives 16.
            mTxtPieces.setText(activity.getString(R.string.select_pieces_fragment_amount_pieces) + " " + pieceSide * pieceSide);
        }
    }

    private void refreshSelection(int piecesSide) {
        if (mPicture != null) {
            // The same value is passed for both dimensions, so the preview grid is square.
            mPuzzle = PuzzleManager.getInstance(getActivity()).generatePuzzle(piecesSide, piecesSide, mPicture);
            mPuzzleview.bind(mPuzzle);
            mPuzzleview.lockAllPuzzleViews(true);
            mBtnStart.setEnabled(true);
            // Storing the side lets restorePuzzleSide bring it back when the view is rebuilt; it
            // needs non-null arguments, which getInstance always sets.
            getArguments().putInt(KEY_PUZZLE_SIDE, piecesSide);
        }
    }

    private void startPuzzle(int total_pieces) {
        // Saves mPuzzle, the last preview made by refreshSelection, then passes only its id to
        // PuzzleFragment.
        mPuzzleViewmodel.savePuzzle(mPuzzle);
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.replaceContent(PuzzleFragment.getInstance(mPuzzle.getId()), true, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * Widens the bar to 0..1000 so that the move 0 to 350 and back to 0 is smooth. The rise uses
     * an overshoot and the fall a bounce, each 700 ms, after a 500 ms delay.
     */
    private void animateSeekBar(){
        if(shouldShowAnimation()){
            // Set before the range change so that progress updates from the animation neither
            // rewrite the label nor regenerate the puzzle.
            mIgnoreSeekBarChanges = true;
            mSkAmount.setMax(1000);
            ValueAnimator maxProgressAnimator = ValueAnimator.ofInt(0, 350);
            maxProgressAnimator.setDuration(700);
            maxProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object value = animation.getAnimatedValue();
                    if (value == null) {
                        return;
                    }
                    // onDestroyView may reset the views while the animation is still running,
                    // leaving mSkAmount null.
                    if (mSkAmount != null) {
                        mSkAmount.setProgress((int) value);
                    }
                }
            });
            maxProgressAnimator.setInterpolator(new OvershootInterpolator());

            ValueAnimator minProgressAnimator = ValueAnimator.ofInt(350, 0);
            minProgressAnimator.setInterpolator(new BounceInterpolator());
            minProgressAnimator.setDuration(700);
            minProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object value = animation.getAnimatedValue();
                    if (value == null) {
                        return;
                    }
                    if (mSkAmount != null) {
                        mSkAmount.setProgress((int)value);
                    }
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(500);
            // Plays the rise and then the fall, about 1.9 s in total including the start delay.
            animatorSet.playSequentially(maxProgressAnimator, minProgressAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onAnimationDone();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancelling runs the same cleanup as a normal end: it restores the real range
                    // and counts this showing.
                    onAnimationDone();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSet.start();
        } else {
            setUpSeekBar();
        }
    }

    @Override
    public String getTitle(Activity act) {
        return act.getString(R.string.select_pieces_title);
    }

    private boolean shouldShowAnimation(){
        // With ANIMATION_MAX at 2, stored counts 0 and 1 play the animation and 2 or more skip it.
        return AppPreferences.getInstance(getActivity().getApplicationContext()).getInteger(AppPreferences.KEY_SELECT_COUNT_ANIMATION_COUNT) < ANIMATION_MAX;
    }

    /**
     * Restores the seek bar first, then raises the stored count by one; going from 1 to 2 makes
     * shouldShowAnimation return false from then on.
     */
    private void onAnimationDone(){
        setUpSeekBar();
        Activity activity = getActivity();
        // If the fragment is detached, the count is not raised, so the animation plays again next
        // time.
        if(activity != null) {
            int selectCountAnimationCount = AppPreferences.getInstance(activity.getApplicationContext()).getInteger(AppPreferences.KEY_SELECT_COUNT_ANIMATION_COUNT) + 1;
            AppPreferences.getInstance(activity.getApplicationContext()).setInteger(AppPreferences.KEY_SELECT_COUNT_ANIMATION_COUNT, selectCountAnimationCount);
        }
    }
}
