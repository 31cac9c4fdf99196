// Stand-in for XRecyclerView 1.5.x (com.jcodecraeer:xrecyclerview): the default load-more footer with loading and no-more hints.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingMoreFooter extends LinearLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;
    private final ProgressBar progressBar;
    private final TextView text;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (getResources().getDisplayMetrics().density * 10);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        text = new TextView(context);
        text.setPadding(padding, 0, 0, 0);
        addView(text);
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                progressBar.setVisibility(VISIBLE);
                text.setText(loadingHint);
                setVisibility(VISIBLE);
                break;
            case STATE_NOMORE:
                progressBar.setVisibility(GONE);
                text.setText(noMoreHint);
                setVisibility(VISIBLE);
                break;
            // Here every state but loading and no-more hides the footer; XRecyclerView hides it
            // for STATE_COMPLETE too, but leaves it unchanged for values outside its three states.
            default:
                setVisibility(GONE);
        }
    }
}
