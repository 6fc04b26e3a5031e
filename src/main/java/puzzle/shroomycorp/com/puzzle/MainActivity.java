/*
 * Hosts the app's screens as ParentFragment instances swapped inside one content frame, starting
 * with StartFragment on a fresh launch. Navigation goes through replaceContent. It can add a fade,
 * record a back-stack entry named after the fragment's class, and, on API 21 and up, set up a
 * shared-element transition from a given view. Afterwards the toolbar title is taken from the new
 * fragment. A back-stack listener keeps the title in step when entries are popped, and an ad flag
 * is refreshed on each resume and can be cleared before leaving for the share screen.
 */
package puzzle.shroomycorp.com.puzzle;

import android.os.Bundle;
import android.transition.TransitionInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import puzzle.shroomycorp.com.puzzle.manager.ShareManage;
import puzzle.shroomycorp.com.puzzle.ui.ParentFragment;
import puzzle.shroomycorp.com.puzzle.ui.StartFragment;

public class MainActivity extends AppCompatActivity {
    /**
     * Reset from getAdConfig on every resume, so a call to disableAdForNextActivity lasts only
     * until this activity returns to the foreground.
     */
    private boolean mShowAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ApplicationController)getApplicationContext()).getAppComponent().inject(this);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initFragments(savedInstanceState);
        loadListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initFragments(Bundle savedInstanceState) {
        // On recreation the FragmentManager restores the previous fragments itself, and adding
        // StartFragment again would place a second screen over them.
        if (savedInstanceState == null) {
            ParentFragment fragment = StartFragment.getInstance();
            // The first screen is kept off the back stack, so back from it leaves the activity
            // instead of showing an empty frame.
            replaceContent(fragment, false, false);
        }

    }

    public void replaceContent(ParentFragment fragment, boolean addToBackStack, boolean animation) {
        replaceContent(fragment, addToBackStack, animation, null);
    }

    public void replaceContent(ParentFragment fragment, boolean addToBackStack, boolean animation, View view) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (animation) {
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (addToBackStack) {
            // The entry is named by the fragment's simple class name, which is what
            // popBackstackUntil later searches for.
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        fragmentTransaction.replace(R.id.frm_content, fragment);
        // Shared-element and explode transitions need API 21, so below that, or with no view, the
        // swap uses at most the fade.
        if(android.os.Build.VERSION.SDK_INT>=21 && view != null) {
            Fragment lastfragment = getCurrentFragment();
            if(lastfragment != null) {
                lastfragment.setSharedElementReturnTransition(TransitionInflater.from(this).inflateTransition(R.transition.change_image_transform));
                lastfragment.setExitTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.explode));
            }
            fragment.setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.change_image_transform));
            fragment.setEnterTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.explode));
            // The name is taken from the view's class, and the entering fragment's view must carry
            // the same name for the shared-element match to happen.
            view.setTransitionName(view.getClass().getSimpleName());
            fragmentTransaction.addSharedElement(view, view.getTransitionName());
        }
        fragmentTransaction.commit();
        // Runs the commit at once so the new fragment is in place before its title is read and
        // before any caller queries getCurrentFragment.
        getSupportFragmentManager().executePendingTransactions();
        setTitle(fragment.getTitle(this));
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.frm_content);

    }

    public void popBackstackUntil(Class classType) {
        // Flag 0 pops the entries above the most recent one with that class name but leaves that
        // entry on top, and nothing is popped if no entry has the name.
        getSupportFragmentManager().popBackStack(classType.getSimpleName(), 0);
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    private void loadListener(){
        // replaceContent sets the title only when moving forward, so this restores it after a pop;
        // the instanceof check also skips a null or non-ParentFragment current fragment.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment fragment = getCurrentFragment();
                if (fragment instanceof ParentFragment){
                    setTitle(((ParentFragment) fragment).getTitle(MainActivity.this));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_share) {
            openShare();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void openShare() {
        // Cleared before leaving for the share screen; the next onResume sets the flag again.
        disableAdForNextActivity();
        ShareManage.shareApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mShowAd = getAdConfig();
    }

    public void disableAdForNextActivity() {
        mShowAd = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued and showing Crouton messages so none appear after this activity is gone.
        Crouton.cancelAllCroutons();
    }

    private boolean getAdConfig(){
        return true;
    }
}
