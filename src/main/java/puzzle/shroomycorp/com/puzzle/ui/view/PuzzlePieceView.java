/*
 * Shows one puzzle piece as a shadowed frame sized from its bound PuzzlePiece, and builds the
 * piece's outline Path. bind stores the model, sets the layout params to the model's rounded width
 * and height, then caches the path from the static getPath. explodeBoundingbBox and
 * restoreBoundingBox switch the frame between filling its parent and that model size. The locked
 * flag is only stored and returned here.
 */
package puzzle.shroomycorp.com.puzzle.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import puzzle.shroomycorp.com.puzzle.bindable.IBindableView;
import puzzle.shroomycorp.com.puzzle.manager.PuzzlePieceFactory;
import puzzle.shroomycorp.com.puzzle.models.PuzzlePiece;
import puzzle.shroomycorp.com.puzzle.ui.viewgroups.ShadowFrameLayout;

/**
 * Puzzle piece layout
 *
 */
public class PuzzlePieceView extends ShadowFrameLayout implements IBindableView<PuzzlePiece> {

    private PuzzlePiece mModel;
    private boolean isLocked = false;
    /**
     * Outline cached by bind; null until bind has run.
     */
    private Path mPath;

    public PuzzlePieceView(Context context) {
        super(context);
        init();
    }

    public PuzzlePieceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PuzzlePieceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /**
     * Replaces the layout params with ones that fill the parent; restoreBoundingBox switches back
     * to the model size.
     */
    public void explodeBoundingbBox() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Reads mModel, so it works only after bind; a model width of 120.6 gives a 121 px layout
     * width through Math.round.
     */
    public void restoreBoundingBox() {
        setLayoutParams(new FrameLayout.LayoutParams(Math.round(mModel.getWidth()), Math.round(mModel.getHeight())));
    }

    @Override
    public void bind(PuzzlePiece model) {
        mModel = model;
        restoreBoundingBox();
        mPath = getPath(getContext().getApplicationContext(), model);
    }

    //generate path for puzzle piece
    public static Path getPath(Context context, PuzzlePiece puzzlePiece) {


        //profiles for our puzzle piece: left, top, right, bottom.
        //WILDCARD is passed on as FLAT
        Path path = PuzzlePieceFactory.getInstance(context.getApplicationContext()).generatePath(
                puzzlePiece.getLeft() != PuzzlePiece.WILDCARD ? puzzlePiece.getLeft() : PuzzlePiece.FLAT,
                puzzlePiece.getTop() != PuzzlePiece.WILDCARD ? puzzlePiece.getTop() : PuzzlePiece.FLAT,
                puzzlePiece.getRight() != PuzzlePiece.WILDCARD ? puzzlePiece.getRight() : PuzzlePiece.FLAT,
                puzzlePiece.getBottom() != PuzzlePiece.WILDCARD ? puzzlePiece.getBottom() : PuzzlePiece.FLAT);

        Matrix scalematrix = new Matrix();

        float scale = PuzzlePiece.getScale(puzzlePiece.getWidth(), context);

        // The offset is applied before scaling, so it is scaled too: with scale 2 and the pivot at
        // 0.5, the point (20, 20) moves to (39.5, 39.5).
        path.offset(20, 20);
        scalematrix.setScale(scale, scale, 0.5f, 0.5f);
        path.transform(scalematrix);

        return path;
    }

    public Path getPath() {
        return mPath;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }



}
