/*
 * Restarts the UI by launching WelcomeActivity from any context.
 */
package com.bravoza.app.hesiling.utils;

import android.content.Context;
import android.content.Intent;

import com.bravoza.app.hesiling.activity.WelcomeActivity;

/**
 * 定时重启：回到首页
 */
public class TimingOpenUtils {

    private Context mContext;

    public TimingOpenUtils(Context context) {
        mContext = context;
    }

    public void Restart() {
        Intent intent = new Intent(mContext, WelcomeActivity.class);
        // NEW_TASK is required when the context is not an activity. CLEAR_TOP finishes whatever
        // sits above an existing WelcomeActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
