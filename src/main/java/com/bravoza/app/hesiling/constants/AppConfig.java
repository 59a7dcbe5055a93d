/*
 * Holds app-wide constants and mutable static state: server and page addresses, file names of
 * bundled region data, lists of package names and app ids, flags for downloading and playback, and
 * a shared bitmap. getMachineCode derives a 12-character device code from a device UUID. It also
 * writes that code to the default shared preferences under the key "uuid".
 */
package com.bravoza.app.hesiling.constants;

import android.content.Context;
import android.graphics.Bitmap;

import com.bravoza.app.hesiling.utils.DeviceUuidFactory;
import com.bravoza.app.hesiling.utils.HardWare;
import com.bravoza.lib.updater.util.SharedPreferencesUtil;

/**
 * App配置
 * 工具类
 */
public class AppConfig {
    public static String status = "2";
    public static final String API_URL = "http://www.signage.example/signage-tv/"; //网络请求URL

    public static final String H5_URL = "http://web.signage.example:8083/views/29"; //H5页面

    public static final String APP_PLAY_URL = "http://web.signage.example:8083/play/"; //播放H5页面

    public static final String PCAA_DATA = "pcaa.json"; //省市区
    public static final String CITY_DATA = "china_city_data.json"; //城市列表
    public static final String STREET_DATA = "street.json"; //街道列表
    /**
     * Mutable and static, so every part of the process sees the same value.
     */
    public static int dataVersion = 0;

    public static final String[] PACKAGENAME = {
            "com.sina.weibo",
            "com.tencent.mobileqq",
            "com.baidu.searchbox",
            "com.ss.android.article.news",
            "com.tencent.mtt"
    };
    /**
     * Has five entries, like PACKAGENAME, so any index valid in one array is valid in the other.
     */
    public static final String[] WXAPPIDID = {
            "YOUR_WX_APPID_1",     //微博
            "YOUR_WX_APPID_2",     //qq
            "YOUR_WX_APPID_3",     //百度
            "YOUR_WX_APPID_4",     //浏览器
            "YOUR_WX_APPID_5"     //腾讯浏览器
    };

    public static final String WX_LOGIN_APPID = "YOUR_WX_LOGIN_APPID";
    public static final String WX_PACKAGE_NAME = "com.tencent.mm";

    public static Bitmap mBitMap;


    private static final String TAG = AppConfig.class.getSimpleName();

    /**
     * Plain static flags with no synchronization; they are shared process-wide.
     */
    public static boolean isDataDownLoadIng = false;
    public static boolean isPlayState = false;

    public static String SETTING_RUNNINGTIME = "SETTING_RUNNINGTIME";
    public static String getMachineCode(Context context) {
        // Removes colons and dashes and upper-cases the UUID text, then keeps its first 12
        // characters; substring throws if fewer than 12 remain.
        String machineCode = new DeviceUuidFactory(context).getDeviceUuid().toString()
                .replaceAll(":", "").replaceAll("-", "").toUpperCase().substring(0, 12);

        if (machineCode.length() < 11) {
            machineCode = HardWare.getUdid(context).substring(0,12);
        }
        // Overwrites the stored "uuid" value on every call.
        SharedPreferencesUtil.setString(SharedPreferencesUtil.getDefaultSharedPreferences(context), "uuid", machineCode);
        return machineCode;
    }


}
