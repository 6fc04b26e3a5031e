/*
 * Tests the rules below the UI directly: PuzzleManager's grid cutting, the stars and points of a
 * 2x2 puzzle solved from chosen clock times, and the PuzzleViewmodel queries over saved puzzles.
 * It still extends AppDriver for the activity, which the manager and the viewmodels take as
 * context and which hosts the fragment that solveFrom plays.
 */
package puzzle.shroomycorp.com.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import puzzle.shroomycorp.com.puzzle.collections.IQueryable;
import puzzle.shroomycorp.com.puzzle.manager.PuzzleManager;
import puzzle.shroomycorp.com.puzzle.models.Picture;
import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.models.PuzzleHighScore;
import puzzle.shroomycorp.com.puzzle.models.PuzzlePiece;
import puzzle.shroomycorp.com.puzzle.ui.PuzzleFragment;
import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

/** The rules under the screens: cutting the grid, scoring a solved puzzle, the saved-puzzle queries. */
public class PuzzleRulesTest extends AppDriver {

    private static void assertSide(String where, int expected, int side) {
        // A thin wrapper, so a failing side reports the piece and side named in where.
        assertEquals(where, expected, side);
    }

    private static void assertShaped(String where, int side) {
        // A flat side fails here, so every inner edge must carry MALE or FEMALE.
        assertTrue(where + " is " + side, side == PuzzlePiece.MALE || side == PuzzlePiece.FEMALE);
    }

    @Test
    public void generatedGridsHaveFlatOuterSidesAndMatchingInnerSides() {
        PuzzleManager manager = PuzzleManager.getInstance(activity);
        // The sizes cover a single row (3x1), the smallest square and a large 17x17; the arrays
        // are indexed [x][y], so the outer length is the width.
        int[][] sizes = {{3, 1}, {2, 2}, {5, 5}, {17, 17}};
        for (int[] size : sizes) {
            int width = size[0];
            int height = size[1];
            PuzzlePiece[][] pieces = manager.generatePiecesForPuzzle(width, height);
            assertEquals(width, pieces.length);
            for (int x = 0; x < width; x++) {
                assertEquals(height, pieces[x].length);
                for (int y = 0; y < height; y++) {
                    PuzzlePiece piece = pieces[x][y];
                    String at = width + "x" + height + " piece " + x + "," + y;
                    // An outer left side is flat (0); an inner one must be the negation of the
                    // right side of the piece to its left. For example, on 2x2 the left of piece
                    // 1,0 is -pieces[0][0].getRight().
                    if (x == 0) assertSide(at + " left", 0, piece.getLeft());
                    else assertSide(at + " left", -pieces[x - 1][y].getRight(), piece.getLeft());
                    // Tops follow the same rule against the bottom of the piece above.
                    if (y == 0) assertSide(at + " top", 0, piece.getTop());
                    else assertSide(at + " top", -pieces[x][y - 1].getBottom(), piece.getTop());
                    // Sides on the last column and last row are flat; all other right and bottom
                    // sides must be shaped.
                    if (x == width - 1) assertSide(at + " right", 0, piece.getRight());
                    else assertShaped(at + " right", piece.getRight());
                    if (y == height - 1) assertSide(at + " bottom", 0, piece.getBottom());
                    else assertShaped(at + " bottom", piece.getBottom());
                }
            }
        }
    }

    /** Plays a 2x2 puzzle that resumes at the given clock time, as a recreated screen does. */
    private Puzzle solveFrom(long elapsed) {
        // The puzzle uses the first picture in the viewmodel's list.
        Picture picture = new PictureViewmodel(activity).getPictures().getItem(0);
        Puzzle puzzle = PuzzleManager.getInstance(activity).generatePuzzle(2, 2, picture);
        // It is saved first, so it has the id that the fragment is created with.
        new PuzzleViewmodel(activity, new PictureViewmodel(activity)).savePuzzle(puzzle);
        PuzzleFragment fragment = PuzzleFragment.getInstance(puzzle.getId());
        fragment.getArguments().putLong("elapsedTime", elapsed);
        activity.replaceContent(fragment, true, false);
        solve();
        // Returns the last saved puzzle, taken as the one this call played.
        return savedPuzzles().get(savedPuzzles().size() - 1);
    }

    @Test
    public void threeStarsEndAtTheTimeLimitAndPointsNeverFallBelowThePieceCount() {
        // Starting from 6000 ms, about 6 s elapse, giving 16 - 6 = 10 points and three stars.
        Puzzle quick = solveFrom(6000);
        assertEquals("under 4 * sqrt(4) = 8 s", 3, quick.getStars());
        assertEquals(16 - quick.getElapsedTime() / 1000, quick.getPoints());

        // Starting at 8000 ms reaches the limit, so the limit itself already drops to two stars.
        Puzzle slow = solveFrom(8000);
        assertEquals(2, slow.getStars());
        assertEquals(16 - slow.getElapsedTime() / 1000, slow.getPoints());

        // Starting at 13000 ms gives 16 - 13 = 3 points, which are raised to the floor of 4.
        Puzzle slowest = solveFrom(13000);
        assertEquals(2, slowest.getStars());
        assertEquals("16 - 13 is under the floor of 4 pieces", 4, slowest.getPoints());
    }

    private Puzzle saved(String pictureId, int points, int stars, boolean completed) {
        // Builds a bare 2x2 puzzle of 4 pieces for the given picture id and stores it with
        // Model.save, without going through the viewmodel.
        Puzzle puzzle = new Puzzle(2, 2, null, new Picture(pictureId, 0), 4);
        puzzle.setPoints(points);
        puzzle.setStars(stars);
        puzzle.setCompleted(completed);
        puzzle.save();
        return puzzle;
    }

    @Test
    public void savedPuzzleQueriesFindBestPointsSolvedCountsAndStarTotal() {
        // There are three forest puzzles and one sea puzzle; the best forest score (30) belongs to
        // an unsolved puzzle, so the highscore ignores completion.
        saved("_forest", 10, 3, true);
        Puzzle best = saved("_forest", 30, 2, false);
        saved("_forest", 20, 2, true);
        saved("_sea", 5, 3, false);
        PictureViewmodel pictures = new PictureViewmodel(activity);
        PuzzleViewmodel puzzles = new PuzzleViewmodel(activity, pictures);

        assertEquals(best.getId(), puzzles.getHighScorePuzzleForPicture(pictures.findPictureById("_forest")).getId());
        IQueryable<PuzzleHighScore> scores = puzzles.getHighscoresForPictures();
        assertEquals(3, scores.getCount());
        // Each pair is {points, timesSolved}, and the rows follow the picture order; _sunset has
        // no saved puzzle, so it gets 0 and 0.
        int[][] expected = {{30, 2}, {5, 0}, {0, 0}};
        for (int i = 0; i < 3; i++) {
            PuzzleHighScore score = scores.getItem(i);
            assertEquals(new String[]{"_forest", "_sea", "_sunset"}[i], score.getPicture().getId());
            assertEquals(expected[i][0], score.getPoints());
            assertEquals("only completed puzzles count as solved", expected[i][1], score.getTimesSolved());
        }
        // 3 + 2 + 2 + 3 = 10, so unsolved puzzles add their stars too.
        assertEquals("stars of every saved puzzle", 10, puzzles.getStarTotal());
        // This returns 4, while the highscore list has 3 rows.
        assertEquals(4, puzzles.getAmountOfPuzzleHighScores());
        assertEquals(30, puzzles.findPuzzleForId(best.getId()).getPoints());
    }
}
