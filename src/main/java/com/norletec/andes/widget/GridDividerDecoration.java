/*
 * Paints colored gaps between the items of a RecyclerView grid and reserves those gaps around each
 * item. getItemOffsets sorts an item by adapter position into first row, last row, first column or
 * last column, using the span count and total item count. It then gives half of each inner gap to
 * each neighbour, so outer edges get no spacing. onDraw fills the bottom and right gap of each
 * visible child with one ColorDrawable. Excluded view types get zero offsets and no drawing, and
 * the load-more footer is also skipped when drawing.
 */
package com.norletec.andes.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格分隔线
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable is shared by every strip; its bounds are reset right before each draw call.
     */
    private Drawable divider;
    /**
     * Filled once from the constructor's varargs and checked with contains for each item on every
     * draw and offset pass.
     */
    private List<Integer> excludedViewTypes = new ArrayList<>();

    /**
     * Gap between columns: getItemOffsets splits it into halves on each side, while
     * drawRightDividers paints the full width next to each child.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * 网格分隔线
     *
     * @param color 分隔线颜色
     * @param hSpacing 水平间距
     * @param vSpacing 垂直间隔
     * @param excludedViewTypes 不绘制分隔线的view类型
     */
    public GridDividerDecoration(@ColorInt int color, int hSpacing, int vSpacing, int... excludedViewTypes) {
        this.divider = new ColorDrawable(color);
        this.horizontalSpacing = hSpacing;
        this.verticalSpacing = vSpacing;
        for (int viewType : excludedViewTypes) {
            this.excludedViewTypes.add(viewType);
        }
    }

    /**
     * Called with the span count as bound, so it is true for items in the first row, e.g.
     * positions 0 to 2 when spanCount is 3.
     */
    private boolean isLessThan(int itemPosition, int bound) {
        return itemPosition < bound;
    }

    /**
     * rowCount is itemCount divided by spanCount, rounded up; the item's 1-based row is compared
     * with it. With itemCount 7 and spanCount 3, rowCount is 3; position 6 gives ret 1 and row
     * (7-1)/3+1 = 3, so true; position 5 gives ret 0 and row 6/3 = 2, so false.
     */
    private boolean isLastRow(int itemPosition, int spanCount, int itemCount) {
        if (spanCount == 1) {
            return itemPosition + 1 == itemCount;
        }

        int rowCount = itemCount / spanCount + (itemCount % spanCount > 0 ? 1 : 0);
        int ret = (itemPosition + 1) % spanCount;

        if (ret == 0) {
            return rowCount == (itemPosition + 1) / spanCount;
        } else {
            return rowCount == ((itemPosition + 1) - ret) / spanCount + 1;
        }
    }

    /**
     * With a single span every item counts as both first and last column.
     */
    private boolean isFirstColumn(int itemPosition, int spanCount) {
        if (spanCount == 1) {
            return true;
        }
        return itemPosition % spanCount == 0;
    }

    private boolean isLastColumn(int itemPosition, int spanCount) {
        if (spanCount == 1) {
            return true;
        }
        // The last column is every spanCount-th item, e.g. positions 2, 5 and 8 when spanCount is
        // 3.
        return (itemPosition + 1) % spanCount == 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawBottomDividers(c, parent);
        drawRightDividers(c, parent);
    }

    /**
     * Draws a strip verticalSpacing tall directly under each child, exactly as wide as the child.
     */
    public void drawBottomDividers(Canvas c, RecyclerView parent) {
        c.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int itemPosition = parent.getChildAdapterPosition(child);

            // Items without an adapter position, excluded view types and the load-more footer get no
            // divider.
            if (itemPosition < 0 || excludedViewTypes.contains(parent.getAdapter().getItemViewType(itemPosition))
                    || child instanceof SwipeMenuRecyclerView.LoadMoreView) {
                continue;
            }

            final int left = child.getLeft();
            final int top = child.getBottom();
            final int right = child.getRight();
            final int bottom = top + verticalSpacing;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    /**
     * Draws a strip horizontalSpacing wide directly to the right of each child, exactly as tall as
     * the child.
     */
    public void drawRightDividers(Canvas c, RecyclerView parent) {
        c.save();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int itemPosition = parent.getChildAdapterPosition(child);

            if (itemPosition < 0 || excludedViewTypes.contains(parent.getAdapter().getItemViewType(itemPosition))
                    || child instanceof SwipeMenuRecyclerView.LoadMoreView) {
                continue;
            }

            final int left = child.getRight();
            final int top = child.getTop();
            final int right = left + horizontalSpacing;
            final int bottom = child.getBottom();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        // Returning here leaves outRect untouched for views that have no adapter position.
        if (itemPosition < 0) {
            return;
        }

        if (excludedViewTypes.contains(parent.getAdapter().getItemViewType(itemPosition))) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // getSpanCount falls back to 1, so a linear layout manager takes the single-column branch
        // below.
        final int spanCount = getSpanCount(parent);
        final int childCount = parent.getAdapter().getItemCount();

        final boolean isLessThan = isLessThan(itemPosition, spanCount);
        final boolean isLastRow = isLastRow(itemPosition, spanCount, childCount);
        final boolean isFirstColumn = isFirstColumn(itemPosition, spanCount);
        final boolean isLastColumn = isLastColumn(itemPosition, spanCount);

        // With vSpacing 10 in one column, the first item gets 0 on top and 5 below, middle items
        // get 5 and 5, and the last item gets 10 and 10. A single item matches isLessThan first,
        // so it gets only the bottom half.
        if (spanCount == 1) {
            if (isLessThan) {
                outRect.set(0, 0, 0, verticalSpacing / 2);
            } else if (isLastRow) {
                outRect.set(0, verticalSpacing, 0, verticalSpacing);
            } else {
                outRect.set(0, verticalSpacing / 2, 0, verticalSpacing / 2);
            }
        } else {
            // The first-row checks come before the last-row checks, so with a single row every
            // item gets first-row offsets. With hSpacing 10 and spanCount 3, the columns get right
            // 5, then left 5 and right 5, then left 5, so adjacent items are 10 apart. Integer
            // halving turns an odd spacing of 7 into 3 per side.
            if (isLessThan && isFirstColumn) {
                outRect.set(0, 0, horizontalSpacing / 2, verticalSpacing / 2);
            } else if (isLessThan && isLastColumn) {
                outRect.set(horizontalSpacing / 2, 0, 0, verticalSpacing / 2);
            } else if (isLessThan) {
                outRect.set(horizontalSpacing / 2, 0, horizontalSpacing / 2, verticalSpacing / 2);
            } else if (isLastRow && isFirstColumn) {
                outRect.set(0, verticalSpacing / 2, horizontalSpacing / 2, 0);
            } else if (isLastRow && isLastColumn) {
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2, 0, 0);
            } else if (isLastRow) {
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing / 2, 0);
            } else if (isFirstColumn) {
                outRect.set(0, verticalSpacing / 2, horizontalSpacing / 2, verticalSpacing / 2);
            } else if (isLastColumn) {
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2, 0, verticalSpacing / 2);
            } else {
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing / 2, verticalSpacing / 2);
            }
        }

    }

    private int getSpanCount(RecyclerView parent) {
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
