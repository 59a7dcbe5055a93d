/*
 * Text clock driven by a self-rescheduling Runnable on a Handler tied to the creating thread's
 * looper.
 */
package com.bravoza.app.hesiling.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时钟：resume 后每秒刷新当前时间，pause 后停止
 */
public class ClockView extends TextView {

    private Handler mHandler = new Handler();
    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            setText(new SimpleDateFormat("HH:mm:ss").format(new Date()));
            // Reschedules itself, so the clock keeps ticking every second until pause removes the
            // pending callback.
            mHandler.postDelayed(this, 1000);
        }
    };

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontsize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void resume() {
        // Removing the pending tick first keeps repeated resume calls from starting a second
        // ticking chain.
        mHandler.removeCallbacks(mTick);
        // Runs once now so the time shows immediately instead of after the first one-second delay.
        mTick.run();
    }

    public void pause() {
        mHandler.removeCallbacks(mTick);
    }
}
