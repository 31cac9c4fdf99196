/*
 * Runs an order confirmation screen that turns one of three sources into a list of order items:
 * cart entries passed in the intent, a combo list read from DataStore, or a single product SKU.
 * onCreate builds the items once. groupGoodsByShop then sorts and groups them by
 * shop, computes the totals and requests the shops' delivery methods; each answer refreshes the
 * adapter, the totals and the points-earned estimate. The field shopGroups is shared with the
 * adapter and is changed in place. Submitting sends one order request per shop and opens the
 * payment screen. The default address and the points balance load once in onCreate, and EventBus
 * delivers any later address choice.
 */
package com.norletec.andes.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.adapter.ShopGroupAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.OrderConfirmedEvent;
import com.norletec.andes.bean.OrderShipment;
import com.norletec.andes.bean.AddToCarEvent;
import com.norletec.andes.main.address.AddressSelectActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MoneyTextView;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.LogisticsDialog;
import com.norletec.andes.widget.groupedadapter.adapter.GroupedAdapter;
import com.norletec.andes.widget.groupedadapter.holder.GroupedViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.net.cache.DataStore;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddOrderParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsPointsParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AddOrderResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AddressDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsSkuValue;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.LogisticsListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberAccountResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderConfirmResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShopCarDetailResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SkuInfo;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

/***
 * Description:订单确认页面
 */

