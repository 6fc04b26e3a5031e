/*
 * Shows the result of a finished puzzle in a dialog: its stars, points and elapsed time, plus a
 * pulsing highscore label when this puzzle is the stored best for its picture. onCreate injects
 * the two viewmodels and then loads the puzzle by the id passed through getInstance, so injection
 * must come first. onCreateView binds the views, fills them and attaches the button handlers.
 * Replay, next and pictures all act through MainActivity: they dismiss the dialog and pop
 * back-stack entries, and replay and next first save a freshly generated puzzle and then open it.
 * Cancelling the dialog pops the puzzle screen when it is current.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import puzzle.shroomycorp.com.puzzle.ApplicationController;
import puzzle.shroomycorp.com.puzzle.MainActivity;
import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.collections.IQueryable;
import puzzle.shroomycorp.com.puzzle.manager.PuzzleManager;
import puzzle.shroomycorp.com.puzzle.manager.ShareManage;
import puzzle.shroomycorp.com.puzzle.models.Picture;
import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.utils.RateUtils;
import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public class PuzzleScoreDialogFragment extends DialogFragment {

    /**
     * Argument key under which getInstance stores the puzzle id and onCreate reads it back.
     */
    private static final String KEY_PUZZLE_ID = "puzzleId";
    /**
     * Loaded in onCreate; it stays null when no id argument was given. In that case showData
     * leaves the views unfilled, and the replay and share buttons do nothing.
     */
    private Puzzle mPuzzle;
    /**
     * Kept so onDestroyView can stop the highscore pulse; it stays null when this puzzle is not
     * the highscore.
     */
    private AnimatorSet mHighscoreAnimatorSet;

    @Inject
    protected PuzzleViewmodel mPuzzleViewmodel;

    @Inject
    protected PictureViewmodel mPictureViewmodel;

    @InjectView(R.id.img_star_1)
    ImageView mImgStar1;

    @InjectView(R.id.img_star_2)
    ImageView mImgStar2;

    @InjectView(R.id.img_star_3)
    ImageView mImgStar3;

    @InjectView(R.id.txt_time)
    TextView mTxtTime;

    @InjectView(R.id.txt_points)
    TextView mTxtPoints;

    @InjectView(R.id.btn_pictures)
    Button mBtnPictures;

    @InjectView(R.id.btn_again)
    Button mBtnAgain;

    @InjectView(R.id.btn_next)
    Button mBtnNext;

    @InjectView(R.id.txt_highscore)
    TextView mTxtHighscore;

    @InjectView(R.id.btn_share)
    Button mBtnShareScore;

    /**
     * Puts the id in the fragment's arguments rather than in a field, so the id survives the
     * framework recreating the fragment from its arguments.
     */
    public static PuzzleScoreDialogFragment getInstance(long puzzleId){
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_PUZZLE_ID, puzzleId);
        PuzzleScoreDialogFragment fragment = new PuzzleScoreDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ApplicationController)getContext().getApplicationContext()).getAppComponent().inject(this);

        // Runs after the injection above because the lookup uses mPuzzleViewmodel; without the
        // key, mPuzzle stays null.
        if (getArguments() != null && getArguments().containsKey(KEY_PUZZLE_ID)){
            this.mPuzzle = this.mPuzzleViewmodel.findPuzzleForId(getArguments().getLong(KEY_PUZZLE_ID));
        }

        // Drops the title bar and applies the floating theme; this is set in onCreate, before the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FloatingDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.puzzle_score_fragment, container, false);
        // Must come before showData and loadListeners, which read the bound view fields.
        ButterKnife.inject(this, view);
        showData();
        loadListeners();
        return view;
    }

    /**
     * Skips all view filling when mPuzzle is null. Otherwise it settles the highscore label first,
     * then starts the stars, then writes the numbers.
     */
    private void showData(){
        if (mPuzzle != null){
            checkHighScore();
            showStars();
            showNumbers();
        }
    }

    /**
     * Builds one shrink animation for each earned star, up to three. With getStars() equal to 2,
     * for example, star 1 and then star 2 shrink, and star 3 stays at full size. The same two
     * holders are shared by every animator; each scales scaleX and scaleY from the current value
     * to 0.85 over 450 ms.
     */
    private void showStars(){

        List<Animator> animatorList = new ArrayList<Animator>();

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.85f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.85f);

        if (mPuzzle.getStars() > 0){
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mImgStar1, pvhX, pvhY);
            animator.setDuration(450);
            animatorList.add(animator);
        }

        if (mPuzzle.getStars() > 1){
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mImgStar2, pvhX, pvhY);
            animator.setDuration(450);
            animatorList.add(animator);
        }

        if (mPuzzle.getStars() > 2){
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mImgStar3, pvhX, pvhY);
            animator.setDuration(450);
            animatorList.add(animator);
        }

        // Playing sequentially makes the stars shrink one after another, so three stars take 1350
        // ms in total. With zero stars the set is empty and no view changes.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playSequentially(animatorList);
        animatorSet.start();

    }

    /**
     * Each click handler calls back into this fragment, so it acts on whatever mPuzzle and
     * activity are current at the moment of the click.
     */
    private void loadListeners(){
        this.mBtnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuzzleScoreDialogFragment.this.playAgain();
            }
        });
        this.mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuzzleScoreDialogFragment.this.playNext();
            }
        });
        this.mBtnPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuzzleScoreDialogFragment.this.toPictures();
            }
        });

        this.mBtnShareScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = PuzzleScoreDialogFragment.this.getActivity();
                // Sharing needs MainActivity as host and a loaded puzzle. It calls
                // disableAdForNextActivity before handing the points to ShareManage.
                if (activity != null && activity instanceof MainActivity){
                    if (PuzzleScoreDialogFragment.this.mPuzzle != null){
                        ((MainActivity)activity).disableAdForNextActivity();
                        ShareManage.shareHighScore(activity, PuzzleScoreDialogFragment.this.mPuzzle.getPoints());
                    }
                }
            }
        });
    }

    /**
     * Opens a new puzzle with the same column and row counts on the picture that follows the
     * current one in the viewmodel's list, wrapping from the last picture to the first. With 4
     * pictures and the current one at index 3, index 0 is played; at index 1, index 2 is played.
     * The rate dialog check runs first whenever the host is MainActivity, even when no puzzle
     * follows.
     */
    private void playNext(){

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof  MainActivity){
            RateUtils.checkShowRateMeDialog((MainActivity)activity, this.mPuzzleViewmodel);
        }

        if (this.mPuzzle != null){
            Picture picture = this.mPuzzle.getPicture();
            if (picture != null) {
                IQueryable<Picture> pictures = this.mPictureViewmodel.getPictures();
                boolean found = false;
                for (int i = 0; i < pictures.getCount(); i++) {
                    Picture listedPicture = pictures.getItem(i);
                    // Ids are compared with equals, so the match is by value. The loop continues
                    // after a match, so a picture listed twice starts playPuzzle once for each
                    // occurrence.
                    if (listedPicture != null && listedPicture.getId().equals(picture.getId())) {
                        if (i == pictures.getCount() -1){
                            playPuzzle(this.mPuzzle.getColumn_count(), this.mPuzzle.getRow_count(), pictures.getItem(0));
                        }else {
                            playPuzzle(this.mPuzzle.getColumn_count(), this.mPuzzle.getRow_count(), pictures.getItem(i + 1));
                        }
                        found = true;
                    }
                }

                // found stays false only when no listed picture matched; the fallback to index 0
                // needs at least one item, so an empty list plays nothing.
                if (!found && pictures.getCount() > 0){
                    playPuzzle(this.mPuzzle.getColumn_count(), this.mPuzzle.getRow_count(), pictures.getItem(0));
                }
            }
        }
    }

    /**
     * Replays the same picture and grid size as a freshly generated puzzle instead of reusing the
     * finished one.
     */
    private void playAgain(){
        if (this.mPuzzle != null){
            playPuzzle(this.mPuzzle.getColumn_count(), this.mPuzzle.getRow_count(), this.mPuzzle.getPicture());
        }
    }

    /**
     * Generates a puzzle with width columns and height rows, saves it through the viewmodel, and
     * only then reads its id to open it. The dialog is dismissed and one back-stack entry is
     * popped before the new PuzzleFragment replaces the content. Nothing happens unless the host
     * is MainActivity.
     */
    private void playPuzzle(int width, int height, Picture picture) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            Puzzle puzzle = PuzzleManager.getInstance(activity.getApplicationContext())
                    .generatePuzzle(width, height, picture);
            this.mPuzzleViewmodel.savePuzzle(puzzle);

            this.dismiss();
            ((MainActivity) activity).popBackStack();
            ((MainActivity) activity).replaceContent(PuzzleFragment.getInstance(puzzle.getId()), true, true);
        }
    }

    /**
     * Dismisses the dialog and pops two back-stack entries, one more than playPuzzle pops. Unlike
     * replay and next, it does not need a loaded puzzle.
     */
    private void toPictures(){
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof  MainActivity){
            this.dismiss();
            ((MainActivity) activity).popBackStack();
            ((MainActivity) activity).popBackStack();
        }
    }

    /**
     * Reached only from showData after its null check, so mPuzzle is non-null here; formatSeconds
     * receives the elapsed time as milliseconds.
     */
    private void showNumbers(){
        this.mTxtPoints.setText(" "+this.mPuzzle.getPoints());
        this.mTxtTime.setText(" "+formatSeconds(this.mPuzzle.getElapsedTime()));
    }

    /**
     * Shows the label only when the stored best puzzle for this picture is this very puzzle,
     * compared by id. Otherwise GONE removes the label from the layout. The pulse scales both axes
     * together to 0.85 and back, spending 700 ms in each direction.
     */
    private void checkHighScore(){

        Puzzle dbHighscore = this.mPuzzleViewmodel.getHighScorePuzzleForPicture(mPuzzle.getPicture());

        if (dbHighscore != null && dbHighscore.getId().equals(mPuzzle.getId())){
            this.mTxtHighscore.setVisibility(View.VISIBLE);

            ObjectAnimator growXAnimation = ObjectAnimator.ofFloat(mTxtHighscore, "scaleX", 0.85f);
            ObjectAnimator growYAnimation = ObjectAnimator.ofFloat(mTxtHighscore, "scaleY", 0.85f);

            growXAnimation.setDuration(700);
            growYAnimation.setDuration(700);

            // INFINITE with REVERSE makes it shrink and grow back until onDestroyView cancels it.
            growXAnimation.setRepeatCount(ObjectAnimator.INFINITE);
            growYAnimation.setRepeatCount(ObjectAnimator.INFINITE);

            growXAnimation.setRepeatMode(ObjectAnimator.REVERSE);
            growYAnimation.setRepeatMode(ObjectAnimator.REVERSE);

            mHighscoreAnimatorSet = new AnimatorSet();
            mHighscoreAnimatorSet.setTarget(mTxtHighscore);
            mHighscoreAnimatorSet.setInterpolator(new DecelerateInterpolator());
            mHighscoreAnimatorSet.playTogether(growXAnimation, growYAnimation);
            mHighscoreAnimatorSet.start();

        }else {
            this.mTxtHighscore.setVisibility(View.GONE);
        }
    }

    /**
     * Turns milliseconds into an hh:mm:ss string and drops the sub-second part. For example,
     * 3723500 ms becomes 3723 s, which is 1 hour, 2 minutes and 3 seconds, giving "01:02:03". Each
     * part is zero-padded only when it is below 10, so 100 hours prints as "100".
     */
    private String formatSeconds(long ms){
        ms = ms / 1000;
        long hours = ms / 3600;
        ms = ms - hours * 3600;
        long min = ms / 60;
        ms = ms - min * 60;

        String h = hours + "";
        String m = min + "";
        String s = ms + "";

        if (hours < 10){
            h = "0" + h;
        }

        if (min < 10){
            m = "0" + m;
        }

        if (ms < 10){
            s = "0" + s;
        }

        return h + ":" + m + ":" + s;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No set exists when this puzzle was not the highscore, which is why the null check is
        // needed before cancelling the endless pulse.
        if (mHighscoreAnimatorSet != null) {
            mHighscoreAnimatorSet.cancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity){
            Fragment fragment = ((MainActivity)activity).getCurrentFragment();
            if (fragment != null && fragment instanceof PuzzleFragment){
                ((MainActivity)activity).popBackStack();
            }
        }
    }

}
