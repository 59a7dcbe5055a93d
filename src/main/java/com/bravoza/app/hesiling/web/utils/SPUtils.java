/*
 * getData and saveData both branch on runtime type in the same order: Boolean, Integer, Long,
 * Float, then string. A value is therefore read with the same accessor it was written with, as
 * long as the default has the same type as the stored value.
 */
package com.bravoza.app.hesiling.web.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写，按默认值或存入值的类型选择读写方法
 */
public class SPUtils {

    public static <T> T getData(Context context, String key, T defValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Object value;
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            // Reached for String and null defaults; with a null default, an absent key returns
            // null.
            value = sp.getString(key, (String) defValue);
        }
        return (T) value;
    }

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored through toString, so reading them back needs a String
            // default; a null value is passed on as null, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getData already sees the new value.
        editor.apply();
    }

    public static void put(Context context, String key, Object value) {
        saveData(context, key, value);
    }
}
