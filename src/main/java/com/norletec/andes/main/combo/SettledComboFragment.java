/*
 * Shows a settled combo: a segment indicator in the list header picks a column, and that column's
 * goods replace the whole list at once. Goods are read from the parent activity's shared
 * responseCache under "columnId#1", or fetched in a single request of up to 10000 items. Totals
 * are recomputed from each item's first SKU price and goodsNum. The order button checks stock,
 * puts the list into DataStore under "key_settled_combo_list" and opens the order confirmation
 * screen; a logged-out attempt is parked in pendingAction and rerun on LoginEvent.
 */
package com.norletec.andes.main.combo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.adapter.SettledComboAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.order.OrderConformActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.moveindacator.SettledComboIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.cache.DataStore;
import singapore.alpha.wzb.tlibrary.net.dialog.LoadingDialog;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsListByColumnIdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.JudgeGoodsStockParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.recycler.tlibrary.view.ItemClickListener;

public class SettledComboFragment extends BaseFragment implements View.OnClickListener {


    //页面传参
    private SetMealResponse setMeal;
    private int position;
    private ComboClassifyActivity parentActivity;
    private SettledComboIndicator indicator;
    private MRecyclerView goodsRecycler;
    private List<SetMealResponse> columnList;
    private TextView payMoneyText;
    private TextView pointText;
    private Button goOrderButton;
    private View headerView;
    private SettledComboAdapter goodsAdapter;
    /**
     * Goods of the column now showing; the adapter, the totals and the stock check all read this
     * one list, and setGoods replaces its contents in place.
     */
    private List<HomeGoodsResponse> selectedGoods;
    /**
     * Set to 20 when an order attempt stopped at the login check, and reset to 0 when onLoginEvent
     * retries.
     */
    private int pendingAction;
    /**
     * The column most recently requested; a response for any other column is cached but not shown.
     */
    private int currentColumnId;

    /**
     * Created on the first submit and reused; it stays open while the order screen opens, and
     * onResume closes it on return.
     */
    private LoadingDialog loadingHelper;
    //获取页面时的分页页码
    private int pageNumber = 1;

    /**
     * setMeal is carried across recreation by the saved-state bundle, not by fragment arguments.
     */
    public static SettledComboFragment newInstance(SetMealResponse setMeal, String subtitle, int position) {
        SettledComboFragment fragment = new SettledComboFragment();
        fragment.subtitle = subtitle;
        fragment.setMeal = setMeal;
        fragment.position = position;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelper.logInfo("onCreateView 111111setMeal==" + setMeal);
        // On recreation setMeal comes back from the bundle that onSaveInstanceState writes.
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
        EventBus.getDefault().register(this);
        parentActivity = (ComboClassifyActivity) getBaseActivity();
        goodsRecycler = (MRecyclerView) rootView.findViewById(R.id.mrv_product);
        // A null setMeal or column list leaves an empty list, so the indicator gets no segments
        // and no goods load.
        if (setMeal != null)
        {
            columnList = setMeal.getColumnResList();
        }
        if (columnList == null) {
            columnList = new ArrayList<>();
        }
        payMoneyText = (TextView) rootView.findViewById(R.id.tv_pay_money);
        pointText = (TextView) rootView.findViewById(R.id.tv_point);
        goOrderButton = (Button) rootView.findViewById(R.id.bt_go_order);
        goOrderButton.setOnClickListener(this);

        goodsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_settled_combo_head, (ViewGroup) getBaseActivity().findViewById(android.R.id.content), false);
        goodsRecycler.addHeaderView(headerView);

