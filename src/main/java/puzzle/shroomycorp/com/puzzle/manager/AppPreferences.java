/*
 * Holds a single shared wrapper around one private SharedPreferences file for reading and writing
 * int, boolean and long values by key. Missing keys read as 0 or false, and writes go through
 * apply(), so they are queued rather than finished before the setter returns.
 */
package puzzle.shroomycorp.com.puzzle.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static AppPreferences mInstance;
    public static final String KEY_SELECT_COUNT_ANIMATION_COUNT = "selectCountAnimationCount";
    public static final String KEY_FIRST_OPENED = "firstOpened";


    private Context mContext;
    private static final String PREF_NAME = "appPrefs";
    private SharedPreferences mSharedPref;


    /**
     * Builds the instance from the first context passed; later calls ignore their argument.
     */
    public static AppPreferences getInstance(Context context){
        if(mInstance == null){
            mInstance = new AppPreferences(context);
        }
        return mInstance;
    }

    private AppPreferences(Context context){
        mContext = context;
        mSharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    public int getInteger(String key) {
        return mSharedPref.getInt(key, 0);
    }
    public void setInteger(String key, int val) {
        mSharedPref.edit().putInt(key, val).apply();
    }


    public boolean getBoolean(String key) {
        return mSharedPref.getBoolean(key,false);
    }
    public void setBoolean(String key, boolean val) {
        mSharedPref.edit().putBoolean(key, val).apply();
    }

    public long getLong(String key) {
        return mSharedPref.getLong(key,0);
    }
    public void setLong(String key, long val) {
        mSharedPref.edit().putLong(key, val).apply();
    }




}
