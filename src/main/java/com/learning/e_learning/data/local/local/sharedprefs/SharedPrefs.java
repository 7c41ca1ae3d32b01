/*
 * Keeps one app-wide SharedPreferences file behind a static instance that reads and writes
 * strings, ints and booleans by key. initialize must run before getInstance, which returns null
 * until then, and each later call replaces the held instance. Every write commits synchronously on
 * the calling thread, and removeAll clears all keys except a given set in one commit.
 */
package com.learning.e_learning.data.local.local.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

public class SharedPrefs {

    private static final String PREFS_NAME = "kids_app_prefs";
    /**
     * Null until initialize is called.
     */
    private static SharedPrefs instance;
    private final SharedPreferences preferences;

    private SharedPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        instance = new SharedPrefs(context);
    }

    public static SharedPrefs getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void addString(String key, String value) {
        // commit() blocks until the value is written to disk.
        preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void addInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void addBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Removes every key except the given ones.
     */
    public void removeAll(String... keep) {
        // Keep keys are matched with equals. With no arguments the list is empty and every key is
        // removed.
        List<String> kept = Arrays.asList(keep);
        SharedPreferences.Editor editor = preferences.edit();
        // Removals are only queued on the editor until commit, so the map returned by getAll is
        // not changed while it is walked.
        for (String key : preferences.getAll().keySet()) {
            if (!kept.contains(key)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }
}
