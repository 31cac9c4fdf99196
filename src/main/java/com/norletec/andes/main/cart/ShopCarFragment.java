/*
 * Shows the signed-in user's shopping cart with a "recommended for you" list below it. The cart is
 * fetched from ShopApi, sorted by shop, and given selection flags restored from AppPrefs. Every
 * change goes back through selectionMap, which is saved after each edit. refreshView then redraws
 * the totals, the select-all box, the empty state and the recycler height. Checkout keeps only
 * selected items that can be bought, asks the server to confirm stock, and then opens the order
 * screen. EventBus add-to-cart and logout events reload or clear the list; the fragment registers
 * in initViews and unregisters in onDestroyView.
 */
package com.norletec.andes.main.cart;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.adapter.HomeGoodsAdapter;
import com.norletec.andes.adapter.ShopCarAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.AddToCarEvent;
import com.norletec.andes.bean.CountBean;
import com.norletec.andes.bean.LogoutEvent;
import com.norletec.andes.main.EmptyFragmentActivity;
import com.norletec.andes.main.MainActivity;
import com.norletec.andes.main.order.OrderConformActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.main.product.ProductListActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.MoneyTextView;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.CountSetDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.recycler.tlibrary.view.ItemClickListener;
import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GoodsIdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.JudgeGoodsStockParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.UpdateCartNumParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeColumnResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberAccountResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShopCarDetailResponse;

/**
 * 购物车
 */
