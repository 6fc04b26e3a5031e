/*
 * Builds the picture catalogue from the app's drawable resources by reflection: each drawable
 * whose resource name starts with an underscore becomes a Picture. The list is filled once in the
 * constructor and can grow through addPicture. Lookups by id scan it in order.
 */
package puzzle.shroomycorp.com.puzzle.viewmodels;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;

import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.collections.ArrayQueryable;
import puzzle.shroomycorp.com.puzzle.collections.IQueryable;
import puzzle.shroomycorp.com.puzzle.models.Picture;

public class PictureViewmodel extends BaseViewmodel {

	private Context mContext;
	private ArrayList<Picture> mPictureList;

	public PictureViewmodel(Context appContext) {
		this.mContext = appContext;
		try {
			generatePictures();
		}catch(Exception e) {

		}
	}

	private void generatePictures() throws Exception{
		// The private R.drawable constructor is opened so an instance can be passed to getInt for
		// each field.
		Constructor<R.drawable> cons = R.drawable.class.getDeclaredConstructor();
		cons.setAccessible(true);
		R.drawable dr = cons.newInstance();
		Field[] dfields = R.drawable.class.getDeclaredFields();

		mPictureList = new ArrayList<>();

		for(Field dfield : dfields) {//should only reflect once!
			try {
				int resId = dfield.getInt(dr);
				String drawableName = this.mContext.getResources().getResourceName(resId);
				// Keeps the text after the last slash, so a name like pkg:drawable/_forest gives
				// _forest.
				String fileName = drawableName.substring(drawableName.lastIndexOf("/")+1);
				if(fileName.startsWith("_")) {
					mPictureList.add(new Picture(fileName, resId));
				}
			}catch(Exception ignore) {
			}
		}
	}

	public IQueryable<Picture> getPictures() {
		return new ArrayQueryable<>(mPictureList);
	}

	public Picture findPictureById(String pictureId) {
		for(Picture pic : mPictureList) {
			if(pic.getId().equals(pictureId)) {
				return pic;
			}
		}
		return null;
	}

	public void addPicture(Picture picture) {
		// Uses Picture.equals, so the same picture is not added twice.
		if(!mPictureList.contains(picture)) {
			mPictureList.add(picture);
		}
	}

	/**
	 * A new picture on the white drawable, not added to the list.
	 */
	public Picture getDebugPicture() {
		return new Picture("DEBUG", R.drawable.white);
	}


}
