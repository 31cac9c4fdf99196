/*
 * Binds shopping-cart rows, each one goods entry of a shop, and routes quantity, selection, delete
 * and move-to-collection actions to a ShopCarListener. Rows are expected to be ordered so that the
 * entries of one shop are adjacent; a shop header appears only where the shop id changes. Per-shop
 * checkbox state lives in shopSelectStates, keyed by shop id. setAllShopsSelected overwrites that
 * state, and refreshShopSelection recomputes it from item selections. A long press enters an
 * action mode that shows one row's action menu; while it is on, quantity and select taps only
 * leave it. Whether an item can be selected and edited depends on sale status, stock and, when
 * balancePayEnabled is set, balance-pay support.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nex3z.flowlayout.FlowLayout;
import com.norletec.andes.R;
import com.norletec.andes.widget.MoneyTextView;

import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShopCarDetailResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;

/**
 * 购物车List适配器
 */
public class ShopCarAdapter extends ItemClickAdapter {

    private Context context;
    private ShopCarListener listener;
    /**
     * True while a row's action menu is open after a long press; quantity and select taps then
     * only leave this mode.
     */
    private boolean actionMode;
    /**
     * When true, only items flagged for balance payment count as selectable. The setter does not
     * rebind rows, so the flag takes effect on the next bind or refreshShopSelection.
     */
    private boolean balancePayEnabled;
    /**
     * Shop checkbox state keyed by shop id; SparseBooleanArray.get returns false for ids never
     * stored.
     */
    private SparseBooleanArray shopSelectStates;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Rows shown by the adapter, public and shared with callers. Entries of the same shop must be
     * adjacent for the shop headers and for refreshShopSelection to work per shop.
     */
    public List<ShopCarDetailResponse> shopCarDetails = null;

    public ShopCarAdapter(List<ShopCarDetailResponse> shopCarDetails, Context context, ShopCarListener listener) {
        this.shopCarDetails = shopCarDetails;
        this.context = context;
        this.listener = listener;
        shopSelectStates = new SparseBooleanArray();
    }

    public boolean isBalancePayEnabled() {
        return balancePayEnabled;
    }

    public void setBalancePayEnabled(boolean balancePayEnabled) {
        this.balancePayEnabled = balancePayEnabled;
    }

    public boolean isActionMode() {
        return actionMode;
    }

    /**
     * Returns the live array, so changes made by callers show on the next bind.
     */
    public SparseBooleanArray getShopSelectStates() {
        return shopSelectStates;
    }

