/*
 * Application entry point. It keeps a static self reference for global context, opens one default
 * Realm for the process, sets up the file downloader and tracks the current activity.
 */
package com.bravoza.app.hesiling.base;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

import io.realm.Realm;

/**
 * 应用入口：保存全局实例、当前界面和数据库，并初始化下载器
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    public static Realm REALM_INSTANCE;
    /**
     * Null until some activity calls setCurrentActivity, and never cleared here.
     */
    private BaseActivity mCurrentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        // Realm.init must run before getDefaultInstance. This instance is tied to the main thread
        // that opened it.
        REALM_INSTANCE = Realm.getDefaultInstance();
        FileDownloader.setup(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public BaseActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(BaseActivity activity) {
        mCurrentActivity = activity;
    }
}
