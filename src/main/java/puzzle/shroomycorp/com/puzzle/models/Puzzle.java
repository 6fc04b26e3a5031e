/*
 * Stores one puzzle as an ActiveAndroid row in table "Puzzle". Only the @Column fields are saved:
 * grid size, elapsed time, picture id, piece count, points, stars and completion. The piece grid,
 * the Picture object, the saved positions and lastPlayed live only in memory. The full constructor
 * copies the picture's id into pictureId, and that id is what links a loaded row back to a
 * picture.
 */
package puzzle.shroomycorp.com.puzzle.models;

import android.graphics.Point;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Puzzle")
public class Puzzle extends Model {

    public static final String KEY_ID = "id";
    public static final String KEY_PICTURE_ID = "pictureid";
    public static final String KEY_POINTS = "points";
    public static final String KEY_STARS = "stars";
    public static final String KEY_COMPLETED = "completed";

    /**
     * Not annotated, so it is not saved and is 0 on any row loaded from the table.
     */
    private long lastPlayed = 0;

    @Column(name = "row_count")
    private int row_count;
    @Column(name = "column_count")
    private int column_count;
    /**
     * None of these three fields is a column. After a row is loaded they are null until setPieces
     * or setPicture is called.
     */
    private PuzzlePiece[][] pieces;
    private Point[][] savedPositions;
    private Picture picture;
    @Column(name = "elapsedTime")
    private long elapsedTime;
    @Column(name = "pictureid")
    private String pictureId;
    @Column(name = "amountpieces")
    private int mAmountPieces;
    @Column(name = "points")
    private int points;
    @Column(name = "stars")
    private int stars;
    @Column(name = "completed")
    private boolean completed = false;


    /**
     * ActiveAndroid needs a no-argument constructor to create instances when it reads rows.
     */
    public Puzzle() {

    }

    /**
     * picture must be non-null, since its id is read here. The amountpieces argument is stored as
     * given and is not computed from rows times columns.
     */
    public Puzzle(int amount_row, int amount_column, PuzzlePiece[][] puzzlePieces, Picture picture, int amountpieces) {
        this.row_count = amount_row;
        this.column_count = amount_column;
        this.pieces = puzzlePieces;
        this.picture = picture;
        this.pictureId = picture.getId();
        this.mAmountPieces = amountpieces;
    }

    public int getRow_count() {
        return row_count;
    }

    public int getColumn_count() {
        return column_count;
    }

    public PuzzlePiece[][] getPieces() {
        return pieces;
    }


    public void setSavedPositions(Point[][] savedPositions) {
    }

    public Point[][] getSavedPositions() {
        return savedPositions;
    }

    public Picture getPicture() {
        return this.picture;
    }


    public void setRow_count(int row_count) {
        this.row_count = row_count;
    }

    public void setColumn_count(int column_count) {
        this.column_count = column_count;
    }

    public void setPieces(PuzzlePiece[][] pieces) {
        this.pieces = pieces;
    }

    public long getLastPlayed() {
        return lastPlayed;
    }

    public void setLastPlayed(long lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public String getPictureId() {
        return pictureId;
    }

    /**
     * Changing the id here leaves the picture field as it is, so the two can disagree.
     */
    public void setPictureId(String id) {
        this.pictureId = id;
    }


    public int getAmountPieces() {
        return mAmountPieces;
    }


    /**
     * pictureId is not updated here. Callers that persist the puzzle must keep it in step
     * themselves.
     */
    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
