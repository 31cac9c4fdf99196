// Stand-in for XRecyclerView 1.5.x (com.jcodecraeer:xrecyclerview): the callbacks of a footer set by setFootView.
package com.jcodecraeer.xrecyclerview;

import android.view.View;

public interface CustomFooterViewCallBack {
    void onLoadingMore(View yourFooterView);

    void onLoadMoreComplete(View yourFooterView);

    void onSetNoMore(View yourFooterView, boolean noMore);
}
