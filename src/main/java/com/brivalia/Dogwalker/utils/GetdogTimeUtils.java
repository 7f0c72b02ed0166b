/*
 * Subtracts two second timestamps and integer-divides by 60, so a gap of 90 seconds gives "1" and
 * -90 gives "-1"; non-numeric input throws.
 */
package com.brivalia.Dogwalker.utils;

public class GetdogTimeUtils {

    /**
     * 现在到开始时间相差的整分钟数(时间戳均为秒)  开始时间已过时为负数
     */
    public static String getDistanceTime(String now, String start) {
        return (Long.parseLong(start) - Long.parseLong(now)) / 60 + "";
    }
}
