/*
 * Flattens a list of groups into one RecyclerView list. Each group takes an optional header row,
 * its child rows, then an optional footer row. Subclasses supply counts, layouts and binding per
 * group. Every position lookup recounts groups from the start through the abstract counters, so
 * the counts must not change between notify calls. Example: group 0 with header, 2 children and
 * footer takes flat positions 0 to 3, and group 1 with 3 children and neither header nor footer
 * takes 4 to 6.
 */
package com.norletec.andes.widget.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norletec.andes.R;
import com.norletec.andes.widget.groupedadapter.holder.GroupedViewHolder;

/**
 * Lists groups one after another: an optional header, the group's children, an optional footer.
 * The view types are the resource ids R.integer.type_header, type_footer and type_child.
 */
public abstract class GroupedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnGroupClickListener groupClickListener;

    public GroupedAdapter(Context context) {
        this.context = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeadLayoutId(int viewType);

    public abstract int getFooterLayoutId(int viewType);

    public abstract int getChildLayoutId(int viewType);

    public abstract void bindHead(GroupedViewHolder holder, int groupPosition);

    public abstract void bindFooter(GroupedViewHolder holder, int groupPosition);

    public abstract void bindChild(GroupedViewHolder holder, int groupPosition, int childPosition);

    /**
     * Override to return other child types. Any value must differ from the type_header and
     * type_footer ids, or those rows are misread.
     */
    public int getChildItemViewType(int groupPosition, int childPosition) {
        return R.integer.type_child;
    }

    /**
     * The listener hears taps on a group's footer.
     */
    public void setOnGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    /**
     * Gives the rows one group occupies, for example 1 + 2 + 1 = 4 for group 0 in the overview
     * example.
     */
    private int countGroupItems(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Sums all groups, 4 + 3 = 7 in the example.
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItems(i);
        }
        return count;
    }

    /**
     * Returns the first group whose running total exceeds position. With the example, position 5
     * gives 4 then 7, so the result is group 1. A position at or past the total returns -1.
     */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItems(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index inside the group, where 0 is the header if the group has one.
     */
    private int getIndexInGroup(int groupPosition, int position) {
        // Subtracts the rows of all earlier groups. For position 5 in group 1, this gives 5 - 4 =
        // 1.
        for (int i = 0; i < groupPosition; i++) {
            position -= countGroupItems(i);
        }
        return position;
    }

    public int getChildPositionForPosition(int groupPosition, int position) {
        // Removes the header slot, so a header position yields -1. This is only meaningful for
        // child rows.
        return getIndexInGroup(groupPosition, position) - (hasHeader(groupPosition) ? 1 : 0);
    }

    public int getViewTypeForPosition(int position) {
        int groupPosition = getGroupPositionForPosition(position);
        int index = getIndexInGroup(groupPosition, position);
        // The checks run in this order so a header-only group still classes index 0 as the header.
        if (hasHeader(groupPosition) && index == 0) {
            return R.integer.type_header;
        }
        // The footer is the group's last slot. In the example, position 3 is index 3 of 4 rows, so
        // it is the footer.
        if (hasFooter(groupPosition) && index == countGroupItems(groupPosition) - 1) {
            return R.integer.type_footer;
        }
        return getChildItemViewType(groupPosition, getChildPositionForPosition(groupPosition, position));
    }

    @Override
    public int getItemViewType(int position) {
        return getViewTypeForPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // The type is passed on so child layouts can vary with the type chosen in
        // getChildItemViewType.
        if (viewType == R.integer.type_header) {
            layoutId = getHeadLayoutId(viewType);
        } else if (viewType == R.integer.type_footer) {
            layoutId = getFooterLayoutId(viewType);
        } else {
            layoutId = getChildLayoutId(viewType);
        }
        return new GroupedViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GroupedViewHolder groupedHolder = (GroupedViewHolder) holder;
        final int groupPosition = getGroupPositionForPosition(position);
        // The holder's type is the one getItemViewType gave for this position, so it agrees with
        // the layout inflated.
        int viewType = holder.getItemViewType();
        if (viewType == R.integer.type_header) {
            bindHead(groupedHolder, groupPosition);
        } else if (viewType == R.integer.type_footer) {
            bindFooter(groupedHolder, groupPosition);
            // groupPosition is captured at bind time. The listener is read at click time, so one
            // set after binding still works for footers already bound.
            groupedHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupClickListener != null) {
                        groupClickListener.onGroupClick(GroupedAdapter.this, groupedHolder, groupPosition);
                    }
                }
            });
        } else {
            bindChild(groupedHolder, groupPosition, getChildPositionForPosition(groupPosition, position));
        }
    }

    public interface OnGroupClickListener {
        void onGroupClick(GroupedAdapter adapter, GroupedViewHolder holder, int groupPosition);
    }
}
