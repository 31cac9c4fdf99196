package com.norletec.andes.utils;

import android.content.Context;

import com.norletec.andes.util.AppPrefs;

public class ResourceUrls {

    public static class Image {

        /**
         * The goods-detail ad image that the version check stores.
         */
        public static String getNfcRealUrl(Context context) {
            return AppPrefs.VersionPrefs.getDetailAd(context);
        }
    }
}
