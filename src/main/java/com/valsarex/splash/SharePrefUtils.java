/*
 * Each call looks up the default preferences afresh from the context. getBoolean falls back to
 * defValue for a missing key, and putBoolean uses apply, so the new value is readable at once
 * while the disk write happens later.
 */
package com.valsarex.splash;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes flags in the app's default SharedPreferences.
 */
public class SharePrefUtils {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
