/*
 * Thin helpers: image URLs and money go through StringUtils, rates become percent text, and a
 * phone call is started.
 */
package singapore.alpha.wzb.tlibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ImageUrlUtils {

    public static String getImageUrl(String url) {
        return StringUtils.toAbsoluteUrl(url);
    }

    public static String formatMoney(double money) {
        // Grouping plus two decimals: 1234.5 becomes "1,234.50".
        return StringUtils.formatMoney(money, true, true);
    }

    /**
     * 0.2 -> 20%
     */
    public static String formatRate(double rate) {
        // Rounds to a whole percent: 0.125 gives Math.round(12.5) = 13, so "13%".
        return Math.round(rate * 100) + "%";
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission, which
        // PermissionUtils.requestCallPhonePermission asks for.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
