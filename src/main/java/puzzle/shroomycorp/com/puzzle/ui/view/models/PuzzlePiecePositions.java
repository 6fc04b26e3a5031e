/*
 * A serializable grid of piece positions. Each entry holds a relative x, a relative y and whether
 * the piece is locked. The outer and nested classes both implement Serializable, so the whole grid
 * can go into a Bundle as one value.
 */
package puzzle.shroomycorp.com.puzzle.ui.view.models;

import java.io.Serializable;

/**
 * Piece positions as fractions of the puzzle view's size, kept in PuzzleFragment's arguments.
 */
public class PuzzlePiecePositions implements Serializable {

    /**
     * The same array is stored and returned by getPositions, not copied.
     */
    private PuzzlePiecePosition[][] mPositions;

    public PuzzlePiecePositions(PuzzlePiecePosition[][] positions) {
        mPositions = positions;
    }

    public PuzzlePiecePosition[][] getPositions() {
        return mPositions;
    }

    public static class PuzzlePiecePosition implements Serializable {
        private float mRelativeX;
        private float mRelativeY;
        private boolean mLocked;

        public PuzzlePiecePosition(float relativeX, float relativeY, boolean locked) {
            mRelativeX = relativeX;
            mRelativeY = relativeY;
            mLocked = locked;
        }

        public float getRelativeX() {
            return mRelativeX;
        }

        public float getRelativeY() {
            return mRelativeY;
        }

        public boolean isLocked() {
            return mLocked;
        }
    }
}
