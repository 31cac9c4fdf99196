/*
 * Binds a list of CollectionDetail records to rows inflated from adapter_my_collection_list, one
 * row per list entry. RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to
 * createHolder and bindListeners, so the item layout and all per-row drawing live in those two
 * methods. Each bind fills price, name and image, then switches the row between a normal look and
 * a greyed look with the sold-out and offline labels shown. The list is held by reference in the
 * public details field, so a caller that changes it must notify the adapter itself.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.widget.MoneyTextView;

import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CollectionDetail;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class CollectionAdapter extends ItemClickAdapter {


    /**
     * Public and held by reference; it may be null, in which case getItemCount reports zero rows.
     */
    public List<CollectionDetail> details = null;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the casts to CachedViewHolder here and to
        // CollectionViewHolder in bindListeners hold.
        bindListeners((CachedViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CollectionAdapter(List<CollectionDetail> details, Context context) {
        this.details = details;
        this.context = context;
    }


    @NonNull
    public CachedViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_my_collection_list, parent, false);

        return new CollectionViewHolder(view);
    }

    @Override
    public void bindListeners(CachedViewHolder viewHolder, int position) {
        super.bindListeners(viewHolder, position);
        CollectionViewHolder holder = (CollectionViewHolder) viewHolder;
        CollectionDetail collectionDetail = details.get(position);
        holder.priceView.setMoney(collectionDetail.getShowPrice());
        holder.nameView.setText(collectionDetail.getGoodsName());
        Glide.with(context)
                .load(StringUtils.toAbsoluteUrl(collectionDetail.getMainImage()))
                .into(holder.iconView);
        LogHelper.i("collectionDetail.getTotalStock()==" + collectionDetail.getTotalStock());
        // A row is greyed when saleStatus is 2, delStatus is 1, or stock is zero or below; any one
        // of the three is enough.
        if (collectionDetail.getSaleStatus() == 2 || collectionDetail.getDelStatus() == 1 || collectionDetail.getTotalStock() <= 0) {
            // Stock decides the label: a product with saleStatus 2 and stock 0 shows no_goods_num,
            // and sold_out appears only when stock is above zero but the row is greyed for one of
            // the other two reasons.
            if (collectionDetail.getTotalStock() <= 0){
                holder.soldOutView.setText(R.string.no_goods_num);
                holder.offlineView.setText(R.string.no_goods_num);

            }else {
                holder.soldOutView.setText(R.string.sold_out);
                holder.offlineView.setText(R.string.sold_out);

            }

            holder.nameView.setTextColor(context.getResources().getColor(R.color.text80_33));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.main_sel80));
            holder.offlineView.setVisibility(View.VISIBLE);
            holder.soldOutView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_33));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.main_sel));
            holder.soldOutView.setVisibility(View.GONE);
            holder.offlineView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    public static class CollectionViewHolder extends CachedViewHolder {


        private ImageView iconView; //商品图
        private TextView nameView; //商品名
        private TextView soldOutView;    //售罄
        protected MoneyTextView priceView;    //商品价格
        private TextView offlineView;   //下架

        private CollectionViewHolder(View itemView) {
            super(itemView);

            iconView = getView(R.id.img_goods_icon);
            nameView = getView(R.id.tv_name);
            soldOutView = getView(R.id.tv_sold_out);
            priceView = getView(R.id.mtv_price);
            offlineView= getView(R.id.tv_offline);
        }
    }
}
