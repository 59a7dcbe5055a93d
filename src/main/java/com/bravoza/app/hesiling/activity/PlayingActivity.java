/*
 * An empty activity on the shared base whose only member is a public root view field.
 */
package com.bravoza.app.hesiling.activity;

import android.view.View;

import com.bravoza.app.hesiling.base.BaseActivity;

public class PlayingActivity extends BaseActivity {

    public View rootView;
}
