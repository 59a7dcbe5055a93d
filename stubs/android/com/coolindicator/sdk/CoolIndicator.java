package com.coolindicator.sdk;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the CoolIndicator library (not served by any registry): a thin page-load progress
 * bar. start() shows it and runs it forward; complete() fills it and hides it.
 */
public class CoolIndicator extends ProgressBar {

    private ObjectAnimator mAnimator;

    public CoolIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void start() {
        setVisibility(VISIBLE);
        setProgress(0);
        mAnimator = ObjectAnimator.ofInt(this, "progress", 0, getMax() * 9 / 10);
        mAnimator.setDuration(3000);
        mAnimator.start();
    }

    public void complete() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setProgress(getMax());
        setVisibility(GONE);
    }
}
