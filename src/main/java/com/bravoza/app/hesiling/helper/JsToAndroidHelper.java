package com.bravoza.app.hesiling.helper;

import android.content.Context;

/**
 * 网页中 js 调用的 android 对象
 */
public class JsToAndroidHelper {

    private Context mContext;

    /**
     * The context is held for the helper's whole lifetime.
     */
    public JsToAndroidHelper(Context context) {
        mContext = context;
    }
}
