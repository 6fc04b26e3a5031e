/*
 * Plays puzzles up to their score dialog through the AppDriver helpers and presses each button,
 * checking where it leads and what gets saved. The @Before step clears hasRated and last_asked, so
 * each test starts with no rating history. RateUtils.checkShowRateMeDialog reads those preferences
 * together with the saved puzzles to decide whether to ask. The third test walks the rate-me
 * dialog through all three buttons by moving last_asked back in time instead of waiting.
 */
package puzzle.shroomycorp.com.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import puzzle.shroomycorp.com.puzzle.manager.AppPreferences;
import puzzle.shroomycorp.com.puzzle.manager.PuzzleManager;
import puzzle.shroomycorp.com.puzzle.models.Picture;
import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleFragment;
import puzzle.shroomycorp.com.puzzle.ui.SelectPictureFragment;
import puzzle.shroomycorp.com.puzzle.ui.SelectPieceCountFragment;
import puzzle.shroomycorp.com.puzzle.utils.RateUtils;
import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

/** The score dialog's buttons, and the rate-me dialog that Next may bring. */
public class ScoreDialogTest extends AppDriver {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000.
     */
    private static final long DAY = 86400000L;

    private AppPreferences preferences;

    @Before
    public void neverAskedToRate() {
        preferences = AppPreferences.getInstance(activity);
        preferences.setBoolean("hasRated", false);
        preferences.setLong("last_asked", 0);
    }

    /**
     * The picture of the most recently saved puzzle, used to check where Again and Next went.
     */
    private String lastPictureId() {
        return savedPuzzles().get(savedPuzzles().size() - 1).getPictureId();
    }

    @Test
    public void scoreDialogSharesPlaysAgainPlaysNextWrappingAndLeadsToPictures() {
        openPictures();
        // Tile 2 is the third picture, _sunset, as the Again check below confirms.
        clickTile(2);
        startPuzzle();
        // solve() returns the score dialog; Share starts a chooser whose wrapped intent carries
        // the points in its text.
        click(solve().getView().findViewById(R.id.btn_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(savedPuzzles().get(0).getPoints() + " points in Puzzle"));

        // Again starts another puzzle on the same picture and size, so a second puzzle is saved
        // for _sunset with 4 pieces.
        click(scoreDialog().getView().findViewById(R.id.btn_again));
        assertTrue(current() instanceof PuzzleFragment);
        assertNull("the dialog is closed", scoreDialog());
        assertEquals(2, savedPuzzles().size());
        assertEquals("_sunset", lastPictureId());
        assertEquals(4, savedPuzzles().get(1).getAmountPieces());

        // Next from _sunset goes to _forest.
        click(solve().getView().findViewById(R.id.btn_next));
        assertTrue(current() instanceof PuzzleFragment);
        assertEquals("after the last picture comes the first", "_forest", lastPictureId());
        assertNull("two saved puzzles are too few to ask for a rating", ShadowAlertDialog.getLatestAlertDialog());

        solve().getDialog().cancel();
        // advance(50) gives the cancellation time to change the screen before the check.
        advance(50);
        assertTrue("cancelling leaves the finished puzzle", current() instanceof SelectPieceCountFragment);

        // startPuzzle works from the piece-count screen, so a fresh puzzle is played to reach the
        // Pictures button.
        startPuzzle();
        click(solve().getView().findViewById(R.id.btn_pictures));
        assertTrue(current() instanceof SelectPictureFragment);
        assertEquals(activity.getString(R.string.select_picture_title), title());
    }

    @Test
    public void aTallPuzzleFillsTheFreeHeightAndNextKeepsItsGrid() {
        Picture forest = new PictureViewmodel(activity).getPictures().getItem(0);
        // A 2x4 grid, 2 columns by 4 rows, is saved and shown directly without the pickers.
        Puzzle tall = PuzzleManager.getInstance(activity).generatePuzzle(2, 4, forest);
        new PuzzleViewmodel(activity, new PictureViewmodel(activity)).savePuzzle(tall);
        activity.replaceContent(PuzzleFragment.getInstance(tall.getId()), true, false);
        pieces(R.id.puzzle);
        // 16 dp in pixels; the top padding must equal it within 1 px, so the grid fills the free
        // height.
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        assertEquals("no room is left above the grid", padding, puzzleView(R.id.puzzle).getPaddingTop(), 1);

        // Next moves on to the next picture and keeps the 2 by 4 grid.
        click(solve().getView().findViewById(R.id.btn_next));
        Puzzle next = savedPuzzles().get(1);
        assertEquals("_sea", next.getPictureId());
        assertEquals(2, next.getColumn_count());
        assertEquals(4, next.getRow_count());
    }

    @Test
    public void rateMeDialogAfterThreeSavedPuzzlesOffersYesNoAndMaybeLater() {
        openPictures();
        clickTile(0);
        startPuzzle();
        // The first play and two Agains leave three saved puzzles when Next is pressed, one more
        // than in the first test, and this time the dialog shows.
        click(solve().getView().findViewById(R.id.btn_again));
        click(solve().getView().findViewById(R.id.btn_again));
        click(solve().getView().findViewById(R.id.btn_next));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rate_me_dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The neutral button closes the dialog, and no question follows within a day.
        click(dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
        assertFalse(dialog.isShowing());
        PuzzleViewmodel puzzles = new PuzzleViewmodel(activity, new PictureViewmodel(activity));
        assertFalse("not again within a day", RateUtils.checkShowRateMeDialog(activity, puzzles));

        // a day later the dialog returns; No puts the next question about four days off
        preferences.setLong("last_asked", System.currentTimeMillis() - 2 * DAY);
        // With last_asked two days back, the dialog is due again.
        assertTrue(RateUtils.checkShowRateMeDialog(activity, puzzles));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        // nextAsk is last_asked + one day - now; being over 3 and at most 4 days means No set
        // last_asked between 2 and 3 days ahead of now.
        long nextAsk = preferences.getLong("last_asked") + DAY - System.currentTimeMillis();
        assertTrue(nextAsk > 3 * DAY && nextAsk <= 4 * DAY);
        assertFalse(RateUtils.checkShowRateMeDialog(activity, puzzles));

        preferences.setLong("last_asked", System.currentTimeMillis() - 2 * DAY);
        assertTrue(RateUtils.checkShowRateMeDialog(activity, puzzles));
        // Yes opens the app's store listing through a market details URI for its package.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=puzzle.shroomycorp.com.puzzle"), store.getData());
        // last_asked is set back to 0, which alone would allow asking, so the false result comes
        // from Yes having recorded the rating.
        preferences.setLong("last_asked", 0);
        assertFalse("never again once rated", RateUtils.checkShowRateMeDialog(activity, puzzles));
    }
}
