/*
 * Decides at launch whether a choice screen is needed, and otherwise lets the user pick a default
 * path or a VIP path. onCreate checks two stored boolean flags and then whether the
 * CacheH5Activity.PATH file exists; any match sends the user straight to WelcomeActivity and
 * closes this screen. The default button stores the default flag, so the next launch takes the
 * first branch. The VIP button only opens SetIpActivity and stores no flag. The static instance
 * field holds the most recently created activity so other code can reach it.
 */
package com.bravoza.app.hesiling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.web.CacheH5Activity;
import com.bravoza.app.hesiling.web.base.Base2Activity;
import com.bravoza.app.hesiling.web.base.BasePresenter;
import com.bravoza.app.hesiling.web.utils.SPUtils;

import java.io.File;

public class RegisterActivity extends Base2Activity implements View.OnFocusChangeListener {
    @BindView(R.id.btn_default)
    Button mBtnDefault;
    @BindView(R.id.btn_vip)
    Button mBtnVip;
    @BindView(R.id.parent_view)
    LinearLayout parent_view;

    /**
     * Assigned in onCreate; nothing in this class resets it.
     */
    public static Activity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Checked in order: default flag, VIP flag, cached file. If none matches, the screen stays
        // up for a choice.
        if (SPUtils.getData(this, "is_sign_default", false)) {
            Intent intentDefault = new Intent(this, WelcomeActivity.class);
            startActivity(intentDefault);
            finish();
        } else if (SPUtils.getData(this, "is_sign_vip", false)) {
            Intent intentDefault = new Intent(this, WelcomeActivity.class);
            startActivity(intentDefault);
            finish();
        } else if (new File(CacheH5Activity.PATH).exists()){
            SPUtils.saveData(this, "is_sign_default", true);
            Intent intentDefault = new Intent(this, WelcomeActivity.class);
            startActivity(intentDefault);
            finish();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @OnClick({R.id.btn_default, R.id.btn_vip})
    void onClick(View v) {
        Intent intentVip;
        Intent intentDefault;
        switch (v.getId()) {
            case R.id.btn_default:
                SPUtils.saveData(this, "is_sign_default", true);
                intentDefault = new Intent(this, WelcomeActivity.class);
                startActivity(intentDefault);
                finish();
                break;
            // No flag is saved on this branch, so the next launch shows this screen again unless
            // is_sign_vip has been stored by then.
            case R.id.btn_vip:
                intentVip = new Intent(this, SetIpActivity.class);
                startActivity(intentVip);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        mBtnDefault.setOnFocusChangeListener(this);
        mBtnVip.setOnFocusChangeListener(this);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.btn_default:
                Log.d("", "lxp,btn_default:" + hasFocus);
                break;
            case R.id.btn_vip:
                Log.d("", "lxp,btn_vip:" + hasFocus);
                break;
            default:
                break;
        }
    }
}
