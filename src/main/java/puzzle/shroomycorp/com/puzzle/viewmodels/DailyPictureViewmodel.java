/*
 * Downloads one configured web page on a background task started by the constructor, and keeps the
 * src of qualifying img tags as the daily image list. When the task ends, KEY_IMAGES_UPDATED is
 * fired with whether any URL was found. getImageUrlForDay reads from the list that the scrape
 * fills.
 */
package puzzle.shroomycorp.com.puzzle.viewmodels;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import puzzle.shroomycorp.com.puzzle.R;

/**
 * The pictures for the daily puzzles are scraped once from the page configured in api_daily_url.
 *
 */
public class DailyPictureViewmodel extends BaseViewmodel {

	private Context mAppContext;
	private List<String> mImageUrls;
	private Random mRand;
	private boolean fScraping = false;
	private boolean fIsDoneScraping = false;

	public DailyPictureViewmodel(Context appContext) {
		mAppContext = appContext;
		mRand = new Random();
		scrape();
	}

	public boolean isDoneScraping() {
		return fIsDoneScraping;
	}
	public boolean hasData() {
		return mImageUrls != null && mImageUrls.size() > 0;
	}

	/**
	 * Uses the day as a list index, so with ten URLs day 3 gets index 3. Day 15 gets a random one
	 * of the ten, and an empty list gives null.
	 */
	public String getImageUrlForDay(int dayOfMonth) {
		if(dayOfMonth < mImageUrls.size()) {
			return mImageUrls.get(dayOfMonth);
		}
		if(mImageUrls.size() > 0) {
			return mImageUrls.get(mRand.nextInt(mImageUrls.size()));
		}
		return null;
	}

	private void scrape() {
		// Keeps a second scrape from starting while one is running.
		if(!fScraping) {
			fScraping = true;
			AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... voids) {
					return scrapeAndParseSync();
				}

				@Override
				protected void onPostExecute(Boolean aBoolean) {
					super.onPostExecute(aBoolean);
					// onPostExecute runs on the main thread, so listeners are notified there with
					// true only if at least one URL was found.
					fireProperyChange(KEY_IMAGES_UPDATED, aBoolean);
					fScraping = false;
				}
			};
			task.execute();
		}
	}

	private boolean scrapeAndParseSync(){
		boolean hasImages = false;
		try {
			Document doc = Jsoup.connect(mAppContext.getString(R.string.api_daily_url)).get();
			Elements imgElements = doc.getElementsByTag("img");

			mImageUrls = new ArrayList<>();

			for(Element element : imgElements) {
				// Keeps only img tags with more than three attributes.
				if(element.attributes().size() > 3) {
					if(element.attributes().hasKey("src")) {
						String src = element.attr("src");
						if(src != null && !src.isEmpty()) {
							mImageUrls.add(src);
						}
					}
				}
			}

			// Set even when no URL was found, but not after an IOException.
			fIsDoneScraping = true;
			if(mImageUrls.size() > 0) {
				hasImages = true;
			}

		} catch (IOException e) {
		}
		return hasImages;
	}

	public static final String KEY_IMAGES_UPDATED = "imagesUpdated";
}
