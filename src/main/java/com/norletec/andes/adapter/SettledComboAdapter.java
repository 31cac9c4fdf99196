/*
 * Lists the goods of a combination, one row each, with image, name, the first SKU's price, a count
 * and a spec text. onBindViewHolder and onCreateViewHolder forward to bindListeners and
 * createItemViewHolder, where the row work is done. The spec text is the first SKU's attribute
 * name. When that name is empty, the text is built from the goods' standards and stored back on
 * the SKU so later binds reuse it.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.widget.MoneyTextView;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

/**
 * 组合商品列表
 */
public class SettledComboAdapter extends ItemClickAdapter {

    /**
     * Goods backing the rows, given by the caller; getItemCount reads its size directly, so it
     * must not be null.
     */
    private List<HomeGoodsResponse> homeGoods = null;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All row content is set in bindListeners, which first runs the ItemClickAdapter binding.
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public SettledComboAdapter(Context context, List<HomeGoodsResponse> homeGoods) {
        this.homeGoods = homeGoods;
        this.context = context;
    }

    public ComboProductViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.adapter_settled_combo_product_list, parent, false);

        return new ComboProductViewHolder(v);
    }

    @Override public void bindListeners(CachedViewHolder viewHolder, int position) {
        super.bindListeners(viewHolder, position);
        ComboProductViewHolder holder = (ComboProductViewHolder) viewHolder;
        Glide.with(context).load(StringUtils.toAbsoluteUrl(homeGoods.get(position).getMainImage())).into(holder.goodsIcon);
        holder.nameView.setText(homeGoods.get(position).getGoodsName());
        // Price comes from the first SKU only, and is set only when such a SKU exists.
        if(homeGoods.get(position).getGoodsSkuList()!=null&&homeGoods.get(position).getGoodsSkuList().size()>0) {
            holder.priceView.setMoney(homeGoods.get(position).getGoodsSkuList().get(0).getShowPrice());
        }
        holder.countView.setText(String.format(context.getString(R.string.x_count_),homeGoods.get(position).getGoodsNum()));
        if(homeGoods.get(position).getGoodsSkuList()==null||homeGoods.get(position).getGoodsSkuList().isEmpty()){
            // Without SKUs the spec text is cleared and binding stops here, so the spec building
            // below always has a first SKU.
            holder.sizeView.setText("");
            return;
        }
        // This reads the first SKU, which the check above ensures is present.
        if(TextUtils.isEmpty(homeGoods.get(position).getGoodsSkuList().get(0).getGoodsAttrName())){
            // Builds "name:value" pairs joined by single spaces. For each value of the first SKU,
            // it finds the standard whose id equals that value's standardId and appends the
            // standard's name. It then appends ':' and the name of the standard value whose id
            // equals its standardValId. For example, SKU values (standard 3, value 7) and
            // (standard 5, value 2), with standards 3 "Color" {7 "Red"} and 5 "Size" {2 "L"}, give
            // "Color:Red Size:L". A standard with no matching value adds just its name.
            StringBuilder builder=new StringBuilder();
            for (int i = 0; i <homeGoods.get(position).getGoodsSkuList().get(0).getGoodsSkuValList().size() ; i++) {
                for (int j = 0; j <homeGoods.get(position).getGoodsStandardList().size() ; j++) {
                    if(homeGoods.get(position).getGoodsStandardList().get(j).getId()==homeGoods.get(position).getGoodsSkuList().get(0).getGoodsSkuValList().get(i).getStandardId()){
                        // A space goes before every pair except the first.
                        if(!TextUtils.isEmpty(builder.toString())){
                            builder.append(" ");
                        }
                        builder.append(homeGoods.get(position).getGoodsStandardList().get(j).getStandardName());
                        for (int k = 0; k < homeGoods.get(position).getGoodsStandardList().get(j)
                            .getGoodsStandarValList().size(); k++) {
                            if(homeGoods.get(position).getGoodsSkuList().get(0).getGoodsSkuValList().get(i).getStandardValId()==homeGoods.get(position).getGoodsStandardList().get(j)
                                .getGoodsStandarValList().get(k).getId()){
                                builder.append(":");
                                builder.append(homeGoods.get(position).getGoodsStandardList().get(j)
                                    .getGoodsStandarValList().get(k).getStandardValName());
                            }
                        }
                    }
                }
            }

            // Storing the built text on the SKU means the nested loops run again only while the
            // stored name is still empty.
            homeGoods.get(position).getGoodsSkuList().get(0).setGoodsAttrName(builder.toString());
        }
        holder.sizeView.setText(homeGoods.get(position).getGoodsSkuList().get(0).getGoodsAttrName());
    }

    @Override
    public int getItemCount() {
        return homeGoods.size();
    }

    /**
     * Field initializers run after super(itemView) returns, so getView can look up the children of
     * the inflated row.
     */
    public static class ComboProductViewHolder extends CachedViewHolder {
        private ImageView goodsIcon = getView(R.id.img_goods_icon);
        private TextView nameView = getView(R.id.tv_name);
        private MoneyTextView priceView = getView(R.id.mtv_price);
        private TextView sizeView = getView(R.id.tv_size);
        private TextView countView = getView(R.id.tv_count);
        private ComboProductViewHolder(View itemView) {
            super(itemView);
        }

    }

}
