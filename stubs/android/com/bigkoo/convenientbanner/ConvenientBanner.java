// Stand-in for ConvenientBanner 2.1.x (com.bigkoo:convenientbanner): pages from a holder creator on a RecyclerView, with page dots and auto turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout loPageTurningPoint;
    private List<T> datas = new ArrayList<>();
    private int[] pageIndicatorId;
    private OnPageChangeListener onPageChangeListener;
    private boolean canLoop = true;
    private boolean turning;
    private long autoTurningTime = 5000;
    private int currentItem;
    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            if (turning && count > 1) {
                if (currentItem + 1 < count || canLoop) {
                    setCurrentItem((currentItem + 1) % count, true);
                }
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    /**
     * This stub reads no XML attributes, so canLoop starts true whatever the layout sets, unlike
     * the library, which takes canLoop from the layout.
     */
    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setId(getResources().getIdentifier("loPageTurningPoint", "id", context.getPackageName()));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = (int) (getResources().getDisplayMetrics().density * 10);
        addView(loPageTurningPoint, params);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstCompletelyVisibleItemPosition() >= 0) {
                    selectPage(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    public ConvenientBanner setPages(final CBViewHolderCreator holderCreator, List<T> datas) {
        this.datas = datas;
        pager.setAdapter(new RecyclerView.Adapter<Holder<T>>() {
            @Override
            public Holder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(holderCreator.getLayoutId(), parent, false);
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                return holderCreator.createHolder(itemView);
            }

            @Override
            public void onBindViewHolder(Holder<T> holder, int position) {
                holder.updateUI(ConvenientBanner.this.datas.get(position));
            }

            @Override
            public int getItemCount() {
                // The page count is exactly the data size, so a swipe stops at the last page even
                // with canLoop on, and only the auto turn wraps back to page 0. In the library, a
                // looping banner lets a swipe run on past either end.
                return ConvenientBanner.this.datas.size();
            }
        });
        currentItem = 0;
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        return this;
    }

    public void notifyDataSetChanged() {
        pager.getAdapter().notifyDataSetChanged();
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        this.pageIndicatorId = pageIndicatorId;
        loPageTurningPoint.removeAllViews();
        int padding = (int) (getResources().getDisplayMetrics().density * 5);
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(padding, 0, padding, 0);
            point.setImageResource(i == currentItem ? pageIndicatorId[1] : pageIndicatorId[0]);
            loPageTurningPoint.addView(point);
        }
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) loPageTurningPoint.getLayoutParams();
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        loPageTurningPoint.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        return startTurning();
    }

    public ConvenientBanner startTurning() {
        removeCallbacks(adSwitchTask);
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        if (smoothScroll) {
            pager.smoothScrollToPosition(position);
        } else {
            pager.scrollToPosition(position);
        }
        selectPage(position);
    }

    private void selectPage(int position) {
        if (position == currentItem) {
            return;
        }
        currentItem = position;
        if (pageIndicatorId != null) {
            for (int i = 0; i < loPageTurningPoint.getChildCount(); i++) {
                ((ImageView) loPageTurningPoint.getChildAt(i)).setImageResource(i == position ? pageIndicatorId[1] : pageIndicatorId[0]);
            }
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }
}
