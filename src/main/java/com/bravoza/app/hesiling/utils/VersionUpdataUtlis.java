/*
 * Local upgrade check. If an APK sits at a fixed path on external storage, has this app's package
 * name and has a higher versionCode, it opens the system installer through a FileProvider content
 * URI. Otherwise it does nothing.
 */
package com.bravoza.app.hesiling.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

/**
 * 本地升级：外部存储固定位置的本应用安装包版本更高时，打开系统安装界面
 */
public class VersionUpdataUtlis {

    public static final String UPDATE_FILE = Environment.getExternalStorageDirectory() + "/hesiling_update/hesiling.apk";

    private Context mContext;

    public VersionUpdataUtlis(Context context) {
        mContext = context;
    }

    public void locationUpdate() {
        File file = new File(UPDATE_FILE);
        // No file means nothing to install.
        if (!file.exists()) {
            return;
        }
        PackageManager pm = mContext.getPackageManager();
        // Returns null when the file is not a readable APK, which the condition below covers.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), 0);
        try {
            PackageInfo current = pm.getPackageInfo(mContext.getPackageName(), 0);
            // All three must hold: the archive parsed, it is this app, and it is strictly newer.
            // An equal version does not reinstall.
            if (archive != null && mContext.getPackageName().equals(archive.packageName)
                    && archive.versionCode > current.versionCode) {
                Log.d("", "lxp,本地升级:" + archive.versionCode);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority must match the FileProvider declared for this package, or
                // getUriForFile throws.
                intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file),
                        "application/vnd.android.package-archive");
                // NEW_TASK allows a non-activity context. The grant lets the installer read the
                // content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
