/*
 * Static helpers around the default SharedPreferences: reads and key removal go through
 * getDefaultSharedPreferences, while setString and setInt write to whatever SharedPreferences the
 * caller passes in.
 */
package com.bravoza.lib.updater.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写
 */
public class SharedPreferencesUtil {

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 没有保存过时返回 ""
     */
    public static String getDefaultSharedPreferencesString(Context context, String key) {
        return getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setString(SharedPreferences sp, String key, String value) {
        // apply() updates the in-memory value at once but writes to disk later and reports no
        // failure.
        sp.edit().putString(key, value).apply();
    }

    public static void setInt(SharedPreferences sp, String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static void clearSharedPreferencesKey(Context context, String key) {
        getDefaultSharedPreferences(context).edit().remove(key).apply();
    }
}
