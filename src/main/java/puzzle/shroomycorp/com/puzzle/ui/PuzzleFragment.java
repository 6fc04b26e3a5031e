/*
 * Shows one puzzle, times how long it takes to solve, and saves a star rating and points when it
 * is solved. onCreate loads the puzzle by the id passed to getInstance and restores the clock from
 * the arguments. onCreateView wires the PuzzleView callbacks, and the options menu holds the pause
 * toggle and the elapsed-time display that the clock's tick listener keeps updated. The fragment's
 * own arguments Bundle doubles as its saved state: ticks write the elapsed time there and onPause
 * writes the piece positions, and onCreate and onPuzzleReady read them back after recreation.
 * Completing the puzzle pauses the clock, stores the result through the view model and opens a
 * score dialog.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import javax.inject.Inject;

import puzzle.shroomycorp.com.puzzle.ApplicationController;
import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.controller.PuzzleClock;
import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzlePieceView;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzleView;
import puzzle.shroomycorp.com.puzzle.ui.view.TimeActionview;
import puzzle.shroomycorp.com.puzzle.ui.view.models.PuzzlePiecePositions;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public class PuzzleFragment extends ParentFragment {

    /**
     * Keys into the arguments Bundle; only the puzzle id comes from getInstance, and the fragment
     * writes the other two itself while it runs.
     */
    private static final String KEY_CLOCK_ELAPSED_TIME = "elapsedTime";
    private static final String KEY_PUZZLE_ID = "puzzleId";
    private static final String KEY_PUZZLE_POSITIONS = "puzzlePiecePositions";
    private static final String TAG = "puzzleFragment";

    public PuzzleFragment() {
    }

    /**
     * Package-private so the ButterKnife injector can assign it; it stays null until onCreateView
     * runs.
     */
    PuzzleView mPuzzleView;

    private PuzzleClock mClock;
    private Handler mHandler;
    private Puzzle mPuzzleModel;
    private TimeActionview mTimeActionview;
    private MenuItem mPauseMenuItem;

    /**
     * Set by the app component in onCreate; protected so the members injector in this package can
     * assign it.
     */
    @Inject
    protected PuzzleViewmodel mPuzzleViewmodel;

    /**
     * Only the puzzle id is supplied here; the elapsed time and piece positions are added to the
     * same Bundle later by the fragment.
     */
    public static PuzzleFragment getInstance(long puzzleId) {
        PuzzleFragment instance = new PuzzleFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_PUZZLE_ID, puzzleId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ApplicationController) getContext().getApplicationContext()).getAppComponent().inject(this);

        mHandler = new Handler();
        mClock = new PuzzleClock();

        // The injection above must come first, because the puzzle lookup goes through the injected
        // view model. A stored elapsed time means the fragment is being recreated, so the clock
        // continues from that value instead of zero.
        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_PUZZLE_ID)) {
                mPuzzleModel = mPuzzleViewmodel.findPuzzleForId(getArguments().getLong(KEY_PUZZLE_ID));
            }

            if (getArguments().containsKey(KEY_CLOCK_ELAPSED_TIME)) {
                mClock.setInterval(getArguments().getLong(KEY_CLOCK_ELAPSED_TIME));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_puzzle, container, false);
        // Must run before mPuzzleView is used, since this call is what assigns that field.
        ButterKnife.inject(this, rootView);

        // savedInstanceState is captured so that onPuzzleReady can tell a first start from a
        // recreation.
        mPuzzleView.setPuzzleReadyListener(new PuzzleView.PuzzleReadyListener() {
            @Override
            public void onPuzzleIsReady() {
                onPuzzleReady(savedInstanceState);
            }
        });

        mPuzzleView.setPuzzleCompleteListener(new PuzzleView.PuzzleCompleteListener() {
            @Override
            public void onPuzzleCompleted() {
                puzzleCompleted();
            }
        });

        // If no puzzle was found for the id, the view is left unbound.
        if(mPuzzleModel != null) {
            mPuzzleView.bind(mPuzzleModel);
        }

        loadListeners();

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public String getTitle(Activity context) {
        return "";
    }

    /**
     * Pausing first fixes the interval, so saveResult reads the same value all three times it asks
     * for it; updateClockState then switches the menu icon to play.
     */
    private void puzzleCompleted() {
        mClock.pause();

        updateClockState();

        saveResult();

        PuzzleScoreDialogFragment dialogFragment = PuzzleScoreDialogFragment.getInstance(mPuzzleModel.getId());
        dialogFragment.show(getChildFragmentManager(), dialogFragment.getClass().getName());
    }

    private void saveResult() {
        mPuzzleModel.setElapsedTime(mClock.getInterval());

        // Whole seconds are compared with n times the square root of n; for 16 pieces the limit is
        // 64, so a 63-second solve earns 3 stars and a 64-second solve earns 2.
        if (mClock.getInterval() / 1000 < secondsFor3Stars(mPuzzleModel.getAmountPieces())) {
            mPuzzleModel.setStars(3);
        } else {
            mPuzzleModel.setStars(2);
        }

        // With 16 pieces and 100 seconds this gives 256 - 100 = 156 points.
        mPuzzleModel.setPoints(calculatePoints(mPuzzleModel.getAmountPieces(), mClock.getInterval() / 1000));

        mPuzzleViewmodel.savePuzzle(mPuzzleModel);
    }

    private void onPuzzleReady(Bundle savedInstance) {
        // Shuffling and starting the clock happen only on a fresh start, half a second after the
        // view reports it is ready; on recreation neither happens, so the pieces keep the
        // positions restored below.
        if (savedInstance == null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPuzzleView.randomizePuzzles();
                    startTimer();
                }
            }, 500);
        }

        // Positions are present only once onPause has stored them.
        if (getArguments() != null && getArguments().getSerializable(KEY_PUZZLE_POSITIONS) != null) {
            PuzzlePiecePositions piecePositions = (PuzzlePiecePositions) getArguments().getSerializable(KEY_PUZZLE_POSITIONS);
            restorePuzzlePiecePositions(piecePositions);
        }
    }

    /**
     * Expects the stored grid to have the same rows and columns as the current piece views. Locked
     * pieces keep their place and are sent behind the others. Free pieces are placed by scaling
     * their stored fractions by the current size, so 0.25 of an 800-pixel width gives x = 200.
     */
    private void restorePuzzlePiecePositions(PuzzlePiecePositions piecePositions) {
        PuzzlePieceView[][] pieceViews = mPuzzleView.getPuzzlePieceViews();

        int maxWidth = mPuzzleView.getMeasuredWidth();
        int maxHeight = mPuzzleView.getMeasuredHeight();

        PuzzlePiecePositions.PuzzlePiecePosition[][] positions = piecePositions.getPositions();

        for (int r = 0; r < positions.length; r++) {
            for (int c = 0; c < positions[r].length; c++) {
                PuzzlePiecePositions.PuzzlePiecePosition position = positions[r][c];
                if (position.isLocked()) {
                    pieceViews[r][c].setLocked(true);
                    mPuzzleView.movePuzzlePieceToBack(pieceViews[r][c]);

                } else {
                    pieceViews[r][c].setX(maxWidth * position.getRelativeX());
                    pieceViews[r][c].setY(maxHeight * position.getRelativeY());
                }
            }
        }
    }

    private void loadListeners() {
        mClock.setTickListener(new PuzzleClock.TickListener() {
            @Override
            public void onTick() {
                updateTime();
            }
        });
    }

    /**
     * Skipped until the options menu has supplied the time view; each tick also records the
     * elapsed milliseconds in the arguments so that onCreate can restore them.
     */
    private void updateTime() {
        if (mTimeActionview != null) {
            getArguments().putLong(KEY_CLOCK_ELAPSED_TIME, mClock.getInterval());
            mTimeActionview.bind(formatSeconds(mClock.getInterval()));
        }

    }

    /**
     * Converts milliseconds to zero-padded hh:mm:ss: 3725000 ms is 3725 seconds, which gives 1
     * hour, 2 minutes and 5 seconds, shown as "01:02:05". Hours are not wrapped at 24.
     */
    private String formatSeconds(long interval) {
        interval = interval / 1000;

        long hours = (interval / 3600);
        long minutes = ((interval - hours * 3600) / 60);
        long seconds = (interval - hours * 3600 - minutes * 60);

        return (hours < 10 ? "0" : "") + hours +
                ":" +
                (minutes < 10 ? "0" : "") + minutes +
                ":" +
                (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Any state other than paused counts as running, so in that case the toggle pauses the clock
     * and shows the overlay.
     */
    public void toggleClockState() {
        if (mClock.getState() == PuzzleClock.STATE_PAUSED) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    public void startTimer() {
        mClock.resume();
        updateClockState();
    }

    public void stopTimer() {
        mClock.pause();
        updateClockState();
        showPauseOverlay();
    }

    /**
     * Does nothing before the menu exists; onCreateOptionsMenu and onResume call it again so the
     * icon catches up with the clock.
     */
    private void updateClockState() {
        if (mPauseMenuItem != null) {
            if (mClock.getState() == PuzzleClock.STATE_PAUSED) {
                mPauseMenuItem.setIcon(R.drawable.ic_ab_play);
            } else if (mClock.getState() == PuzzleClock.STATE_TICKING) {
                mPauseMenuItem.setIcon(R.drawable.ic_ab_pause);
            }
        }
    }

    private void showPauseOverlay() {
        DialogFragment dialogFragment = (DialogFragment) findPauseDialogFragment();

        // A new dialog is shown when none is found under the tag or the one found is not visible,
        // so repeated pauses do not stack visible dialogs.
        if (dialogFragment == null || !dialogFragment.isVisible()) {
            dialogFragment = new PauseDialogFragment();
            dialogFragment.show(getChildFragmentManager(), PauseDialogFragment.class.getSimpleName());
        }
    }

    private Fragment findPauseDialogFragment() {
        return getChildFragmentManager().findFragmentByTag(PauseDialogFragment.class.getSimpleName());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.puzzle_menu, menu);
        mPauseMenuItem = menu.findItem(R.id.menu_pause);
        // Relies on the time view being the third item, index 2, in puzzle_menu.
        mTimeActionview = ((TimeActionview) menu.getItem(2).getActionView());

        // Brings the new menu in line with a clock that may already be running or restored.
        updateClockState();
        updateTime();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        switch (itemId) {
            case R.id.menu_pause:
                toggleClockState();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateClockState();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A solved puzzle's clock is left alone; otherwise leaving the screen pauses the clock and
        // shows the overlay.
        if (mPuzzleModel != null) {
            if (!mPuzzleModel.isCompleted()) {
                stopTimer();
            }
        }

        // The snapshot lets onPuzzleReady lay the pieces out again after recreation.
        if (getArguments() != null) {
            PuzzlePiecePositions positions = getPuzzlePiecePositionsRelativeToSize();
            if (positions != null && positions.getPositions() != null) {
                getArguments().putSerializable(KEY_PUZZLE_POSITIONS, positions);
            }
        }
    }

    /**
     * Stores each piece's x and y as fractions of the puzzle view's measured width and height so
     * they can be rescaled to a different size; x = 200 in an 800-pixel view becomes 0.25. Returns
     * null while the view has no piece grid.
     */
    private PuzzlePiecePositions getPuzzlePiecePositionsRelativeToSize() {
        PuzzlePieceView[][] pieceViews = mPuzzleView.getPuzzlePieceViews();
        if (pieceViews != null) {
            PuzzlePiecePositions.PuzzlePiecePosition[][] positions = new PuzzlePiecePositions.PuzzlePiecePosition[pieceViews.length][];

            int maxHeight = mPuzzleView.getMeasuredHeight();
            int maxWidth = mPuzzleView.getMeasuredWidth();

            for (int r = 0; r < pieceViews.length; r++) {
                positions[r] = new PuzzlePiecePositions.PuzzlePiecePosition[pieceViews[r].length];

                for (int c = 0; c < pieceViews[r].length; c++) {

                    positions[r][c] = new PuzzlePiecePositions.PuzzlePiecePosition(
                            pieceViews[r][c].getX() / maxWidth, pieceViews[r][c].getY() / maxHeight, pieceViews[r][c].isLocked());
                }
            }

            return new PuzzlePiecePositions(positions);
        }

        return null;
    }

    private double secondsFor3Stars(int amountPiece) {
        return amountPiece * Math.sqrt(amountPiece);
    }

    /**
     * Points are the squared piece count minus the seconds taken, but never fewer than the piece
     * count: 16 pieces solved in 300 seconds gives 256 - 300 = -44, so 16 is returned.
     */
    private int calculatePoints(int amountPieces, long time) {
        int points = (int) (amountPieces * amountPieces - time);
        if (points > amountPieces) {
            return points;
        }

        return amountPieces;
    }
}
