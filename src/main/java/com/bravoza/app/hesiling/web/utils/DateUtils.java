/*
 * Static calendar helpers that work in the device's default time zone: a Monday-first weekday
 * number, a given clock time on the same day, and parsing a formatted string into epoch
 * milliseconds.
 */
package com.bravoza.app.hesiling.web.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    /**
     * 星期几：星期一为 1，星期日为 7
     */
    public static int getDayOfWeekFromLong(long time, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; subtracting one makes Monday 1 and Sunday
        // 0, and Sunday is then mapped to 7.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    /**
     * time 所在那一天的 hour:minute:second 的时间戳
     */
    public static long getTimeFromLong(long time, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar is lenient by default, so hour 25 rolls over to 01:00 of the next day instead
        // of failing.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 按 format 解析的时间戳，解析不了时为 0
     */
    public static long date2TimeStamp(String date, String format) {
        try {
            // An invalid pattern throws IllegalArgumentException from the constructor, and it is
            // not caught here.
            return new SimpleDateFormat(format).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
