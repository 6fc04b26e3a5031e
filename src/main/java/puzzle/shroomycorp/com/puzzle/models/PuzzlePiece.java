/*
 * Describes one puzzle piece by the shape of each of its four edges, plus the size it is drawn at.
 * An edge is FLAT (0), FEMALE (-1), MALE (1) or WILDCARD (999), stored as short. The width and
 * height stay 0 until setSize is called.
 */
package puzzle.shroomycorp.com.puzzle.models;

import android.content.Context;

public class PuzzlePiece {

    public static final short FLAT = 0;
    public static final short FEMALE = -1;
    public static final short MALE = 1;
    public static final short WILDCARD = 999;
    private short top;
    private short left;
    private short right;
    private short bottom;
    private float width;
    private float height;


    /**
     * The arguments come in the order left, top, right, bottom, which is not the field order, so
     * callers must pass left first.
     */
    public PuzzlePiece(Context context, short left, short top, short right, short bottom) {

        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The casts keep only the low 16 bits. The edge constants all fit, but 70000 would become
     * 4464.
     */
    public PuzzlePiece(Context context, int left, int top, int right, int bottom) {

        this.top = (short) top;
        this.left = (short) left;
        this.bottom = (short) bottom;
        this.right = (short) right;

    }


    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public short getTop() {
        return top;
    }

    public short getLeft() {
        return left;
    }

    public short getRight() {
        return right;
    }

    public short getBottom() {
        return bottom;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setTop(short top) {
        this.top = top;
    }

    public void setLeft(short left) {
        this.left = left;
    }

    public void setRight(short right) {
        this.right = right;
    }

    public void setBottom(short bottom) {
        this.bottom = bottom;
    }

    public static float getScale(float width, Context context) {
        // The scale is measured against a 140-unit reference width, e.g. a width of 280 gives 2.0
        // and 70 gives 0.5.
        return (width / 140);
    }
}
