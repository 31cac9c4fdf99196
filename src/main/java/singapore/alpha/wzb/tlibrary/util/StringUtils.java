/*
 * String helpers for URLs, input checks, masking and number formatting. Each pattern check matches
 * the whole string and treats null as invalid.
 */
package singapore.alpha.wzb.tlibrary.util;

import android.text.TextUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class StringUtils {

    /**
     * Image paths from the server are relative to the shop server's base URL.
     */
    public static String toAbsoluteUrl(String url) {
        // Null, empty, and anything starting with "http" (so also "https") are returned unchanged.
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        // The base comes from the "andes.server" system property, which the tests' ServerRule
        // sets, or else the built-in default. The base ends in "/", so "img/a.png" is appended
        // directly.
        return System.getProperty("andes.server", "http://www.shop.example/behindshop/") + url;
    }

    public static boolean isPhoneNumber(String phone) {
        // Exactly 11 digits starting with 1, such as "13800000001".
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[A-Za-z0-9]{6,20}");
    }

    public static boolean isValidUserName(String userName) {
        // Two to sixteen ASCII letters, digits or characters from the common CJK ideograph range.
        return userName != null && userName.matches("[A-Za-z0-9\\u4e00-\\u9fa5]{2,16}");
    }

    /**
     * 138****5678
     */
    public static String maskMiddle(String phone) {
        // Keeps the first 3 and last 4 characters. At length 7 these cover everything, so
        // "1234567" gives "123****4567".
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String maskFirstThree(String text) {
        if (text == null || text.length() < 3) {
            return text;
        }
        // "abcdef" gives "***def"; a 3-character text becomes "***".
        return "***" + text.substring(3);
    }

    public static String maskLastChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // "abc" gives "ab*".
        return text.substring(0, text.length() - 1) + "*";
    }

    public static String formatMoney(double money, boolean grouping, boolean twoDecimals) {
        // Grouping adds thousands separators. twoDecimals forces ".00", otherwise up to two
        // decimals are shown, so 1234.5 gives "1,234.50" or "1,234.5".
        DecimalFormat format = new DecimalFormat((grouping ? ",##0" : "0") + (twoDecimals ? ".00" : ".##"));
        // HALF_UP rounds ties away from zero, so an exact 0.125 becomes "0.13".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(money);
    }

    public static String formatPoint(long point, boolean grouping) {
        // 12345 gives "12,345" with grouping and "12345" without.
        return new DecimalFormat(grouping ? ",##0" : "0").format(point);
    }
}
