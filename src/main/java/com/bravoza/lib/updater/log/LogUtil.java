/*
 * Static wrappers over android.util.Log; overloads without a tag use the fixed TAG, and d logs any
 * object, null included, via String.valueOf.
 */
package com.bravoza.lib.updater.log;

import android.util.Log;

/**
 * 日志输出，不带 tag 的调用使用默认 tag
 */
public class LogUtil {

    private static final String TAG = "updater";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(Object obj) {
        Log.d(TAG, String.valueOf(obj));
    }
}
