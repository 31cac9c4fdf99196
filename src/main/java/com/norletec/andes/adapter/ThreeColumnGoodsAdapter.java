/*
 * Lays goods categories out three to a row. Each RecyclerView position is one row of three cells,
 * backed by items at indexes row*3, row*3+1 and row*3+2. padToRowMultiple inserts placeholder
 * entries (class id -1) into the shared list so that each new class id starts a fresh row and the
 * length becomes a multiple of three. The cached row count is that padded size divided by three.
 * bindListeners fills real cells, hides placeholder cells and reports clicks to the
 * ItemClickListener with the item index. refreshRows must run after the list changes so it is
 * re-padded and the count is updated.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsTypeResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;
import singapore.alpha.recycler.tlibrary.view.ItemClickListener;

public class ThreeColumnGoodsAdapter extends ItemClickAdapter {
    /**
     * The same list object the caller passed in; padding inserts entries into it, so the caller
     * sees the placeholders too.
     */
    public List<GoodsTypeResponse> items = null;
    private Context context;
    private ItemClickListener listener;
    /**
     * Only updated by padToRowMultiple, through the constructor or refreshRows.
     */
    private int rowCount = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindWithPayloads((CachedViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public ThreeColumnGoodsAdapter(Context context, List<GoodsTypeResponse> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        // Padding needs items to be assigned first; the listener is not used by it.
        this.rowCount = padToRowMultiple();
        this.listener = listener;
    }

    public ThreeColumnGoodsHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_second_re_menu, viewGroup, false);
        return new ThreeColumnGoodsHolder(v);
    }

    @Override
    public void bindListeners(CachedViewHolder cvh, int position) {
        // This does not call super.bindListeners, so clicks are delivered only through listener.
        final ThreeColumnGoodsHolder holder = (ThreeColumnGoodsHolder) cvh;
        // Example: row 2 covers item indexes 6, 7 and 8.
        final int itemposOne = position * 3;
        final int itemposTwo = itemposOne + 1;
        final int itemposThree = itemposOne + 2;
        if (itemposTwo < this.items.size()) {// 防止数组越界
            // Padding inserts placeholders either in pairs or at the tail, so a placeholder in the
            // second cell means the third cell is a placeholder too, and both are hidden.
            if (this.items.get(itemposTwo).getClassId() == -1) {// 第二个位置若为占位View，全部View都隐藏
                holder.itemLayout2.setVisibility(View.INVISIBLE);
                holder.itemLayout3.setVisibility(View.INVISIBLE);
            } else {
                holder.itemLayout2.setVisibility(View.VISIBLE);
                Glide.with(context).load(StringUtils.toAbsoluteUrl(this.items.get(itemposTwo).getLogo())).into(holder.imageView2);
                holder.nameView2.setText(this.items.get(itemposTwo).getAttributeTypeName());

                if (itemposThree < this.items.size()) {// 防止数组越界
                    if (this.items.get(itemposThree).getClassId() == -1) {// 第三个位置若为占位View，则隐藏第三个View
                        holder.itemLayout3.setVisibility(View.INVISIBLE);
                    } else {
                        holder.itemLayout3.setVisibility(View.VISIBLE);
                        Glide.with(context).load(StringUtils.toAbsoluteUrl(this.items.get(itemposThree).getLogo())).into(holder.imageView3);
                        holder.nameView3.setText(this.items.get(itemposThree).getAttributeTypeName());
                    }
                } else {
                    holder.itemLayout3.setVisibility(View.INVISIBLE);
                }
            }
        } else {// 最后一行数组越界，由于加了占位View，不可能出现数组越界
            holder.itemLayout2.setVisibility(View.INVISIBLE);
            holder.itemLayout3.setVisibility(View.INVISIBLE);
        }

        // Listeners report the item index, not the row position, so a tap on the third cell of row
        // 2 reports 8.
        holder.itemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, itemposOne);
                }
            }
        });

        holder.itemLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, itemposTwo);
                }
            }
        });

        holder.itemLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, itemposThree);
                }
            }
        });

        // The first cell's visibility is never changed. Padding keeps row*3 inside the list for
        // every row below rowCount, so this lookup needs no bounds check.
        Glide.with(context).load(StringUtils.toAbsoluteUrl(this.items.get(itemposOne).getLogo())).into(holder.imageView1);
        holder.nameView1.setText(this.items.get(itemposOne).getAttributeTypeName());
    }

    public void bindWithPayloads(CachedViewHolder cvh, int position, List<Object> payloads) {
        super.onBindViewHolder(cvh, position, payloads);
    }

    @Override
    public int getItemCount() {
        return rowCount;
    }

    /**
     * Walks the list, and where a real item's class id differs from the previous entry, inserts
     * placeholders at that index to push the item to the start of the next row: two when i%3 is 1,
     * one when i%3 is 2. Example: ids 5,5,5,5,7 become 5,5,5,5,-1,-1,7, then the tail gets two
     * more, giving 9 entries and 3 rows. An empty list gives 0 rows.
     */
    private int padToRowMultiple() {
        for (int i = 0; i < items.size(); i++){
            // Placeholders are skipped, including ones just inserted ahead of the loop index.
            if (items.get(i).getClassId() == -1){// 占位View
                continue;
            }
            if (i > 0) {// 第一位不作处理
                // The previous entry may be a placeholder, but a real item right after
                // placeholders always sits at a multiple of three, so nothing more is added.
                // Running this again on an already padded list therefore changes nothing.
                if (items.get(i).getClassId() != items.get(i-1).getClassId()){
                    if (i%3 == 1){// 占两个位置
                        items.add(i,new GoodsTypeResponse(-1));
                        items.add(i,new GoodsTypeResponse(-1));
                    } else if (i%3 == 2) {// 占一个位置
                        items.add(i,new GoodsTypeResponse(-1));
                    }
                }
            }
        }

        // 最后两个位置，判断是否占位
        if (items.size()%3 == 1){// 若余一则添加两个占位符
            items.add(new GoodsTypeResponse(-1));
            items.add(new GoodsTypeResponse(-1));
        } else if (items.size()%3 == 2) {// 若余二则添加一个占位符
            items.add(new GoodsTypeResponse(-1));
        }

        LogHelper.logWarning("datas.size()==" + items.size());
        LogHelper.logWarning("size()==" + items.size() / 3);
        return items.size()/3;
    }

    public void refreshRows() {
        // Re-pads before notifying, so getItemCount and the padded list agree when rows are
        // rebound.
        this.rowCount = padToRowMultiple();
        this.notifyDataSetChanged();
    }

    public static class ThreeColumnGoodsHolder extends CachedViewHolder {
        private ImageView imageView1 = getView(R.id.img_goods_1);
        private ImageView imageView2 = getView(R.id.img_goods_2);
        private ImageView imageView3 = getView(R.id.img_goods_3);
        private TextView nameView1 = getView(R.id.tv_name_1);
        private TextView nameView2 = getView(R.id.tv_name_2);
        private TextView nameView3 = getView(R.id.tv_name_3);
        private LinearLayout itemLayout1 = getView(R.id.ll_item_1);
        private LinearLayout itemLayout2 = getView(R.id.ll_item_2);
        private LinearLayout itemLayout3 = getView(R.id.ll_item_3);
        private ThreeColumnGoodsHolder(View v) {
            super(v);
        }
    }
}
