// Stand-in for XRecyclerView 1.5.x (com.jcodecraeer:xrecyclerview): the pull-to-refresh header, whose height follows the pull.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ArrowRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    private final ImageView arrowView;
    private final ProgressBar progressBar;
    private final TextView statusText;
    private final TextView timeText;
    private final int refreshHeight;
    private int state = STATE_NORMAL;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        refreshHeight = (int) (getResources().getDisplayMetrics().density * 60);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        arrowView = new ImageView(context);
        addView(arrowView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(refreshHeight / 6, 0, 0, 0);
        statusText = new TextView(context);
        statusText.setText("下拉刷新");
        texts.addView(statusText);
        timeText = new TextView(context);
        timeText.setText("刚刚");
        texts.addView(timeText);
        addView(texts);
    }

    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    public void setRefreshTimeVisible(boolean visible) {
        timeText.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getState() {
        return state;
    }

    public int getVisibleHeight() {
        return getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    private void setState(int state) {
        this.state = state;
        arrowView.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
        arrowView.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        statusText.setText(state == STATE_NORMAL ? "下拉刷新" : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "正在刷新...");
    }

    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(Math.max(0, (int) delta + getVisibleHeight()));
            if (state < STATE_REFRESHING) {
                setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    public boolean releaseAction() {
        boolean refresh = false;
        if (getVisibleHeight() > refreshHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            refresh = true;
        }
        // The height changes at once here, where the library animates the header to its new height
        // with a short smooth scroll.
        setVisibleHeight(state == STATE_REFRESHING ? refreshHeight : 0);
        return refresh;
    }

    /**
     * The library first shows a done state and hides the header after a short delay; this stub
     * hides it and returns to the normal state at once.
     */
    public void refreshComplete() {
        timeText.setText("上次更新 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
