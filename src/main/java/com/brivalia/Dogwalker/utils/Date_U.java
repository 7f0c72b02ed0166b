/*
 * Converts between date strings and second timestamps, formatting with the caller's pattern in the
 * default time zone and locale.
 */
package com.brivalia.Dogwalker.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间戳(秒)和日期的转换
 */
public class Date_U {

    /**
     * Indexed by DAY_OF_WEEK minus one: Sunday is 1, so it maps to index 0.
     */
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 日期转成10位的时间戳  解析失败时返回""
     */
    public static String getTimestamp(String date, String pattern) {
        try {
            // getTime is in milliseconds and the division truncates, so 1500000000999 becomes
            // "1500000000".
            return new SimpleDateFormat(pattern).parse(date).getTime() / 1000 + "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 10位的时间戳转成日期  后面跟星期几
     */
    public static String getDateAndWeek(String seconds, String pattern) {
        // A non-numeric seconds string throws NumberFormatException; unlike getTimestamp, nothing
        // is caught here.
        Date date = new Date(Long.parseLong(seconds) * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new SimpleDateFormat(pattern).format(date) + " " + WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