    public ShopCarViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_car_list, parent, false);
        return new ShopCarViewHolder(v);
    }

    @Override
    public void bindListeners(final CachedViewHolder viewHolder, final int position) {
        super.bindListeners(viewHolder, position);
        final ShopCarViewHolder holder = (ShopCarViewHolder) viewHolder;
        final ShopCarDetailResponse detailResponse = shopCarDetails.get(position);
        LogHelper.logError("position==" + position);
        LogHelper.logError("detailResponse.isSelect==" + detailResponse.isSelect());
        // 店铺标题
        if (position > 0) {
            // A header is shown on the first row and wherever the shop id differs from the row
            // above; shop ids 4, 4, 9 show headers on rows 0 and 2 only.
            if (shopCarDetails.get(position - 1).getShopId() != shopCarDetails.get(position).getShopId()) {
                holder.shopTitleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.shopTitleLayout.setVisibility(View.GONE);
            }
        } else {
            holder.shopTitleLayout.setVisibility(View.VISIBLE);
        }
        holder.sizeView.setText(detailResponse.getGoodsAttribute());
        holder.selectCheckBox.setChecked(detailResponse.isSelect());
        // True when balance-pay mode is off; otherwise true only for items whose balance-pay value
        // is 1.
        final boolean balancePayFlag = !isBalancePayEnabled() || detailResponse.getWhetherBlancePay() == 1;
        // An item is selectable only when it is on sale (status 1), its disStatus is not 1, its
        // stock is above 0 and the balance-pay rule passes.
        final boolean isCanCheck = detailResponse.getSaleStatus() == 1
                && detailResponse.getGoodsSkuResponse().getDisStatus() != 1
                && detailResponse.getGoodsSkuResponse().getCurrentGoodsNum() > 0
                && balancePayFlag;
        // 不可选中的商品：显示提示并禁用数量操作
        if (!isCanCheck) {
            // Picks the hint. An item not on sale shows sold_out. If balance pay is the only
            // failing rule, no hint text is shown, though the row is still shaded. Any other
            // failure shows no_goods_num.
            if (detailResponse.getSaleStatus() != 1) {
                holder.offlineView.setText(R.string.sold_out);
                holder.offlineView.setVisibility(View.VISIBLE);
            } else if (detailResponse.getGoodsSkuResponse().getDisStatus() != 1
                    && detailResponse.getGoodsSkuResponse().getCurrentGoodsNum() > 0
                    && balancePayEnabled && detailResponse.getWhetherBlancePay() != 1) {
                holder.offlineView.setVisibility(View.GONE);
            } else {
                holder.offlineView.setText(R.string.no_goods_num);
                holder.offlineView.setVisibility(View.VISIBLE);
            }
            holder.shadeView.setVisibility(View.VISIBLE);
            holder.minusButton.setClickable(false);
            holder.plusButton.setClickable(false);
            holder.quantityInput.setClickable(false);
            // Unchecks the box on screen only; the item's isSelect stays unchanged.
            holder.selectCheckBox.setChecked(false);
        } else {
            holder.shadeView.setVisibility(View.GONE);
            holder.offlineView.setVisibility(View.GONE);
            holder.minusButton.setClickable(true);
            holder.plusButton.setClickable(true);
            holder.quantityInput.setClickable(true);
            holder.selectCheckBox.setEnabled(true);
        }
        holder.shopCheckBox.setChecked(shopSelectStates.get(detailResponse.getShopId()));
        Glide.with(context).load(StringUtils.toAbsoluteUrl(detailResponse.getMainImage())).into(holder.goodsIcon);
        holder.nameView.setText(detailResponse.getGoodsName());
        holder.priceView.setMoney(detailResponse.getShowPrice());
        // Minus starts disabled at quantity 1, matching the clamp in its click handler.
        if (detailResponse.getGoodsNum() == 1) {
            holder.minusButton.setEnabled(false);
        } else {
            holder.minusButton.setEnabled(true);
        }
        holder.quantityInput.setText(String.valueOf(detailResponse.getGoodsNum()));

        // 下架商品不可移入心愿单
        if (detailResponse.getSaleStatus() == 1
                && detailResponse.getGoodsSkuResponse().getDisStatus() != 1) {
            holder.moveCollectionView.setVisibility(View.VISIBLE);
        } else {
            holder.moveCollectionView.setVisibility(View.GONE);
        }
        // Click handlers below are attached only when a listener was given; without one, the row
        // reacts only to long press.
        if (listener != null) {
            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionMode) {
                        exitActionMode();
                        return;
                    }
                    if (!isCanCheck) {
                        return;
                    }
                    // Reads the quantity from the text on screen, not the model, so repeated taps
                    // before a rebind keep counting: 3 becomes 2, then 1, and further taps stay at
                    // 1.
                    int quantity = Integer.parseInt(holder.quantityInput.getText().toString()) - 1;
                    if (quantity < 1) {
                        quantity = 1;
                    }
                    holder.quantityInput.setText(String.valueOf(quantity));
                    if (quantity <= 1) {
                        holder.minusButton.setEnabled(false);
                    } else {
                        holder.minusButton.setEnabled(true);
                    }
                    // The displayed quantity is already updated when the listener is told the new
                    // value.
                    listener.onQuantityMinus(v, position, quantity);
                }
            });
            holder.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionMode) {
                        exitActionMode();
                        return;
                    }
                    if (!isCanCheck) {
                        return;
                    }
                    int quantity = Integer.parseInt(holder.quantityInput.getText().toString());
                    // Caps at current stock. With 5 in stock and 5 shown, a tap only shows the
                    // stock_off toast. With 4 shown, it becomes 5 and the listener is told.
                    if (quantity >= shopCarDetails.get(position).getGoodsSkuResponse().getCurrentGoodsNum()) {
                        ToastUtils.showToast(context, R.string.stock_off);
                    } else {
                        quantity += 1;
                        holder.quantityInput.setText(String.valueOf(quantity));
                        holder.minusButton.setEnabled(quantity > 1);
                        listener.onQuantityPlus(v, position, quantity);
                    }
                }
            });
            holder.quantityInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionMode) {
                        exitActionMode();
                        return;
                    }
                    if (!isCanCheck) {
                        return;
                    }
                    int quantity = Integer.parseInt(holder.quantityInput.getText().toString());
                    // Only reports the shown quantity; any change to it is left to the listener.
                    listener.onQuantityInput(v, position, quantity);
                }
            });
            holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionMode) {
                        exitActionMode();
                        // A CheckBox toggles itself before its click listener runs, so this undoes
                        // the toggle; the tap only closes action mode.
                        holder.selectCheckBox.setChecked(!holder.selectCheckBox.isChecked());
                        return;
                    }
                    if (!isCanCheck) {
                        LogHelper.logWarning("cb_sel isCanCheck==" + isCanCheck);
                        if (detailResponse.getSaleStatus() != 1) {
                            ToastUtils.showToast(context, R.string.sale_off_hint);
                        } else if (detailResponse.getGoodsSkuResponse().getDisStatus() != 1
                                && detailResponse.getGoodsSkuResponse().getCurrentGoodsNum() > 0
                                && balancePayEnabled && detailResponse.getWhetherBlancePay() != 1) {
                            ToastUtils.showToast(context, R.string.product_no_support_balance);
                        } else {
                            ToastUtils.showToast(context, R.string.no_stock);
                        }
                        // Undoes the toggle for an item that cannot be selected, after a toast
                        // whose reason follows the same order as the hint text above.
                        holder.selectCheckBox.setChecked(!holder.selectCheckBox.isChecked());
                        return;
                    }
                    detailResponse.setSelect(holder.selectCheckBox.isChecked());
                    // Unchecking an item also unchecks its shop; checking an item never sets the
                    // shop state here.
                    if (!holder.selectCheckBox.isChecked()) {
                        shopSelectStates.put(shopCarDetails.get(position).getShopId(), false);
                    }
                    listener.onItemCheck(v, position, holder.selectCheckBox.isChecked());
                }
            });
            holder.moveCollectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides this row's menu at once; actionMode and the row's actionShow flag are
                    // left as they are.
                    holder.actionLayout.setVisibility(View.GONE);
                    listener.onMoveCollection(v, position);
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.actionLayout.setVisibility(View.GONE);
                    listener.onDelete(v, position);
                }
            });
            holder.shopCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the state under the shop id, so every row of that shop shows it on
                    // its next bind.
                    shopSelectStates.put(shopCarDetails.get(position).getShopId(), holder.shopCheckBox.isChecked());
                    detailResponse.setShopSelect(holder.shopCheckBox.isChecked());
                    listener.onShopCheck(v, position, holder.shopCheckBox.isChecked());
                }
            });
        }
        // 是否显示操作菜单
        if (shopCarDetails.get(position).isActionShow()) {
            holder.actionLayout.setVisibility(View.VISIBLE);
        } else {
            holder.actionLayout.setVisibility(View.GONE);
        }
        // Attached even without a listener, so action mode works without one.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A second long press on any row leaves action mode instead of moving the menu.
                if (actionMode) {
                    exitActionMode();
                    return true;
                }
                actionMode = true;
                holder.actionLayout.setVisibility(View.VISIBLE);
                // Marks only the pressed row, then rebinds every row so that any other open menu
                // closes.
                for (int i = 0; i < shopCarDetails.size(); i++) {
                    if (i == position) {
                        shopCarDetails.get(i).setActionShow(true);
                    } else {
                        shopCarDetails.get(i).setActionShow(false);
                    }
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onActionModeChanged(true);
                }
                return true;
            }
        });
        holder.shopNameView.setText(detailResponse.getStorageName());
        // Clears hints left from the row's previous binding before adding up to three: points
        // earned, balance pay and point pay.
        holder.hintLayout.removeAllViews();
        if (detailResponse.getCanGetPoints() != 0) {
            addHintView(context.getString(R.string.detail_ji), String.format(context.getString(R.string.buy_send_point),
                    detailResponse.getCanGetPoints()), holder.hintLayout);
        }
        if (detailResponse.getWhetherBlancePay() == 1) {
            addHintView(context.getString(R.string.detail_yu), context.getString(R.string.can_balance_pay), holder.hintLayout);
        }
        // The point-pay hint needs both the flag set to 1 and a nonzero points value.
        if (detailResponse.getWhetherPoints() == 1 && detailResponse.getPoints() != 0) {
            addHintView(context.getString(R.string.detail_dui), context.getString(R.string.can_point_pay), holder.hintLayout);
        }
    }

    private void addHintView(String title, String content, FlowLayout hintLayout) {
        // Inflated without a parent, so the root's layout_ attributes are ignored and addView
        // supplies default layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_shop_hint, null);
        TextView titleView = (TextView) view.findViewById(R.id.tv_hint_title);
        TextView contentView = (TextView) view.findViewById(R.id.tv_hint_content);
        titleView.setText(title);
        contentView.setText(content);
        hintLayout.addView(view);
    }

    /**
     * Clears the mode and every row's actionShow flag, then rebinds all rows; it does not call
     * onActionModeChanged(false).
     */
    public void exitActionMode() {
        actionMode = false;
        for (int i = 0; i < shopCarDetails.size(); i++) {
            shopCarDetails.get(i).setActionShow(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置门店选择状态
     */
    public void setAllShopsSelected(boolean state) {
        for (ShopCarDetailResponse shopCarDetail : shopCarDetails) {
            // Rows of the same shop write the same key, so each shop ends up with the given state.
            shopSelectStates.put(shopCarDetail.getShopId(), state);
        }
    }

    /**
     * 刷新门店选择状态
     */
    public void refreshShopSelection() {
        // Starts with every shop checked. A shop is then unchecked if one of its selectable items
        // is unselected, or if it has no selectable item at all.
        setAllShopsSelected(true);
        // Number of selectable items in the current run of same-shop rows.
        int count = 0;
        for (int i = 0; i < shopCarDetails.size(); i++) {
            final boolean balancePayFlag = !isBalancePayEnabled() || shopCarDetails.get(i).getWhetherBlancePay() == 1;
            final boolean canBalance = shopCarDetails.get(i).getSaleStatus() == 1
                    && shopCarDetails.get(i).getGoodsSkuResponse().getDisStatus() != 1
                    && shopCarDetails.get(i).getGoodsSkuResponse().getCurrentGoodsNum() > 0
                    && balancePayFlag;
            // Items that cannot be selected are skipped here, so being unselected does not uncheck
            // their shop.
            if (!shopCarDetails.get(i).isSelect() && canBalance) {
                shopSelectStates.put(shopCarDetails.get(i).getShopId(), false);
            }
            if (i == 0 && canBalance) {
                count += 1;
            }
            if (i > 0) {
                if (shopCarDetails.get(i).getShopId() == shopCarDetails.get(i - 1).getShopId()) {
                    if (canBalance) {
                        count += 1;
                    }
                } else {
                    // On a shop change, the previous shop is unchecked if its run had no
                    // selectable item; count then restarts at 1 or 0 for the new row.
                    if (count == 0) {
                        shopSelectStates.put(shopCarDetails.get(i - 1).getShopId(), false);
                    }
                    if (canBalance) {
                        count = 1;
                    } else {
                        count = 0;
                    }
                }
            }
            // The last run gets its check here, since no shop change follows it. Rows A
            // (selectable, selected), A (not selectable), B (not selectable) leave A checked and B
            // unchecked.
            if (shopCarDetails.size() > 0 && i == shopCarDetails.size() - 1 && count == 0) {
                shopSelectStates.put(shopCarDetails.get(i).getShopId(), false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shopCarDetails.size();
    }

    /**
     * Callbacks from row controls; each position is the one captured when the row was bound.
     */
    public interface ShopCarListener {
        void onMoveCollection(View view, int position);

        void onQuantityMinus(View view, int position, int quantity);

        void onItemCheck(View view, int position, boolean isChecked);

        void onActionModeChanged(boolean isActionMode);

        void onDelete(View view, int position);

        void onShopCheck(View view, int position, boolean isChecked);

        void onQuantityPlus(View view, int position, int quantity);

        void onQuantityInput(View view, int position, int quantity);
    }

    /**
     * Views are looked up once per holder in field initializers, which run after super(itemView).
     */
    public static class ShopCarViewHolder extends CachedViewHolder {
        private CheckBox selectCheckBox = getView(R.id.cb_sel);
        private ImageView goodsIcon = getView(R.id.img_goods_icon);
        private TextView nameView = getView(R.id.tv_name);
        private TextView sizeView = getView(R.id.tv_size);
        private TextView soldOutView = getView(R.id.tv_sold_out);
        private TextView minusButton = getView(R.id.btn_sku_quantity_minus);
        private TextView plusButton = getView(R.id.btn_sku_quantity_plus);
        private TextView quantityInput = getView(R.id.tv_quantity_input);
        private View shadeView = getView(R.id.v_shade);
        private MoneyTextView priceView = getView(R.id.mtv_price);
        private LinearLayout controlNumLayout = getView(R.id.ll_control_num);
        private LinearLayout actionLayout = getView(R.id.ll_action);
        private TextView moveCollectionView = getView(R.id.tv_move_collection);
        private TextView deleteView = getView(R.id.tv_delete);
        private CheckBox shopCheckBox = getView(R.id.cb_shop_sel);
        private ImageView brandIcon = getView(R.id.img_brand);
        private TextView shopNameView = getView(R.id.tv_shop_name);
        private LinearLayout shopTitleLayout = getView(R.id.ll_shop_title);
        private TextView offlineView = getView(R.id.tv_offline);
        private FlowLayout hintLayout = getView(R.id.fl_hint);

        private ShopCarViewHolder(View itemView) {
            super(itemView);
        }

    }

}
