/*
 * Shows pictures in a grid, with each item bound to a PuzzleHighScore from the puzzle viewmodel,
 * and opens piece-count selection when an item is tapped. A picture whose high score has zero
 * points stays locked until the player's star total reaches what it requires. Tapping a locked
 * picture only shows a snackbar with the number of stars still missing. onCreateView binds the
 * views, injects the viewmodels, loads the data and attaches the click listener, in that order.
 * onDestroyView clears the bindings.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nispok.snackbar.Snackbar;

import javax.inject.Inject;

import puzzle.shroomycorp.com.puzzle.ApplicationController;
import puzzle.shroomycorp.com.puzzle.MainActivity;
import puzzle.shroomycorp.com.puzzle.R;
import puzzle.shroomycorp.com.puzzle.bindable.BindableViewAdapter;
import puzzle.shroomycorp.com.puzzle.models.PuzzleHighScore;
import puzzle.shroomycorp.com.puzzle.viewmodels.PictureViewmodel;
import puzzle.shroomycorp.com.puzzle.viewmodels.PuzzleViewmodel;

public class SelectPictureFragment extends ParentFragment {

    private BindableViewAdapter<PuzzleHighScore> mAdapter;

    @Inject
    protected PictureViewmodel mPictureViewmodel;

    @Inject
    protected PuzzleViewmodel mPuzzleViewmodel;

    @InjectView(R.id.grd_pictures)
    GridView mGrdPictures;

    public static SelectPictureFragment getInstance(){
        return new SelectPictureFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_picture, container, false);
        ButterKnife.inject(this, view);
        ((ApplicationController)getContext().getApplicationContext()).getAppComponent().inject(this);

        // Needs the viewmodels injected on the line above and the grid bound by the first
        // ButterKnife call.
        refreshData();
        // Binding again reassigns the grid field to the same view, so the adapter set in
        // refreshData stays attached.
        ButterKnife.inject(this, view);
        loadListener();

        return view;
    }

    /**
     * Keeps one adapter across view recreations: it attaches the adapter to the new grid, replaces
     * its data with the current highscores, and then notifies so the grid redraws.
     */
    private void refreshData(){
        if (this.mAdapter == null){
            this.mAdapter = new BindableViewAdapter<PuzzleHighScore>(getActivity(), R.layout.puzzle_preview_listitem);
        }
        this.mGrdPictures.setAdapter(mAdapter);
        this.mAdapter.setCollection(this.mPuzzleViewmodel.getHighscoresForPictures());
        this.mAdapter.notifyDataSetChanged();
    }

    private void loadListener(){
        this.mGrdPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectPictureFragment.this.onPuzzleClicked(position);
            }
        });
    }

    /**
     * Zero points counts as never played, and such a picture needs getStarTotal() to reach
     * starsRequired(). With 5 stars earned and 8 required, for example, the snackbar text gets 3
     * in place of {0}. Pictures that have points, or whose requirement is met, open
     * SelectPieceCountFragment for that picture.
     */
    private void onPuzzleClicked(int pos){
        PuzzleHighScore highScore = this.mAdapter.getItem(pos);
        MainActivity activity = this.getMainActivity();
        if (activity != null){
            //if star required and required stars not reached
            int stars = this.mPuzzleViewmodel.getStarTotal();
            if (this.mAdapter.getItem(pos).getPoints() == 0){
                if (stars < highScore.starsRequired()){
                    String text = activity.getString(R.string.select_picture_stars_required);
                    text = text.replace("{0}", String.valueOf(highScore.starsRequired() - stars));
                    Snackbar.with(activity).text(text).show(activity);
                }else {
                    activity.replaceContent(SelectPieceCountFragment.getInstance(this.mAdapter.getItem(pos).getPicture()), true, false);
                }
            }else {
                activity.replaceContent(SelectPieceCountFragment.getInstance(this.mAdapter.getItem(pos).getPicture()), true, false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the grid field so the fragment stops holding the destroyed view; the next
        // onCreateView binds a fresh grid.
        ButterKnife.reset(this);
    }

    @Override
    public String getTitle(Activity activity) {
        return activity.getString(R.string.select_picture_title);
    }
}
