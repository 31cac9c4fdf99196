// Stand-in for XRecyclerView 1.5.x (com.jcodecraeer:xrecyclerview): a RecyclerView with header views, pull-to-refresh and a load-more footer.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;
    private static final float DRAG_RATE = 3;
    private final List<View> headerViews = new ArrayList<>();
    private final ArrowRefreshHeader refreshHeader;
    private View footView;
    private CustomFooterViewCallBack footerViewCallBack;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private int limitNumberToCallLoadMore = 1;
    private float lastY = -1;
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.headersCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.headersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.headersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowRefreshHeader(context);
        LoadingMoreFooter footer = new LoadingMoreFooter(context);
        footer.setVisibility(GONE);
        footView = footer;
    }

    // One system progress bar stands for every animation style.
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        refreshHeader.setArrowImageView(resId);
    }

    public ArrowRefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footView instanceof LoadingMoreFooter ? (LoadingMoreFooter) footView : null;
    }

    public View getFootView() {
        return footView;
    }

    public void setFootView(View view, CustomFooterViewCallBack callBack) {
        footView = view;
        footerViewCallBack = callBack;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    private void setFootState(int state) {
        if (footerViewCallBack == null) {
            ((LoadingMoreFooter) footView).setState(state);
        } else if (state == LoadingMoreFooter.STATE_LOADING) {
            footerViewCallBack.onLoadingMore(footView);
        } else {
            footerViewCallBack.onLoadMoreComplete(footView);
        }
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        setFootState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        if (footerViewCallBack != null) {
            footerViewCallBack.onSetNoMore(footView, noMore);
        } else {
            ((LoadingMoreFooter) footView).setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
        }
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
        setNoMore(false);
    }

    public void reset() {
        loadMoreComplete();
        refreshComplete();
    }

    public void destroy() {
        headerViews.clear();
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a LinearLayoutManager, or its GridLayoutManager subclass, can start load-more here;
        // the library also handles StaggeredGridLayoutManager by taking the largest of its last
        // visible positions, while this stub returns early for it.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled || isNoMore
                || refreshHeader.getState() == ArrowRefreshHeader.STATE_REFRESHING || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager.getChildCount() > 0
                && layoutManager.findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - limitNumberToCallLoadMore) {
            isLoadingData = true;
            setFootState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        boolean onTop = refreshHeader.getParent() != null;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (onTop && pullRefreshEnabled) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (onTop && pullRefreshEnabled && refreshHeader.releaseAction() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
        }
        return super.onTouchEvent(ev);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        WrapAdapter(Adapter<ViewHolder> adapter) {
            this.adapter = adapter;
        }

        int headersCount() {
            return headerViews.size() + 1;
        }

        private boolean isContent(int position) {
            return position >= headersCount() && position < headersCount() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headersCount()) {
                return HEADER_INIT_INDEX + position - 1;
            }
            return isContent(position) ? adapter.getItemViewType(position - headersCount()) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footView);
            }
            if (viewType >= HEADER_INIT_INDEX && viewType - HEADER_INIT_INDEX < headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(viewType - HEADER_INIT_INDEX));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isContent(position)) {
                adapter.onBindViewHolder(holder, position - headersCount());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isContent(position)) {
                adapter.onBindViewHolder(holder, position - headersCount(), payloads);
            }
        }

        /**
         * Only grids get the header and footer spanning the full width here; the library also
         * marks them full-span in a StaggeredGridLayoutManager when their views attach, which this
         * adapter does not.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                final GridLayoutManager.SpanSizeLookup contentLookup = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isContent(position) ? contentLookup.getSpanSize(position - headersCount()) : grid.getSpanCount();
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }
    }
}
