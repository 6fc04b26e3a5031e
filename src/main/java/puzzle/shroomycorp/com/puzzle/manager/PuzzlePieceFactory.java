/*
 * Draws jigsaw piece outlines and cuts a picture into per-piece bitmaps. generatePath turns four
 * side values into one Bézier outline on a 100x100 box. getPuzzleBitmaps scales the source image
 * once, then for each grid cell fills the piece's path from PuzzlePieceView.getPath, paints the
 * matching image region only inside it and strokes the border. It is a lazily created singleton
 * whose Paint objects are shared and changed from call to call.
 */
package puzzle.shroomycorp.com.puzzle.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.models.PuzzlePiece;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzlePieceView;
import puzzle.shroomycorp.com.puzzle.utils.BitmapUtil;

public class PuzzlePieceFactory {
    private static final String TAG = "puzzlepiecefactory";
    private Context mAppContext;

    private static PuzzlePieceFactory mInstance;
    /**
     * Eighteen x,y pairs describe one side from (0,0) to (100,0) as six cubic segments of three
     * points each. y is scaled by the side value, so y=-20 at x=50 is the tip of the tab.
     */
    private static final int[] defaultCoords = new int[]{
            0, 0,
            35, 15, // A1
            37, 5, // A1
            37, 5, // B1
            40, 0, // B1
            38, -5, // B1
            38, -5, // B1
            20, -20, // B2
            50, -20, // B2
            50, -20, // B2
            80, -20, // B2
            62, -5, // B2
            62, -5, // B2
            60, 0, // B2

            63, 5, // C1
            63, 5, // C1
            65, 15, // C1
            100, 0, // C1
    };

    private Paint mPaint = new Paint();
    private Paint mPainBlackLine = new Paint();
    private PorterDuffXfermode mPorterSrcIn;
    private Paint mDebugPaint;

    /**
     * Keeps the first context passed for resource lookups; later arguments are ignored.
     */
    public static PuzzlePieceFactory getInstance(Context context){
        if(mInstance == null){
            mInstance = new PuzzlePieceFactory(context);
        }
        return mInstance;
    }

    private PuzzlePieceFactory(Context context){
        mAppContext = context;

        mDebugPaint = new Paint();
        mDebugPaint.setColor(Color.RED);
        mDebugPaint.setStrokeWidth(2f);
        mDebugPaint.setStyle(Paint.Style.STROKE);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);

