/*
 * Plays the puzzle screen end to end through the helpers it inherits from AppDriver. Each test
 * opens the picture list, picks the first tile and starts a puzzle, then moves pieces and reads
 * the toolbar's clock text and pause icon. The first test checks the shuffle, the running clock,
 * scoring and the score dialog. The second builds the grid by joining pieces to each other away
 * from their home places. The third pauses, resumes, and rebuilds the activity from a saved
 * Bundle.
 */
package puzzle.shroomycorp.com.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.ui.PauseDialogFragment;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleFragment;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleScoreDialogFragment;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzlePieceView;

/** Playing a puzzle to the end, pausing it and coming back to it. */
public class PlayTest extends AppDriver {

    private String time() {
        // Calls advance(50) before reading the menu_time action view; callers match the text
        // against the form 00:00:0N.
        advance(50);
        return ((TextView) menuItem(R.id.menu_time).getActionView()).getText().toString();
    }

    private int pauseIcon() {
        // Compares the icon by the drawable resource id it was created from, read through
        // Robolectric's shadow, so it can be checked against R.drawable values.
        return shadowOf(menuItem(R.id.menu_pause).getIcon()).getCreatedFromResId();
    }

    private DialogFragment pauseOverlay() {
        // Finds the overlay in the current fragment's child manager, tagged with
        // PauseDialogFragment's simple name; it is null once the overlay is gone, which the resume
        // step checks.
        return (DialogFragment) current().getChildFragmentManager()
                .findFragmentByTag(PauseDialogFragment.class.getSimpleName());
    }

    private void sleep(long millis) {
        // Lets real time pass, which the clock checks depend on; an interrupt becomes a test
        // failure rather than a checked exception.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void piecesShuffleClockRunsAndSolvingScoresAndSavesThePuzzle() {
        openPictures();
        clickTile(0);
        startPuzzle();
        assertTrue(current() instanceof PuzzleFragment);
        PointF[][] homes = homes();
        PuzzlePieceView piece = pieces(R.id.puzzle)[1][1];

        // After advance(1500) the shuffle has run, so piece [1][1] must stand off its home point.
        advance(1500);
        assertNotEquals("the pieces are shuffled", homes[1][1], new PointF(piece.getX(), piece.getY()));
        assertEquals(R.drawable.ic_ab_pause, pauseIcon());
        // About 1.1 s of real sleep shows 00:00:01, or 00:00:02 if the steps around it add a
        // second.
        sleep(1100);
        assertTrue(time().matches("00:00:0[12]"));

        // Putting every piece on its home point solves the puzzle and saves it.
        placeAll(homes);

        Puzzle saved = savedPuzzles().get(0);
        assertTrue(saved.isCompleted());
        assertEquals("solved at once, well within 8 s for 4 pieces", 3, saved.getStars());
        // Points are 16 less the whole seconds taken: with 1400 ms elapsed, seconds is 1 and
        // points 15; the sleep above makes elapsed at least 1000 ms.
        long seconds = saved.getElapsedTime() / 1000;
        assertTrue(saved.getElapsedTime() >= 1000);
        assertEquals(16 - seconds, saved.getPoints());
        // Once solved, the pause item shows the play icon, as it does while paused.
        assertEquals(R.drawable.ic_ab_play, pauseIcon());

        PuzzleScoreDialogFragment score = scoreDialog();
        assertNotNull(score);
        assertTrue(score.getDialog().isShowing());
        View dialog = score.getView();
        // The dialog texts start with a space; the time check assumes under 10 s, so the seconds
        // fit the single digit after 00:00:0.
        assertEquals(" " + saved.getPoints(), ((TextView) dialog.findViewById(R.id.txt_points)).getText().toString());
        assertEquals(" 00:00:0" + seconds, ((TextView) dialog.findViewById(R.id.txt_time)).getText().toString());
        View badge = dialog.findViewById(R.id.txt_highscore);
        assertEquals("the first score is the best", View.VISIBLE, badge.getVisibility());

        score.getDialog().cancel();
        // The scale is sampled 100 ms after cancelling and again 300 ms later; a delta of 0
        // demands it has not moved at all.
        advance(100);
        float scale = badge.getScaleX();
        advance(300);
        assertEquals("the badge stops pulsing with its dialog", scale, badge.getScaleX(), 0f);
    }

