/*
 * Holds one process-wide SharedPreferences, opened in private mode by initialize, behind typed
 * getters and putters. Every other method reads the field that initialize sets, so initialize must
 * run first. Each put writes synchronously with commit before it returns.
 */
package app.zalvedor.oneword;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store ("MYHINTUSER"), initialised by AppController when the process
 * starts.
 */
public class AppPreferences {

    private static final AppPreferences instance = new AppPreferences();
    private SharedPreferences preferences;

    public static AppPreferences getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        preferences = context.getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never written reads as false.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }
}
