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

/** Jobs 6 and 7: playing a puzzle to the end, pausing it and coming back to it. */
public class PlayJobsTest extends AppDriver {

    private String time() {
        advance(50);
        return ((TextView) menuItem(R.id.menu_time).getActionView()).getText().toString();
    }

    private int pauseIcon() {
        return shadowOf(menuItem(R.id.menu_pause).getIcon()).getCreatedFromResId();
    }

    private DialogFragment pauseOverlay() {
        return (DialogFragment) current().getChildFragmentManager()
                .findFragmentByTag(PauseDialogFragment.class.getSimpleName());
    }

    private void sleep(long millis) {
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

        advance(1500);
        assertNotEquals("the pieces are shuffled", homes[1][1], new PointF(piece.getX(), piece.getY()));
        assertEquals(R.drawable.ic_ab_pause, pauseIcon());
        sleep(1100);
        assertTrue(time().matches("00:00:0[12]"));

        placeAll(homes);

        Puzzle saved = savedPuzzles().get(0);
        assertTrue(saved.isCompleted());
        assertEquals("solved at once, well within 8 s for 4 pieces", 3, saved.getStars());
        long seconds = saved.getElapsedTime() / 1000;
        assertTrue(saved.getElapsedTime() >= 1000);
        assertEquals(16 - seconds, saved.getPoints());
        assertEquals(R.drawable.ic_ab_play, pauseIcon());

        PuzzleScoreDialogFragment score = scoreDialog();
        assertNotNull(score);
        assertTrue(score.getDialog().isShowing());
        View dialog = score.getView();
        assertEquals(" " + saved.getPoints(), ((TextView) dialog.findViewById(R.id.txt_points)).getText().toString());
        assertEquals(" 00:00:0" + seconds, ((TextView) dialog.findViewById(R.id.txt_time)).getText().toString());
        View badge = dialog.findViewById(R.id.txt_highscore);
        assertEquals("the first score is the best", View.VISIBLE, badge.getVisibility());

        score.getDialog().cancel();
        advance(100);
        float scale = badge.getScaleX();
        advance(300);
        assertEquals("the badge stops pulsing with its dialog", scale, badge.getScaleX(), 0f);
    }

    @Test
    public void aPieceDroppedBelowOrAboveANeighbourJoinsItThere() {
        openPictures();
        clickTile(0);
        startPuzzle();
        PointF[][] homes = homes();
        PuzzlePieceView[][] pieces = pieces(R.id.puzzle);
        advance(20);
        float height = pieces[0][0].getHeight();

        // laid out, not yet shuffled; a whole piece from a neighbour is off each piece's own place
        drag(pieces[0][1], homes[0][0].x, homes[0][0].y + height);
        drag(pieces[1][0], homes[1][1].x, homes[1][1].y - height);
        advance(1500);

        assertTrue(pieces[0][1].isLocked());
        assertEquals(homes[0][0].x, pieces[0][1].getX(), 1f);
        assertEquals(homes[0][0].y + height, pieces[0][1].getY(), 1f);
        assertTrue(pieces[1][0].isLocked());
        assertEquals(homes[1][1].x, pieces[1][0].getX(), 1f);
        assertEquals(homes[1][1].y - height, pieces[1][0].getY(), 1f);
    }

    @Test
    public void pauseShowsOverlayResumeRestartsAndRecreatedScreenKeepsTimeAndPieces() {
        openPictures();
        clickTile(0);
        startPuzzle();
        pieces(R.id.puzzle);
        advance(1500);
        sleep(1100);

        clickMenuItem(R.id.menu_pause);
        assertEquals(R.drawable.ic_ab_play, pauseIcon());
        assertTrue(pauseOverlay().getDialog().isShowing());
        String paused = time();
        assertTrue(paused, paused.matches("00:00:0[12]"));
        sleep(1100);
        assertEquals("the clock stands while paused", paused, time());

        click(pauseOverlay().getView().findViewById(R.id.btn_pause_resume));
        advance(500);
        assertNull(pauseOverlay());
        assertEquals(R.drawable.ic_ab_pause, pauseIcon());

        PuzzlePieceView piece = pieces(R.id.puzzle)[0][1];
        String left = time();
        float x = piece.getX();
        float y = piece.getY();
        // the screen is left and built again from its saved state, as on rotation
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        advance(200);

        assertTrue(current() instanceof PuzzleFragment);
        assertTrue("leaving the unfinished puzzle paused it", pauseOverlay().getDialog().isShowing());
        assertEquals(R.drawable.ic_ab_play, pauseIcon());
        assertEquals(left, time());
        PuzzlePieceView restored = pieces(R.id.puzzle)[0][1];
        assertEquals(x, restored.getX(), 1f);
        assertEquals(y, restored.getY(), 1f);
        assertFalse(restored.isLocked());
    }
}
