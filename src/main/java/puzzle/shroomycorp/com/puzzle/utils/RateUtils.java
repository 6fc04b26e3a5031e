/*
 * Decides whether to ask the user to rate the app and shows that dialog, keeping two preference
 * values: a has-rated flag and the last-asked time. The dialog appears only when the flag is
 * unset, more than a day has passed since the stored time, and more than two puzzles are saved.
 * Yes sets the flag and opens the store listing. No pushes the stored time three days ahead. Maybe
 * later leaves the time as it was when the dialog was shown.
 */
package puzzle.shroomycorp.com.puzzle.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import puzzle.shroomycorp.com.puzzle.MainActivity;
import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.manager.AppPreferences;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public class RateUtils {

	private static final String KEY_LAST_ASKED = "last_asked";
	private static final long ASK_RATE_DIFF_MS = 86400000; // one day
	private static final String KEY_HAS_RATED = "hasRated";
	private static final int ASK_AMOUNT_PUZZLES = 2;

	/**
	 * Returns true only when the dialog was shown on this call.
	 */
	public static boolean checkShowRateMeDialog(final MainActivity act, PuzzleViewmodel puzzleViewmodel) {
		if(AppPreferences.getInstance(act.getApplicationContext()).getBoolean(KEY_HAS_RATED)) {
			return false;
		}
		long lastAsked = AppPreferences.getInstance(act.getApplicationContext()).getLong(KEY_LAST_ASKED);
		// Example: a No at time T stores T plus three days, so this test passes again only after T
		// plus four days. Maybe later leaves T in place, so it passes again after one day.
		if(System.currentTimeMillis() - lastAsked > ASK_RATE_DIFF_MS && puzzleViewmodel.getAmountOfPuzzleHighScores() > ASK_AMOUNT_PUZZLES)  {
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setMessage(act.getString(R.string.rate_me_dialog_message))
					.setCancelable(true)
					.setPositiveButton(act.getString(android.R.string.yes),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									setRated(act);
									final String appPackageName = act.getPackageName();
									try {
										act.disableAdForNextActivity();
										// The market scheme opens the store app; if no activity
										// handles it, the web page for the same package opens
										// instead.
										act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
									} catch (ActivityNotFoundException anfe) {
										act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
									}
									dialog.cancel();
								}
							})
					.setNegativeButton(act.getString(android.R.string.no), new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
						                    final int id) {
							setLastAsked(act, System.currentTimeMillis()+ASK_RATE_DIFF_MS*3);
							dialog.cancel();
						}
					}).setNeutralButton(act.getString(R.string.rate_me_dialog_message_maybe_later), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			AlertDialog alert = builder.create();
			alert.show();

			// show does not block, so this runs before any button is pressed; a later No
			// overwrites this time.
			setLastAsked(act, System.currentTimeMillis());
			return true;
		}
		return false;
	}
	public static void setLastAsked(Activity act, long time) {
		AppPreferences.getInstance(act.getApplicationContext()).setLong(KEY_LAST_ASKED, time);
	}

	public static void setRated(Activity act) {
		AppPreferences.getInstance(act.getApplicationContext()).setBoolean(KEY_HAS_RATED, true);
	}

}
