/*
 * Lays out a jigsaw as draggable piece views inside a frame, and snaps a dropped piece onto its
 * home slot or against a neighbour. Once bound and measured, loadPuzzlePieces picks a piece size
 * and tab scale, centres the grid by changing its stored padding, computes each piece's home
 * centre, cuts the picture into per-piece bitmaps and attaches one shared touch listener. A drop
 * runs onPuzzlePieceDropped, which tries the home slot first and then the four neighbours. A snap
 * locks the piece, animates it into place, sends it to the back and checks whether every piece is
 * locked. Piece views, bitmaps, anchor points and hint outlines all share the pieces'
 * [column][row] indexing.
 */
package puzzle.shroomycorp.com.puzzle.ui.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.Random;

import puzzle.shroomycorp.com.puzzle.ApplicationController;
import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.bindable.IBindableView;
import puzzle.shroomycorp.com.puzzle.manager.PuzzleManager;
import puzzle.shroomycorp.com.puzzle.manager.PuzzlePieceFactory;
import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.models.PuzzlePiece;

public class PuzzleView extends FrameLayout implements IBindableView<Puzzle> {

    private static final String TAG = "puzzlepieceView";

    private Puzzle mCurrentPuzzle;

    /**
     * Piece views in the same [column][row] order as the puzzle's pieces; null until the first
     * load.
     */
    private PuzzlePieceView[][] puzzlePieceViews;

    private Paint mDebugPaint;
    private Paint mPuzzleHintPaint;

    /**
     * Edge length in pixels of a piece's square body without its tabs, set by the sizing loop in
     * loadPuzzlePieces.
     */
    private float mPuzzlePieceSize = 0;

    private PuzzleCompleteListener mPuzzleCompleteListener;
    private PuzzleReadyListener mPuzzleReadyListener;

    private DecelerateInterpolator mPieceTranslateInterpolator;

    /**
     * Lowest snap radius in pixels; the radius actually used grows to an eighth of the piece size
     * for larger pieces.
     */
    private static final float DISTANCE_SNAP_ANCHOR_FINAL = 20;
    private float DISTANCE_SNAP_ANCHOR;

    /**
     * Sizes at scale 1. The negative offset makes neighbouring pieces overlap by twice its size,
     * 40 px at scale 1.
     */
    public static final float FEMALE_SIZE_FINAL = -20.0f;
    public static final float FLAT_SIZE_FINAL = -20.0f;
    public static final float MALE_SIZE_FINAL = 20.0f;
    public static final float OFFSET_SIZE_FINAL = -20.0f;

    /**
     * Working copies of the sizes above, multiplied by the current scale in adjustScale.
     */
    private float MALE_SIZE = MALE_SIZE_FINAL;
    private float FEMALE_SIZE = FEMALE_SIZE_FINAL;
    private float FLAT_SIZE = FLAT_SIZE_FINAL;
    private float OFFSET_SIZE = OFFSET_SIZE_FINAL;

    /**
     * Scale last applied to the sizes; -1 until the sizing loop has applied one.
     */
    private float mCurrentScale = -1;

    private SoundPool mSoundPool;
    private int mClickSoundIndex;
    /**
     * Padding read from the layout plus the centring added by adjustPadding. The real padding is
     * zeroed in onFinishInflate and the getPadding overrides return these fields, so all puzzle
     * maths reads them.
     */
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingtop;
    private int mPaddingBottom;

    private Handler mHandler;
    /**
     * Centre of each piece's home slot, indexed like the piece views; used for placement, snapping
     * and the hint outlines.
     */
    private PointF[][] mAnchorPoints;

