package com.norletec.andes.utils;

import android.content.Context;
import android.content.Intent;

import com.norletec.andes.main.WebViewActivity;

public class HtmlUtils {

    /**
     * Opens the url in the app's web page screen.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("intent_url", url);
        context.startActivity(intent);
    }

    /**
     * Makes a page of an html fragment, fitted to the screen width with images no wider than it.
     */
    public static String wrapHtml(String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + body + "</body></html>";
    }
}
