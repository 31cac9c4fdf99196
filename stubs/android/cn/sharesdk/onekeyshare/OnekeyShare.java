// Plain stand-in for ShareSDK's OnekeyShare (sharing): takes the share content and shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
    }
}
