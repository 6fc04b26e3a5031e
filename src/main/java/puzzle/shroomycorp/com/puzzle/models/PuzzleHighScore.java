/*
 * Pairs a picture with its best points, its times solved and a stars threshold that decides
 * whether the picture is locked. starsRequired starts at 0, so until setStarsRequired is called,
 * isLocked is false for any non-negative stars.
 */
package puzzle.shroomycorp.com.puzzle.models;

public class PuzzleHighScore {
    Picture picture;
    private int points;
    private int timesSolved;
    private int starsRequired;

    public PuzzleHighScore(Picture picture, int points, int timesSolved) {
        this.picture = picture;
        this.points = points;
        this.timesSolved = timesSolved;
    }

    public Picture getPicture() {
        return picture;
    }

    public int getPoints() {
        return points;
    }

    public int getTimesSolved() {
        return timesSolved;
    }


    /**
     * True only when stars is below starsRequired.
     */
    public boolean isLocked(int stars) {
        // Example: with starsRequired 10, stars 9 is locked and stars 10 is unlocked.
        return stars < starsRequired;
    }

    public void setStarsRequired(int starsRequired) {
        this.starsRequired = starsRequired;
    }

    public int starsRequired() {
        return starsRequired;
    }
}
