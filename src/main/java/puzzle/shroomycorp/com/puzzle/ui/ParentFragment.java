package puzzle.shroomycorp.com.puzzle.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import puzzle.shroomycorp.com.puzzle.MainActivity;

/**
 * Base of the screens MainActivity shows in frm_content.
 */
public abstract class ParentFragment extends Fragment {

    /**
     * The hosting MainActivity, or null when detached or hosted elsewhere.
     */
    public MainActivity getMainActivity() {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            return (MainActivity) activity;
        }
        return null;
    }

    /**
     * The toolbar title while this screen is shown.
     */
    public abstract String getTitle(Activity activity);
}
