/*
 * Wraps a named private SharedPreferences file to store and read long values. Each getInstance
 * call makes a new wrapper, but wrappers with the same name share one file.
 */
package com.alrozo.crane.earnmoney.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private final SharedPreferences preferences;

    private PreferenceManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceManager getInstance(Context context, String name) {
        return new PreferenceManager(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void savePreference(String key, long value) {
        // apply() updates memory at once and writes to disk later, so a getLongPreference right
        // after already sees the value.
        preferences.edit().putLong(key, value).apply();
    }

    public long getLongPreference(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
}
