/*
 * A dialog without a title, shown while a puzzle is paused. Tapping the resume button swaps its
 * image, waits 400 ms, restarts the puzzle timer and dismisses the dialog. Cancelling the dialog
 * also restarts the timer. startTimer reaches the timer through MainActivity's current fragment
 * and does nothing unless that fragment is a PuzzleFragment. The view must be injected before
 * listeners are attached.
 */
package puzzle.shroomycorp.com.puzzle.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import puzzle.shroomycorp.com.puzzle.MainActivity;
import puzzle.shroomycorp.com.puzzle.R;

public class PauseDialogFragment extends DialogFragment {

    ImageView mBtnPauseResume;
    private Handler mHandler;

    public PauseDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FloatingDialogTheme);
        // Created in onCreate on the main thread, so the delayed resume runs on the UI thread.
        mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pauseLayout = inflater.inflate(R.layout.fragment_dialog_pause, container, false);

        // Must run before loadListeners, because mBtnPauseResume is null until injection.
        ButterKnife.inject(this, pauseLayout);

        loadListeners();

        return pauseLayout;
    }

    private void loadListeners() {
        mBtnPauseResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnPauseResume.setImageResource(R.drawable.overlay_pause_selector);
                // For 400 ms the swapped image stays visible before the dialog goes away.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startTimer();
                        // dismiss does not trigger onCancel, so on this path the timer is
                        // restarted only once.
                        dismiss();
                    }
                }, 400);
            }
        });
    }

    private void startTimer() {
        // After the fragment is detached, getActivity is null and the instanceof check fails, so
        // nothing happens.
        if (getActivity() instanceof MainActivity) {
            MainActivity act = (MainActivity) getActivity();
            Fragment currentFragment = act.getCurrentFragment();
            if (currentFragment instanceof PuzzleFragment) {
                ((PuzzleFragment) currentFragment).startTimer();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the dialog is cancelled rather than dismissed, for example with the back key,
        // so the timer resumes on that path as well.
        super.onCancel(dialog);
        startTimer();
    }
}
