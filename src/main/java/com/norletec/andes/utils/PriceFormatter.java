package com.norletec.andes.utils;

import singapore.alpha.wzb.tlibrary.util.StringUtils;

public class PriceFormatter {

    /**
     * Two decimals with thousands separators, e.g. 1234.5 gives "1,234.50".
     */
    public static String format(double price) {
        return StringUtils.formatMoney(price, true, true);
    }
}
