/*
 * Reads and writes Puzzle rows with ActiveAndroid queries and pairs them with pictures from
 * PictureViewmodel. A stored puzzle keeps only a picture id, so findPuzzleForId attaches the
 * matching Picture object. getHighscoresForPictures builds one entry per catalogue picture with
 * its best points and the number of completed puzzles for that picture.
 */
package puzzle.shroomycorp.com.puzzle.viewmodels;

import android.content.Context;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import puzzle.shroomycorp.com.puzzle.collections.ArrayQueryable;
import puzzle.shroomycorp.com.puzzle.collections.IQueryable;
import puzzle.shroomycorp.com.puzzle.models.Picture;
import puzzle.shroomycorp.com.puzzle.models.Puzzle;
import puzzle.shroomycorp.com.puzzle.models.PuzzleHighScore;

public class PuzzleViewmodel extends BaseViewmodel {

	private Context mContext;
	private PictureViewmodel mPictureViewmodel;

	public PuzzleViewmodel(Context appContext, PictureViewmodel pictureViewmodel) {
		mContext = appContext;
		mPictureViewmodel = pictureViewmodel;
	}

	public long savePuzzle(Puzzle puzzle) {
		return puzzle.save();
	}

	public Puzzle findPuzzleForId(long puzzleId) {
		// Returns null when no row has this id; the picture is set only on a found puzzle.
		Puzzle puzzle =  new Select().from(Puzzle.class).where("Id = ?", puzzleId).executeSingle();
		if(puzzle != null) {
			puzzle.setPicture(mPictureViewmodel.findPictureById(puzzle.getPictureId()));
		}
		return puzzle;
	}

	public Puzzle getHighScorePuzzleForPicture(Picture picture) {
		// The row with the most points for this picture, or null if none is saved.
		return new Select().from(Puzzle.class).where("pictureid = ?", picture.getId()).orderBy("points DESC").executeSingle();
	}

	public IQueryable<PuzzleHighScore> getHighscoresForPictures() {
		IQueryable<Picture> pictures = mPictureViewmodel.getPictures();
		ArrayList highScoreList = new ArrayList(pictures.getCount());
		for(int i = 0; i < pictures.getCount(); i++) {
			Puzzle bestScore = getHighScorePuzzleForPicture(pictures.getItem(i));
			PuzzleHighScore score;
			if(bestScore != null) {
				score = new PuzzleHighScore(pictures.getItem(i), bestScore.getPoints(), getSolvedPuzzleCount(pictures.getItem(i)));
			}else {
				// A picture with no saved puzzle gets zero points and zero solved.
				score = new PuzzleHighScore(pictures.getItem(i), 0, 0);
			}
			// Pictures whose drawable id is 0 are left out of the result.
			if(score.getPicture().getDrawableResourceId() != 0) {
				highScoreList.add(score);
			}

		}

		return new ArrayQueryable<>(highScoreList);
	}

	/**
	 * Sums the stars of every saved puzzle across all pictures.
	 */
	public int getStarTotal() {
		int amount = 0;
		List<Puzzle> puzzles = (List<Puzzle>) new Select().from(Puzzle.class).execute();

		for(Puzzle puzzle: puzzles) {
			amount+=puzzle.getStars();
		}
		return amount;
	}

	public int getAmountOfPuzzleHighScores() {
		// Counts every saved puzzle row, not distinct pictures; RateUtils compares this with its
		// threshold.
		return new Select().from(Puzzle.class).count();
	}

	private int getSolvedPuzzleCount(Picture picture) {
		// Counts only the rows for this picture that are marked completed.
		return new Select()
				.from(Puzzle.class)
				.where("pictureid =? AND completed =?", picture.getId(), true)
				.count();
	}

}