    @Test
    public void piecesDroppedAgainstAMovedNeighbourJoinItOnEachSide() {
        openPictures();
        clickTile(0);
        startPuzzle();
        PointF[][] homes = homes();
        PuzzlePieceView[][] pieces = pieces(R.id.puzzle);
        advance(20);
        // half is half a piece's height and step is the home distance from column 0 to column 1;
        // the test also uses step between rows.
        float half = pieces[0][0].getHeight() / 2f;
        float step = homes[1][1].x - homes[0][1].x;
        // The drop point p lies half a piece below piece [0][0]'s home, so every join here is
        // built around p rather than the home points.
        PointF p = new PointF(homes[0][0].x, homes[0][0].y + half);

        // before the shuffle, and each drop lands where its join puts it, so no snap needs to slide
        drag(pieces[0][0], p.x, p.y, 20);
        assertFalse("half a piece off its place and its neighbours' joins", pieces[0][0].isLocked());
        drag(pieces[0][1], p.x, p.y + step, 20);
        drag(pieces[1][1], p.x + step, p.y + step, 20);
        drag(pieces[1][0], p.x + step, p.y, 20);
        // Piece [0][0] is dropped at p again once its three neighbours stand around it, so this
        // time it joins them.
        drag(pieces[0][0], p.x, p.y, 20);
        advance(300);

        PointF[] joins = {new PointF(p.x, p.y), new PointF(p.x, p.y + step), new PointF(p.x + step, p.y), new PointF(p.x + step, p.y + step)};
        // k/2 gives the column and k%2 the row: k = 1 is piece [0][1], expected at (p.x, p.y +
        // step); k = 2 is piece [1][0], expected at (p.x + step, p.y). The tolerance is 1 px.
        for (int k = 0; k < 4; k++) {
            PuzzlePieceView piece = pieces[k / 2][k % 2];
            assertTrue(piece.isLocked());
            assertEquals(joins[k].x, piece.getX(), 1f);
            assertEquals(joins[k].y, piece.getY(), 1f);
        }
        assertNotNull("every piece is locked, so the puzzle is done", scoreDialog());
    }

    @Test
    public void pauseShowsOverlayResumeRestartsAndRecreatedScreenKeepsTimeAndPieces() {
        openPictures();
        clickTile(0);
        startPuzzle();
        pieces(R.id.puzzle);
        advance(1500);
        sleep(1100);

        // The clock has run about a second before the pause.
        clickMenuItem(R.id.menu_pause);
        assertEquals(R.drawable.ic_ab_play, pauseIcon());
        assertTrue(pauseOverlay().getDialog().isShowing());
        String paused = time();
        assertTrue(paused, paused.matches("00:00:0[12]"));
        // A further 1.1 s of real sleep while paused must leave the clock text unchanged.
        sleep(1100);
        assertEquals("the clock stands while paused", paused, time());

        // Resume is pressed on the overlay's own button; 500 ms later the overlay fragment is gone
        // from the child manager.
        click(pauseOverlay().getView().findViewById(R.id.btn_pause_resume));
        advance(500);
        assertNull(pauseOverlay());
        assertEquals(R.drawable.ic_ab_pause, pauseIcon());

        // The clock text and the position of piece [0][1] are recorded before the rebuild.
        PuzzlePieceView piece = pieces(R.id.puzzle)[0][1];
        String left = time();
        float x = piece.getX();
        float y = piece.getY();
        // the screen is left and built again from its saved state, as on rotation
        Bundle state = new Bundle();
        // The old activity goes through pause, stop, state saving and destroy in that order, and
        // the new one is set up from the same Bundle; controller and activity are replaced so the
        // helpers act on the new screen.
        controller.pause().stop().saveInstanceState(state).destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        advance(200);

        assertTrue(current() instanceof PuzzleFragment);
        assertTrue("leaving the unfinished puzzle paused it", pauseOverlay().getDialog().isShowing());
        assertEquals(R.drawable.ic_ab_play, pauseIcon());
        // The clock text matches the one read before leaving, so elapsed time survived the
        // rebuild.
        assertEquals(left, time());
        PuzzlePieceView restored = pieces(R.id.puzzle)[0][1];
        // The piece stands where it was within 1 px and is still unlocked.
        assertEquals(x, restored.getX(), 1f);
        assertEquals(y, restored.getY(), 1f);
        assertFalse(restored.isLocked());
    }
}
