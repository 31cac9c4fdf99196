/*
 * Lists goods the user can pick with a quantity, keeping the picks in the selectedCounts map keyed
 * by goods id that the caller passes in and shares. A row with no CartItem, or one with quantity
 * zero, shows only the goods price; a row with a CartItem shows the minus, count and plus controls
 * and the price of the chosen SKU. Plus on an unpicked row opens a SkuDialog whose buy-now
 * callback writes a CartItem into the map, while plus, minus and the count dialog on a picked row
 * change that CartItem in place. Each change calls the OnCountChangeListener and then
 * notifyDataSetChanged, so all rows are rebound from the updated map.
 */
package com.norletec.andes.adapter;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.CartItem;
import com.norletec.andes.widget.MoneyTextView;
import com.norletec.andes.widget.dialog.CountSetDialog;
import com.norletec.andes.widget.noskudialog.SkuDialog;

import java.util.List;
import java.util.Map;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.NoSkuAttribute;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

public class ProductOptionAdapter extends ItemClickAdapter {


    private List<HomeGoodsResponse> goods = null;
    private OnCountChangeListener listener;
    /**
     * Shared with the caller: this adapter puts and removes entries and changes quantities in
     * place, so the caller sees every change through its own reference to the map.
     */
    private Map<Integer, CartItem> selectedCounts;//选择的商品个数
    private BaseActivity activity;
    private FragmentManager fragmentManager;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ProductOptionAdapter(BaseActivity activity, FragmentManager fragmentManager, List<HomeGoodsResponse> goods, Map<Integer, CartItem> selectedCounts,
                                OnCountChangeListener listener) {
        this.goods = goods;
        this.activity = activity;
        this.selectedCounts = selectedCounts;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }


