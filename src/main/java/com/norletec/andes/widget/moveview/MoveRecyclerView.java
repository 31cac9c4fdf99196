/*
 * Coordinates vertical drags on this list with a CollapsableScrollView given to setMoveView. Each
 * move event compares the finger's travel since the previous event with 30 pixels. A drag up while
 * the scroll view is in direction 2 switches it to 1 and stops its touches. A drag down while it
 * is in direction 1, scrolled off its top and with the list at its first item switches it back.
 * After every event, canMove, which the edge listener also sets, is passed to
 * requestDisallowInterceptTouchEvent on the scroll view before the list handles the event itself.
 */
package com.norletec.andes.widget.moveview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norletec.andes.widget.MRecyclerView;

import singapore.alpha.wzb.tlibrary.log.LogHelper;

public class MoveRecyclerView extends MRecyclerView {
    private boolean pullRefreshEnabled;
    private boolean canMove;
    private float downX;
    private float downY;
    private float curX;
    private float curY;
    private CollapsableScrollView moveView;
    private CollapsableScrollView.ScrollListener scrollListener;

    /**
     * The view must be non-null here; canMove starts true unless it already reports being at the
     * bottom, and each call adds another listener without removing earlier ones.
     */
    public void setMoveView(CollapsableScrollView mMoveView) {

        this.moveView = mMoveView;

        canMove = !mMoveView.isScrolledToBottom();

        scrollListener = new CollapsableScrollView.ScrollListener() {
            @Override
            public void onScrolledToBottom() {
                LogHelper.logWarning("MoveRecyclerView onScrolledToBottom");
                canMove = false;
            }

            @Override
            public void onScrolledToTop() {
                LogHelper.logWarning("MoveRecyclerView onScrolledToTop");
                canMove = true;
            }
        };

        mMoveView.addScrollListener(scrollListener);
    }


    public MoveRecyclerView(Context context) {
        super(context);
    }

    public MoveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is also recorded here because a child that handles ACTION_DOWN keeps it
        // from onTouchEvent, and the first move would otherwise measure from an old point.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下时手指的坐标
                downX = ev.getX();
                downY = ev.getY();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogHelper.logError("onTouchEvent");
        if (moveView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按下时手指的坐标
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE: // 移动时坐标
                    curX = event.getX();
                    curY = event.getY();

                    // E.g. downY 500 and curY 460 give -40, below -30, so the scroll view turns to
                    // direction 1 and canMove stays true to keep it from intercepting.
                    if (curY - downY < -30.00f && !moveView.isMoving && moveView.getmDirect() == 2) {
                        moveView.setCanMove(false);
                        moveView.moveTo(1);
                        canMove = true;
                    }

                    if (curY - downY > 30.00f && !moveView.isMoving && moveView.getmDirect() == 1
                            && moveView.getScrollY() != 0) {
                        // The downward switch also needs the list at its top, so a drag down in
                        // the middle of the list just scrolls the list.
                        if (getFirstItem() == 0) {
                            moveView.setCanMove(true);
                            moveView.moveTo(2);
                            canMove = false;
                        }
                    }

                    // The reference moves to the current point, so each check uses the step since
                    // the last event and a slow drag of steps within 30 px never switches.
                    downX = curX;
                    downY = curY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downX = 0.00f;
                    downY = 0.00f;
                    curX = 0.00f;
                    curY = 0.00f;
                    break;
            }
            LogHelper.logError("canMove==" + canMove);
            // Sent on every event, so the latest canMove decides whether the scroll view may
            // intercept the rest of the gesture.
            moveView.requestDisallowInterceptTouchEvent(canMove);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reads the first visible position from a LinearLayoutManager, else 0; with pull refresh off,
     * position 1 counts as 0, and -1 for no visible item also becomes 0.
     */
    private int getFirstItem() {
        int firstItemPosition = 0;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            firstItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        LogHelper.logWarning("firstItemPosition111==" + firstItemPosition);
        if (!pullRefreshEnabled && firstItemPosition == 1) {
            firstItemPosition = 0;
        }
        LogHelper.logWarning("firstItemPosition222==" + firstItemPosition);
        return firstItemPosition == -1 ? 0 : firstItemPosition;
    }

    @Override
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        super.setPullRefreshEnabled(pullRefreshEnabled);
        // getFirstItem reads this copy to decide whether position 1 counts as the top.
        this.pullRefreshEnabled = pullRefreshEnabled;
    }
}
