/*
 * Stores and reads boolean flags in the app's default shared preferences.
 */
package com.telnotec.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveBooleanValue(Context context, String key, boolean value) {
        // apply changes memory at once and writes to disk in the background, so an immediate read
        // already sees the value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key) {
        // A key never saved reads as false.
        return getPreferences(context).getBoolean(key, false);
    }
}