        goodsRecycler.setPullRefreshEnabled(false);
        // Paging is off: a column is fetched as one page of up to 10000 items.
        goodsRecycler.setLoadingMoreEnabled(false);
        selectedGoods = new ArrayList<>();
        goodsAdapter = new SettledComboAdapter(activity,selectedGoods);
        goodsAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra("intent_id", selectedGoods.get(position).getId());
                startActivity(intent);
            }
        });
        goodsRecycler.setAdapter(goodsAdapter);

        indicator = (SettledComboIndicator) headerView.findViewById(R.id.sci_indicator);
        // Goods load only when the indicator reports a segment, and initViews starts no request
        // itself. The listener is attached before setDataList, so it is in place for any selection
        // reported from then on.
        indicator.setMyOnPageChangeListener(new SettledComboIndicator.OnSegmentSelectedListener() {
            @Override
            public void onSegmentSelected(int position) {
                LogHelper.logInfo("onPageSelected position==" + position);
                if (columnList.size() > position) {
                    loadGoods(columnList.get(position).getId());
                }

            }
        });
        indicator.setDataList(columnList);

    }

    /*********************  LIFECYCLE END ********************/

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.bt_go_order:
                // The selected state acts as a guard against resubmitting. It is cleared once the
                // asynchronous stock check finishes.
                if (!goOrderButton.isSelected()) {
                    submitOrder();
                }
                break;
        }
    }

    /**
     * The dialog is shown first and closed on each path that does not open the order screen:
     * logged out, empty list, stock refused or request failure.
     */
    private void submitOrder() {
        if(loadingHelper==null){
            loadingHelper=new LoadingDialog(activity);
        }
        loadingHelper.show();
        if (isLoggedIn()) {
            if (selectedGoods.size() > 0) {
                List<JudgeGoodsStockParams> goodsStockParams = new ArrayList<>();
                for (int i = 0; i < selectedGoods.size(); i++) {
                    // Goods without a SKU are left out of the stock check; the rest are checked by
                    // their first SKU id and goodsNum.
                    if (selectedGoods.get(i).getGoodsSkuList() != null && selectedGoods.get(i).getGoodsSkuList().size() > 0)
                    {
                        goodsStockParams.add(new JudgeGoodsStockParams(selectedGoods.get(i).getGoodsSkuList().get(0).getId(), selectedGoods.get(i).getGoodsNum()));
                    }
                }

                // Set before the request so that taps are ignored until onFinish clears it.
                goOrderButton.setSelected(true);
                ShopApi.checkGoodsStock(activity, goodsStockParams, new ResponseSubscriber<BaseResponse<Integer>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<Integer> response) {
                        if (response.getData() == 1) {
                            Intent intent = new Intent(getContext(), OrderConformActivity.class);
                            intent.putExtra("intent_is_from_settled_combo", true);
                            // The list object is placed in DataStore under this key, and the
                            // intent flag marks the order as coming from a settled combo.
                            DataStore.getInstance().put("key_settled_combo_list", selectedGoods);
                            startActivity(intent);
                        } else {
                            loadingHelper.dismiss();
                        }

                    }

                    @Override
                    public void showFailure(BaseResponse<Integer> baseResponse) {
                        super.showFailure(baseResponse);
                        loadingHelper.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        goOrderButton.setSelected(false);
                    }
                });
            }else{
                ToastUtils.showToast(activity,R.string.not_select_product);
                loadingHelper.dismiss();
            }
        } else {
            // resume the order after the login
            pendingAction = 20;
            loadingHelper.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Closes the dialog that was left open when the order screen started, once this fragment
        // is back in front.
        if(loadingHelper!=null&&loadingHelper.isShowing()){
            loadingHelper.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }



    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        LogHelper.logInfo("onLoginEvent");
        if (pendingAction == 20) {
            pendingAction = 0;
            submitOrder();
        }
    }


    /**
     * pageNumber never changes in this class, so every key is "columnId#1", e.g. "5#1" for column
     * 5. Setting currentColumnId first means an older request still in flight is ignored when it
     * returns, even if this call is served from the cache.
     */
    private void loadGoods(int columnId) {
        currentColumnId = columnId;
        final int requestedColumnId = columnId;
        BaseResponse<BasePageResponse<HomeGoodsResponse>> responseData = parentActivity.responseCache.get(columnId + "#" + pageNumber);
        if (responseData == null) {
            ShopApi.getSetMealGoodsByColumnId(activity, new GetGoodsListByColumnIdParams(pageNumber, 10000, columnId),
                    new ResponseSubscriber<BaseResponse<BasePageResponse<HomeGoodsResponse>>>(getBaseActivity(), columnId, true) {
                        @Override
                        public void onSuccess(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
                            parentActivity.responseCache.put(this.getCode() + "#" + pageNumber, response);
                            if (requestedColumnId == currentColumnId) {
                                setGoods(response);
                            }
                        }

                        @Override
                        public void showFailure(BaseResponse<BasePageResponse<HomeGoodsResponse>> baseResponse) {
                            super.showFailure(baseResponse);
                            goodsRecycler.loadMoreComplete();
                            goodsRecycler.refreshComplete();
                        }
                    });
        } else {
            setGoods(responseData);
        }
    }

    /**
     * Replaces the shown goods and recomputes the totals before redrawing.
     */
    private void setGoods(BaseResponse<BasePageResponse<HomeGoodsResponse>> response) {
        selectedGoods.clear();
        selectedGoods.addAll(response.getData().getList());
        updateTotal();
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * initDefualtSelectSku runs on each item before its SKU list is read. Price counts only when a
     * SKU exists and uses the first one, e.g. showPrice 10.0 with goodsNum 3 adds 30.0; points
     * count for every item.
     */
    private void updateTotal() {
        double payCount = 0;
        int pointCount = 0;
        for (HomeGoodsResponse goodsResponse : selectedGoods) {
            goodsResponse.initDefualtSelectSku();

            if (goodsResponse.getGoodsSkuList() != null && goodsResponse.getGoodsSkuList().size() > 0) {
                payCount += goodsResponse.getGoodsSkuList().get(0).getShowPrice() * goodsResponse.getGoodsNum();
            }
            pointCount += goodsResponse.getCanGetPoint() * goodsResponse.getGoodsNum();
        }

        payMoneyText.setText(String.format(getString(R.string.balance_unit_2), StringUtils.formatMoney(payCount, true, true)));
        pointText.setText(StringUtils.formatPoint(pointCount, true));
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


    @Override
    public void onDestroyView() {
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settled_combo;
    }

}
