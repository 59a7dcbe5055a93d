/*
 * Reads the running package's versionName from PackageManager; a failed lookup is printed and
 * turned into an empty string instead of thrown.
 */
package com.bravoza.lib.updater.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * 当前应用的版本名，取不到时为 ""
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
