/*
 * Applies the same 30-pixel drag rules as MoveRecyclerView to a web page and a
 * CollapsableScrollView, except that the switch back to direction 2 requires the page itself to be
 * scrolled to its top. While the scroll view is in direction 2, the page cannot scroll on its own:
 * scrollTo pins it to the origin and overScrollBy drops every delta. Each touch event ends by
 * passing canMove to requestDisallowInterceptTouchEvent on the scroll view.
 */
package com.norletec.andes.widget.moveview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import singapore.alpha.wzb.tlibrary.log.LogHelper;

public class MoveWebView extends WebView {
    private float downX;
    private float downY;
    private float curX;
    private float curY;
    private CollapsableScrollView moveView;
    private boolean canMove;

    /**
     * Null is accepted and turns the coordination off in every override below; canMove starts
     * false here until an edge listener call or an upward switch sets it.
     */
    public void setMoveView(CollapsableScrollView mMoveView) {
        this.moveView = mMoveView;
        if (mMoveView != null) {
            mMoveView.addScrollListener(new CollapsableScrollView.ScrollListener() {
                @Override
                public void onScrolledToBottom() {
                    LogHelper.logWarning("onScrolledToBottom");
                    canMove = false;
                }

                @Override
                public void onScrolledToTop() {
                    LogHelper.logWarning("onScrolledToTop");
                    canMove = true;
                }
            });
        }
    }

    public MoveWebView(Context context) {
        super(context);
    }

    public MoveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (moveView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 按下时手指的坐标
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE: // 移动时坐标
                    curX = event.getX();
                    curY = event.getY();

                    if (curY - downY < -30.00f && !moveView.isMoving && moveView.getmDirect() == 2  ) {
                        LogHelper.logError("MOVP_TOP");
                        moveView.setCanMove(false);
                        moveView.moveTo(1);
                        canMove = true;
                    }

                    if (curY - downY > 30.00f && !moveView.isMoving && moveView.getmDirect() == 1) {
                        LogHelper.logError("MOVP_DOWN");
                        LogHelper.logError("getScrollY()==" + getScrollY());
                        LogHelper.logError("moveView.getScrollY()==" + moveView.getScrollY());
                        // E.g. page scrollY 0 and scroll view scrollY 362 allow the switch, while
                        // a page scrolled to 120 keeps direction 1.
                        if (getScrollY() == 0 && moveView.getScrollY() != 0) {
                            moveView.setCanMove(true);
                            moveView.moveTo(2);
                            canMove = false;
                        }
                    }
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
            moveView.requestDisallowInterceptTouchEvent(canMove);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // In direction 2 any request, whatever x and y, resets the page to 0,0; otherwise it
        // scrolls as asked.
        if (moveView != null && moveView.getmDirect() == 2) {
            super.scrollTo(0, 0);
        } else {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Returns false without calling the superclass, so no scroll or overscroll from this delta
        // is applied while in direction 2.
        if (moveView != null && moveView.getmDirect() == 2) {
            return false;
        } else {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }
}
