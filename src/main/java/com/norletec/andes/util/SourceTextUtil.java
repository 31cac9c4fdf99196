/*
 * Turns an int source-type code into a localized label. Each code from 1 to 21 is looked up
 * through context.getString on a string resource, so the text follows the app's current locale
 * resources. Codes outside that range produce an empty string.
 */
package com.norletec.andes.util;

import android.content.Context;

import com.norletec.andes.R;

public class SourceTextUtil {

	public static String getSourceText(Context context, int sourceType) {
        // This empty-string default is what callers receive for any code with no case, such as 0,
        // 22 or a negative value.
        String sourceText = "";
        // Each case only picks a resource and breaks, so exactly one lookup happens per call and
        // the cases never fall through into each other.
        switch (sourceType) {
            case 1:
                sourceText = context.getString(R.string.from_buy);
                break;
            case 2:
                sourceText = context.getString(R.string.from_sale);
                break;
            case 3:
                sourceText = context.getString(R.string.from_recommend);
                break;
            case 4:
                sourceText = context.getString(R.string.from_expend);
                break;
            case 5:
                sourceText = context.getString(R.string.from_register);
                break;
            case 6:
                sourceText = context.getString(R.string.from_login);
                break;
            case 7:
                sourceText = context.getString(R.string.from_send_back);
                break;
            case 8:
                sourceText = context.getString(R.string.from_charge);
                break;
            case 9:
                sourceText = context.getString(R.string.from_balance);
                break;
            case 10:
                sourceText = context.getString(R.string.from_recommend_back);
                break;
			case 11:
				sourceText = context.getString(R.string.from_add_power);
				break;
            case 12:
                sourceText = context.getString(R.string.from_goods_income);
                break;
            case 13:
                sourceText = context.getString(R.string.from_office_sub);
                break;
            case 14:
                sourceText = context.getString(R.string.from_chip_sales_revenue);
                break;
            case 15:
                sourceText = context.getString(R.string.from_withdraw);
                break;
            case 16:
                sourceText = context.getString(R.string.from_consume);
                break;
            case 17:
                sourceText = context.getString(R.string.from_upgrade);
                break;
            case 18:
                sourceText = context.getString(R.string.from_withhold);
                break;
            case 19:
                sourceText = context.getString(R.string.from_shop_supply);
                break;

            case 20:
                sourceText = context.getString(R.string.from_point_charge);
                break;
            case 21:
                sourceText = context.getString(R.string.from_point_charge);
                break;

        }
        // The result is never null: it is either a resource string or the empty default set above.
        return sourceText;
    }

}
