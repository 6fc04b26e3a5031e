package puzzle.shroomycorp.com.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;

import puzzle.shroomycorp.com.puzzle.ui.SelectPictureTypeFragment;
import puzzle.shroomycorp.com.puzzle.ui.StartFragment;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzlePieceView;

/** Jobs 1 to 3: the start screen, its start button and its demo puzzle. */
public class StartJobsTest extends AppDriver {

    @Test
    public void startScreenShowsTitleButtonAndDemoPuzzleWithLockedOuterPieces() {
        assertTrue(current() instanceof StartFragment);
        assertEquals("Puzzle", title());
        assertNotNull(activity.getSupportActionBar());
        Button start = current().getView().findViewById(R.id.btn_start);
        assertNotNull("the start button pulses", start.getAnimation());

        PuzzlePieceView[][] pieces = pieces(R.id.puzzle);
        assertEquals(3, pieces.length);
        assertEquals(1, pieces[0].length);
        assertTrue(pieces[0][0].isLocked());
        assertTrue(pieces[2][0].isLocked());
        assertFalse("the middle piece is the one to place", pieces[1][0].isLocked());
        assertNotNull("each piece shows its cut of the picture", pieces[1][0].getBackground());
    }

    @Test
    public void startButtonOpensPictureTypesAndBackRestoresTitle() {
        click(current().getView().findViewById(R.id.btn_start));

        assertTrue(current() instanceof SelectPictureTypeFragment);
        assertEquals(activity.getString(R.string.select_picture_type_title), title());
        assertEquals(activity.getString(R.string.select_picture_type_pictures), tileText(0, R.id.txt_title));

        activity.onBackPressed();
        idle();

        assertTrue(current() instanceof StartFragment);
        assertEquals("Puzzle", title());
    }

    @Test
    public void draggingTheMiddlePieceHomeSnapsItAndOpensPictureTypes() {
        PuzzlePieceView[][] pieces = pieces(R.id.puzzle);
        advance(200);
        PuzzlePieceView left = pieces[0][0];
        PuzzlePieceView right = pieces[2][0];
        PuzzlePieceView middle = pieces[1][0];
        assertTrue("the middle piece floats off its place as a hint",
                middle.getX() != (left.getX() + right.getX()) / 2 || middle.getY() != left.getY());

        // the pieces stand at equal steps, so the middle one's place lies halfway between the others
        drag(middle, (left.getX() + right.getX()) / 2, left.getY());

        assertTrue(middle.isLocked());
        assertTrue(current() instanceof SelectPictureTypeFragment);
    }
}
