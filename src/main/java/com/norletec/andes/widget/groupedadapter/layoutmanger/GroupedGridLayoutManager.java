/*
 * Grid layout manager that sizes each cell from the grouped adapter's position mapping. Child
 * items take the span from getGroupSpanSize; any other item, or every item when the adapter is
 * null, fills the whole row. The public span-lookup setter is overridden to do nothing, so the
 * lookup installed by every constructor stays in place.
 */
package com.norletec.andes.widget.groupedadapter.layoutmanger;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.norletec.andes.R;
import com.norletec.andes.widget.groupedadapter.adapter.GroupedAdapter;

public class GroupedGridLayoutManager extends GridLayoutManager {
    private GroupedAdapter groupedAdapter;


    public GroupedGridLayoutManager(Context context, int spanCount, GroupedAdapter groupedAdapter) {
        super(context, spanCount);
        this.groupedAdapter = groupedAdapter;
        setupSpanSizeLookup();
    }

    public GroupedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, GroupedAdapter groupedAdapter) {
        super(context, spanCount, orientation, reverseLayout);
        this.groupedAdapter = groupedAdapter;
        setupSpanSizeLookup();
    }

    public GroupedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, GroupedAdapter groupedAdapter) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.groupedAdapter = groupedAdapter;
        setupSpanSizeLookup();
    }

    /**
     * Calls super.setSpanSizeLookup directly because this class's own setter discards its
     * argument. Example with spanCount 3: a child returns 1, so three children share a row, while
     * a non-child returns 3 and takes a row alone.
     */
    private void setupSpanSizeLookup() {
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = getSpanCount();
                if (groupedAdapter != null) {
                    int viewType = groupedAdapter.getViewTypeForPosition(position);
                    // The view type is compared with the R.integer.type_child identifier itself,
                    // so the adapter must report child rows with that same value.
                    if (viewType == R.integer.type_child) {
                        int groupIndex = groupedAdapter.getGroupPositionForPosition(position);
                        int childIndex = groupedAdapter.getChildPositionForPosition(groupIndex, position);
                        return getGroupSpanSize(groupIndex, childIndex);
                    }
                }
                return spanCount;
            }
        });
    }

    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {

    }

    /**
     * Description: 每个Item的占比数
     *
     * @param groupIndex Group的position
     * @param childIndex Child的position
     * @return Item占比数
     */
    public int getGroupSpanSize(int groupIndex, int childIndex) {
        // Returns 1 for every child, one column each; a subclass can override this to widen cells.
        return 1;
    }
}
