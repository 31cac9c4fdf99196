/*
 * Tracks whether its content is scrolled to the top or the bottom and uses that to switch its own
 * touch handling on and off. onOverScrolled updates the two edge flags and notifies every
 * registered ScrollListener. The listener added in init sets direction to 1 and stops touches at
 * the bottom, and sets direction to 2 and allows touches at the top. While canMove is false,
 * neither onInterceptTouchEvent nor onTouchEvent takes the event. MoveRecyclerView and MoveWebView
 * read getmDirect and isMoving and call setCanMove and moveTo to change these states from their
 * own drags.
 */
package com.norletec.andes.widget.moveview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;

public class CollapsableScrollView extends ScrollView {

    public static int MIN_OFFSET = 44;
    public static int MAX_OFFSET = 406;
    public static int MID_OFFSET = 223;
    public static int THRESHOLD = 50;
    private Handler handler = new Handler();

    private Context context;
    private List<ScrollListener> listeners;

    /**
     * When false, this view neither intercepts nor consumes touches, leaving the gesture to the
     * views inside it.
     */
    private boolean canMove = true;

    private boolean scrolledToTop = true;
    private boolean scrolledToBottom = false;
    /**
     * Only reset writes this here, to false; the move-aware views skip their direction switches
     * while it is true.
     */
    public boolean isMoving;

    /**
     * 1：上滑动 2：下滑动
     */
    private int direction;


    public CollapsableScrollView(Context context) {
        super(context);
        init(context);
    }

    public CollapsableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setCanMove(boolean move) {
        canMove = move;
    }

    protected void init(Context context) {
        this.context = context;
        listeners = new ArrayList<>();
        // Added first, so it runs before listeners registered later and has already updated
        // canMove and direction when they are called.
        addScrollListener(new ScrollListener() {
            @Override
            public void onScrolledToBottom() {
                LogHelper.logWarning("onScrolledToBottom");
                canMove = false;
                direction = 1;
            }

            @Override
            public void onScrolledToTop() {
                LogHelper.logWarning("onScrolledToTop");
                canMove = true;
                direction = 2;
            }
        });
    }

    public int getmDirect() {
        return direction;
    }

    /**
     * Skips everything when direct equals the current direction; otherwise it requests focus and
     * records 1 for up or 2 for any other value, changing only the flag and not the scroll
     * position.
     */
    public void moveTo(int direct) {
        LogHelper.logError("move direct==" + direct);
        LogHelper.logError("move mDirect==" + direction);
        if (direction != direct) {
            requestFocus();
            requestFocusFromTouch();
            if (direct == 1) {
                moveUp();
            } else {
                moveDown();
            }
        }
    }

    /**
     * Returns to the top state; it does not call notifyListeners, so listeners keep their own
     * flags until the next onOverScrolled.
     */
    public void reset() {
        requestFocus();
        requestFocusFromTouch();
        scrollTo(0, 0);
        canMove = true;
        direction = 2;
        isMoving = false;
    }

    private void moveDown() {
        LogHelper.logWarning("moveDown");
        direction = 2;
    }

    private void moveUp() {
        LogHelper.logWarning("moveUp");
        direction = 1;
    }

    public void setScrolledToTop(boolean scrolledToTop) {
        this.scrolledToTop = scrolledToTop;
    }

    public void setScrolledToBottom(boolean scrolledToBottom) {
        this.scrolledToBottom = scrolledToBottom;
    }

    /**
     * Add a callback to be notified of top and bottom scrolling events.
     *
     * @param listener The callback to add
     */
    public void addScrollListener(ScrollListener listener) {
        // listeners is created in init, so a call made before init has run is ignored.
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // Zero means the top; any positive offset clears top and sets bottom only when the scroll
        // was clamped at its limit, e.g. scrollY 362 with clampedY true marks the bottom; a
        // negative offset leaves both flags as they were.
        if (scrollY == 0) {
            this.scrolledToTop = true;
            this.scrolledToBottom = false;
        } else if (scrollY > 0) {
            this.scrolledToTop = false;
            this.scrolledToBottom = clampedY;
        }

        // Runs on every over-scroll pass, so listeners can receive the same edge event many times
        // in a row.
        notifyListeners();
    }

    private void notifyListeners() {
        // Top wins when both flags are set through the setters, and with neither set no listener
        // is called.
        if (scrolledToTop) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onScrolledToTop();
            }
        } else if (scrolledToBottom) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onScrolledToBottom();
            }
        }
    }

    public boolean isScrolledToBottom() {
        return scrolledToBottom;
    }

    public static interface ScrollListener {

        public void onScrolledToTop();

        public void onScrolledToBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canMove) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canMove) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
