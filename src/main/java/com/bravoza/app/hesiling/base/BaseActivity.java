/*
 * Base activity that gives subclasses a Handler for posting work.
 */
package com.bravoza.app.hesiling.base;

import android.app.Activity;
import android.os.Handler;

/**
 * 所有界面的基类，mHandler 供子类把工作投递到主线程
 */
public class BaseActivity extends Activity {

    /**
     * A no-argument Handler binds to the looper of the constructing thread, which for activities
     * is the main thread.
     */
    protected Handler mHandler = new Handler();
}
