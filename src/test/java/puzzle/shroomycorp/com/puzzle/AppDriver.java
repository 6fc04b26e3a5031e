package puzzle.shroomycorp.com.puzzle;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.activeandroid.query.Select;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleScoreDialogFragment;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzlePieceView;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzleView;

/**
 * Starts the app as its launcher does and acts on it as a user would: clicks, drags, Back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppDriver {

    private static final long FRAME = 16;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() {
        // Frames come only as the test lets time pass, so idle() runs what is due now and no more.
        ShadowChoreographer.setPaused(true);
        // Robolectric creates no manifest providers at start-up, and Picasso takes its context from one.
        Robolectric.setupContentProvider(PicassoProvider.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the first frames lay out the screen and fill the toolbar's menu
        advance(3 * FRAME);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much time pass on the main looper, frame by frame: animations, delayed posts. */
    protected void advance(long millis) {
        for (long passed = 0; passed < millis; passed += FRAME) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME, millis - passed)));
        }
    }

    /** Advances in small steps, giving background threads real time, until the condition holds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            advance(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected Fragment current() {
        return activity.getCurrentFragment();
    }

    protected String title() {
        return String.valueOf(activity.getTitle());
    }

    protected void click(View view) {
        view.performClick();
        advance(FRAME);
    }

    protected GridView grid() {
        return current().getView().findViewById(R.id.grd_pictures);
    }

    /** Waits for the grid's tiles to be laid out, then taps the one at position. */
    protected void clickTile(final int position) {
        waitUntil("tile " + position, () -> grid().getChildCount() > position);
        GridView grid = grid();
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        idle();
    }

    protected String tileText(final int position, int textId) {
        waitUntil("tile " + position, () -> grid().getChildCount() > position);
        return ((TextView) grid().getChildAt(position).findViewById(textId)).getText().toString();
    }

    protected MenuItem menuItem(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(id);
    }

    /** Taps a toolbar item. */
    protected void clickMenuItem(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
        advance(FRAME);
    }

    protected PuzzleView puzzleView(int id) {
        return current().getView().findViewById(id);
    }

    /** Waits until the puzzle view has cut its pieces. */
    protected PuzzlePieceView[][] pieces(final int puzzleViewId) {
        waitUntil("puzzle pieces", () -> puzzleView(puzzleViewId) != null
                && puzzleView(puzzleViewId).getPuzzlePieceViews() != null);
        return puzzleView(puzzleViewId).getPuzzlePieceViews();
    }

    /** Drags a piece with one finger so that its top-left corner ends at (x, y), and lets go. */
    protected void drag(View piece, float x, float y) {
        // a snap slides the piece home in at most 170 ms
        drag(piece, x, y, 300);
    }

    protected void drag(View piece, float x, float y, long settleMillis) {
        float fingerX = 300;
        float fingerY = 400;
        float toX = fingerX + x - piece.getX();
        float toY = fingerY + y - piece.getY();
        long down = SystemClock.uptimeMillis();
        touch(piece, down, MotionEvent.ACTION_DOWN, fingerX, fingerY);
        touch(piece, down, MotionEvent.ACTION_MOVE, (fingerX + toX) / 2, (fingerY + toY) / 2);
        touch(piece, down, MotionEvent.ACTION_MOVE, toX, toY);
        touch(piece, down, MotionEvent.ACTION_UP, toX, toY);
        advance(settleMillis);
    }

    /** From the start screen through the picture types to the grid of bundled pictures. */
    protected void openPictures() {
        click(current().getView().findViewById(R.id.btn_start));
        clickTile(0);
    }

    /** Waits out the piece-count screen's intro and presses Start. */
    protected void startPuzzle() {
        advance(2500);
        click(current().getView().findViewById(R.id.btn_start));
    }

    /** Where each piece stands before the shuffle, which is its place in the finished puzzle. */
    protected PointF[][] homes() {
        PuzzlePieceView[][] pieces = pieces(R.id.puzzle);
        PointF[][] homes = new PointF[pieces.length][pieces[0].length];
        for (int i = 0; i < pieces.length; i++) {
            for (int j = 0; j < pieces[i].length; j++) {
                homes[i][j] = new PointF(pieces[i][j].getX(), pieces[i][j].getY());
            }
        }
        return homes;
    }

    protected void placeAll(PointF[][] homes) {
        PuzzlePieceView[][] pieces = pieces(R.id.puzzle);
        for (int i = 0; i < pieces.length; i++) {
            for (int j = 0; j < pieces[i].length; j++) {
                drag(pieces[i][j], homes[i][j].x, homes[i][j].y);
            }
        }
        idle();
    }

    /** Lets the pieces shuffle, drags each one home and returns the score dialog that opens. */
    protected PuzzleScoreDialogFragment solve() {
        PointF[][] homes = homes();
        advance(1500);
        placeAll(homes);
        return scoreDialog();
    }

    protected PuzzleScoreDialogFragment scoreDialog() {
        return (PuzzleScoreDialogFragment) current().getChildFragmentManager()
                .findFragmentByTag(PuzzleScoreDialogFragment.class.getName());
    }

    /** The saved puzzles, newest last. */
    @SuppressWarnings("unchecked")
    protected List<Puzzle> savedPuzzles() {
        return (List<Puzzle>) new Select().from(Puzzle.class).orderBy("Id").execute();
    }

    private void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
