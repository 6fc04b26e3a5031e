/*
 * Application subclass that first opens ActiveAndroid's database and then builds the single
 * AppComponent. It keeps that component for getAppComponent, which returns null until onCreate has
 * run.
 */
package puzzle.shroomycorp.com.puzzle;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

import puzzle.shroomycorp.com.puzzle.viewmodels.provider.ViewModelProvider;

public class ApplicationController extends Application {

    private AppComponent mAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // The database is opened before the component can build any model.
        ActiveAndroid.initialize(this);
        mAppComponent = DaggerAppComponent.builder().viewModelProvider(new ViewModelProvider(this)).build();
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }
}
