/*
 * Lets the user build an optional combo: tapping one of the combo's columns in the left menu loads
 * that column's goods into a paged list on the right, and the list's header image follows the
 * chosen column. Goods pages are read from the parent ComboClassifyActivity's shared responseCache
 * under "columnId#page", and a network request is made only when that key is missing. The goods
 * adapter edits quantities in selectedCombos and calls back into updateTotal, which refreshes the
 * money and points footer. The buy button turns the positive-quantity entries into cart items,
 * checks their stock, then adds them all; a logged-out attempt is parked and retried on the next
 * LoginEvent.
 */
package com.norletec.andes.main.combo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.ProductOptionAdapter;
import com.norletec.andes.adapter.SetMealClassifyAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.CartItem;
import com.norletec.andes.bean.AddToCarEvent;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.main.EmptyFragmentActivity;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddToShopParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsListByColumnIdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.JudgeGoodsStockParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsSkuValue;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.recycler.tlibrary.view.ItemClickListener;

public class OptionalComboFragment extends BaseFragment {


    //页面传参
    private SetMealResponse setMeal;
    private int position;
    /**
     * Cast from the hosting activity in initViews, so this fragment only works inside
     * ComboClassifyActivity; its responseCache is also read and written by SettledComboFragment.
     */
    private ComboClassifyActivity parentActivity;

    private LinearLayout container;
    private RecyclerView menuRecycler;
    private MRecyclerView secondMenuRecycler;
    private TextView payMoneyText;
    private TextView pointText;
    private Button goBuyButton;

    private SetMealClassifyAdapter columnAdapter;
    /**
     * Columns of the combo, taken from setMeal; an empty list replaces a missing one so the size
     * checks below never see null.
     */
    private List<SetMealResponse> columnList;

    //记录点击的menu
    private int selectedColumn;

    private View headerView;
    private RoundImageView titleImage;
    private ProductOptionAdapter goodsAdapter;
    /**
     * The list object handed to the goods adapter; appendGoods changes it in place and then
     * notifies the adapter.
     */
    private List<HomeGoodsResponse> goodsList;
    //选中的次数
    public Map<Integer, CartItem> selectedCombos;

    //获取页面时的分页页码
    private int pageNumber = 1;
    /**
     * Id of the column whose goods are showing; responses compare their captured column against it
     * to drop stale results, and load-more reuses it.
     */
    private int selectedColumnId;

    /**
     * Set to 10 when adding to the cart stopped at the login check, and reset to 0 when
     * onLoginEvent retries.
     */
    private int pendingAction;
    private boolean hidden = true;

