/*
 * Formats the device UUID as 32 hex characters: the 36-character UUID with its four hyphens
 * removed.
 */
package com.bravoza.app.hesiling.utils;

import android.content.Context;

public class HardWare {

    /**
     * 设备标识的十六进制串
     */
    public static String getUdid(Context context) {
        return new DeviceUuidFactory(context).getDeviceUuid().toString().replaceAll("-", "");
    }
}