        // SRC_IN keeps source pixels only where the destination already has alpha, which is how
        // the picture is clipped to the piece shape.
        mPorterSrcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        mPainBlackLine.setStrokeJoin(Paint.Join.ROUND);
        mPainBlackLine.setStrokeCap(Paint.Cap.ROUND);
        mPainBlackLine.setColor(mAppContext.getResources().getColor(R.color.puzzle_piece_border));
        mPainBlackLine.setStrokeWidth(mAppContext.getResources().getDimensionPixelSize(R.dimen.puzzle_black_line_stroke_width));
        mPainBlackLine.setAntiAlias(true);
        mPainBlackLine.setStyle(Paint.Style.STROKE);


    }


    /**
     * Each side value scales the tab offsets: 1 pushes the tab out of the box, -1 pushes it in,
     * and 0 flattens the side.
     */
    public Path generatePath(int left, int top, int right, int bot){
        int[] coords = Arrays.copyOf(defaultCoords, defaultCoords.length);
        int[] negCoords = Arrays.copyOf(defaultCoords, defaultCoords.length);

        List<Point> topPoints = new ArrayList<>();
        List<Point> rightPoints = new ArrayList<>();
        List<Point> bottomPoints = new ArrayList<>();
        List<Point> leftPoints = new ArrayList<>();
        // Each side reuses the same template rotated onto its edge. For the tab tip (50,-20) with
        // every side 1, top gives (50,-20), right (120,50), bottom (50,120) and left (-20,50), all
        // outside the box. The sides run clockwise on screen starting from (0,0).
        for (int i = 0; i < coords.length/2; i++) {

            int[] topCoords = coords;
            int[] rightCoords = coords;
            int[] bottomCoords = coords;
            int[] leftCoords = coords;
            // With 0 the product with the side value turns every offset to 0, giving a straight
            // edge.
            if (top == 0) {
                topCoords = negCoords;
            }
            if (right == 0) {
                rightCoords = negCoords;
            }
            if (bot == 0) {
                bottomCoords = negCoords;
            }
            if (left == 0) {
                leftCoords = negCoords;
            }

            topPoints.add(new Point(topCoords[i * 2], topCoords[i * 2 + 1] * top));
            rightPoints.add(new Point(100 - rightCoords[i * 2 + 1] * right, rightCoords[i * 2]));
            bottomPoints.add(new Point(100 - bottomCoords[i * 2], 100 - bottomCoords[i * 2 + 1] * bot));
            leftPoints.add(new Point(leftCoords[i * 2 + 1] * left, 100 - leftCoords[i * 2]));
        }

        // A new Path starts at (0,0), the top side's start. Each side's cubics take points three
        // at a time as two control points and an end point, continuing from the previous side's
        // end; for example, top ends at (100,0), where the right side's template begins.
        Path p = new Path();

        for(int i=0;i<topPoints.size();i+=3){
            p.cubicTo(topPoints.get(i).x,topPoints.get(i).y,topPoints.get(i+1).x,topPoints.get(i+1).y,topPoints.get(i+2).x,topPoints.get(i+2).y);
        }
        for(int i=0;i<rightPoints.size();i+=3){
            p.cubicTo(rightPoints.get(i).x,rightPoints.get(i).y,rightPoints.get(i+1).x,rightPoints.get(i+1).y,rightPoints.get(i+2).x,rightPoints.get(i+2).y);
        }
        for(int i=0;i<bottomPoints.size();i+=3){
            p.cubicTo(bottomPoints.get(i).x,bottomPoints.get(i).y,bottomPoints.get(i+1).x,bottomPoints.get(i+1).y,bottomPoints.get(i+2).x,bottomPoints.get(i+2).y);
        }
        for(int i=0;i<leftPoints.size();i+=3){
            p.cubicTo(leftPoints.get(i).x,leftPoints.get(i).y,leftPoints.get(i+1).x,leftPoints.get(i+1).y,leftPoints.get(i+2).x,leftPoints.get(i+2).y);
        }


        return p;
    }

    /**
     * startPositions must match pieces in shape, since each piece's centre is read from it. The
     * image is scaled once to puzzleWidth by puzzleHeight before any piece is cut.
     */
    public Bitmap[][] getPuzzleBitmaps(Context context, PuzzlePiece[][] pieces, PointF[][] startPositions,
                                        Drawable drawable, float puzzleHeight, float puzzleWidth, float puzzlePieceHeight, float puzzlePieceWidth,float OFFSET_SIZE, int puzzleOffsetLeft, int puzzleOffsetTop) {
        Bitmap[][] bitmaps = new Bitmap[pieces.length][];
        Bitmap source = BitmapUtil.drawableToBitmap(drawable);
        source = scaleCenterCrop(source, puzzleHeight, puzzleWidth);
        for(int i=0;i<pieces.length;i++){
            bitmaps[i] = new Bitmap[pieces[i].length];
            for(int j=0;j<pieces[i].length;j++){
                bitmaps[i][j] = getBitmapPositionForPoint(source,pieces[i][j],startPositions[i][j],puzzlePieceHeight,puzzlePieceWidth,OFFSET_SIZE,puzzleOffsetLeft,puzzleOffsetTop);
            }
        }
        return bitmaps;
    }

    private Bitmap getBitmapPositionForPoint(Bitmap source, PuzzlePiece puzzlePiece, PointF pos, float puzzlePieceHeight, float puzzlePieceWidth, float OFFSET_SIZE,int puzzleOffsetLeft, int puzzleOffsetTop) {
        // A zero size becomes 1 because Bitmap.createBitmap rejects zero width or height;
        // fractional sizes are truncated.
        puzzlePieceHeight = puzzlePieceHeight==0?1:puzzlePieceHeight;
        puzzlePieceWidth = puzzlePieceWidth==0?1:puzzlePieceWidth;
        Bitmap bitmap = Bitmap.createBitmap((int) (puzzlePieceWidth), (int) (puzzlePieceHeight), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        // Turns the piece centre into the top-left of its image region, minus the puzzle offsets.
        // Example: centre (250,150), piece 100x80 and offsets 50 and 30 give left 150, top 80 and
        // src (150,80,250,160).
        float left = pos.x - puzzlePieceWidth / 2 - puzzleOffsetLeft;
        float top = pos.y - puzzlePieceHeight / 2 - puzzleOffsetTop;
        Rect src = new Rect((int) left, (int) top, (int) (left + puzzlePieceWidth), (int) (top + puzzlePieceHeight));
        RectF dst = new RectF(0, 0, puzzlePieceWidth, puzzlePieceHeight);

        // Clears the SRC_IN mode the shared paint kept from the previous piece, so the path fill
        // draws normally and lays down the alpha mask.
        mPaint.setXfermode(null);
        Path path = PuzzlePieceView.getPath(mAppContext, puzzlePiece);
        c.drawPath(path,mPaint);

        mPaint.setXfermode(mPorterSrcIn);
        // Draws the image region only where the fill left alpha, then strokes the outline with a
        // separate paint so the outline is not clipped.
        c.drawBitmap(source, src, dst, mPaint);
        c.drawPath(path,mPainBlackLine);

        return bitmap;
    }

    private void debugDrawPieceOnBitmap(Canvas canvas, PuzzlePiece puzzlePiece, PointF pos, float puzzlePieceHeight, float puzzlePieceWidth, float OFFSET_SIZE) {
        canvas.save();
        Path path = PuzzlePieceView.getPath(mAppContext, puzzlePiece);
        float left = pos.x - puzzlePieceWidth / 2;
        float top = pos.y - puzzlePieceHeight / 2;
        canvas.translate(left+OFFSET_SIZE/2, top+OFFSET_SIZE/2);
        canvas.drawPath(path, mDebugPaint);
        canvas.drawCircle(left+OFFSET_SIZE/2, top+OFFSET_SIZE/2, 3, mPainBlackLine);
        canvas.restore();
    }

    /**
     * Takes height before width but passes width first to BitmapUtil.scaleBitmap, each truncated
     * to int.
     */
    public Bitmap scaleCenterCrop(Bitmap source, float newHeight, float newWidth) {
        return BitmapUtil.scaleBitmap(source,(int) newWidth,(int) newHeight);
    }


}