    public ProductOptionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_option_product_list, parent, false);

        return new ProductOptionViewHolder(view);
    }

    @Override
    public void bindListeners(CachedViewHolder viewHolder, int position) {
        super.bindListeners(viewHolder, position);
        ProductOptionViewHolder holder = (ProductOptionViewHolder) viewHolder;
        // Read once per bind and captured by the click handlers below; each handler's change ends
        // in notifyDataSetChanged, which rebinds the rows and captures the fresh entry.
        CartItem cartItem = selectedCounts.get(goods.get(position).getId());
        Glide.with(activity).load(StringUtils.toAbsoluteUrl(goods.get(position).getMainImage())).into(holder.imageView);
        holder.nameView.setText(goods.get(position).getGoodsName());
        // A canGetPoint of 0 hides the label; any other value shows it, and the text is filled
        // either way.
        if (goods.get(position).getCanGetPoint() != 0) {
            holder.pointSwitchView.setVisibility(View.VISIBLE);
        } else {
            holder.pointSwitchView.setVisibility(View.GONE);
        }
        holder.pointSwitchView.setText(String.format(activity.getString(R.string.point_get_count), goods.get(position).getCanGetPoint()));
        // An entry with quantity 0 counts as unpicked, so the controls hide and the goods' own
        // price shows instead of a SKU price.
        if (cartItem == null || cartItem.getQuantity() == 0) {
            holder.controlLayout.setVisibility(View.GONE);
            holder.priceView.setMoney(goods.get(position).getShowPrice());
        } else {
            holder.countView.setText(String.valueOf(selectedCounts.get(goods.get(position).getId()).getQuantity()));
            holder.controlLayout.setVisibility(View.VISIBLE);
            holder.priceView.setMoney(cartItem.getSku().getShowPrice());
        }
        holder.minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartItem != null) {
                    // The quantity drops by one and at 0 or below the entry leaves the map, e.g. 1
                    // becomes 0 and the row returns to its unpicked look on rebind; with no entry
                    // the click does nothing.
                    int buyNum = cartItem.getQuantity() - 1;
                    cartItem.setQuantity(buyNum);
                    if (buyNum <= 0) {
                        selectedCounts.remove(goods.get(position).getId());
                    }
                    if (listener != null) {
                        listener.onCountChanged();
                    }
                    notifyDataSetChanged();
                }
            }
        });
        holder.plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unpicked row gets its first unit through the SKU dialog, since a picked row's
                // price comes from its SKU; a picked row's quantity rises by one on the same SKU.
                if (cartItem == null || cartItem.getQuantity() == 0) {
                    showSkuDialog(goods.get(position));
                } else {
                    int buyNum = cartItem.getQuantity() + 1;
                    cartItem.setQuantity(buyNum);
                    if (listener != null) {
                        listener.onCountChanged();
                    }
                    notifyDataSetChanged();
                }
            }
        });
        holder.countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog starts at the current quantity but not below 1, e.g. an entry at 0
                // opens at 1; the goods id and the SKU's goodsNum are passed alongside it.
                int buyNum = 1;
                if (cartItem != null) {
                    buyNum = cartItem.getQuantity();
                    if (buyNum < 1) {
                        buyNum = 1;
                    }
                }
                CountSetDialog.newInstance(goods.get(position).getId(), buyNum, cartItem.getSku().getGoodsNum(), new CountSetDialog.QuantityListener() {
                    @Override
                    public void onQuantityConfirmed(DialogFragment f, int old_quantity, int new_quantity) {
                        // The new quantity is written as given; unlike the minus button this path
                        // does not remove the entry at 0, and the bind then treats a 0 entry as
                        // unpicked.
                        if (cartItem != null) {
                            cartItem.setQuantity(new_quantity);
                            if (listener != null) {
                                listener.onCountChanged();
                            }
                            notifyDataSetChanged();
                        }
                    }
                }).show(fragmentManager, "set_count");
            }
        });
    }

    /**
     * A null item does nothing. Only onBuyNow changes the selection; the SKU and attribute
     * callbacks only update the dialog's point hint.
     */
    private void showSkuDialog(HomeGoodsResponse item) {
        if (item != null) {
            final SkuDialog dialog = new SkuDialog(2, item, activity);
            dialog.setListener(new SkuDialog.SkuActionListener() {
                @Override
                public void onConfirm(SkuInfo skuInfo, int quantity) {

                }

                @Override
                public void onBuyNow(SkuInfo skuInfo, int quantity) {
                    // An existing entry is reused with its goods, quantity and SKU replaced, so
                    // picking the same goods again replaces the earlier pick rather than adding to
                    // it.
                    CartItem cartItem = selectedCounts.get(item.getId());
                    if (cartItem == null) {
                        cartItem = new CartItem(item, quantity, skuInfo);
                    } else {
                        cartItem.setGoods(item);
                        cartItem.setQuantity(quantity);
                        cartItem.setSku(skuInfo);
                    }
                    selectedCounts.put(item.getId(), cartItem);
                    if (listener != null) {
                        listener.onCountChanged();
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onSkuChanged(SkuInfo skuInfo, int skuCount) {
                    // Asks the server for the points the chosen SKU earns and puts them in the
                    // dialog's hint; only the success reply is handled here.
                    ShopApi.getPointsByGoodsSku(activity, skuInfo.getId(), new ResponseSubscriber<BaseResponse<Integer>>(activity, skuInfo.getId()) {
                        @Override
                        public void onSuccess(BaseResponse<Integer> response) {
                            dialog.setPointHint(response.getData());
                        }
                    });

                }

                @Override
                public void onAttributeDeselected(NoSkuAttribute attribute) {
                    // With an attribute cleared there is no single chosen SKU, so the hint falls
                    // back to the goods-level canGetPoint.
                    dialog.setPointHint(item.getCanGetPoint());
                }

            });
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public static class ProductOptionViewHolder extends CachedViewHolder {


        private ImageView imageView;
        private TextView nameView;
        private MoneyTextView priceView;
        private TextView pointSwitchView;
        private LinearLayout controlLayout;
        private TextView minusView;
        private TextView countView;
        private TextView plusView;

        private ProductOptionViewHolder(View itemView) {
            super(itemView);

            imageView = getView(R.id.img_goods_icon);
            nameView = getView(R.id.tv_name);
            priceView = getView(R.id.mtv_price);
            pointSwitchView = getView(R.id.tv_switch_point);
            controlLayout = getView(R.id.ll_control);
            minusView = getView(R.id.tv_minus);
            countView = getView(R.id.tv_count);
            plusView = getView(R.id.tv_plus);

        }
    }


    /**
     * Called after each quantity change and before the list is refreshed, so a caller reading the
     * shared map at that point sees the new state.
     */
    public interface OnCountChangeListener {
        void onCountChanged();
    }
}
