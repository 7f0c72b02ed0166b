/*
 * Subtracts two parsed timestamps and splits the absolute difference into hour, minute and second
 * fields.
 */
package com.brivalia.Dogwalker.utils;

public class TimeUtils {

    /**
     * 两个10位时间戳之间的时间  如"1小时05分30秒"  有一个不是数字(如还没开始的"")时返回""
     */
    public static String getDistanceTime(String from, String to) {
        long diff;
        try {
            diff = Math.abs(Long.parseLong(to) - Long.parseLong(from));
        } catch (NumberFormatException e) {
            return "";
        }
        // A gap of 3930 seconds gives 1小时05分30秒; hours never wrap, so 90000 gives 25小时00分00秒.
        return String.format("%d小时%02d分%02d秒", diff / 3600, diff % 3600 / 60, diff % 60);
    }
}
