/*
 * Date helpers using the device's default time zone and locale.
 */
package com.bravoza.app.hesiling.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 星期几：星期日为 0，星期六为 6
     */
    public static int getWeekofTimeStamp(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar counts Sunday as 1 through Saturday as 7, so subtracting 1 gives 0 to 6 and
        // indexes WEEKS directly. For example, Wednesday is 4, giving 3.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 毫秒时间戳按 format 格式化
     */
    public static String timeStampToDate(String time, String format) {
        // time must be decimal milliseconds. Anything else throws NumberFormatException.
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(time)));
    }

    public static String getCurrentWeek() {
        return WEEKS[getWeekofTimeStamp(System.currentTimeMillis())];
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
    }
}
