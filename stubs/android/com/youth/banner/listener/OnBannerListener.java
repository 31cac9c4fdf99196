// Stand-in for youth Banner 1.4.x (com.youth.banner): the click listener of banner pages.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
