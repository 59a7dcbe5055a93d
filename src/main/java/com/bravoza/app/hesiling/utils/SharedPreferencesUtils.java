/*
 * Thin reader over the default SharedPreferences.
 */
package com.bravoza.app.hesiling.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读取
 */
public class SharedPreferencesUtils {

    private SharedPreferences mSharedPreferences;

    private SharedPreferencesUtils(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each call makes a new wrapper, but all of them read the same default preferences file.
     */
    public static SharedPreferencesUtils init(Context context) {
        return new SharedPreferencesUtils(context);
    }

    /**
     * Returns defValue when the key is absent.
     */
    public String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }
}
