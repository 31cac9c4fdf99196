/*
 * Formats epoch milliseconds with fixed patterns through one helper, in the device's default time
 * zone with Locale.CHINA.
 */
package singapore.alpha.wzb.tlibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times are epoch milliseconds.
 */
public class DateUtils {

    /**
     * A new SimpleDateFormat is built on every call. That class is not thread-safe, so no instance
     * is shared between callers.
     */
    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatDateTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String formatDateTimeMinute(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatMonthDay(long time) {
        return format("MM-dd", time);
    }

    public static String formatMonthDayTime(long time) {
        return format("MM-dd HH:mm", time);
    }

    /**
     * HH is the 24-hour clock, so three in the afternoon shows as "15:00" here and in the other
     * patterns.
     */
    public static String formatTime(long time) {
        return format("HH:mm", time);
    }
}
