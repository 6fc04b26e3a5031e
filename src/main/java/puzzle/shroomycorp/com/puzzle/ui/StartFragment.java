/*
 * Start screen: it shows a small three-piece puzzle built from the debug picture, plus a pulsing
 * start button. Tapping the button or completing the puzzle both replace the content with
 * SelectPictureTypeFragment. onCreate must inject the viewmodels before onCreateView reads
 * mPictureViewmodel, and ButterKnife must bind the views before the load steps touch them. Once
 * the puzzle view reports ready, the two outer pieces are locked and the middle one swings back
 * and forth as a hint. That motion stops on touch or in onDestroyView.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import javax.inject.Inject;

import puzzle.shroomycorp.com.puzzle.ApplicationController;
import puzzle.shroomycorp.com.puzzle.MainActivity;
import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.manager.PuzzleManager;
import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzlePieceView;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzleView;
import puzzle.shroomycorp.com.puzzle.utils.TestUtils;
import puzzle.shroomycorp.com.puzzle.utils.ViewUtils;
import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public class StartFragment extends ParentFragment {

    private static final String TAG = "startfragment";
    /**
     * Package-private so StartFragment$$ViewInjector can assign and clear it.
     */
    Button mBtnStart;
    PuzzleView mPuzzle;

    /**
     * Assigned by StartFragment_MembersInjector through the app component in onCreate.
     */
    @Inject
    protected PictureViewmodel mPictureViewmodel;

    @Inject
    protected PuzzleViewmodel mPuzzleViewmodel;

    /**
     * Kept so the touch handler and onDestroyView can end the hint; it stays null until the puzzle
     * is ready, or for good under tests.
     */
    private AnimatorSet mMiddlePuzzleAnimationSet;

    public StartFragment() {
    }

    public static StartFragment getInstance() {
        return new StartFragment();
    }



    /**************************************
     * LIFECYCLE
     **************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast only works when the Application is an ApplicationController.
        ApplicationController app = (ApplicationController) getContext().getApplicationContext();
        app.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start, container, false);
        // Must run before the three calls below, which all use mBtnStart or mPuzzle.
        ButterKnife.inject(this, view);
        loadStartPuzzle();
        loadListener();
        animateStartButton();

        return view;

    }

    private void animateStartButton() {
        if(!TestUtils.isTesting()){
            // Grows from 100% to 110% on both axes, pivoting on the button's centre (0.5 of its
            // own size).
            ScaleAnimation animation = new ScaleAnimation(1.0f,1.1f,1.0f,1.1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(3000);
            // With infinite reversing repeats, each grow and each shrink take 3 s, so one full
            // pulse is 6 s.
            animation.setRepeatMode(Animation.REVERSE);
            mBtnStart.startAnimation(animation);
        }
    }

    private void loadListener() {
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPicturesTypesFragment();
            }
        });

        mPuzzle.setPuzzleReadyListener(new PuzzleView.PuzzleReadyListener() {
            @Override
            public void onPuzzleIsReady() {
                onPuzzleLoaded();
            }
        });
    }

    private void openPicturesTypesFragment() {
        MainActivity mainActivity = getMainActivity();
        // Nothing happens when the fragment is not inside a MainActivity.
        if(mainActivity != null){
            mainActivity.replaceContent(SelectPictureTypeFragment.getInstance(),true,false);
        }
    }

    private void loadStartPuzzle() {
        // Final so the completion listener below can reuse the same activity.
        final MainActivity act = getMainActivity();
        if(act != null){
            // The puzzle has three pieces; onPuzzleLoaded indexes them as [0][0], [1][0] and
            // [2][0].
            Puzzle puzzle = PuzzleManager.getInstance(act).generatePuzzle(3, 1, mPictureViewmodel.getDebugPicture());
            mPuzzle.bind(puzzle);
            mPuzzle.setPuzzleCompleteListener(new PuzzleView.PuzzleCompleteListener() {
                @Override
                public void onPuzzleCompleted() {
                    // Completing the puzzle leads to the same screen as the start button.
                    act.replaceContent(SelectPictureTypeFragment.getInstance(),true,false);
                }
            });
        }

    }

    /**
     * Runs from the ready listener and assumes at least three pieces along the first index, or
     * indexing throws.
     */
    private void onPuzzleLoaded(){
        PuzzlePieceView[][] puzzlePieceViews = mPuzzle.getPuzzlePieceViews();
        puzzlePieceViews[0][0].setLocked(true);
        puzzlePieceViews[2][0].setLocked(true);

        puzzlePieceViews[1][0].addShadowTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onMiddlePuzzlePieceTouched();
                // Returning false means the touch is not reported as consumed, so the event is not
                // taken away from the piece.
                return false;
            }
        });

        if(!TestUtils.isTesting()){
            animateMiddlePuzzle(puzzlePieceViews[1][0]);
        }
    }

    private void animateMiddlePuzzle(final PuzzlePieceView middlePuzzle) {
        FragmentActivity activity = getActivity();
        // Skips the hint when the fragment is detached.
        if(activity != null){
            // Draws the moving piece above its neighbours.
            middlePuzzle.bringToFront();
            final PointF start = new PointF(middlePuzzle.getX(), middlePuzzle.getY() - ViewUtils.convertDpToPixel(5,activity));
            // Example: with a measured width of 240 px and 30 dp equal to 60 px, the end point is
            // x + 20 + 60 and y − 60, while the start point is y − 10 at 5 dp = 10 px.
            final PointF end = new PointF(middlePuzzle.getX() + middlePuzzle.getMeasuredWidth()/12 + ViewUtils.convertDpToPixel(30, activity), middlePuzzle.getY() - ViewUtils.convertDpToPixel(30, activity));


            final ObjectAnimator yAnimator = ObjectAnimator.ofFloat(middlePuzzle, "y", start.y, end.y);
            final ObjectAnimator xAnimator = ObjectAnimator.ofFloat(middlePuzzle, "x", start.x, end.x);
            yAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            xAnimator.setRepeatMode(ObjectAnimator.REVERSE);

            yAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            xAnimator.setRepeatCount(ObjectAnimator.INFINITE);

            yAnimator.setInterpolator(new LinearInterpolator());
            // The y value moves linearly while x accelerates, so the piece travels along a curve,
            // not a straight line.
            xAnimator.setInterpolator(new AccelerateInterpolator());
            mMiddlePuzzleAnimationSet = new AnimatorSet();
            // The set's duration applies to each child, so one leg takes 1.4 s and the reverse leg
            // another 1.4 s. Because the children repeat infinitely, the set only stops through
            // end(), on touch or in onDestroyView.
            mMiddlePuzzleAnimationSet.setDuration(1400);
            mMiddlePuzzleAnimationSet.playTogether(xAnimator, yAnimator);
            mMiddlePuzzleAnimationSet.addListener(new AnimatorSet.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Object animatedValue = yAnimator.getAnimatedValue();
                    if(animatedValue != null){
                        if(animation == yAnimator){
                            middlePuzzle.setY((Float) animatedValue);
                        } else if( animation == xAnimator){
                            middlePuzzle.setX((Float) animatedValue);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            mMiddlePuzzleAnimationSet.start();
        }

    }

    private void onMiddlePuzzlePieceTouched() {
        // Ends the set only while it runs; it is null if the puzzle never became ready.
        if(mMiddlePuzzleAnimationSet != null && mMiddlePuzzleAnimationSet.isRunning()){
            mMiddlePuzzleAnimationSet.end();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the endless hint before the views are released.
        if(mMiddlePuzzleAnimationSet != null){
            mMiddlePuzzleAnimationSet.end();
        }
        // Clears the bound views after the animation has ended, not before.
        ButterKnife.reset(this);
    }

    @Override
    public String getTitle(Activity act) {
        // Fixed title; the activity argument is ignored.
        return "Puzzle";
    }
}
