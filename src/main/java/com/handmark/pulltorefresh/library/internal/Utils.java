/*
 * Checks a "yyyy-M-d" date against today at day granularity.
 */
package com.handmark.pulltorefresh.library.internal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * 日期("yyyy-M-d")是今天或以后时返回true  过去的日期返回false
     */
    public static boolean isTodayOrLater(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        try {
            // Formatting now and parsing it back drops the time of day, leaving midnight today for
            // the comparison.
            Date today = format.parse(format.format(new Date()));
            // Not-before means equal dates pass, so today's date returns true.
            return !format.parse(date).before(today);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
