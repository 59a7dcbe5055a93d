/*
 * Reset screen. Confirming clears the two stored sign-in flags, deletes the cached content
 * directory and restarts the app at the register screen in a fresh task. Back just closes the
 * screen. It uses no presenter, and its init hooks are empty.
 */
package com.bravoza.app.hesiling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.bravoza.app.hesiling.R;
import com.bravoza.app.hesiling.web.CacheH5Activity;
import com.bravoza.app.hesiling.web.base.Base2Activity;
import com.bravoza.app.hesiling.web.base.BasePresenter;
import com.bravoza.app.hesiling.web.utils.SPUtils;

import java.io.File;

/**
 * 重置：清除首次选择和内容目录，回到首次选择界面
 */
public class ResetActivity extends Base2Activity {

    /**
     * Points at the most recently created instance so other code can finish this screen. It is set
     * in onCreate and never cleared here.
     */
    public static Activity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_reset;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Base2Activity only attaches a presenter when one is returned, so null is allowed.
        return null;
    }

    @OnClick({R.id.btn_confirm, R.id.btn_back})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                SPUtils.saveData(this, "is_sign_default", false);
                SPUtils.saveData(this, "is_sign_vip", false);
                // The flags are cleared before the files are deleted, so a crash part-way through
                // still leads to the first-choice flow on the next start.
                deleteDir(new File(CacheH5Activity.PATH));
                Intent intent = new Intent(this, RegisterActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every existing activity, which leaves
                // the register screen as the only one in the task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes depth-first. File.delete fails on a non-empty directory, so children must go before
     * their parent. listFiles returns null for a plain file or a missing path, which ends the
     * recursion there. Failed deletes are ignored.
     */
    private void deleteDir(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void loadData() {

    }
}
