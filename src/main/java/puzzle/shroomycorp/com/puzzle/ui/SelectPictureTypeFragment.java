/*
 * Shows a grid of picture sources for starting a puzzle. The grid has an entry built from the
 * first stored picture that leads to the picture list, a daily puzzle entry when the daily picture
 * view model allows it, and an albums entry that opens the system image picker. onCreateView binds
 * the grid and view models, then loadData builds the items list and adapter, and loadListener
 * routes taps by comparing the tapped item with the saved daily and albums Picture references.
 * While the fragment is resumed, a listener on the daily picture view model calls
 * refreshDailyPuzzle to replace or drop the daily entry in that same list. Picking the daily
 * puzzle or an album image adds the Picture to the picture view model and moves on to
 * SelectPieceCountFragment.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

import puzzle.shroomycorp.com.puzzle.ApplicationController;
import puzzle.shroomycorp.com.puzzle.MainActivity;
import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.bindable.BindableViewAdapter;
import puzzle.shroomycorp.com.puzzle.collections.ArrayQueryable;
import puzzle.shroomycorp.com.puzzle.models.Picture;
import puzzle.shroomycorp.com.puzzle.ui.view.PuzzleTypeView;
import puzzle.shroomycorp.com.puzzle.utils.RateUtils;
import puzzle.shroomycorp.com.puzzle.viewmodels.DailyPictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PropertyChangedListener;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public class SelectPictureTypeFragment extends ParentFragment {

    /**
     * Request code that onActivityResult matches to recognise the image picker's reply.
     */
    private static final int SELECT_PHOTO = 100;

    private BindableViewAdapter<Picture> mAdapter;
    /**
     * Kept by reference so onItemClick can tell the daily and albums entries apart with ==; any
     * code that replaces one of these objects must update its field, or taps are routed to the
     * wrong action.
     */
    private Picture mDailyPuzzle = null;
    private Picture mAlbumsPicture = null;
    /**
     * Source list for the adapter; onItemClick reads it by the clicked position, and
     * refreshDailyPuzzle edits it and then calls notifyDataSetChanged.
     */
    private ArrayList<Picture> items = new ArrayList<>(3);
    /**
     * Captured once in onCreate and never advanced, so the day of week used for the daily picture
     * is the day the fragment was created.
     */
    private Calendar mCalendar;
    /**
     * Created once so that onResume adds, and onPause removes, the same listener instance.
     */
    private PropertyChangedListener mDailyPuzzleUpdatedListener;

    GridView mGrdPictures;

    @Inject
    protected PictureViewmodel mPictureViewmodel;
    @Inject
    protected PuzzleViewmodel mPuzzleViewmodel;
    @Inject
    protected DailyPictureViewmodel mDailyPictureViewmodel;

    public static SelectPictureTypeFragment getInstance() {
        return new SelectPictureTypeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCalendar = Calendar.getInstance();
        mDailyPuzzleUpdatedListener = new PropertyChangedListener() {
            @Override
            public void onPropertyUpdated(Object newObject) {
                refreshDailyPuzzle();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_picture_type, container, false);
        // The views are bound before the component injects the view models.
        ButterKnife.inject(this, rootView);
        ((ApplicationController) getContext().getApplicationContext()).getAppComponent().inject(this);
        ButterKnife.inject(this, rootView);
        // loadData must run after both injections, because it reads the picture and daily picture
        // view models and sets the adapter on mGrdPictures.
        loadData();
        loadListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so refreshDailyPuzzle only runs while the fragment
        // is resumed.
        mDailyPictureViewmodel.addPropertyChangeListener(DailyPictureViewmodel.KEY_IMAGES_UPDATED, mDailyPuzzleUpdatedListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        mDailyPictureViewmodel.removePropertyChangeListener(DailyPictureViewmodel.KEY_IMAGES_UPDATED, mDailyPuzzleUpdatedListener);
    }

    /**
     * Rebuilds items in the order pictures entry, daily entry, albums entry, adding each only when
     * it is available. The daily entry gets a parsed URI when scraping is done and a URL exists
     * for today, and a null URI while scraping is still running. When scraping is done without
     * data, mDailyPuzzle keeps its previous value, which is null on a fresh fragment.
     */
    private void loadData() {
        mAdapter = new BindableViewAdapter<>(getActivity(), R.layout.puzzle_type_listitem);
        Activity activity = getActivity();
        // Item 0 of the picture collection represents the whole picture list; its name is
        // overwritten on that Picture object with the pictures label.
        Picture allPics = mPictureViewmodel.getPictures().getItem(0);
        items.clear();

        if (activity != null) {
            if (allPics != null) {
                allPics.setName(activity.getString(R.string.select_picture_type_pictures));
                items.add(allPics);
            }

            // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), and that number
            // is passed unchanged to getImageUrlForDay.
            int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
            if (mDailyPictureViewmodel.isDoneScraping()) {
                if (mDailyPictureViewmodel.hasData()) {
                    String imageUrlForDay = mDailyPictureViewmodel.getImageUrlForDay(dayOfWeek);
                    if (imageUrlForDay != null) {
                        Uri uri = Uri.parse(imageUrlForDay);
                        mDailyPuzzle = new Picture(activity.getString(R.string.select_picture_type_daily_puzzle), uri);
                    }
                }
            } else {
                // The daily entry is shown with a null URI while scraping runs; openPuzzleOfTheDay
                // ignores it until refreshDailyPuzzle swaps in one with a URI.
                mDailyPuzzle = new Picture(activity.getString(R.string.select_picture_type_daily_puzzle), null);
            }
        }

        if (mDailyPuzzle != null) {
            items.add(mDailyPuzzle);
        }

        mAlbumsPicture = new Picture(activity.getString(R.string.select_picture_type_albums), R.drawable.ic_photo_library);
        items.add(mAlbumsPicture);

        mAdapter.setCollection(new ArrayQueryable<>(items));
        mGrdPictures.setAdapter(mAdapter);
    }

    /**
     * Called by the daily picture listener. With a URL for today, the old daily entry is removed
     * and a new one is inserted at index 1, so [pictures, daily, albums] becomes [pictures,
     * albums] and then [pictures, new daily, albums]. In every other case the current daily entry
     * is removed from the grid.
     */
    private void refreshDailyPuzzle() {
        if (mDailyPictureViewmodel.isDoneScraping() && mDailyPictureViewmodel.hasData()) {
            Activity activity = getActivity();
            if (activity != null) {
                int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
                String imageUrlForDay = mDailyPictureViewmodel.getImageUrlForDay(dayOfWeek);
                if (imageUrlForDay != null) {
                    Uri uri = Uri.parse(imageUrlForDay);
                    if (mDailyPuzzle != null) {
                        items.remove(mDailyPuzzle);
                    }
                    mDailyPuzzle = new Picture(activity.getString(R.string.select_picture_type_daily_puzzle), uri);
                    // mDailyPuzzle now points at the inserted object, so the == check in
                    // onItemClick matches the new entry.
                    items.add(1, mDailyPuzzle);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        // ArrayList.remove leaves the list unchanged when the item, or null, is not in it;
        // mDailyPuzzle itself keeps its reference.
        items.remove(mDailyPuzzle);
        mAdapter.notifyDataSetChanged();
    }

    private void loadListener() {
        mGrdPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Albums opens the picker, the daily entry opens only once its cell reports
                // loaded, and any other item, which can only be the pictures entry, opens the
                // picture list.
                Picture picture = items.get(position);
                if (picture == mAlbumsPicture) {
                    openAlbums();
                } else if (picture == mDailyPuzzle) {
                    if (((PuzzleTypeView) view).isLoaded()) {
                        openPuzzleOfTheDay();
                    }
                } else {
                    openPictures();
                }
            }
        });
    }

    private void openPictures() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.replaceContent(SelectPictureFragment.getInstance(), true, true);
        }
    }

    private void openPuzzleOfTheDay() {
        // Rejects a daily entry that was created while scraping ran and still has a null URI.
        if (mDailyPuzzle != null && mDailyPuzzle.getmUri() != null) {
            MainActivity mainActivity = getMainActivity();
            if (mainActivity != null) {
                mPictureViewmodel.addPicture(mDailyPuzzle); // SelectPieceCountFragment looks the picture up by id.

                mainActivity.replaceContent(SelectPieceCountFragment.getInstance(mDailyPuzzle), true, true);
            }
        }
    }

    private void openAlbums() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.disableAdForNextActivity();
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            // The picker accepts any image MIME type; onImageUri checks the type again when the
            // result comes back.
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        switch (request) {
            case SELECT_PHOTO:
                if (result == Activity.RESULT_OK) {
                    // Only RESULT_OK carries a picked URI, so a cancelled pick does nothing.
                    onImageUri(data.getData());
                }
                break;
        }
    }

    private void onImageUri(Uri uri) {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            ContentResolver cR = mainActivity.getContentResolver();
            String mime = cR.getType(uri);
            // A null MIME type is let through too, so the URI is still tried when the content
            // resolver cannot tell its type; any type containing "image", such as image/jpeg,
            // passes.
            if (mime == null || mime.contains("image")) {
                // An album picture gets an empty name and is added to the view model before
                // navigating, the same way as the daily puzzle.
                Picture picture = new Picture("", uri);
                mPictureViewmodel.addPicture(picture);
                mainActivity.replaceContent(SelectPieceCountFragment.getInstance(picture), true, true);
            } else {
                Crouton.showText(mainActivity, R.string.select_picture_error_incorrect_format, Style.ALERT);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mGrdPictures through the view injector.
        ButterKnife.reset(this);
    }

    @Override
    public String getTitle(Activity act) {
        return act.getString(R.string.select_picture_type_title);
    }

    private void showRateMeDialog() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            RateUtils.checkShowRateMeDialog(mainActivity, mPuzzleViewmodel);
        }
    }
}
