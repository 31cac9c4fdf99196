/*
 * Shows one ready-built card per group in a ViewPager. addData inflates and wires each card at
 * once, appending the card to views and the group to data at the same index. removeData and
 * clearData keep the two lists aligned. None of the changing methods notify the pager, so callers
 * must call notifyDataSetChanged afterwards, and because getItemPosition returns POSITION_NONE
 * that call rebuilds every page from views.
 */
package com.norletec.andes.main.my.groupTool;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletec.andes.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GroupList;

/**
 * 群名片卡片：名称、介绍、二维码，以及分享、编辑、更多操作
 */
public class GroupPagerAdapter extends PagerAdapter {
    private Context context;
    private GroupPagerListener listener;
    private List<GroupList> data = new ArrayList<>();
    /**
     * Parallel to data: views.get(i) is the card of data.get(i).
     */
    private List<View> views = new ArrayList<>();

    public GroupPagerAdapter(Context context, GroupPagerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy; changing it from outside breaks its pairing with views.
     */
    public List<GroupList> getData() {
        return data;
    }

    public List<View> getViews() {
        return views;
    }

    public void clearData() {
        data.clear();
        views.clear();
    }

    public void addData(final GroupList group) {
        final View page = LayoutInflater.from(context).inflate(R.layout.item_group_card, null);
        ((TextView) page.findViewById(R.id.tv_group_name)).setText(group.getGroupName());
        ((TextView) page.findViewById(R.id.tv_group_explain)).setText(group.getGroupExplain());
        // The QR bitmap is square, with this dimension in pixels on each side.
        int size = context.getResources().getDimensionPixelSize(R.dimen.d_196);
        ((ImageView) page.findViewById(R.id.img_qr_code)).setImageBitmap(CodeUtils.createImage(group.getQrcodeImage(), size, size, null));
        page.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up when the click happens, so it stays correct after earlier
                // cards are removed; it is -1 for a card that is no longer in the list.
                listener.onShareClick(v, views.indexOf(page), false);
            }
        });
        page.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEditClick(views.indexOf(page));
            }
        });
        page.findViewById(R.id.tv_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the group object captured when the card was built, not an index.
                listener.onOperateClick(group);
            }
        });
        data.add(group);
        views.add(page);
    }

    /**
     * Removes the card of the group with this id.
     */
    public void removeData(int id) {
        // Only the first card with a matching id is removed, and an unknown id changes nothing.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                data.remove(i);
                views.remove(i);
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        // A View can have only one parent, so a card still attached from an earlier instantiation
        // is detached first; otherwise addView would throw.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as gone after notifyDataSetChanged, so pages are laid out again at
        // their new positions after a removal.
        return POSITION_NONE;
    }

    public interface GroupPagerListener {
        void onShareClick(View v, int position, boolean isEdit);

        void onOperateClick(GroupList groupList);

        void onEditClick(int position);
    }
}