    /**
     * The combo is passed through fields rather than fragment arguments; setMeal is carried across
     * recreation by onSaveInstanceState and onCreateView.
     */
    public static OptionalComboFragment newInstance(SetMealResponse setMeal, String subtitle, int position) {
        OptionalComboFragment fragment = new OptionalComboFragment();
        fragment.subtitle = subtitle;
        fragment.setMeal = setMeal;
        LogHelper.logInfo("newInstance setMeal==" + setMeal);
        fragment.position = position;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelper.logInfo("onCreateView 111111setMeal==" + setMeal);
        // A fragment recreated by the system is built without newInstance, so setMeal is read back
        // from the bundle under the key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            setMeal = (SetMealResponse) savedInstanceState.getSerializable("key_combo_detail");
        }
        LogHelper.logInfo("onCreateView 222222setMeal==" + setMeal);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHelper.logInfo("onSaveInstanceState setMeal==" + setMeal);
        outState.putSerializable("key_combo_detail", setMeal);
    }
    /*********************  LIFECYCLE START ********************/

    @Override
    protected void initViews() {
        parentActivity = (ComboClassifyActivity) getBaseActivity();
        // Registered here and unregistered in onDestroyView, so onLoginEvent is delivered only
        // while the view exists.
        EventBus.getDefault().register(this);
        container = (LinearLayout) rootView.findViewById(R.id.container);
        menuRecycler = (RecyclerView) rootView.findViewById(R.id.rv_menu);
        secondMenuRecycler = (MRecyclerView) rootView.findViewById(R.id.rv_second_menu);
        payMoneyText = (TextView) rootView.findViewById(R.id.tv_pay_money);
        pointText = (TextView) rootView.findViewById(R.id.tv_point);
        goBuyButton = (Button) rootView.findViewById(R.id.bt_go_buy);

        goBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelectedToCart();
            }
        });


        LogHelper.logInfo("onInit setMeal==" + setMeal);
        // setMeal must be set by now, either by newInstance or from the saved state.
        columnList = setMeal.getColumnResList();
        if (columnList == null) {
            columnList = new ArrayList<>();
        }
        columnAdapter = new SetMealClassifyAdapter(columnList);
        columnAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Switching columns resets to page 1 so appendGoods clears the old column's goods
                // before adding the new ones; the highlight and header image change at once,
                // before any load finishes.
                selectedColumn = position;
                columnAdapter.setSelectedPosition(position);

                updateTitleImage(position);

                selectedColumnId = columnList.get(position).getId();
                pageNumber = 1;
                loadGoods(selectedColumnId);
            }
        });

        menuRecycler.setLayoutManager(new LinearLayoutManager(activity));
        menuRecycler.setAdapter(columnAdapter);

        secondMenuRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // The content view is passed only so the header gets proper layout params; with
        // attachToRoot false it is added to the list through addHeaderView instead.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_optional_combo_header, (ViewGroup) getBaseActivity().findViewById(android.R.id.content), false);
        secondMenuRecycler.addHeaderView(headerView);
        titleImage = (RoundImageView) headerView.findViewById(R.id.riv_title);
        // Posted so it runs after layout, when getWidth returns the measured width; the height
        // becomes width × 90 / 266 in integer math, e.g. 532 px wide gives 180 px tall.
        titleImage.post(new Runnable() {
            @Override
            public void run() {
                titleImage.getLayoutParams().height = titleImage.getWidth() * 90 / 266;
                titleImage.requestLayout();
            }
        });

        // Only load-more paging is used: pull-to-refresh stays off, and the footer shows the
        // loading and finished hints.
        secondMenuRecycler.setPullRefreshEnabled(false);
        secondMenuRecycler.setLoadingMoreEnabled(true);
        secondMenuRecycler.setRefreshProgressStyle(22);
        secondMenuRecycler.setLoadingMoreProgressStyle(0);
        secondMenuRecycler.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        secondMenuRecycler.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        goodsList = new ArrayList<>();
        selectedCombos = new HashMap<>();
        // The adapter receives the same selectedCombos map instance, and every quantity change it
        // reports recomputes the footer totals.
        goodsAdapter = new ProductOptionAdapter(getBaseActivity(), getChildFragmentManager(), goodsList, selectedCombos, new ProductOptionAdapter.OnCountChangeListener() {
            @Override
            public void onCountChanged() {
                updateTotal();
            }
        });
        goodsAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                intent.putExtra("intent_id", goodsList.get(position).getId());
                startActivity(intent);
            }
        });
        secondMenuRecycler.setAdapter(goodsAdapter);
        secondMenuRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the load. A failure rolls it back, so the next
                // scroll asks for the same page again.
                pageNumber++;
                loadGoods(selectedColumnId);
            }
        });
        // Starts on the first column. With no columns nothing is loaded and updateTitleImage does
        // nothing, and updateTotal shows zero totals because the map is still empty.
        selectedColumn = 0;
        if (columnList.size() > selectedColumn)
        {
            selectedColumnId = columnList.get(selectedColumn).getId();
            loadGoods(selectedColumnId);
        }

        updateTitleImage(selectedColumn);
        updateTotal();
    }

    /**
     * Loads the column's main image, made absolute, into the header through Glide, and falls back
     * to the background drawable when the url is empty; a position past the end of the list leaves
     * the image unchanged.
     */
    private void updateTitleImage(int position)
    {
        if (columnList.size() > position) {
            String url = StringUtils.toAbsoluteUrl(columnList.get(position).getMainImage());
            // the fourth column always shows the default background
            if (position == 3) {
                url = "";
            }
            LogHelper.logInfo("updateTitleImage url==" + url);
            if (!TextUtils.isEmpty(url)) {
                Glide.with(activity).load(url)
                        .into(titleImage);
            } else {
                titleImage.setImageResource(R.drawable.shape_package_area_item_bg);
            }
        }
    }

    /**
     * Serves the current page from the shared cache when it is there, otherwise requests 20 goods
     * per page; column 7, page 2 uses the key "7#2". Column and page are captured as finals so the
     * callbacks can tell whether the user has moved on.
     */
    private void loadGoods(int columnId) {
        LogHelper.logInfo("get key==" + (columnId + "#" + pageNumber));
        BaseResponse<BasePageResponse<HomeGoodsResponse>> responseData = parentActivity.responseCache.get(columnId + "#" + pageNumber);
        final int requestColumn = columnId;
        final int requestPage = pageNumber;
        if (responseData == null) {
            ShopApi.getSetMealGoodsByColumnId(activity, new GetGoodsListByColumnIdParams(pageNumber, 20, columnId),
                    new ResponseSubscriber<BaseResponse<BasePageResponse<HomeGoodsResponse>>>(getBaseActivity(), columnId, true) {
                        @Override
                        public void onSuccess(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
                            // The page is captured when the request is sent. If the column is
                            // switched mid-request, the response is cached but not shown.
                            LogHelper.logInfo("put key==" + (this.getCode() + "#" + requestPage));
                            // A response whose list is null is neither cached nor shown.
                            if (response.getData().getList() != null) {
                                // The column part of the key comes from the subscriber's
                                // getCode(), and the subscriber was built with the column id.
                                parentActivity.responseCache.put(this.getCode() + "#" + requestPage, response);
                                if (requestColumn == selectedColumnId && requestPage == pageNumber) {
                                    appendGoods(response);
                                }
                            }
                        }

                        @Override
                        public void showFailure(BaseResponse<BasePageResponse<HomeGoodsResponse>> baseResponse) {
                            super.showFailure(baseResponse);
                            // Only a later page of the column still showing is rolled back; page 1
                            // has nothing to roll back, and a stale request must not change the
                            // page counter of another column.
                            if (requestPage > 1 && requestColumn == selectedColumnId && requestPage == pageNumber) {
                                pageNumber--;
                            }
                            secondMenuRecycler.loadMoreComplete();
                            secondMenuRecycler.refreshComplete();
                        }
                    });
        } else {
            // A cache hit is applied synchronously, so pageNumber still equals the page that was
            // looked up.
            appendGoods(responseData);
        }
    }

    /**
     * Treats pageNumber as the page of this response: page 1 replaces the list and later pages
     * extend it.
     */
    private void appendGoods(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
        if (pageNumber == 1) {
            goodsList.clear();
        }
        goodsList.addAll(response.getData().getList());
        secondMenuRecycler.refreshComplete();

        // Loading more stops once the current page reaches the reported page count, e.g. pages = 3
        // with pageNumber = 3; if the column holds fewer than 10 goods in total, as with pages = 1
        // and 6 goods, the footer is hidden as well.
        if (pageNumber >= response.getData().getPages()) {
            secondMenuRecycler.setNoMore(true);
            if (goodsList.size() < 10) {
                secondMenuRecycler.getDefaultFootView().setVisibility(View.GONE);
            }
        } else {
            secondMenuRecycler.loadMoreComplete();
        }

        goodsAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        LogHelper.logInfo("onLoginEvent");
        // resume adding to the cart that was interrupted by the login
        if (pendingAction == 10) {
            pendingAction = 0;
            addSelectedToCart();
        }
    }

    /**
     * isLoggedIn opens the login screen when the user is logged out; pendingAction then makes
     * onLoginEvent call this method again.
     */
    private void addSelectedToCart() {
        if (isLoggedIn())
        {
            final List<AddToShopParams> cartList = new ArrayList<>();
            Iterator<Map.Entry<Integer, CartItem>> iterator = selectedCombos.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, CartItem> entry = iterator.next();
                final CartItem item = entry.getValue();
                // Entries with a zero or negative quantity stay in the map but are left out of the
                // cart.
                if (item.getQuantity() > 0)
                {
                    // Each SKU value becomes a standard id / value id pair in the cart request.
                    List<AddToShopParams.ShopCartAttributeListBean> shopCartAttributeList = new ArrayList<>();
                    for (int i = 0; i < item.getSku().getGoodsSkuValList().size(); i++) {
                        GoodsSkuValue goodsSkuValue = item.getSku().getGoodsSkuValList().get(i);
                        AddToShopParams.ShopCartAttributeListBean shopCartAttributeListBean = new AddToShopParams.ShopCartAttributeListBean(goodsSkuValue.getStandardId(), goodsSkuValue.getStandardValId());
                        shopCartAttributeList.add(shopCartAttributeListBean);
                    }
                    // The SKU label joins "name:value" pairs with single spaces and no trailing
                    // space, e.g. two values give "A:x B:y".
                    StringBuilder skuName = new StringBuilder();
                    for (int i = 0; i < item.getSku().getGoodsSkuValList().size(); i++) {
                        GoodsSkuValue goodsSkuValue = item.getSku().getGoodsSkuValList().get(i);
                        skuName.append(goodsSkuValue.getStandarName()).append(":").append(goodsSkuValue.getStandardValName());
                        if ((item.getSku().getGoodsSkuValList().size() - 1) != i) {
                            skuName.append(" ");
                        }
                    }
                    cartList.add(new AddToShopParams(item.getGoods().getId(), item.getQuantity(), item.getGoods().getShopId(), item.getSku().getId(),
                            skuName.toString(), ""));
                }
            }
            if (cartList.size() > 0) {


                // Each SKU is checked for the requested count before anything is added.
                List<JudgeGoodsStockParams> goodsStockParams = new ArrayList<>();
                for (int i = 0; i < cartList.size(); i++) {
                    goodsStockParams.add(new JudgeGoodsStockParams(cartList.get(i).getSkuId(), cartList.get(i).getGoodsNum()));
                }
                ShopApi.checkGoodsStock(activity, goodsStockParams, new ResponseSubscriber<BaseResponse<Integer>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Integer> response) {
                        // Only a data value of 1 goes on to add the items; any other value ends
                        // here with no message from this code.
                        if (response.getData() == 1) {
                            ShopApi.addAllToShopCart(activity, cartList, new ResponseSubscriber<BaseResponse<String>>(activity) {
                                @Override
                                public void onSuccess(BaseResponse<String> response) {
                                    ToastUtils.showToast(activity, getString(R.string.add_car_success));
                                    // After the add succeeds, the selection is emptied, the list
                                    // and totals are redrawn, AddToCarEvent is posted for other
                                    // subscribers, and EmptyFragmentActivity opens with position
                                    // 0.
                                    selectedCombos.clear();
                                    goodsAdapter.notifyDataSetChanged();
                                    updateTotal();
                                    EventBus.getDefault().post(new AddToCarEvent());
                                    Intent intent = new Intent(activity, EmptyFragmentActivity.class);
                                    intent.putExtra("intent_position", 0);
                                    startActivity(intent);
                                }
                            });
                        }

                    }
                });

            }
            else {
                // An empty selection shows a prompt and sends nothing.
                ToastUtils.showToast(activity, getString(R.string.plz_select_product));
            }
        } else {
            pendingAction = 10;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    /**
     * Has a side effect: when logged out it starts LoginActivity, then returns false.
     */
    private boolean isLoggedIn() {
        if (!PassPayApp.getInstance().loggedIn) {
            startActivity(new Intent(activity, LoginActivity.class));
        }
        return PassPayApp.getInstance().loggedIn;
    }

    /**
     * Sums showPrice × quantity and canGetPoint × quantity over entries with a positive quantity;
     * e.g. 2 × 12.5 plus 1 × 3.0 gives 28.0. Points are summed as a long.
     */
    private void updateTotal() {
        double payCount = 0;
        long pointCount = 0;
        Iterator<Map.Entry<Integer, CartItem>> iterator = selectedCombos.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CartItem> entry = iterator.next();
            CartItem item = entry.getValue();
            if (item.getQuantity() > 0)
            {
                payCount += item.getSku().getShowPrice() * item.getQuantity();
                pointCount += item.getGoods().getCanGetPoint() * item.getQuantity();
            }
        }
        payMoneyText.setText(String.format(getString(R.string.balance_unit_2), StringUtils.formatMoney(payCount, true, true)));
        pointText.setText(StringUtils.formatPoint(pointCount, true));
    }


    @Override
    public void onDestroyView() {
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /*********************  LIFECYCLE END ********************/

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_optional_combo;
    }
}