public class ShopCarFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bottom bar content, shown only while loadCart finds the user logged in.
     */
    private LinearLayout bottomContent;
    private TitleView titleView;

    private PassPayApp app;
    private NestedScrollView scrollView;
    private RelativeLayout balanceLayout;
    private TextView balanceText;
    private CheckBox balanceCheckBox;

    /**
     * Fixed-height cart list inside the scroll view; refreshView sets its height by hand.
     */
    private SwipeMenuRecyclerView carRecycler;
    private ShopCarAdapter adapter;
    /**
     * The same list instance is handed to ShopCarAdapter, so it is changed in place and never
     * reassigned.
     */
    private List<ShopCarDetailResponse> cartItems;
    /**
     * Cart item id mapped to its selected flag. refreshCart replaces it with the copy read from
     * AppPrefs, and it is saved back after every selection change.
     */
    private Map<Integer, Boolean> selectionMap;

    private LinearLayout emptyLayout;
    private Button goShopButton;

    private LinearLayout bottomLayout;
    private CheckBox selectAllCheckBox;
    private MoneyTextView totalMoney;
    private TextView goBuyText;

    /**
     * Keyed by shop id, each value being the goods id last put for that shop; only its size is
     * read, as the number of distinct shops in the cart.
     */
    private SparseIntArray shopGoodsIds;
    /**
     * Kept so a quantity tap while the dialog is already visible does not open a second one.
     */
    private CountSetDialog countDialog;
    /**
     * Tracks the adapter's action mode, reported through onActionModeChanged, so that scrolling
     * can close an open swipe menu.
     */
    private boolean menuOpen;
    private boolean requesting;

    private RecyclerView recommendRecycler;
    private HomeGoodsAdapter recommendAdapter;
    private ArrayList<HomeGoodsResponse> recommendList;

    /**
     * Set only by newInstance. When true, the back button finishes the host activity and "go shop"
     * opens EmptyFragmentActivity instead of switching the main tab.
     */
    private boolean needBack;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_car;
    }

    /**
     * Stores needBack directly on the field rather than in an arguments bundle.
     */
    public static ShopCarFragment newInstance(boolean needBack) {
        final ShopCarFragment fragment = new ShopCarFragment();
        fragment.needBack = needBack;
        return fragment;
    }

    /**
     * Order matters: the collections must exist before initCartList hands cartItems to the
     * adapter, findViews must run before anything touches the views, and the recommend adapter
     * must exist before loadRecommend's callback fills it.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        app = (PassPayApp) getActivity().getApplication();
        cartItems = new ArrayList<>();
        shopGoodsIds = new SparseIntArray();
        selectionMap = new HashMap<>();
        findViews();
        initCartList();
        initRecommend();
        loadRecommend();
        loadCart();
    }

    private void initRecommend() {
        recommendRecycler = (RecyclerView) rootView.findViewById(R.id.rv_recommend);
        recommendRecycler.setLayoutManager(new LinearLayoutManager(activity));
        recommendList = new ArrayList<>();
        // Both taps first close an open cart swipe menu if the cart adapter is in action mode, and
        // only navigate when none is open.
        recommendAdapter = new HomeGoodsAdapter(getContext(), recommendList, new HomeGoodsAdapter.HomeGoodsListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapter.isActionMode()) {
                    adapter.exitActionMode();
                } else {
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("intent_id", recommendList.get(position).getId());
                    startActivity(intent);
                }
            }

            @Override
            public void onTitleClick(View view, int position) {
                if (adapter.isActionMode()) {
                    adapter.exitActionMode();
                } else {
                    Intent intent = new Intent(getContext(), ProductListActivity.class);
                    intent.putExtra("intent_column_id", recommendList.get(position).getColumnId());
                    intent.putExtra("intent_product_list_from", 0);
                    startActivity(intent);
                }
            }
        });
        recommendRecycler.setHasFixedSize(true);
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setAdapter(recommendAdapter);
    }

    private void loadRecommend() {
        // Uses the first column whose goods list is not empty. For goods counts [0, 0, 5] the
        // column at index 2 is shown; if every list is empty, index 0 stays chosen and adds
        // nothing.
        ShopApi.getHomeColumns(activity, new ResponseSubscriber<BaseResponse<List<HomeColumnResponse>>>(activity) {
            @Override
            public void onSuccess(BaseResponse<List<HomeColumnResponse>> response) {
                // A null or empty response leaves the current recommendations as they are.
                if (response.getData() != null && response.getData().size() > 0) {
                    recommendList.clear();
                    int position = 0;
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (response.getData().get(i).getGoodsList().size() != 0) {
                            position = i;
                            break;
                        }
                    }
                    HomeColumnResponse columnBean = response.getData().get(position);
                    for (HomeGoodsResponse gs : columnBean.getGoodsList()) {
                        // Each goods item is stamped with the column id, the localized "recommend
                        // for you" title and the column image, so that onTitleClick can open that
                        // column.
                        gs.setColumnId(columnBean.getColumnId());
                        gs.setColumnName(getString(R.string.recommend_for_you));
                        gs.setTitleMainImage(columnBean.getMainImage());
                        recommendList.add(gs);
                    }
                    LogHelper.logWarning("listData.size()==" + recommendList.size());
                    recommendAdapter.refresh();
                    scrollView.invalidate();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_go_shop:
                if (needBack) {
                    Intent intent = new Intent(getContext(), EmptyFragmentActivity.class);
                    intent.putExtra("intent_position", 1);
                    startActivity(intent);
                } else {
                    ((MainActivity) getBaseActivity()).tabBar.setSelect(1);
                }
                break;
            case R.id.cb_balance_sel:
                LogHelper.logWarning("cb_balance_sel.isChecked()==" + balanceCheckBox.isChecked());
                // Checking balance pay deselects every item whose getWhetherBlancePay is not 1.
                // Unchecking it reselects nothing; the user picks items again.
                if (balanceCheckBox.isChecked()) {
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (cartItems.get(i).getWhetherBlancePay() != 1) {
                            cartItems.get(i).setSelect(false);
                            selectionMap.put(cartItems.get(i).getId(), false);
                        }
                    }
                }
                adapter.setBalancePayEnabled(balanceCheckBox.isChecked());
                // What is saved is selectionMap, which the loop above updates for the items just
                // unselected.
                AppPrefs.SelectCartPrefs.saveSelectedCart(activity, selectionMap);
                adapter.refreshShopSelection();
                adapter.notifyDataSetChanged();
                refreshView();
                break;
            case R.id.tv_go_buy:
                // An item is bought only when it is on sale (status 1), its SKU has stock above
                // zero and a dis status other than 1, and it is selected.
                List<ShopCarDetailResponse> buyProducts = new ArrayList<>();
                for (ShopCarDetailResponse bean : cartItems) {
                    if (bean.getSaleStatus() == 1 && bean.getGoodsSkuResponse().getCurrentGoodsNum() > 0 && bean.getGoodsSkuResponse().getDisStatus() != 1 && bean.isSelect()) {
                        buyProducts.add(bean);
                    }
                }
                if (buyProducts.size() > 0) {
                    // The server gets one sku id and quantity pair per item. Only a reply of 1
                    // opens the order screen; any other value does nothing here.
                    List<JudgeGoodsStockParams> list = new ArrayList<>();
                    for (int i = 0; i < buyProducts.size(); i++) {
                        list.add(new JudgeGoodsStockParams(buyProducts.get(i).getSkuId(), buyProducts.get(i).getGoodsNum()));
                    }
                    ShopApi.checkGoodsStock(activity, list, new ResponseSubscriber<BaseResponse<Integer>>(activity) {
                        @Override
                        public void onSuccess(BaseResponse<Integer> response) {
                            if (response.getData() == 1) {
                                Intent orderIntent = new Intent(getContext(), OrderConformActivity.class);
                                orderIntent.putExtra("intent_isFromShopCar", true);
                                // The cast picks the Serializable overload of putExtra; the list
                                // itself is an ArrayList.
                                orderIntent.putExtra("intent_cart_goods_list", (Serializable) buyProducts);
                                startActivity(orderIntent);
                            }
                        }
                    });
                } else {
                    ToastUtils.showToast(activity, getString(R.string.plz_select_goods));
                }

                break;
        }
    }

    /**
     * Fetches nothing while logged out, and only hides the bottom bar then.
     */
    private void loadCart() {
        if (PassPayApp.getInstance().loggedIn) {
            bottomContent.setVisibility(View.VISIBLE);
            // This flag is meant to stop overlapping cart loads. It is set before the request and
            // cleared in onFinish.
            if (!requesting) {
                requesting = true;
                ShopApi.getShopCarList(activity, new ResponseSubscriber<BaseResponse<BasePageResponse<ShopCarDetailResponse>>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<BasePageResponse<ShopCarDetailResponse>> response) {
                        // Refilled in place because the adapter holds this same list.
                        cartItems.clear();
                        cartItems.addAll(response.getData().getList());
                        refreshCart(false);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        requesting = false;
                    }
                });
            }
        } else {
            bottomContent.setVisibility(View.GONE);
        }
    }

    /**
     * With loggedOut true, only the shop ids are cleared before refreshView, so the caller's
     * emptied list shows the empty state. No selection is saved and the balance row is left
     * unchanged.
     */
    private void refreshCart(boolean loggedOut) {
        shopGoodsIds.clear();

        if (!loggedOut) {
            // Sorts by shop id ascending so that items of one shop sit next to each other; shop
            // ids 7, 3, 7 come out as 3, 7, 7.
            Collections.sort(cartItems, new Comparator() {
                @Override
                public int compare(Object o, Object o2) {
                    return compareShop((ShopCarDetailResponse) o, (ShopCarDetailResponse) o2);
                }

                public int compareShop(ShopCarDetailResponse left, ShopCarDetailResponse right) {
                    return left.getShopId() - right.getShopId();
                }
            });

            for (ShopCarDetailResponse bean : cartItems) {
                shopGoodsIds.put(bean.getShopId(), bean.getGoodsId());
            }

            // Purchasable items not yet in the saved map default to selected. Unpurchasable ones
            // are always forced to false, so a saved true on an item that has since sold out is
            // dropped.
            selectionMap = AppPrefs.SelectCartPrefs.getSelectedCart(activity);
            // These record whether the purchasable items include both balance-payable items and
            // others; the balance option is offered only for such a mixed cart.
            boolean hasDeposit = false, hasNoDeposit = false;
            for (int i = 0; i < cartItems.size(); i++) {
                if (cartItems.get(i).getSaleStatus() == 1 && cartItems.get(i).getGoodsSkuResponse().getDisStatus() != 1 && cartItems.get(i).getGoodsSkuResponse().getCurrentGoodsNum() > 0) {
                    if (!selectionMap.containsKey(cartItems.get(i).getId())) {
                        selectionMap.put(cartItems.get(i).getId(), true);
                    }
                    if (cartItems.get(i).getWhetherBlancePay() == 1) {
                        hasDeposit = true;
                    } else {
                        hasNoDeposit = true;
                    }
                } else {
                    selectionMap.put(cartItems.get(i).getId(), false);
                }
                cartItems.get(i).setSelect(selectionMap.get(cartItems.get(i).getId()));
            }
            // In a mixed cart the balance row appears only when the account balance is above zero.
            // Otherwise the row is hidden and balance mode is switched off in both the checkbox
            // and the adapter.
            if (hasDeposit && hasNoDeposit) {
                ShopApi.getMemberAccount(activity, new ResponseSubscriber<BaseResponse<MemberAccountResponse>>(activity, false) {
                    @Override
                    public void onSuccess(BaseResponse<MemberAccountResponse> response) {
                        balanceText.setText(String.format(getString(R.string.balance_now_), StringUtils.formatMoney(response.getData().getBalance(), true, true)));
                        if (response.getData().getBalance() > 0) {
                            balanceLayout.setVisibility(View.VISIBLE);
                        } else {
                            balanceLayout.setVisibility(View.GONE);
                            balanceCheckBox.setChecked(false);
                            adapter.setBalancePayEnabled(balanceCheckBox.isChecked());
                        }
                    }
                });
            } else {
                balanceLayout.setVisibility(View.GONE);
                balanceCheckBox.setChecked(false);
                adapter.setBalancePayEnabled(balanceCheckBox.isChecked());
            }
            // An empty cart also empties the saved selection, so ids of items removed elsewhere
            // are not kept.
            if (cartItems.size() == 0) selectionMap.clear();
            AppPrefs.SelectCartPrefs.saveSelectedCart(activity, selectionMap);
            adapter.refreshShopSelection();
            adapter.notifyDataSetChanged();
        }
        refreshView();
    }

    /**
     * Reloads after an item is added elsewhere; if a load is already running, the requesting flag
     * skips this one.
     */
    @Subscribe
    public void AddToCarSuccess(AddToCarEvent event) {
        loadCart();
    }

    /**
     * Drops the cart on logout without a network call.
     */
    @Subscribe
    public void loginOutSuccess(LogoutEvent bean) {
        cartItems.clear();
        refreshCart(true);
    }

    /**
     * Reloads each time the fragment is shown again through hide and show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogHelper.logWarning("onHiddenChanged hidden==" + hidden);
        if (!hidden) {
            loadCart();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initViews, which runs when the views are built.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void findViews() {
        balanceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_balance);
        balanceText = (TextView) rootView.findViewById(R.id.tv_balance);
        balanceCheckBox = (CheckBox) rootView.findViewById(R.id.cb_balance_sel);
        balanceCheckBox.setOnClickListener(this);

        scrollView = (NestedScrollView) rootView.findViewById(R.id.sv_shop);
        bottomContent = (LinearLayout) rootView.findViewById(R.id.ll_bottom_content);

        titleView = (TitleView) rootView.findViewById(R.id.tv_shop_car);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With needBack false the back button does nothing.
                if (needBack) {
                    getActivity().finish();
                }
            }
        });
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        goShopButton = (Button) rootView.findViewById(R.id.bt_go_shop);
        goShopButton.setOnClickListener(this);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.cb_select_all);
        totalMoney = (MoneyTextView) rootView.findViewById(R.id.mtv_total);
        goBuyText = (TextView) rootView.findViewById(R.id.tv_go_buy);
        goBuyText.setOnClickListener(this);
        // Applies the box's new state to every eligible item. In balance mode, items that cannot
        // be paid by balance count as ineligible and are deselected. refreshView then resets the
        // box from isAllSelected, so with no eligible items it ends unchecked.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelect;
                for (ShopCarDetailResponse bean : cartItems) {
                    isSelect = adapter.isBalancePayEnabled() && bean.getWhetherBlancePay() != 1 ? false : true;
                    if (bean.getSaleStatus() == 1 && bean.getGoodsSkuResponse().getDisStatus() != 1 && bean.getGoodsSkuResponse().getCurrentGoodsNum() > 0 && isSelect) {
                        bean.setSelect(selectAllCheckBox.isChecked());
                        selectionMap.put(bean.getId(), selectAllCheckBox.isChecked());
                    } else {
                        bean.setSelect(false);
                        selectionMap.put(bean.getId(), false);
                    }
                }
                AppPrefs.SelectCartPrefs.saveSelectedCart(activity, selectionMap);
                adapter.refreshShopSelection();
                adapter.notifyDataSetChanged();
                refreshView();
            }
        });
        carRecycler = (SwipeMenuRecyclerView) rootView.findViewById(R.id.mrv_car);

        // Any scroll closes an open swipe menu.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (menuOpen) {
                    adapter.exitActionMode();
                    menuOpen = false;
                }
            }
        });
    }

    private void initCartList() {
        carRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        carRecycler.setHasFixedSize(true);
        carRecycler.setNestedScrollingEnabled(false);
        adapter = new ShopCarAdapter(cartItems, getContext(), new ShopCarAdapter.ShopCarListener() {
            @Override
            public void onQuantityMinus(View v, final int position, int currentValue) {
                adapter.exitActionMode();
                updateGoodsNum(position, currentValue);
            }

            @Override
            public void onQuantityPlus(View v, final int position, int currentValue) {
                adapter.exitActionMode();
                updateGoodsNum(position, currentValue);
            }

            @Override
            public void onQuantityInput(View v, final int position, int currentValue) {
                adapter.exitActionMode();
                // The dialog receives the cart id, the current quantity and the SKU stock. Its
                // confirmed value goes through the same update path as the plus and minus buttons.
                if (countDialog == null || !countDialog.isVisible()) {
                    countDialog = CountSetDialog.newInstance(cartItems.get(position).getId(), currentValue, cartItems.get(position).getGoodsSkuResponse().getCurrentGoodsNum(), new CountSetDialog.QuantityListener() {
                        @Override
                        public void onQuantityConfirmed(DialogFragment dialog, int oldQuantity, int newQuantity) {
                            updateGoodsNum(position, newQuantity);
                        }
                    });
                    countDialog.show(getChildFragmentManager(), "shopcar");
                }
            }

            @Override
            public void onItemCheck(View v, int position, boolean isChecked) {
                adapter.exitActionMode();
                // Unchecking one item clears select-all at once; checking leaves that to
                // refreshView, which runs isAllSelected.
                if (!isChecked) {
                    selectAllCheckBox.setChecked(false);
                }
                selectionMap.put(cartItems.get(position).getId(), isChecked);
                AppPrefs.SelectCartPrefs.saveSelectedCart(activity, selectionMap);
                // Recomputes the shop header state after this item changes.
                adapter.getShopSelectStates().put(cartItems.get(position).getShopId(), isShopAllSelected(cartItems.get(position).getShopId()));
                refreshView();
            }

            @Override
            public void onShopCheck(View v, int position, boolean isChecked) {
                adapter.exitActionMode();
                int num = 0;
                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).getShopId() == cartItems.get(position).getShopId()) {
                        boolean isSelect = adapter.isBalancePayEnabled() && cartItems.get(i).getWhetherBlancePay() != 1 ? false : true;
                        if (cartItems.get(i).getSaleStatus() == 1 && cartItems.get(i).getGoodsSkuResponse().getDisStatus() != 1 && cartItems.get(i).getGoodsSkuResponse().getCurrentGoodsNum() > 0 && isSelect) {
                            num++;
                            cartItems.get(i).setSelect(isChecked);
                            selectionMap.put(cartItems.get(i).getId(), isChecked);
                        } else {
                            cartItems.get(i).setSelect(false);
                            selectionMap.put(cartItems.get(i).getId(), false);
                        }
                    }
                }
                if (num == 0) {
                    adapter.getShopSelectStates().put(cartItems.get(position).getShopId(), false);
                }
                AppPrefs.SelectCartPrefs.saveSelectedCart(activity, selectionMap);
                adapter.notifyDataSetChanged();
                refreshView();
            }

            @Override
            public void onMoveCollection(View v, int position) {
                // The cart id is read before the request so that the row can be found by id when
                // the reply arrives.
                final int cartId = cartItems.get(position).getId();
                ShopApi.moveGoodsToCollection(activity, new GoodsIdParams(cartItems.get(position).getGoodsId(), cartId),
                        new ResponseSubscriber<BaseResponse<String>>(activity) {
                            @Override
                            public void onSuccess(BaseResponse<String> response) {
                                removeCartItem(cartId);
                                refreshView();
                            }
                });
            }

            @Override
            public void onDelete(View v, final int position) {
                final int cartId = cartItems.get(position).getId();
                ShopApi.deleteCartItem(activity, new IdParams(cartId),
                        new ResponseSubscriber<BaseResponse<String>>(activity) {
                            @Override
                            public void onSuccess(BaseResponse<String> response) {
                                // A negative shop id means the row was already removed, so nothing
                                // more is done.
                                int shopId = removeCartItem(cartId);
                                if (shopId < 0) return;
                                // Once the shop has no on-sale item left, its header checkbox is
                                // cleared.
                                int onSaleLeft = 0;
                                for (int i = 0; i < cartItems.size(); i++) {
                                    if (cartItems.get(i).getShopId() == shopId && cartItems.get(i).getSaleStatus() == 1)
                                        onSaleLeft++;
                                }
                                if (onSaleLeft == 0) {
                                    adapter.getShopSelectStates().put(shopId, false);
                                }
                                adapter.notifyDataSetChanged();
                                refreshView();
                            }
                });
            }

            @Override
            public void onActionModeChanged(boolean inActionMode) {
                // Mirrored so that the scroll listener knows whether a swipe menu is open.
                menuOpen = inActionMode;
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapter.isActionMode()) {
                    adapter.exitActionMode();
                } else {
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("intent_id", cartItems.get(position).getGoodsId());
                    startActivity(intent);

                }
            }
        });
        carRecycler.setAdapter(adapter);
        // The title's back arrow is shown only in the standalone, needBack mode.
        if (needBack) {
            titleView.setNeedBack(true);
        } else {
            titleView.setNeedBack(false);
        }
    }

    /**
     * True when every eligible item of the shop is selected, and also when the shop has no
     * eligible item at all. Example: one eligible item selected plus one sold-out item gives true.
     */
    private boolean isShopAllSelected(int shopId) {
        boolean isSelect;
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).getShopId() == shopId) {
                isSelect = adapter.isBalancePayEnabled() && cartItems.get(i).getWhetherBlancePay() != 1 ? false : true;
                if (cartItems.get(i).getSaleStatus() == 1 && cartItems.get(i).getGoodsSkuResponse().getDisStatus() != 1 && cartItems.get(i).getGoodsSkuResponse().getCurrentGoodsNum() > 0 && isSelect) {
                    if (!cartItems.get(i).isSelect()) return false;
                }
            }
        }
        return true;
    }

    /**
     * Unlike isShopAllSelected, this gives false when no item is eligible. Two eligible items,
     * both selected, give true; zero eligible items give false.
     */
    private boolean isAllSelected() {
        int num = 0;
        boolean isSelect;
        for (int i = 0; i < cartItems.size(); i++) {
            isSelect = adapter.isBalancePayEnabled() && cartItems.get(i).getWhetherBlancePay() != 1 ? false : true;
            if (cartItems.get(i).getSaleStatus() == 1 && cartItems.get(i).getGoodsSkuResponse().getDisStatus() != 1 && cartItems.get(i).getGoodsSkuResponse().getCurrentGoodsNum() > 0 && isSelect) {
                num++;
                if (!cartItems.get(i).isSelect()) return false;
            }
        }
        return num == 0 ? false : true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void refreshView() {
        // It is reached from network callbacks, and getString and getResources fail once the
        // fragment is detached, so everything here is skipped then.
        if (isAdded()) {
            selectAllCheckBox.setChecked(isAllSelected());
            adapter.notifyDataSetChanged();
            recommendAdapter.refresh();
            if (cartItems.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            LogHelper.logWarning("map.size()==" + shopGoodsIds.size());
            int shopNum = shopGoodsIds.size();
            // one row per cart item plus one header per shop
            ViewGroup.LayoutParams layoutParams = carRecycler.getLayoutParams();
            // The recycler sits in a NestedScrollView with nested scrolling off, so its height is
            // set explicitly. Three items in two shops give 3 × d_240 + 2 × d_70.
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.d_240) * cartItems.size() + getResources().getDimensionPixelSize(R.dimen.d_70) * shopNum;
            carRecycler.setLayoutParams(layoutParams);
            scrollView.invalidate();
            double money = 0d;
            int goodsNum = 0;
            // Only selected items that are on sale are summed. Prices 12.5 × 2 and 3 × 1 give a
            // total of 28 for 3 goods.
            for (ShopCarDetailResponse bean : cartItems) {
                if (bean.getSaleStatus() == 1 && bean.isSelect()) {
                    money += (bean.getShowPrice() * bean.getGoodsNum());
                    goodsNum += bean.getGoodsNum();
                }
            }
            goBuyText.setText(String.format(getString(R.string.go_count), goodsNum));
            totalMoney.setMoney(money);
            // Posts the number of cart rows, not the total quantity.
            EventBus.getDefault().post(new CountBean(cartItems.size()));
        }
    }


    /**
     * Removes the row with this cart id, found again because the list may have changed while a
     * request ran, and drops its shop's key once no row of that shop is left. Returns the shop id,
     * or -1 when the row is gone already.
     */
    private int removeCartItem(int cartId) {
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).getId() == cartId) {
                int shopId = cartItems.remove(i).getShopId();
                // Notifies at the row's old index, before the list is searched for other items of
                // the same shop.
                adapter.notifyItemRemoved(i);
                boolean shopLeft = false;
                for (ShopCarDetailResponse item : cartItems)
                    if (item.getShopId() == shopId) shopLeft = true;
                // Dropping the shop key once its last row is gone lowers the header count used in
                // the height calculation.
                if (!shopLeft) shopGoodsIds.delete(shopId);
                return shopId;
            }
        }
        return -1;
    }

    /**
     * The item object is captured up front, so the reply updates that same item even if positions
     * have shifted since. The local quantity changes only on success, while onFinish redraws in
     * every case, so a failed change shows the old value again.
     */
    private void updateGoodsNum(final int position, final int newQuantity) {
        final ShopCarDetailResponse item = cartItems.get(position);
        ShopApi.updateCartNum(activity, new UpdateCartNumParams(item.getId(), newQuantity),
                new ResponseSubscriber<BaseResponse<String>>(activity, false) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        item.setGoodsNum(newQuantity);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        adapter.notifyDataSetChanged();
                        refreshView();
                    }
                });
    }

}