    public PuzzleView(Context context) {
        super(context);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Everything here is skipped in edit mode, so layout previews never reach the application
        // component or load sounds.
        if (!isInEditMode()) {
            ApplicationController controller = (ApplicationController) getContext().getApplicationContext();
            controller.getAppComponent().inject(this);

            // Pieces and their tabs may draw past their own bounds and into the padding, for
            // example while dragged partly outside the view.
            setClipChildren(false);
            setClipToPadding(false);

            mHandler = new Handler();
            mPieceTranslateInterpolator = new DecelerateInterpolator();
            mDebugPaint = new Paint();
            mDebugPaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.puzzle_black_line_stroke_width));
            mDebugPaint.setColor(Color.RED);
            mDebugPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            mPuzzleHintPaint = new Paint();
            mPuzzleHintPaint.setStrokeWidth(3f);
            mPuzzleHintPaint.setColor(getContext().getResources().getColor(R.color.puzzle_hint));
            mPuzzleHintPaint.setStyle(Paint.Style.STROKE);

            mPuzzleHintPaint.setAntiAlias(true);
            mPuzzleHintPaint.setStrokeJoin(Paint.Join.ROUND);
            mPuzzleHintPaint.setStrokeCap(Paint.Cap.ROUND);

            loadSounds();
            // A ViewGroup skips onDraw by default; without this the hint outlines in onDraw would
            // never appear.
            setWillNotDraw(false);
        }
    }

    private void loadSounds() {
        // Up to four clicks can play at once; load returns the sound id later passed to play.
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mClickSoundIndex = mSoundPool.load(getContext().getApplicationContext(), R.raw.click, 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The sound pool is released when the view leaves its window, so it is loaded again here.
        if (mSoundPool == null && !isInEditMode()) {
            loadSounds();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout padding is kept in fields and the real padding set to zero, so the frame adds
        // no padding to its children while the overridden getters still report it to the puzzle
        // maths.
        mPaddingLeft = super.getPaddingLeft();
        mPaddingtop = super.getPaddingTop();
        mPaddingBottom = super.getPaddingBottom();
        mPaddingRight = super.getPaddingRight();

        setPadding(0, 0, 0, 0);

        if (!isInEditMode()) {
            // Pieces can only be built once the size is known, so loading waits for the first
            // pre-draw.
            registerSizeMeasure();
        }
    }

    @Override
    public void bind(Puzzle model) {
        // Binding before measurement is fine, because refreshPuzzlePieces then defers the load to
        // a pre-draw.
        mCurrentPuzzle = model;
        refreshPuzzlePieces();
    }

    private void registerSizeMeasure() {
        // The listener removes itself before running, so it fires once; returning true lets the
        // pending draw go ahead.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                PuzzleView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                onViewSizeMeasured();
                return true;
            }
        });
    }

    private void onViewSizeMeasured() {
        if (mCurrentPuzzle != null) {
            refreshPuzzlePieces();
        }
    }

    /**
     * Example: scale 0.5 turns the 20 px tab into 10 px and the offset into -10 px.
     */
    private void adjustScale(float scale) {
        MALE_SIZE = MALE_SIZE_FINAL * scale;
        FEMALE_SIZE = FEMALE_SIZE_FINAL * scale;
        FLAT_SIZE = FLAT_SIZE_FINAL * scale;
        OFFSET_SIZE = OFFSET_SIZE_FINAL * scale;
    }

    public void refreshPuzzlePieces() {
        // A zero measured size means layout has not happened yet, so the load is retried at the
        // next pre-draw instead.
        if (getMeasuredHeight() > 0 && getMeasuredWidth() > 0) {
            // Old pieces are removed first so a rebind does not stack a second set of views.
            removeAllViews();
            loadPuzzlePieces();
            // The ready listener fires only after the new pieces have been added.
            firePuzzleReady();
        } else {
            registerSizeMeasure();
        }
    }

    private void loadPuzzlePieces() {
        if (mCurrentPuzzle != null) {

            // Pieces are generated only when the puzzle has none, with the column count passed
            // before the row count.
            if (mCurrentPuzzle.getPieces() == null)
                mCurrentPuzzle.setPieces(PuzzleManager.getInstance(getContext()).generatePiecesForPuzzle(mCurrentPuzzle.getColumn_count(), mCurrentPuzzle.getRow_count()));

            // At least one column is needed, since the inner length comes from the first one.
            puzzlePieceViews = new PuzzlePieceView[mCurrentPuzzle.getPieces().length][mCurrentPuzzle.getPieces()[0].length];

            PuzzlePiece[][] pieceArr = mCurrentPuzzle.getPieces();
            int row_count = pieceArr.length;
            int column_count = pieceArr[0].length;

            /* get puzzle piece size */
            final int maxTries = 50;
            // The piece size depends on the offset, and the offset on the scale derived from the
            // piece size, so both are recomputed until the scale stops changing, for at most 50
            // rounds. The available space still uses the padding from before adjustPadding runs
            // below.
            for (int i = 0; i < maxTries; i++) {
                float availWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                float availHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

                // Subtracting the negative offset adds back the overlap of each piece. With 1000
                // px of height, 4 rows and scale 1: (1000 + 4 * 40) / 4 = 290 px; whichever of
                // height and width allows the smaller piece wins.
                mPuzzlePieceSize = Math.min((availHeight - (column_count * OFFSET_SIZE * 2F)) / column_count, (availWidth - (row_count * OFFSET_SIZE * 2F)) / row_count);

                float scale = PuzzlePiece.getScale(mPuzzlePieceSize, getContext());

                // Exact float equality ends the loop; a scale that keeps changing runs all 50
                // rounds.
                if (mCurrentScale == scale) {
                    break;
                } else {
                    mCurrentScale = scale;
                    adjustScale(scale);
                }
            }

            //adjust padding
            adjustPadding();

            /* generate anchor points */

            generateAnchorPoints(row_count, column_count);

            // By now adjustPadding has centred the grid and the anchor points include that
            // padding. Each view's top-left corner is half a piece up and left of its anchor.
            for (int i = 0; i < mCurrentPuzzle.getColumn_count(); i++) {
                for (int j = 0; j < mCurrentPuzzle.getRow_count(); j++) {
                    PuzzlePiece piece = pieceArr[i][j];

                    // Pieces are square, so width and height get the same size.
                    piece.setSize(mPuzzlePieceSize, mPuzzlePieceSize);

                    PuzzlePieceView puzzlePieceView = new PuzzlePieceView(getContext());
                    puzzlePieceViews[i][j] = puzzlePieceView;

                    PointF pointF = mAnchorPoints[i][j];

                    puzzlePieceView.setX(pointF.x - (mPuzzlePieceSize / 2));
                    puzzlePieceView.setY(pointF.y - (mPuzzlePieceSize / 2));

                    puzzlePieceView.bind(piece);
                }
            }

            // Each piece takes mPuzzlePieceSize plus twice the negative offset. With 290 px and 4
            // columns at scale 1: 4 * 290 - 4 * 40 = 1000 px. pieceArr is indexed [column][row],
            // so the local column_count counts rows and puzzleWidth is the height here. As
            // getPuzzleBitmaps takes height before width, the picture is still cut columns wide.
            float puzzleWidth = (mPuzzlePieceSize * column_count) + (2 * column_count * OFFSET_SIZE);
            float puzzleHeight = (mPuzzlePieceSize * row_count) + (2 * row_count * OFFSET_SIZE);

            // Clamped to 1 so the bitmap factory never gets a zero or negative size, as can happen
            // when the view is very small.
            if (puzzleWidth <= 0) {
                puzzleWidth = 1;
            }

            if (puzzleHeight <= 0) {
                puzzleHeight = 1;
            }

            // The anchor points, offset and padding are passed so each bitmap is cut from the
            // picture at its piece's place; the result is indexed like the views.
            Bitmap[][] bitmaps = PuzzlePieceFactory.getInstance(getContext().getApplicationContext()).getPuzzleBitmaps(getContext(), mCurrentPuzzle.getPieces(), mAnchorPoints, mCurrentPuzzle.getPicture().getDrawable(getContext()), puzzleWidth, puzzleHeight, mPuzzlePieceSize, mPuzzlePieceSize, OFFSET_SIZE, getPaddingLeft(), getPaddingTop());

            for (int i = 0; i < puzzlePieceViews.length; i++) {
                for (int j = 0; j < puzzlePieceViews[i].length; j++) {
                    // Views are added only now, in index order, so later ones draw above earlier
                    // ones until a piece is touched.
                    puzzlePieceViews[i][j].setBackgroundDrawable(new BitmapDrawable(bitmaps[i][j]));
                    addView(puzzlePieceViews[i][j]);
                }
            }

            // Example: a 290 px piece snaps within max(20, 36.25) = 36.25 px; pieces under 160 px
            // keep the 20 px floor.
            DISTANCE_SNAP_ANCHOR = Math.max(DISTANCE_SNAP_ANCHOR_FINAL, (mPuzzlePieceSize / 8));
            // Listeners are attached after the views exist, with drag bounds taken from the
            // current measured size.
            loadListeners();
            // Redraws the hint outlines for the new anchor points.
            invalidate();
        }
    }

    /**
     * Splits the space left after the grid equally between opposite sides to centre it. Example:
     * 1080 px wide, no padding, a 1000 px grid: 40 px added left and right. A grid larger than the
     * space gives a negative rest and shrinks the padding; each compound assignment truncates the
     * half to an int.
     */
    private void adjustPadding() {
        if (mCurrentPuzzle != null) {
            float puzzleWidth = (mPuzzlePieceSize * mCurrentPuzzle.getColumn_count()) + (2 * mCurrentPuzzle.getColumn_count() * OFFSET_SIZE);
            float puzzleHeight = (mPuzzlePieceSize * mCurrentPuzzle.getRow_count()) + (2 * mCurrentPuzzle.getRow_count() * OFFSET_SIZE);

            float restWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - puzzleWidth);
            float restHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - puzzleHeight);

            mPaddingLeft += restWidth / 2f;
            mPaddingRight += restWidth / 2f;

            mPaddingtop += restHeight / 2f;
            mPaddingBottom += restHeight / 2f;
        }
    }

    /**
     * generates the anchor points for the puzzlepieces,
     * so we know where to snap a piece to.
     */
    private void generateAnchorPoints(int row_count, int column_count) {
        // Indexed [column][row] like the pieces, whatever the parameter names say.
        mAnchorPoints = new PointF[row_count][column_count];

        for (int i = 0; i < row_count; i++) {
            for (int j = 0; j < column_count; j++) {
                mAnchorPoints[i][j] = makeAnchorPointForPuzzlePiece(i, j);
            }
        }
    }

    private PointF findAnchorPoint(int row, int column) {
        // Out-of-range indices give null; callers pass indices from the piece view grid, which has
        // the same dimensions.
        if (row < mAnchorPoints.length && column < mAnchorPoints[row].length) {
            return mAnchorPoints[row][column];
        }
        return null;
    }

    /**
     * finds the view in the view array
     */
    private Integer[] findArrayPositionForView(PuzzlePieceView puzzlePieceView) {
        // Linear search by identity, as View keeps Object's equals; returns {first index, second
        // index}, or null if the view is not in the grid.
        for (int i = 0; i < puzzlePieceViews.length; i++) {
            for (int j = 0; j < puzzlePieceViews[i].length; j++) {
                if (puzzlePieceView.equals(puzzlePieceViews[i][j])) {
                    return new Integer[]{i, j};
                }
            }
        }
        return null;
    }

    /**
     * computes the center point of the piece at the given position,
     * based on the left and top edges of the first pieces
     */
    private PointF makeAnchorPointForPuzzlePiece(int i, int j) {
        // x is padding + half a piece + the left-edge shift of pieces[0][j] + i steps of size + 2
        // * offset. Example: padding 10, size 290, flat edge, scale 1, i = 2: 10 + 145 - 20 + 2 *
        // 250 = 635.
        PointF pointF = new PointF(getPaddingLeft() + (mPuzzlePieceSize / 2), getPaddingTop() + (mPuzzlePieceSize / 2));
        PuzzlePiece[][] pieces = mCurrentPuzzle.getPieces();

        for (int k = 0; k < i + 1; k++) {
            if (k > 0) {
                pointF.x += mPuzzlePieceSize;
                pointF.x += OFFSET_SIZE * 2f;
            } else {
                PuzzlePiece piece = pieces[k][j];
                // A flat edge shifts the same as a female one, since both base sizes are -20; a
                // male edge shifts the other way.
                if (piece.getLeft() == PuzzlePiece.FEMALE) {
                    pointF.x += FEMALE_SIZE;
                } else if (piece.getLeft() == PuzzlePiece.MALE) {
                    pointF.x += MALE_SIZE;
                } else {
                    pointF.x += FLAT_SIZE;
                }
            }
        }

        // y is built the same way from the top edge of pieces[i][0], the first piece in the same
        // column.
        for (int k = 0; k < j + 1; k++) {
            if (k > 0) {
                pointF.y += mPuzzlePieceSize;
                pointF.y += OFFSET_SIZE * 2f;
            } else {
                PuzzlePiece piece = pieces[i][k];
                if (piece.getTop() == PuzzlePiece.FEMALE) {
                    pointF.y += FEMALE_SIZE;
                } else if (piece.getTop() == PuzzlePiece.MALE) {
                    pointF.y += MALE_SIZE;
                } else {
                    pointF.y += FLAT_SIZE;
                }
            }
        }

        return pointF;
    }

    private void loadListeners() {
        // Single-element arrays let the anonymous listener update the grab offset; one listener
        // serves all pieces, so the offset belongs to the piece touched last.
        final float[] deltaX = {0};
        final float[] deltaY = {0};

        // A piece's top-left may go a third of a piece past the left and top edges, and up to the
        // width or height minus a third of a piece on the far side. These bounds are fixed when
        // the listener is made.
        final float minPosition = -mPuzzlePieceSize / 3f;
        final float xRight = minPosition + getMeasuredWidth();
        final float yBot = minPosition + getMeasuredHeight();

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PuzzlePieceView puzzlePieceView = (PuzzlePieceView) view;
                // Locked pieces ignore every event but still consume it, since true is always
                // returned.
                if (!puzzlePieceView.isLocked()) {
                    final int action = motionEvent.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // The grabbed piece is drawn above the rest while it is dragged.
                            view.bringToFront();
                            // Offset from the finger to the view's corner in screen coordinates;
                            // adding it to later raw positions moves the view without jumping its
                            // corner to the finger.
                            deltaX[0] = view.getX() - motionEvent.getRawX();
                            deltaY[0] = view.getY() - motionEvent.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE: {
                            float rawX = motionEvent.getRawX();
                            float rawY = motionEvent.getRawY();

                            // Each axis is checked on its own, so at an edge the piece still
                            // slides along the other axis.
                            float posX = deltaX[0] + rawX;
                            float posY = deltaY[0] + rawY;

                            /* check the range. Only drag the piece in a defined range */
                            if (posX > minPosition && posX < xRight)
                                view.setX(posX);

                            if (posY > minPosition && posY < yBot)
                                view.setY(posY);

                        }
                        break;
                        case MotionEvent.ACTION_UP:
                            // The drop point is the centre the piece would have from the finger
                            // position, not from its clamped position; snapping compares centres.
                            onPuzzlePieceDropped(puzzlePieceView, new PointF(motionEvent.getRawX() + deltaX[0] + (view.getWidth() / 2), motionEvent.getRawY() + deltaY[0] + (view.getHeight() / 2)));
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        };

        for (int i = 0; i < puzzlePieceViews.length; i++) {
            for (int j = 0; j < puzzlePieceViews[i].length; j++) {
                puzzlePieceViews[i][j].setOnTouchListener(onTouchListener);
            }

        }
    }

    private void onPuzzlePieceDropped(PuzzlePieceView view, PointF dropPoint) {
        boolean hasSnapped = false;
        // break leaves only the inner loop; the outer loop keeps scanning, but each view sits in
        // one cell only.
        for (int i = 0; i < puzzlePieceViews.length; i++) {
            for (int j = 0; j < puzzlePieceViews[i].length; j++) {
                if (puzzlePieceViews[i][j] == view) {
                    hasSnapped = checkForSnap(view, findAnchorPoint(i, j), dropPoint);
                    break;
                }
            }
        }

        // The home slot is tried first; only a miss tries sticking to a neighbour.
        if (!hasSnapped) {
            checkForSnapToOtherPiece(view, dropPoint);
        }
    }

    private boolean checkForSnapToOtherPiece(PuzzlePieceView view, PointF dropPoint) {
        // null if the view is not in the grid, in which case nothing snaps.
        Integer[] position = findArrayPositionForView(view);

        if (position != null) {
            int row = position[0];
            int col = position[1];
            // Going by the indexing, the second index minus one is the piece above and the first
            // index plus one the piece to the right.
            PuzzlePieceView topPiece = findViewAtPosition(row, col - 1);
            PuzzlePieceView rightPiece = findViewAtPosition(row + 1, col);
            PuzzlePieceView bottomPiece = findViewAtPosition(row, col + 1);
            PuzzlePieceView leftPiece = findViewAtPosition(row - 1, col);

            PointF topPoint = null;
            PointF rightPoint = null;
            PointF bottomPoint = null;
            PointF leftPoint = null;
            // Neighbouring pieces lie one anchor step apart, as in makeAnchorPointForPuzzlePiece,
            // since the pieces' tabs overlap.
            float step = mPuzzlePieceSize + OFFSET_SIZE * 2f;
            // The points below are top-left corners, as snapPieceToPoint takes, so the dropped
            // centre is turned into a corner to measure against them.
            dropPoint = new PointF(dropPoint.x - (view.getWidth() / 2), dropPoint.y - (view.getHeight() / 2));

            // Each neighbour's current position is used, wherever it lies and whether or not it is
            // locked.
            if (topPiece != null) {
                topPoint = new PointF(topPiece.getX(), topPiece.getY() + step); // create point between the two pieces for placing
            }
            if (rightPiece != null) {
                rightPoint = new PointF(rightPiece.getX() - step, rightPiece.getY()); // snap to edge of piece
            }
            if (bottomPiece != null) {
                bottomPoint = new PointF(bottomPiece.getX(), bottomPiece.getY() - step);
            }
            if (leftPiece != null) {
                leftPoint = new PointF(leftPiece.getX() + step, leftPiece.getY());
            }

            // Each point is where this piece stands when it sits against that neighbour.
            // Neighbours are tried in the order top, right, bottom, left, and the first one within
            // DISTANCE_SNAP_ANCHOR of the drop point wins.
            if (topPoint != null) {
                double distance = getDistanceToSnap(topPoint, dropPoint);

                if (distance <= DISTANCE_SNAP_ANCHOR) {
                    snapPieceToPoint(view, topPoint, distance);
                    return true;
                }
            }

            if (rightPoint != null) {
                double distance = getDistanceToSnap(rightPoint, dropPoint);

                if (distance <= DISTANCE_SNAP_ANCHOR) {
                    snapPieceToPoint(view, rightPoint, distance);
                    return true;
                }
            }

            if (bottomPoint != null) {
                double distance = getDistanceToSnap(bottomPoint, dropPoint);

                if (distance <= DISTANCE_SNAP_ANCHOR) {
                    snapPieceToPoint(view, bottomPoint, distance);
                    return true;
                }
            }

            if (leftPoint != null) {
                double distance = getDistanceToSnap(leftPoint, dropPoint);

                if (distance <= DISTANCE_SNAP_ANCHOR) {
                    snapPieceToPoint(view, leftPoint, distance);
                    return true;
                }
            }
        }
        return false;
    }

    private PuzzlePieceView findViewAtPosition(int row, int col) {
        // Edge pieces get null for neighbours past the grid.
        if (row >= 0 && row < puzzlePieceViews.length && col >= 0 && col < puzzlePieceViews[row].length) {
            return puzzlePieceViews[row][col];
        }
        return null;
    }


    private void snapPieceToPoint(final PuzzlePieceView puzzlePieceView, PointF topPoint, double distance) {
        // Locking at once makes the touch listener ignore the piece during and after the
        // animation. Duration scales with distance: 18 px at a 36.25 px radius gives about 84 ms,
        // and a drop exactly on target 0 ms.
        puzzlePieceView.setLocked(true);
        puzzlePieceView.animate()
                .translationX(topPoint.x)
                .translationY(topPoint.y)
                .setInterpolator(mPieceTranslateInterpolator)
                .setDuration((long) (170.0 * (distance / DISTANCE_SNAP_ANCHOR)))
                .setStartDelay(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Sent to the back so unlocked pieces stay drawn above placed ones.
                        movePuzzlePieceToBack(puzzlePieceView);
                        playClickSound();
                        checkIfPuzzleIsFinished();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    /**
     * check if the view is near the target position
     */
    private boolean checkForSnap(final PuzzlePieceView view, final PointF anchorPoint, PointF dropPoint) {
        // Both points are centres here; the target is turned into the top-left corner that
        // snapPieceToPoint expects.
        double distance = getDistanceToSnap(anchorPoint, dropPoint);

        if (distance <= DISTANCE_SNAP_ANCHOR) {
            snapPieceToPoint(view, new PointF(anchorPoint.x - (view.getWidth() / 2), anchorPoint.y - (view.getHeight() / 2)), distance);
            return true;
        }

        return false;
    }

    private double getDistanceToSnap(PointF anchorPoint, PointF dropPoint) {
        // Example: differences of 3 and 4 give a distance of 5.
        float xDiff = Math.abs(anchorPoint.x - dropPoint.x);
        float yDiff = Math.abs(anchorPoint.y - dropPoint.y);
        return Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    @Override
    public int getPaddingLeft() {
        // Returns the stored padding, not the zeroed real padding, so the anchor maths and bitmap
        // factory see the centred values.
        return mPaddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return mPaddingRight;
    }

    @Override
    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    @Override
    public int getPaddingTop() {
        return mPaddingtop;
    }

    /**
     * moves all unlocked puzzlepieces randomly on the screen
     */
    public void randomizePuzzles() {
        // Pieces are treated as squares of the piece size when choosing random corners.
        int size = (int) mPuzzlePieceSize;
        // Needs a loaded puzzle, as the random grid copies the shape of mAnchorPoints.
        Point[][] randomAnchorPoints = generateRandomStartAnchors(size, size);

        for (int i = 0; i < randomAnchorPoints.length; i++) {
            for (int j = 0; j < randomAnchorPoints[i].length; j++) {
                // The random grid has the anchor grid's shape, and so the views'; locked pieces
                // stay where they are.
                if (!puzzlePieceViews[i][j].isLocked()) {
                    // Each move starts after 500 ms and takes 360 ms.
                    puzzlePieceViews[i][j].animate().x(randomAnchorPoints[i][j].x).y(randomAnchorPoints[i][j].y).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(360).setStartDelay(500).start();
                }
            }
        }
    }

    private Point[][] generateRandomStartAnchors(int width, int height) {
        Point[][] points = new Point[mAnchorPoints.length][];
        // nextInt needs a positive bound, so the view must be larger than one piece in both
        // directions; x falls in [0, width - size).
        int maxHeight = getMeasuredHeight() - height;
        int maxWidth = getMeasuredWidth() - width;
        Random random = new Random();

        for (int i = 0; i < mAnchorPoints.length; i++) {
            points[i] = new Point[mAnchorPoints[i].length];
            for (int j = 0; j < mAnchorPoints[i].length; j++) {
                int x = random.nextInt(maxWidth);
                int y = random.nextInt(maxHeight);
                points[i][j] = new Point(x, y);
            }
        }

        return points;
    }

    public void setPuzzleCompleteListener(PuzzleCompleteListener puzzleCompleteListener) {
        this.mPuzzleCompleteListener = puzzleCompleteListener;
    }

    public void setPuzzleReadyListener(PuzzleReadyListener puzzleReadyListener) {
        this.mPuzzleReadyListener = puzzleReadyListener;
    }

    private void firePuzzleReady() {
        if (mPuzzleReadyListener != null) {
            mPuzzleReadyListener.onPuzzleIsReady();
        }
    }

    private void firePuzzleComplete() {
        if (mPuzzleCompleteListener != null) {
            mPuzzleCompleteListener.onPuzzleCompleted();
        }
    }

    /**
     * check if the puzzle is finished by checking the locked flag of each puzzle piece view.
     */
    private void checkIfPuzzleIsFinished() {
        // Runs after every snap; the model is marked completed before the listener hears of it.
        if (isPuzzleFinished()) {
            mCurrentPuzzle.setCompleted(true);
            firePuzzleComplete();
        }
    }

    public void movePuzzlePieceToBack(View view) {
        // Index 0 is drawn first, so the piece ends up under all others.
        removeView(view);
        addView(view, 0); //re-add at layer 0, otherwise the view would end up on top of all others
    }

    private boolean isPuzzleFinished() {
        for (int i = 0; i < puzzlePieceViews.length; i++) {
            for (int j = 0; j < puzzlePieceViews[i].length; j++) {
                if (!puzzlePieceViews[i][j].isLocked()) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the outlines sit beneath the pieces; each
        // path is drawn at its home slot's top-left corner.
        super.onDraw(canvas);
        if (mAnchorPoints != null) {
            if (puzzlePieceViews != null) {
                for (int i = 0; i < puzzlePieceViews.length; i++) {
                    for (int j = 0; j < puzzlePieceViews[i].length; j++) {
                        canvas.save();
                        PointF pointF = mAnchorPoints[i][j];
                        canvas.translate(pointF.x - (mPuzzlePieceSize / 2), pointF.y - (mPuzzlePieceSize / 2));
                        canvas.drawPath(puzzlePieceViews[i][j].getPath(), mPuzzleHintPaint);
                        canvas.restore();
                    }
                }
            }
        }
    }

    public void lockAllPuzzleViews(boolean locked) {
        // Passing false unlocks every piece, snapped ones included, so all become draggable again.
        if (puzzlePieceViews != null) {
            for (int i = 0; i < puzzlePieceViews.length; i++) {
                for (int j = 0; j < puzzlePieceViews[i].length; j++) {
                    puzzlePieceViews[i][j].setLocked(locked);
                }
            }
        }
    }

    private void playClickSound() {
        // A snap that ends after the view has left its window finds the pool released.
        if (mSoundPool != null)
            mSoundPool.play(mClickSoundIndex, 1.0f, 1.0f, 1, 0, 1.0f);
    }

    public PuzzlePieceView[][] getPuzzlePieceViews() {
        return puzzlePieceViews;
    }

    /**
     * Fired after every piece is locked and the puzzle has been marked completed.
     */
    public interface PuzzleCompleteListener {
        public void onPuzzleCompleted();
    }

    /**
     * is fired after the size of this view is known and the puzzle pieces have been created
     */
    public interface PuzzleReadyListener {
        public void onPuzzleIsReady();
    }

}
