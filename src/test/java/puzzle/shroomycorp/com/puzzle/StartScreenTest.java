/*
 * Checks the first screen the activity shows: its title, the pulsing start button, and a demo
 * puzzle of 3 columns by 1 row whose end pieces are locked while the middle one floats as a hint.
 * The start button and dropping the middle piece home both lead to the picture-type list, and Back
 * returns with the title restored. The last test presses the share menu item and checks the
 * chooser's wrapped SEND intent, including the screenshot file it decodes.
 */
package puzzle.shroomycorp.com.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Test;

import puzzle.shroomycorp.com.puzzle.ui.SelectPictureTypeFragment;
import puzzle.shroomycorp.com.puzzle.ui.StartFragment;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzlePieceView;

/** The start screen, its start button, its demo puzzle and sharing the app. */
public class StartScreenTest extends AppDriver {

    @Test
    public void startScreenShowsTitleButtonAndDemoPuzzleWithLockedOuterPieces() {
        assertTrue(current() instanceof StartFragment);
        assertEquals("Puzzle", title());
        assertNotNull(activity.getSupportActionBar());
        Button start = current().getView().findViewById(R.id.btn_start);
        // Pulsing is checked only as a running view Animation on the button.
        assertNotNull("the start button pulses", start.getAnimation());

        PuzzlePieceView[][] pieces = pieces(R.id.puzzle);
        // Pieces are indexed [x][y]: 3 columns and 1 row.
        assertEquals(3, pieces.length);
        assertEquals(1, pieces[0].length);
        assertTrue(pieces[0][0].isLocked());
        assertTrue(pieces[2][0].isLocked());
        assertFalse("the middle piece is the one to place", pieces[1][0].isLocked());
        assertNotNull("each piece shows its cut of the picture", pieces[1][0].getBackground());
    }

    @Test
    public void startButtonOpensPictureTypesAndBackRestoresTitle() {
        PuzzlePieceView middle = pieces(R.id.puzzle)[1][0];
        click(current().getView().findViewById(R.id.btn_start));
        // The middle piece's y is sampled 100 ms after the click and again 300 ms later; a delta
        // of 0 demands it has stopped moving.
        advance(100);
        float y = middle.getY();
        advance(300);
        assertEquals("the hint stops with its screen", y, middle.getY(), 0f);

        assertTrue(current() instanceof SelectPictureTypeFragment);
        assertEquals(activity.getString(R.string.select_picture_type_title), title());
        assertEquals(activity.getString(R.string.select_picture_type_pictures), tileText(0, R.id.txt_title));

        activity.onBackPressed();
        // idle() lets the back navigation finish before the checks.
        idle();

        assertTrue(current() instanceof StartFragment);
        assertEquals("Puzzle", title());
    }

    @Test
    public void draggingTheMiddlePieceHomeSnapsItAndOpensPictureTypes() {
        PuzzlePieceView[][] pieces = pieces(R.id.puzzle);
        // advance(200) gives the hint time to move the middle piece off its place.
        advance(200);
        PuzzlePieceView left = pieces[0][0];
        PuzzlePieceView right = pieces[2][0];
        PuzzlePieceView middle = pieces[1][0];
        assertTrue("the middle piece floats off its place as a hint",
                middle.getX() != (left.getX() + right.getX()) / 2 || middle.getY() != left.getY());

        // the pieces stand at equal steps, so the middle one's place lies halfway between the others
        float homeX = (left.getX() + right.getX()) / 2;
        // If the end pieces stand at x 100 and 300, the middle piece is dropped at x 200, at the
        // end pieces' height.
        drag(middle, homeX, left.getY());
        // After 500 ms it must be locked at home within 1 px, and the screen must have moved on.
        advance(500);

        assertTrue(middle.isLocked());
        assertEquals("touching the piece ended its hint", homeX, middle.getX(), 1f);
        assertEquals(left.getY(), middle.getY(), 1f);
        assertTrue(current() instanceof SelectPictureTypeFragment);
    }

    @Test
    public void shareItemSendsTextHtmlAndAScreenshot() throws IOException {
        clickMenuItem(R.id.menu_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text must end with this store link, and the HTML text must link to it.
        String store = "https://play.google.com/store/apps/details?id=puzzle.shroomycorp.com.puzzle";
        assertEquals("Puzzle", share.getStringExtra(Intent.EXTRA_TITLE));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Puzzle") && text.endsWith(store));
        assertTrue(share.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("<a href=\"" + store + "\">"));

        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri's path must be share.png in the app's external files directory, so the
        // test reads the image straight from disk.
        assertEquals(new File(activity.getExternalFilesDir(null), "share.png").getPath(), image.getPath());
        Bitmap screenshot;
        try (FileInputStream in = new FileInputStream(image.getPath())) {
            screenshot = BitmapFactory.decodeStream(in);
        }
        // A width equal to the decor view's means the whole window was captured; the pixel 5 px
        // in, halfway down the toolbar, must be mostly blue.
        assertEquals(activity.getWindow().getDecorView().getWidth(), screenshot.getWidth());
        int toolbar = screenshot.getPixel(5, activity.findViewById(R.id.toolbar).getHeight() / 2);
        assertTrue("the toolbar's blue is in the picture", Color.blue(toolbar) > 150 && Color.red(toolbar) < 100);
    }
}