public class OrderConformActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView orderRecyclerView;
    private TitleView titleView;
    private TextView nameText, phoneText, addressText, totalPointText, totalExpressText, totalPriceText, pointsText;
    private TextView commitButton;
    private RelativeLayout selectAddressLayout, deliveryMethodLayout;
    private MoneyTextView totalMoneyText;
    /**
     * Flat list of the items being ordered. It is created in initViews, cleared and refilled by
     * each loader, and sorted in place by groupGoodsByShop.
     */
    private List<OrderConfirmResponse> confirmList;
    /**
     * Kept after showing so that loadLogistics can refresh the dialog if it is still open when new
     * delivery methods arrive.
     */
    private LogisticsDialog logisticsDialog;
    private int logisticsDialogShopId;
    private AddressDetailResponse address;

    private ShopGroupAdapter adapter;
    /**
     * Comma-joined cart entry ids, filled only on the cart path; otherwise it stays empty and is
     * still sent with every shop's order.
     */
    private String cartIds = "";
    private List<ShopCarDetailResponse> cartGoodsList;
    private SkuInfo skuInfo;
    private boolean fromShopCar;
    private boolean fromSettledCombo;
    /**
     * One list instance shared with the dialog. Both loadLogistics and showLogisticsDialog clear
     * and refill it rather than replace it, so the dialog sees each change.
     */
    private List<LogisticsListResponse> logisticsList;
    /**
     * Quantity used only on the single-product path; it is 0 when the extra is absent.
     */
    private int goodsNum;
    /**
     * Keyed by shop id and filled from logisticsList, so a shop with no entry has no selectable
     * delivery method.
     */
    private SparseArray<List<LogisticsListResponse>> logisticsByShop;//商家下的配送方式列表
    /**
     * The same instance is handed to ShopGroupAdapter, so it must only be cleared and refilled,
     * never reassigned, or the list would stop showing changes.
     */
    private List<OrderShipment> shopGroups;
    private String shopName, shopLogo;
    private int usedPoints;  //当前所有商品使用了多少积分
    private int bonusPoints; //账户积分余额
    private TextView pointCountText;
    /**
     * Read from DataStore rather than from the intent; when it is null, the combo path leaves the
     * item list as it is.
     */
    private List<HomeGoodsResponse> settledComboList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // Registering here lets onAddressSelect receive addresses until onDestroy unregisters.
        EventBus.getDefault().register(this);
        fromShopCar = getIntent().getBooleanExtra("intent_isFromShopCar", false);
        fromSettledCombo = getIntent().getBooleanExtra("intent_is_from_settled_combo", false);
        cartGoodsList = (ArrayList<ShopCarDetailResponse>) getIntent().getSerializableExtra("intent_cart_goods_list");
        settledComboList = (List<HomeGoodsResponse>) DataStore.getInstance().get("key_settled_combo_list");
        skuInfo = (SkuInfo) getIntent().getSerializableExtra("intent_product_detail_params");
        shopName = getIntent().getStringExtra("key_shop_name");
        shopLogo = getIntent().getStringExtra("key_shop_logo");
        goodsNum = getIntent().getIntExtra("key_goods_num", 0);
        logisticsList = new ArrayList<>();
        logisticsByShop = new SparseArray<>();
        // shopGroups must exist before initViews, because the adapter built there keeps this exact
        // list.
        shopGroups = new ArrayList<>();
        // initViews also creates confirmList, so it must run before any loader touches that list.
        initViews();
        loadAddress();
        loadBonusPoints();
        loadGoods();
    }

    /**
     * The cart flag wins over the combo flag. When neither is set, the product path runs and
     * expects skuInfo to have been passed.
     */
    private void loadGoods() {
        if (fromShopCar) {//从购物车过来
            loadFromCart();
        } else if (fromSettledCombo) {//套餐结算
            loadSettledCombo();
        } else {
            loadFromProduct();
        }
    }

    /**
     * Copies each combo item into an order item. When the item has SKUs, the first SKU's prices,
     * special flag and id replace the goods-level values; otherwise skuId is left unset. This path
     * never sets cartIds.
     */
    private void loadSettledCombo() {
        if (settledComboList == null)
            return;
        confirmList.clear();
        for (HomeGoodsResponse data : settledComboList) {
            OrderConfirmResponse response = new OrderConfirmResponse();
            response.setGoodsId(data.getId());
            response.setGoodsNum(data.getGoodsNum());
            response.setGoodsAttribute(data.getGoodsAttribute());
            response.setGoodsInfo(new HomeGoodsResponse(data.getId(), data.getGoodsName(), data.getGoodsPrice(), data.getGoodsSpecialPrice(), data.getMainImage(), data.getWhetherSpecial()));
            if(data.getGoodsSkuList() != null && data.getGoodsSkuList().size() > 0){
                response.getGoodsInfo().setGoodsPrice(data.getGoodsSkuList().get(0).getGoodsPrice());
                response.getGoodsInfo().setGoodsSpecialPrice(data.getGoodsSkuList().get(0).getGoodsSpecialPrice());
                response.getGoodsInfo().setWhetherSpecial(data.getGoodsSkuList().get(0).getWhetherSpecial());
            }
            response.setShopId(data.getShopId());
            response.setShopName(data.getShopName());
            response.setShopLogo(data.getShopLogo());
            if(data.getGoodsSkuList() != null && data.getGoodsSkuList().size() > 0){
                response.setSkuId(data.getGoodsSkuList().get(0).getId());

            }
            response.getGoodsInfo().setShopId(data.getShopId());
            response.getGoodsInfo().setWhetherPoints(data.getWhetherPoints());
            response.getGoodsInfo().setPoints(data.getPoints());
            response.getGoodsInfo().setCanGetPoint(data.getCanGetPoint());
            response.getGoodsInfo().setStorageName(data.getStorageName());
            response.getGoodsInfo().setWhetherBlancePay(data.getWhetherBlancePay());
            confirmList.add(response);
        }
        groupGoodsByShop();
    }

    private void loadBonusPoints() {
        // Stores the balance that submitOrder checks. Until the reply arrives bonusPoints is 0, so
        // any use of points blocks submission.
        ShopApi.getMemberAccount(context, new ResponseSubscriber<BaseResponse<MemberAccountResponse>>(context) {
            @Override
            public void onSuccess(BaseResponse<MemberAccountResponse> response) {
                bonusPoints = response.getData().getBonusPoints();
                pointCountText.setText(String.valueOf(response.getData().getBonusPoints()));
            }
        });
    }

    /**
     * Builds a single order item from skuInfo. The quantity, shop name and shop logo come from
     * separate intent extras.
     */
    private void loadFromProduct() {
        confirmList.clear();
        OrderConfirmResponse response = new OrderConfirmResponse();
        response.setGoodsId(skuInfo.getGoodsId());
        response.setGoodsInfo(new HomeGoodsResponse(skuInfo.getGoodsId(), skuInfo.getGoodsName(), skuInfo.getGoodsPrice(), skuInfo.getGoodsSpecialPrice(), skuInfo.getMainImage(), skuInfo.getWhetherSpecial()));
        response.setGoodsNum(goodsNum);
        StringBuilder attribute = new StringBuilder();
        // Joins the spec pairs with single spaces and no trailing space, e.g. Color/Red and Size/M
        // become "Color:Red Size:M".
        for (int i = 0; i < skuInfo.getGoodsSkuValList().size(); i++) {
            GoodsSkuValue sku = skuInfo.getGoodsSkuValList().get(i);
            attribute.append(sku.getStandarName());
            attribute.append(":");
            attribute.append(sku.getStandardValName());
            if (skuInfo.getGoodsSkuValList().size() - 1 != i)
                attribute.append(" ");
        }
        response.setGoodsAttribute(attribute.toString());
        response.setShopId(skuInfo.getShopId());
        response.getGoodsInfo().setShopId(skuInfo.getShopId());
        response.getGoodsInfo().setWhetherPoints(skuInfo.getWhetherPoints());
        response.getGoodsInfo().setPoints(skuInfo.getPoints());
        response.getGoodsInfo().setWhetherBlancePay(skuInfo.getWhetherBlancePay());
        response.getGoodsInfo().setStorageName(skuInfo.getStorageName());
        response.getGoodsInfo().setCanGetPoint(skuInfo.getCanGetPoint());
        response.setShopName(shopName);
        response.setShopLogo(shopLogo);
        response.setSkuId(skuInfo.getId());
        confirmList.add(response);
        groupGoodsByShop();
    }

    /***
     * 加载配送方式
     * @param shopId 以逗号分隔的商家id
     */
    private void loadLogistics(String shopId) {
        // Requests the delivery methods for all grouped shops at once, with their ids joined by
        // commas.
        ShopApi.getLogisticsList(context, shopId, new ResponseSubscriber<BaseResponse<List<LogisticsListResponse>>>(context) {
            @Override
            public void onSuccess(BaseResponse<List<LogisticsListResponse>> response) {
                //加载所有的配送方式
                logisticsList.clear();
                // If the dialog is open, the list is narrowed to its shop's methods below before
                // the dialog is refreshed.
                logisticsList.addAll(response.getData());

                //商家下的配送方式列表
                logisticsByShop.clear();
                // Buckets the methods by shop and keeps the server order inside each bucket, e.g.
                // methods for shops 3, 5, 3 become {3: [first, third], 5: [second]}.
                for (int i = 0; i < logisticsList.size(); i++) {
                    if (logisticsByShop.get(logisticsList.get(i).getShopId()) == null) {
                        List<LogisticsListResponse> dataLists = new ArrayList<>();
                        dataLists.add(logisticsList.get(i));
                        logisticsByShop.put(logisticsList.get(i).getShopId(), dataLists);
                    } else {
                        logisticsByShop.get(logisticsList.get(i).getShopId()).add(logisticsList.get(i));
                    }
                }
                if (logisticsDialog != null && logisticsDialog.isShowing()) {
                    logisticsList.clear();
                    if (logisticsByShop.get(logisticsDialogShopId) != null)
                        logisticsList.addAll(logisticsByShop.get(logisticsDialogShopId));
                    logisticsDialog.refreshAdapter();
                }

                //设置默认的配送方式
                for (int i = 0; i < shopGroups.size(); i++) {
                    // The first method of each shop becomes its default. A shop with no methods
                    // keeps no logistics, and submitOrder will then refuse the whole order.
                    List<LogisticsListResponse> datas = logisticsByShop.get(shopGroups.get(i).getShopId());
                    if (datas != null && datas.size() != 0)
                        shopGroups.get(i).setLogistics(datas.get(0));
                    // Runs once per shop group, and each run recomputes the totals and requests
                    // the earnable points again.
                    refreshAdapter();
                }
            }
        });
    }

    /**
     * Redraws the groups, then loadGoodsPoints recomputes the totals and the points estimate, so
     * any change to a selection goes through here.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
        loadGoodsPoints();
    }

    /***
     * 从购物车加载过来的结算
     */
    private void loadFromCart() {
        // With a null cart list the item list ends up empty and cartIds is set to "".
        confirmList.clear();
        StringBuilder builder = new StringBuilder();
        if (cartGoodsList != null) {
            for (int i = 0; i < cartGoodsList.size(); i++) {
                ShopCarDetailResponse data = cartGoodsList.get(i);
                OrderConfirmResponse response = new OrderConfirmResponse();
                response.setGoodsAttribute(data.getGoodsAttribute());
                HomeGoodsResponse goodsInfo = new HomeGoodsResponse(data.getGoodsId(), data.getGoodsName(), data.getGoodsPrice(), data.getGoodsSpecialPrice(), data.getMainImage(), data.getWhetherSpecial());
                response.setGoodsId(data.getGoodsId());
                response.setGoodsInfo(goodsInfo);
                response.setGoodsNum(data.getGoodsNum());
                response.setGoodsAttribute(data.getGoodsAttribute());
                response.setShopId(data.getShopId());
                response.setShopName(data.getShopName());
                response.setShopLogo(data.getShopLogo());
                response.setSkuId(data.getSkuId());
                response.getGoodsInfo().setShopId(data.getShopId());
                response.getGoodsInfo().setWhetherPoints(data.getWhetherPoints());
                response.getGoodsInfo().setPoints(data.getPoints());
                response.getGoodsInfo().setStorageName(data.getStorageName());
                response.getGoodsInfo().setCanGetPoint(data.getCanGetPoints());
                response.getGoodsInfo().setWhetherBlancePay(data.getWhetherBlancePay());
                confirmList.add(response);
                // Uses the cart entry id, not the goods id, e.g. entries 7 and 9 give "7,9" with
                // no trailing comma.
                builder.append(data.getId());
                if (i != cartGoodsList.size() - 1)
                    builder.append(",");
            }
        }

        cartIds = builder.toString();
        groupGoodsByShop();
    }

    /**
     * Sorting makes items of the same shop adjacent, so a single pass can start a new group
     * whenever the shop id changes. For example, shop ids 5, 2, 5 sort to 2, 5, 5 and form the
     * groups [2: a] and [5: b, c]. Each group's logo, name and storage name come from its first
     * item. The totals are computed before any delivery method is known, so shipping shows 0 until
     * loadLogistics answers.
     */
    private void groupGoodsByShop() {

        // 按商家id排序（升序）
        Collections.sort(confirmList, new Comparator<Object>() {
            @Override
            public int compare(Object l, Object r) {
                OrderConfirmResponse ls = (OrderConfirmResponse) l;
                OrderConfirmResponse rs = (OrderConfirmResponse) r;
                // Sorts by the shop id held in goodsInfo, which every loader sets to the same
                // value as the item's own shop id.
                return ls.getGoodsInfo().getShopId() - rs.getGoodsInfo().getShopId();
            }
        });

        shopGroups.clear();
        for (int i = 0; i < confirmList.size(); i++) {
            // The first item always opens a group, because there is no previous item to compare
            // with.
            if (i == 0) {
                OrderShipment shipment = new OrderShipment(0, confirmList.get(i).getGoodsInfo().getShopId(), confirmList.get(i).getShopLogo(), confirmList.get(i).getShopName(), confirmList.get(i).getGoodsInfo().getStorageName(), new ArrayList<OrderConfirmResponse>(), null);
                shipment.getGoodsList().add(confirmList.get(i));
                shopGroups.add(shipment);
            } else if (confirmList.get(i - 1).getGoodsInfo().getShopId() != confirmList.get(i).getGoodsInfo().getShopId()) {
                OrderShipment shipment = new OrderShipment(0, confirmList.get(i).getGoodsInfo().getShopId(), confirmList.get(i).getShopLogo(), confirmList.get(i).getShopName(), confirmList.get(i).getGoodsInfo().getStorageName(), new ArrayList<OrderConfirmResponse>(), null);
                shipment.getGoodsList().add(confirmList.get(i));
                shopGroups.add(shipment);
            } else
                shopGroups.get(shopGroups.size() - 1).getGoodsList().add(confirmList.get(i));
        }

        // Builds one id per group, e.g. groups for shops 2 and 5 give "2,5", the parameter
        // loadLogistics expects.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < shopGroups.size(); i++) {
            sb.append(shopGroups.get(i).getShopId());
            if (i != shopGroups.size() - 1) sb.append(",");
        }
        updateTotals();
        loadLogistics(sb.toString());
    }

    private void loadGoodsPoints() {
        // The totals are recomputed before the request, so the local figures update even if the
        // points call fails.
        updateTotals();
        GetGoodsPointsParams params = new GetGoodsPointsParams(new ArrayList<GetGoodsPointsParams.GoodsListBean>());
        // Sends every item's goods id, quantity and SKU id across all shops in a single request.
        for (int i = 0; i < shopGroups.size(); i++) {
            OrderShipment shipment = shopGroups.get(i);
            for (int j = 0; j < shipment.getGoodsList().size(); j++)
                params.getGoodsList().add(new GetGoodsPointsParams.GoodsListBean(shipment.getGoodsList().get(j).getGoodsId(), shipment.getGoodsList().get(j).getGoodsNum(), shipment.getGoodsList().get(j).getSkuId()));
        }
        ShopApi.getGoodsPoints(context, params, new ResponseSubscriber<BaseResponse<Integer>>(context) {
            @Override
            public void onSuccess(BaseResponse<Integer> response) {
                // A reply with no data is shown as 0 points.
                if (response.getData() != null) {
                    pointsText.setText(String.format(getString(R.string.buy_get_point), response.getData()));
                } else
                    pointsText.setText(String.format(getString(R.string.buy_get_point), 0));

            }
        });
    }

    /***
     * 更新合计和运费
     */
    private void updateTotals() {
        // For each item, if it allows points (whetherPoints 1) and the user chose to pay with
        // points (whetherPointsOrder 1), points times quantity is added to integral; otherwise
        // showPrice times quantity is added to money. total always counts showPrice. Example: item
        // A at 10 with quantity 2 paid in money, item B at 5 with 100 points and quantity 1 paid
        // in points, and shipping 3: total is 25, integral is 100, and the payable amount is 3 +
        // 20 = 23.
        double logisticsMoney = 0;
        double total = 0;
        int integral = 0;
        double money = 0;
        for (int i = 0; i < shopGroups.size(); i++) {
            if (shopGroups.get(i).getLogistics() != null)
                logisticsMoney += shopGroups.get(i).getLogistics().getLogisticsCost();
            for (int j = 0; j < shopGroups.get(i).getGoodsList().size(); j++) {
                OrderConfirmResponse response = shopGroups.get(i).getGoodsList().get(j);
                if (response.getGoodsInfo().getWhetherPoints() == 1 && response.getGoodsInfo().getWhetherPointsOrder() == 1) {
                    integral += response.getGoodsInfo().getPoints() * response.getGoodsNum();
                } else {
                    money += response.getGoodsInfo().getShowPrice() * response.getGoodsNum();
                }
                total += response.getGoodsInfo().getShowPrice() * response.getGoodsNum();
            }
        }
        totalExpressText.setText(String.format(getString(R.string.express_price_), logisticsMoney));
        totalPriceText.setText(String.format(getString(R.string.express_price_), total));
        totalPointText.setText(String.valueOf(integral));
        // Saved for submitOrder, which compares it with the account balance.
        usedPoints = integral;
        double paymentMoney = logisticsMoney + money;
        // 应付金额为0时按最低金额显示
        if (paymentMoney == 0)
            paymentMoney = 0.01;
        totalMoneyText.setMoney(paymentMoney);
    }

    private void loadAddress() {
        // The reply's data may be null, and showAddress handles that case.
        ShopApi.getDefaultAddress(context, new ResponseSubscriber<BaseResponse<AddressDetailResponse>>(context) {
            @Override
            public void onSuccess(BaseResponse<AddressDetailResponse> response) {
                address = response.getData();
                showAddress();
            }
        });
    }

    /**
     * With no address only the address line changes to a prompt; the name and phone keep their
     * previous text.
     */
    private void showAddress() {
        if (address != null) {
            nameText.setText(address.getName());
            phoneText.setText(address.getPhone());
            addressText.setText(address.getFullAddress());
        } else {
            addressText.setText(R.string.plz_add_address);
        }
    }

    /**
     * Called for any AddressDetailResponse posted on the default bus while this screen is
     * registered. It replaces the address that submitOrder sends. With EventBus's default thread
     * mode it runs on the posting thread.
     */
    @Subscribe
    public void onAddressSelect(AddressDetailResponse address) {
        this.address = address;
        showAddress();
    }

    private void initViews() {
        pointsText = findViewById(R.id.tv_points);
        totalPointText = findViewById(R.id.tv_total_point);
        totalExpressText = findViewById(R.id.tv_total_express);
        totalPriceText = findViewById(R.id.tv_total_price);
        pointCountText = findViewById(R.id.tv_point_count);
        totalMoneyText = findViewById(R.id.mtv_total);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        addressText = findViewById(R.id.tv_address);
        selectAddressLayout = findViewById(R.id.rl_select_address);
        deliveryMethodLayout = findViewById(R.id.rl_delivery_method);
        selectAddressLayout.setOnClickListener(this);
        deliveryMethodLayout.setOnClickListener(this);
        commitButton = findViewById(R.id.tv_commit_order);
        commitButton.setOnClickListener(this);
        titleView = findViewById(R.id.btv_order_confirm);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderRecyclerView = findViewById(R.id.mrv_order_conform);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        orderRecyclerView.setNestedScrollingEnabled(false);
        orderRecyclerView.setHasFixedSize(true);
        orderRecyclerView.setLayoutManager(manager);
        // Created here and not in onCreate, which is why initViews must come before the loaders.
        confirmList = new ArrayList<>();
        adapter = new ShopGroupAdapter(this, shopGroups, new ShopGroupAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(View childView, boolean checked, int groupPos, int childPos) {
                // Only items that allow points can switch to paying with points; for any other
                // item the choice is forced back to 0, whatever the checkbox says.
                if (shopGroups.get(groupPos).getGoodsList().get(childPos).getGoodsInfo().getWhetherPoints() == 1)
                    shopGroups.get(groupPos).getGoodsList().get(childPos).getGoodsInfo().setWhetherPointsOrder(checked ? 1 : 0);
                else
                    shopGroups.get(groupPos).getGoodsList().get(childPos).getGoodsInfo().setWhetherPointsOrder(0);
                adapter.notifyDataSetChanged();
                // Recomputes the totals and the points estimate, because the payment method
                // changes the money and points sums.
                loadGoodsPoints();
            }
        });
        adapter.setOnGroupClickListener(new GroupedAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClick(GroupedAdapter groupAdapter, GroupedViewHolder holder, int position) {
                // The dialog opens only after loadLogistics has returned methods for that shop;
                // before that, clicks do nothing.
                if (logisticsByShop.get(shopGroups.get(position).getShopId()) != null)
                    showLogisticsDialog(position, logisticsByShop.get(shopGroups.get(position).getShopId()));
            }
        });
        orderRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_address:
                Intent intent = new Intent(this, AddressSelectActivity.class);
                intent.putExtra("intent_is_from_select", true);
                // The current address id is passed only when an address is already set.
                if (address != null)
                    intent.putExtra("intent_address_id", address.getId());
                startActivity(intent);
                break;
            case R.id.tv_commit_order:
                submitOrder();
                break;
        }
    }

    private void showLogisticsDialog(final int position, List<LogisticsListResponse> data) {
        // Replaces the shared list with this shop's methods only. A later loadLogistics answer
        // refills it with this shop's new methods and refreshes the open dialog.
        logisticsDialogShopId = shopGroups.get(position).getShopId();
        logisticsList.clear();
        logisticsList.addAll(data);
        logisticsDialog = new LogisticsDialog(this, logisticsList, new LogisticsDialog.DeliveryListener() {
            @Override
            public void onDeliverySelected(int checkPosition, LogisticsListResponse model) {
                // position is captured when the dialog opens, so the choice always goes to the
                // group that was clicked.
                shopGroups.get(position).setLogistics(model);
                refreshAdapter();
            }
        });
        logisticsDialog.show();
    }

    /**
     * Checks, in this order, the address, a non-empty item list and enough points, then builds one
     * request entry per shop group. If any shop lacks a delivery method, nothing is sent. Every
     * entry carries the same cartIds and confirmList.size(), the item count across all shops. On
     * success it opens the payment screen with the returned order id and number, posts the created
     * and update events, and closes.
     */
    private void submitOrder() {
        if (address == null) {
            ToastUtils.showToast(context, getString(R.string.address_not_null));
            return;
        }
        if (confirmList.size() == 0) {
            ToastUtils.showToast(context, getString(R.string.not_get_goods));
            return;
        }
        // Zero points used skips the check; e.g. 150 points used against a balance of 100 blocks
        // submission.
        if (usedPoints != 0 && usedPoints > bonusPoints) {
            ToastUtils.showToast(context, getString(R.string.consume_point_not_enough));
            return;
        }

        final List<AddOrderParams> parms = new ArrayList<>();
        final StringBuilder skuLists = new StringBuilder();
        for (int i = 0; i < shopGroups.size(); i++) {
            List<OrderConfirmResponse> responses = shopGroups.get(i).getGoodsList();
            List<AddOrderParams.OrderDetailListBean> olists = new ArrayList<>();
            for (int j = 0; j < responses.size(); j++) {
                OrderConfirmResponse item = responses.get(j);
                // Every SKU id is followed by a comma, and the final one is removed below.
                skuLists.append(item.getSkuId()).append(",");
                olists.add(new AddOrderParams.OrderDetailListBean(item.getGoodsId(),
                        item.getGoodsNum(), item.getGoodsAttribute(),
                        item.getOrderAttributeRequest(), item.getGoodsInfo().getWhetherPointsOrder(),
                        item.getGoodsInfo().getPoints(), item.getSkuId()));
            }
            if (shopGroups.get(i).getLogistics() != null) {
                AddOrderParams params = new AddOrderParams(cartIds, address.getPhone(), shopGroups.get(i).getShopId(), address.getId(),
                        address.getFullAddress(), confirmList.size(), shopGroups.get(i).getLogistics().getLogisticsCost(), address.getName(),
                        shopGroups.get(i).getLogistics().getId(), olists);
                parms.add(params);
            } else {
                ToastUtils.showToast(context, getString(R.string.commit_order_fail));
                return;
            }
        }
        if (skuLists.length() != 0) {
            // Removes the trailing comma, e.g. "11,12," becomes "11,12".
            skuLists.deleteCharAt(skuLists.length() - 1);
        }
        // More than one shop means several orders are created in one submission, and the payment
        // screen is told so.
        final boolean isPartOrder = (parms.size() > 1) ? true : false;
        ShopApi.submitOrders(context, parms, new ResponseSubscriber<BaseResponse<AddOrderResponse>>(context) {
            @Override
            public void onSuccess(BaseResponse<AddOrderResponse> response) {
                Intent intent = new Intent(OrderConformActivity.this.context, SelectPayWayActivity.class);
                intent.putExtra("intent_order_id", response.getData().getOrderId());
                intent.putExtra("intent_order_number", response.getData().getOrderNo());
                intent.putExtra("key_ispartorder", isPartOrder);
                intent.putExtra("key_sku_ids", skuLists.toString());
                startActivity(intent);
                EventBus.getDefault().post(new OrderConfirmedEvent());
                EventBus.getDefault().post(new AddToCarEvent());
                finish();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops address events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
