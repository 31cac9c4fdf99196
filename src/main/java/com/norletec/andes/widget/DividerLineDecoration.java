/*
 * Draws solid divider lines below and to the right of each visible RecyclerView child, and
 * reserves space for them through getItemOffsets. onDraw paints every bottom line first and then
 * every right line, both with the one Paint made in the constructor. Each loop places its line
 * just outside the child's layout margins. Adapter positions 8 and 9 are special-cased by position
 * in both the drawing and the offset code.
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

public class DividerLineDecoration extends RecyclerView.ItemDecoration{

    /**
     * Thickness in pixels of every drawn line, and also the size of each offset reserved in
     * getItemOffsets.
     */
    private int lineWidth;
    private Paint paint;

    public DividerLineDecoration(int width,@ColorInt int color){
        this.lineWidth = width;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawBottomLines(c, parent);
        drawRightLines(c, parent);
    }

    /**
     * Returns -1 when the layout manager is neither a grid nor a staggered grid; in
     * getItemOffsets, any position % -1 is 0 in Java, so every ordinary item then takes the
     * first-column branch.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawBottomLines(Canvas c, RecyclerView parent){
        final int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; i++){
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The right edge is stretched by lineWidth so the bottom line also fills the corner
            // under this child's right line, e.g. a child ending at x=300 with lineWidth 2 draws
            // to x=302.
            final int right = child.getRight() + params.rightMargin + lineWidth;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + lineWidth;
            if (this.paint != null)
                c.drawRect(left, top, right, bottom, this.paint);
        }
    }

    public void drawRightLines(Canvas c, RecyclerView parent){
        final int childCount = parent.getChildCount();
        for(int i = 0; i < childCount; i++){
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The line starts at the outer edge of the right margin, inside the right offset that
            // getItemOffsets reserves.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + lineWidth;

            // Adapter positions 8 and 9 get no right line, as in getItemOffsets.
            final int position = parent.getChildAdapterPosition(child);
            if (this.paint != null && position != 8 && position != 9)
                c.drawRect(left, top, right, bottom, this.paint);
        }
    }

    /**
     * Works from the adapter position it is given. Position 8 gets only a bottom offset, position
     * 9 none, positions where itemPosition % spanCount == 0 get right and bottom, and all others
     * only right; with spanCount 3, position 3 gets right and bottom while 4 gets only right.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        final int childCount = parent.getAdapter().getItemCount();

        boolean custom10Item = itemPosition == 8;
        boolean custom11Item = itemPosition == 9;

        if (custom10Item){
            outRect.set(0, 0, 0, lineWidth);
        }else if (custom11Item){
            outRect.set(0, 0, 0, 0);
        }else if (itemPosition % spanCount == 0) {
        // 需要多宽，left、top、right、bottom 就设置多大
            outRect.set(0, 0, lineWidth, lineWidth);
        } else {
            outRect.set(0, 0, lineWidth, 0);
        }
    }

}
