/*
 * Robolectric tests of the bundled-picture grid and the piece-count screen. They start from a
 * fresh database and follow AppDriver's navigation. One test checks that each tile's best points
 * and solve count change only for the puzzle solved. The other checks that the piece-count intro
 * locks Start and ignores early releases. It also checks the intro's run count in AppPreferences
 * and how a seek-bar step maps to the pieces that are saved and cut.
 */
package puzzle.shroomycorp.com.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.os.SystemClock;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;

import puzzle.shroomycorp.com.puzzle.manager.AppPreferences;
import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleFragment;
import puzzle.shroomycorp.com.puzzle.ui.SelectPictureFragment;
import puzzle.shroomycorp.com.puzzle.ui.SelectPieceCountFragment;

/** The grid of bundled pictures with their scores, and the piece-count screen. */
public class PicturesTest extends AppDriver {

    /**
     * Builds the text a tile shows: the label, a space and the number. For example, points(0)
     * gives the points label followed by " 0".
     */
    private String points(int value) {
        return activity.getString(R.string.select_picture_points) + " " + value;
    }

    private String solved(int value) {
        return activity.getString(R.string.select_picture_times_solved) + " " + value;
    }

    /**
     * Scores load after the tiles appear, so this waits until the last tile's high-score text is
     * non-empty.
     */
    private void waitForScores(final int count) {
        waitUntil("scores", () -> grid().getChildCount() == count
                && tileText(count - 1, R.id.txt_highscore).length() > 0);
    }

    /**
     * A tap and release at one x on the bar's vertical middle. All three events share one down
     * time so they form a single gesture.
     */
    private void touchSeekBar(SeekBar seekBar, float x) {
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, seekBar.getHeight() / 2f, 0);
            seekBar.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void picturesGridShowsBestPointsAndTimesSolved() {
        openPictures();
        assertTrue(current() instanceof SelectPictureFragment);
        assertEquals(activity.getString(R.string.select_picture_title), title());
        // With no puzzles saved yet, all three tiles show 0 points and 0 solves.
        waitForScores(3);
        for (int i = 0; i < 3; i++) {
            assertEquals(points(0), tileText(i, R.id.txt_highscore));
            assertEquals(solved(0), tileText(i, R.id.txt_times_solved));
        }

        clickTile(1);
        assertTrue(current() instanceof SelectPieceCountFragment);
        startPuzzle();
        // Solving opens the score dialog, and its pictures button leads back to the grid.
        click(solve().getView().findViewById(R.id.btn_pictures));

        assertTrue(current() instanceof SelectPictureFragment);
        waitForScores(3);
        Puzzle played = savedPuzzles().get(0);
        assertTrue(played.isCompleted());
        // Only tile 1, the one played, changes. Its points equal the saved puzzle's, and its solve
        // count becomes 1, while the other tiles stay at 0.
        assertEquals(points(played.getPoints()), tileText(1, R.id.txt_highscore));
        assertEquals(solved(1), tileText(1, R.id.txt_times_solved));
        assertEquals(points(0), tileText(0, R.id.txt_highscore));
        assertEquals(solved(0), tileText(2, R.id.txt_times_solved));
    }

    @Test
    public void pieceCountIntroRunsTwiceThenTheSeekBarPicksTheSideAndStartPlaysIt() {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        // Resets the intro counter so the intro runs on this visit.
        preferences.setInteger(AppPreferences.KEY_SELECT_COUNT_ANIMATION_COUNT, 0);
        openPictures();
        clickTile(0);
        SeekBar seekBar = current().getView().findViewById(R.id.sk_amount);
        TextView count = current().getView().findViewById(R.id.txt_pieces);
        // During the intro the bar runs from 0 to 1000, giving a finer scale.
        assertEquals("the intro sweeps a finer scale", 1000, seekBar.getMax());
        click(current().getView().findViewById(R.id.btn_start));
        assertTrue("Start waits for the intro", current() instanceof SelectPieceCountFragment);
        // Advances into the intro, where the thumb is still being swept.
        advance(900);
        // released far left of where the intro has swept the thumb
        touchSeekBar(seekBar, seekBar.getPaddingLeft() + seekBar.getWidth() / 200f);
        assertEquals("a release during the intro keeps the preview", 2, pieces(R.id.puzzleview).length);

        // Once the intro ends, the bar has 15 steps. Progress 0 means side 2, or 4 pieces, and the
        // counter has gone up to 1.
        advance(2500);
        assertEquals(15, seekBar.getMax());
        assertEquals(activity.getString(R.string.select_pieces_fragment_amount_pieces) + " 4", count.getText().toString());
        assertEquals(1, preferences.getInteger(AppPreferences.KEY_SELECT_COUNT_ANIMATION_COUNT));

        // the thumb is dragged to the third step (side 4) and released
        float step = (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 15f;
        // Progress 2 gives side 2 + 2 = 4, so 4 × 4 = 16 pieces.
        touchSeekBar(seekBar, seekBar.getPaddingLeft() + 2 * step);
        assertEquals(2, seekBar.getProgress());
        assertEquals(activity.getString(R.string.select_pieces_fragment_amount_pieces) + " 16", count.getText().toString());
        assertEquals("the preview is cut again on release", 4, pieces(R.id.puzzleview).length);

        click(current().getView().findViewById(R.id.btn_start));
        assertTrue(current() instanceof PuzzleFragment);
        Puzzle saved = savedPuzzles().get(0);
        assertEquals(16, saved.getAmountPieces());
        assertEquals(4, pieces(R.id.puzzle).length);

        // the second visit shows the intro again, the third does not
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        clickTile(0);
        assertEquals(1000, ((SeekBar) current().getView().findViewById(R.id.sk_amount)).getMax());
        // Waiting the intro out before leaving lets it finish, so the next visit counts as the
        // third.
        advance(2500);
        activity.onBackPressed();
        idle();
        clickTile(0);
        assertEquals(15, ((SeekBar) current().getView().findViewById(R.id.sk_amount)).getMax());
    }
}
