/*
 * Checks for a running service by scanning the running-service list for an exact match on the
 * fully qualified class name.
 */
package com.bravoza.app.hesiling.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtil {

    /**
     * 类名为 className 的服务是否在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry. The comparison is exact and case-sensitive.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
