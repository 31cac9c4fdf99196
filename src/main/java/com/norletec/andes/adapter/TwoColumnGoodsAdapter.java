/*
 * Lays home goods out two to a row; each RecyclerView position is one row whose cells show items
 * row*2 and row*2+1. The row count is computed once from the list size and cached, so refreshRows
 * must run after the list changes and before rows are rebound. bindListeners fills each cell with
 * name, image and formatted price. It hides the second cell when that item is missing or marked as
 * a placeholder, and sends clicks to this class's own OnItemClickListener with the item index. No
 * padding is added, so an odd count leaves the last row's second cell hidden.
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

import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class TwoColumnGoodsAdapter extends ItemClickAdapter {
    /**
     * Held by reference; changes made to this list only affect the row count after refreshRows.
     */
    public List<HomeGoodsResponse> items = null;
    private Context context;
    private OnItemClickListener listener;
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

    public TwoColumnGoodsAdapter(Context context, List<HomeGoodsResponse> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        // Requires items to be set already and to be non-null.
        this.rowCount = computeRowCount();
        this.listener = listener;
    }

    public TwoColumnGoodsHolder inflateHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_column_goods_list, viewGroup, false);
        return new TwoColumnGoodsHolder(v);
    }

    @Override
    public void bindListeners(CachedViewHolder cvh, int position) {
        // This does not call super.bindListeners, so clicks go only to the listener.
        TwoColumnGoodsHolder holder = (TwoColumnGoodsHolder) cvh;
        final int itemposOne = position * 2;
        final int itemposTwo = itemposOne + 1;
        // On the last row of an odd-length list the second index runs one past the end: 5 items
        // give 3 rows, and row 2 covers indexes 4 and 5.
        if (itemposTwo < this.items.size()) {// 防止数组越界
            // An item whose column id is -1 is treated as an empty slot and hidden.
            if (this.items.get(itemposTwo).getColumnId() == -1) {// 占位View
                holder.itemLayout2.setVisibility(View.INVISIBLE);
            } else {
                holder.itemLayout2.setVisibility(View.VISIBLE);
                holder.nameView2.setText(this.items.get(itemposTwo).getGoodsName());
                // Glide is tied to the image view's context here, while the price text is
                // formatted with the adapter's context.
                Glide.with(holder.imageView2.getContext()).load(StringUtils.toAbsoluteUrl(this.items.get(itemposTwo).getMainImage())).into(holder.imageView2);
                holder.priceView2.setText(String.format(context.getString(R.string.express_price_), this.items.get(itemposTwo).getShowPrice()));
            }
        } else {
            holder.itemLayout2.setVisibility(View.INVISIBLE);
        }
        // The first cell needs no bounds check, because computeRowCount rounds up and row*2 stays
        // below the size while the cached count matches the list.
        holder.nameView1.setText(this.items.get(itemposOne).getGoodsName());
        Glide.with(holder.imageView1.getContext()).load(StringUtils.toAbsoluteUrl(this.items.get(itemposOne).getMainImage())).into(holder.imageView1);
        holder.priceView1.setText(String.format(context.getString(R.string.express_price_), this.items.get(itemposOne).getShowPrice()));

        // Clicks pass item indexes, not row positions, so the second cell of row 2 reports 5.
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
    }

    public void bindWithPayloads(CachedViewHolder cvh, int position, List<Object> payloads) {
        super.onBindViewHolder(cvh, position, payloads);
    }

    @Override
    public int getItemCount() {
        // If the list shrinks without a call to refreshRows, this count becomes stale and row*2
        // can run past the end during binding.
        return rowCount;
    }

    /**
     * Rounds size/2 up: 4 items give 2 rows, 5 give 3, and an empty list gives 0.
     */
    private int computeRowCount() {
        if (items.size() % 2 == 0) {
            return items.size() / 2;
        } else {
            return items.size() / 2 + 1;
        }
    }

    public void refreshRows() {
        this.rowCount = computeRowCount();
        this.notifyDataSetChanged();
    }

    public static class TwoColumnGoodsHolder extends CachedViewHolder {
        private TextView priceView1 = getView(R.id.mtv_1);
        private TextView priceView2 = getView(R.id.mtv_2);
        private ImageView imageView1 = getView(R.id.img_goods_1);
        private ImageView imageView2 = getView(R.id.img_goods_2);
        private TextView nameView1 = getView(R.id.tv_name_1);
        private TextView nameView2 = getView(R.id.tv_name_2);
        private LinearLayout itemLayout1 = getView(R.id.ll_item_1);
        private LinearLayout itemLayout2 = getView(R.id.ll_item_2);

        private TwoColumnGoodsHolder(View v) {
            super(v);
        }
    }

    /**
     * Receives the tapped cell's view and its index into items.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
