/*
 * Draws solid dividers between the cells of a RecyclerView grid and reserves room for them.
 * getItemOffsets adds space to the right and bottom of each cell. It uses isLastRow and
 * isLastColumn to drop the bottom or right gap at the grid's edges, and both take the span count
 * from getSpanCount and the adapter's item count. onDraw then paints a bar under every visible
 * child and a bar to the right of each child outside the last column, all with the one shared
 * Paint.
 */
package com.norletec.andes.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import singapore.alpha.wzb.tlibrary.log.LogHelper;

public class GridDividerDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * Thickness in pixels, used both for the reserved offsets and for the painted bars.
     */
    private int dividerSize;
    private Paint paint;

    /**
     * @param dividerSize  分隔线尺寸
     * @param color        分隔线颜色值
     */
    public GridDividerDecoration2(int dividerSize, @ColorInt int color) {
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    /**
     * Returns -1 for any other layout manager. isLastRow and isLastColumn only take their modulo
     * inside the grid and staggered branches, so -1 never reaches a division.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    /**
     * Paints one bar below each visible child, inside the bottom offset. The right edge reaches
     * dividerSize past the child's right margin, so the bar also fills the corner where it meets
     * the vertical divider.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin + dividerSize;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (paint != null)
                c.drawRect(left, top, right, bottom, paint);
        }
    }


    /**
     * Needs an adapter to be set, since it reads getItemCount. Column checks use each child's
     * adapter position, not its index among the visible children.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        final int spanCount = getSpanCount(parent);
        final int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // Starts at the child's right edge plus margin, which is where getItemOffsets left the
            // right gap.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            // 最后一列的子项右侧不画竖线
            if (paint != null)
                if (!isLastColumn(parent, parent.getChildAdapterPosition(child), spanCount, itemCount)) {
                    c.drawRect(left, top, right, bottom, paint);
                }
        }
    }

    /**
     * childCount here is the adapter's item count, not the number of visible children. For a grid
     * with 3 spans, positions 2, 5 and 8 end a row and return true.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            //如果是最后一列，则不需要绘制右边
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // A horizontal staggered grid rounds the item count down to a multiple of
                // spanCount, and every position from there on counts as last column. For example,
                // 10 items with 3 spans gives 9, so only position 9 qualifies.
                childCount = childCount - childCount % spanCount;
                //如果是最后一列，则不需要绘制右边
                if (pos >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The last row holds the remainder, or a full span when there is none; e.g. 10 items,
            // 3 spans gives 9, 6 items gives 3.
            if (pos >= (childCount % spanCount == 0 ? childCount - spanCount
                    : childCount - childCount % spanCount))
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            LogHelper.logWarning("StaggeredGridLayoutManager");
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // This uses the same rounding as the horizontal column case. For example, 10 items
                // with 3 spans gives 9, so only position 9 counts as the last row.
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                LogHelper.logWarning("StaggeredGridLayoutManager 且横向滚动");
                // Horizontal staggered only: every position ending a span counts as a last row.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Last-row cells get only a right gap and last-column cells get only a bottom gap; all others
     * get both. With 3 spans and 7 items, position 6 is in the last row, so it gets right only.
     * Position 2 is in the last column, so it gets bottom only. Position 0 gets both. The row
     * check runs first, so a cell in both the last row and the last column keeps its right gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {// 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, dividerSize, 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {// 如果是最后一列，则不需要绘制右边

            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, dividerSize);
        }
    }
}
