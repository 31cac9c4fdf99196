/*
 * Shows one order's details and the actions allowed for its status. onCreate reads the order id
 * and a status hint from the intent. initViews builds a goods list with an inflated header (buyer
 * and store) and footer (amounts, numbers, times), then pre-styles the bottom buttons from the
 * hinted status. loadOrderDetail fetches the order and hands it to bindOrderDetail, which fills
 * every view and restyles the screen by the server's status. The shared actionClickListener uses
 * that same status to pay, cancel, remind, confirm receipt, track delivery or evaluate. EventBus
 * links the screen to others: a pay success reloads it, an evaluation success closes it, and it
 * posts cancel, timeout and receipt events; an unpaid order also runs a countdown that closes the
 * screen when it ends.
 */
package com.norletec.andes.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mylhyl.circledialog.CircleDialog;
import com.norletec.andes.R;
import com.norletec.andes.adapter.OrderDetailAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.ConfirmTakeEvent;
import com.norletec.andes.bean.EvaluateSuccessEvent;
import com.norletec.andes.bean.OrderCancelEvent;
import com.norletec.andes.bean.PaySuccessEvent;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MoneyTextView;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.RemindSendDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.OrderIdParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderDetailGoodsBean;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderDetailResponse;
import singapore.alpha.wzb.tlibrary.util.DateUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.recycler.tlibrary.view.ItemClickListener;

public class OrderDetailActivity extends BaseActivity {

    private TitleView titleView;
    private XRecyclerView goodsRecyclerView;
    private TextView customerNameText, customerPhoneText, customerAddressText;
    private TextView statusText;
    private MoneyTextView goodsTotalText, deliveryFeeText, payTotalText, totalText;
    private TextView orderNumberText, orderTimeText, payTimeText, payTypeText;
    private RelativeLayout countDownLayout;
    private TextView countDownText;
    private Button commitButton, leftButton;
    private RelativeLayout bottomLayout;
    private LinearLayout totalLayout, payTimeLayout;
    private ImageView brandImage;
    private TextView brandNameText;
    private TextView orderStatusText;

    private OrderDetailAdapter goodsAdapter;
    /**
     * The same list instance is handed to the adapter in initViews; bindOrderDetail clears and
     * refills it in place so the adapter keeps reading the current goods.
     */
    private List<OrderDetailGoodsBean> goodsList;
    /**
     * Status hint from the intent, defaulting to 0; only initViews uses it, to style the screen
     * before the response arrives, and afterwards the status inside orderDetail decides
     * everything.
     */
    private int orderStatus;
    /**
     * At most one timer is kept: bindOrderDetail cancels any old one before creating the next, and
     * onDestroy cancels it and clears the field.
     */
    private CountDownTimer countDownTimer;

    /**
     * Order id from the intent, defaulting to 0 when absent; every fetch is keyed on it.
     */
    private int orderId;
    /**
     * Null until the first fetch succeeds. The click listener ignores taps while it is null, and
     * refreshCountDown reads it without a check, so refreshCountDown may only run after a
     * successful load.
     */
    private OrderDetailResponse orderDetail;
    private View headerView, footerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Registration comes before the fetch so the @Subscribe methods below can receive events
        // for the whole life of the screen; onDestroy undoes it.
        EventBus.getDefault().register(this);
        orderStatus = getIntent().getIntExtra("intent_order_status", 0);
        orderId = getIntent().getIntExtra("intent_order_id", 0);
        // Views must exist before the fetch starts, because the success callback writes straight
        // into these fields.
        initViews();
        loadOrderDetail();
    }

    /**
     * Fetches the order by orderId, stores the response data and rebinds the screen. It runs on
     * create and again after every payment success, so bindOrderDetail must be safe to repeat;
     * only the success path is handled here.
     */
    private void loadOrderDetail() {
        ShopApi.getOrderDetail(activity,
                new OrderIdParams(orderId),
                new ResponseSubscriber<BaseResponse<OrderDetailResponse>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<OrderDetailResponse> s) {
                        orderDetail = s.getData();
                        bindOrderDetail();
                    }
                });
    }

    /**
     * The event's content is ignored, so any evaluation success posted on the bus closes this
     * screen.
     */
    @Subscribe
    public void onEvaluateSuccess(EvaluateSuccessEvent event) {
        finish();
    }

    /**
     * Refetches instead of patching locally, so the status, pay type and pay time all come fresh
     * from the server.
     */
    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        loadOrderDetail();
    }

    /**
     * Copies orderDetail into the header, footer and total views, then restyles the status text,
     * bottom buttons and footer status label by the server status. This repeats the initViews
     * styling but with loaded data. A null orderDetail leaves every view untouched.
     */
    private void bindOrderDetail() {
        if (orderDetail != null) {
            customerNameText.setText(orderDetail.getCustomerName());
            customerPhoneText.setText(orderDetail.getCustomerPhone());
            customerAddressText.setText(orderDetail.getCustomerAddress());
            goodsTotalText.setMoney(orderDetail.getOrderAmount());
            // Logistics type 0 shows the fee amount; type 1 shows the pinkage text, and any other
            // value shows the get_pay text, both passed to setMoney as strings.
            if (orderDetail.getLogisticsType() == 0) {
                deliveryFeeText.setMoney(orderDetail.getLogisticsAmount());
            } else if (orderDetail.getLogisticsType() == 1) {
                deliveryFeeText.setMoney(getString(R.string.pinkage));
            } else {
                deliveryFeeText.setMoney(getString(R.string.get_pay));
            }
            payTotalText.setMoney(orderDetail.getOrderTotalAmount());
            orderNumberText.setText(orderDetail.getOrderNo());
            // Order time is formatted with full date and time, pay time with month, day and time
            // only; both are passed as the raw values from the response.
            orderTimeText.setText(DateUtils.formatDateTime(orderDetail.getOrderTime()));
            payTimeText.setText(DateUtils.formatMonthDayTime(orderDetail.getPayTime()));
            totalText.setMoney(orderDetail.getOrderTotalAmount());

            // Clearing and refilling keeps the adapter's list reference valid;
            // notifyDataSetChanged then redraws every row.
            goodsList.clear();
            goodsList.addAll(orderDetail.getOrderDetailGoodsDtoList());
            goodsAdapter.notifyDataSetChanged();

            brandNameText.setText(orderDetail.getStorageName());

            // The pay type is shown only when the status is not 1. Values 1 to 4 map to the four
            // pay strings, and any other value leaves the previous text in place; status 1 always
            // shows not_pay.
            if (orderDetail.getOrderStatus() != 1) {
                switch (orderDetail.getPayType()) {
                    case 1:
                        payTypeText.setText(R.string.weixin_pay);
                        break;
                    case 2:
                        payTypeText.setText(R.string.zhifubao);
                        break;
                    case 3:
                        payTypeText.setText(R.string.offline_pay);
                        break;
                    case 4:
                        payTypeText.setText(R.string.balance_pay_);
                        break;
                }
            } else {
                payTypeText.setText(R.string.not_pay);
            }

            // The countdown belongs to an unpaid order only: it stops once the order is paid or cancelled.
            if (countDownTimer != null) countDownTimer.cancel();
            countDownLayout.setVisibility(View.GONE);
            switch (orderDetail.getOrderStatus()) {
                case 1:
                    statusText.setText(R.string.wait_buyer_pay);
                    // Pay type 3 with pay status 4 shows head_wait_confirm and hides both the pay
                    // button and the countdown. Pay type 3 with pay status 5 shows pay_fail and
                    // keeps the pay button, still without a countdown. Every other status-1 case
                    // shows the button and starts the countdown.
                    if (orderDetail.getPayType() == 3 && orderDetail.getPayStatus() == 4) {
                        statusText.setText(R.string.head_wait_confirm);
                        commitButton.setVisibility(View.GONE);
                        countDownLayout.setVisibility(View.GONE);
                    } else if (orderDetail.getPayType() == 3 && orderDetail.getPayStatus() == 5) {
                        commitButton.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.pay_fail);
                        countDownLayout.setVisibility(View.GONE);
                    } else {
                        commitButton.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.wait_buyer_pay);
                        countDownLayout.setVisibility(View.VISIBLE);
                        // refreshCountDown draws the label for the current moment and returns the
                        // time left, which becomes the timer's length.
                        long millisInFuture = refreshCountDown();
                        // bindOrderDetail can run more than once, so any earlier timer is stopped
                        // first; otherwise two timers could each reach onFinish.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // Refresh the remaining-time label once a minute
                        countDownTimer = new CountDownTimer(millisInFuture, 60000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                refreshCountDown();
                            }

                            @Override
                            public void onFinish() {
                                // When the time runs out, the screen shows a toast, logs a
                                // warning, posts OrderCancelEvent for other screens and closes.
                                ToastUtils.showToast(activity, R.string.order_cancel);
                                LogHelper.logWarning("onOrderCancel");
                                EventBus.getDefault().post(new OrderCancelEvent());
                                finish();
                            }
                        };
                        countDownTimer.start();
                    }
                    // These apply to every status-1 variant: the pay time row is hidden, the total
                    // bar is shown, and the button text turns white instead of the main_sel colour
                    // set in initViews.
                    payTimeLayout.setVisibility(View.GONE);
                    totalLayout.setVisibility(View.VISIBLE);
                    commitButton.setTextColor(getResources().getColor(R.color.white));
                    orderStatusText.setText(R.string.wait_pay);
                    break;
                // Status 2 turns the commit button into the remind-send button and hides the left
                // button; for this status the click listener reacts only to the commit button.
                case 2:
                    statusText.setText(R.string.wai_seller_delivery);
                    commitButton.setBackgroundResource(R.drawable.shape_order_bt_red);
                    commitButton.setText(R.string.remind_send);
                    leftButton.setVisibility(View.GONE);
                    orderStatusText.setText(R.string.wait_send_out);
                    break;
                // Status 3 keeps both buttons: commit confirms receipt and left opens delivery
                // tracking.
                case 3:
                    statusText.setText(R.string.seller_had_delivery);
                    commitButton.setBackgroundResource(R.drawable.shape_order_bt_red);
                    commitButton.setText(R.string.confirm_take);
                    leftButton.setText(R.string.check_delivery);
                    orderStatusText.setText(R.string.wait_take);
                    break;
                // Status 4 leaves only the evaluate button.
                case 4:
                    statusText.setText(R.string.wait_evaluate_order);
                    commitButton.setBackgroundResource(R.drawable.shape_order_bt_common);
                    commitButton.setText(R.string.evaluate_order);
                    leftButton.setVisibility(View.GONE);
                    orderStatusText.setText(R.string.wait_evaluate);
                    break;
                // Statuses 5 to 9 hide the bottom bar, so no action buttons remain, and 6 to 9
                // also hide the pay time row. A status outside 1 to 9 leaves the views as they
                // were.
                case 5:
                    statusText.setText(R.string.order_finish);
                    bottomLayout.setVisibility(View.GONE);
                    orderStatusText.setText(R.string.head_finish);
                    break;
                case 6:
                    statusText.setText(R.string.order_close);
                    payTimeLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    orderStatusText.setText(R.string.head_close);
                    break;
                case 7:
                    bottomLayout.setVisibility(View.GONE);
                    payTimeLayout.setVisibility(View.GONE);
                    statusText.setText(R.string.order_cancel);
                    orderStatusText.setText(R.string.head_cancel);
                    break;
                case 8:
                    bottomLayout.setVisibility(View.GONE);
                    payTimeLayout.setVisibility(View.GONE);
                    statusText.setText(R.string.order_refunding);
                    orderStatusText.setText(R.string.refunding);
                    break;
                case 9:
                    bottomLayout.setVisibility(View.GONE);
                    payTimeLayout.setVisibility(View.GONE);
                    statusText.setText(R.string.order_had_refund);
                    orderStatusText.setText(R.string.had_refund);
                    break;
            }
            // The footer is forced visible again after binding, matching the footer callbacks set
            // in initViews.
            footerView.setVisibility(View.VISIBLE);
        }
    }

    // Unpaid orders may be paid within two days of the order time; shows and returns the time left
    private long refreshCountDown() {
        // Two days in milliseconds, 172,800,000, which still fits in an int before being widened
        // to long.
        long minTime = 86400000 * 2;
        // Time left = order time + two days − now. For example, an order placed 46.5 hours ago
        // leaves 5,400,000 ms.
        long millisInFuture = orderDetail.getOrderTime() + minTime - System.currentTimeMillis();
        // Splits the time left into whole hours and leftover minutes. For 5,400,000 ms, hour = 1
        // and minute = (5,400,000 − 3,600,000) / 60,000 = 30.
        int hour = (int) millisInFuture / 3600000;
        int minute = (int) (millisInFuture - hour * 3600000) / 60000;
        // Under one hour the minutes-only format is used, so the label never shows zero hours.
        if (hour == 0) {
            countDownText.setText(String.format(getString(R.string.order_count_down_2),
                    minute));
        } else {
            countDownText.setText(String.format(getString(R.string.order_count_down),
                    hour,
                    minute));
        }
        // The raw remainder is returned for the timer length and is zero or negative once the
        // deadline has passed.
        return millisInFuture;
    }

    /**
     * Finds every view, attaches the header and footer to the goods list, and pre-styles the
     * screen from the intent status so it looks right before the fetch returns. It must run before
     * loadOrderDetail, because bindOrderDetail writes to these fields.
     */
    private void initViews() {
        countDownLayout = (RelativeLayout) findViewById(R.id.rl_count_down);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        goodsRecyclerView = (XRecyclerView) findViewById(R.id.rv_goods);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off and load-more stays on; the custom footer set below takes the
        // place of the load-more footer.
        goodsRecyclerView.setPullRefreshEnabled(false);
        goodsRecyclerView.setLoadingMoreEnabled(true);
        // Both layouts are inflated against the content view without being attached, so their XML
        // layout parameters apply while XRecyclerView adds them itself.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_order_detail_header,
                (ViewGroup) (findViewById(android.R.id.content)),
                false);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_order_detail_footer,
                (ViewGroup) (findViewById(android.R.id.content)),
                false);
        goodsRecyclerView.addHeaderView(headerView);
        // The footer holds the order summary, so it stays visible in every loading state
        goodsRecyclerView.setFootView(footerView, new CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View footView) {
                footView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadMoreComplete(View footView) {
                footView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSetNoMore(View view, boolean isFootHidden) {
                view.setVisibility(View.VISIBLE);
            }
        });
        goodsRecyclerView.getFootView().setVisibility(View.VISIBLE);
        // Most detail fields sit inside the inflated header or footer and are found through those
        // views. totalText, the buttons and the bottom bar come from the activity layout.
        orderStatusText = (TextView) footerView.findViewById(R.id.tv_order_status);
        payTypeText = (TextView) footerView.findViewById(R.id.tv_pay_type);
        brandImage = (ImageView) headerView.findViewById(R.id.img_brand);
        brandNameText = (TextView) headerView.findViewById(R.id.tv_brand);
        titleView = (TitleView) findViewById(R.id.tv_detail);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        customerNameText = (TextView) headerView.findViewById(R.id.tv_name);
        customerPhoneText = (TextView) headerView.findViewById(R.id.tv_phone);
        customerAddressText = (TextView) headerView.findViewById(R.id.tv_address);
        statusText = (TextView) headerView.findViewById(R.id.tv_type);
        goodsTotalText = (MoneyTextView) footerView.findViewById(R.id.mtv_goods_total);
        deliveryFeeText = (MoneyTextView) footerView.findViewById(R.id.mtv_delivery);
        payTotalText = (MoneyTextView) footerView.findViewById(R.id.mtv_pay_total);
        totalText = (MoneyTextView) findViewById(R.id.mtv_total);
        orderNumberText = (TextView) footerView.findViewById(R.id.tv_order_number);
        orderTimeText = (TextView) footerView.findViewById(R.id.tv_order_time);
        payTimeText = (TextView) footerView.findViewById(R.id.tv_pay_time);
        totalLayout = (LinearLayout) findViewById(R.id.ll_total);
        commitButton = (Button) findViewById(R.id.bt_commit);
        leftButton = (Button) findViewById(R.id.bt_left);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        // The bottom bar starts visible; statuses 5 to 9 hide it.
        bottomLayout.setVisibility(View.VISIBLE);
        payTimeLayout = (LinearLayout) footerView.findViewById(R.id.ll_pay_time);
        commitButton.setOnClickListener(actionClickListener);
        // Default text colour for the commit button; status 1 overrides it to white.
        commitButton.setTextColor(getResources().getColor(R.color.main_sel));
        // Both buttons share one listener, which branches on the button id and the loaded status.
        leftButton.setOnClickListener(actionClickListener);

        goodsList = new ArrayList<>();
        goodsAdapter = new OrderDetailAdapter(this, goodsList);
        // Opens the product screen for the tapped row, passing that row's goods id looked up in
        // goodsList by position.
        goodsAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra("intent_id", goodsList.get(position).getGoodsId());
                startActivity(intent);
            }
        });
        goodsRecyclerView.setAdapter(goodsAdapter);

        // Same per-status styling as bindOrderDetail but without the countdown or pay type logic,
        // based only on the intent status.
        switch (orderStatus) {
            case 1:
                statusText.setText(R.string.wait_buyer_pay);
                payTimeLayout.setVisibility(View.GONE);
                totalLayout.setVisibility(View.VISIBLE);
                commitButton.setTextColor(getResources().getColor(R.color.white));
                orderStatusText.setText(R.string.wait_pay);
                break;
            case 2:
                statusText.setText(R.string.wai_seller_delivery);
                commitButton.setBackgroundResource(R.drawable.shape_order_bt_red);
                commitButton.setText(R.string.remind_send);
                leftButton.setVisibility(View.GONE);
                orderStatusText.setText(R.string.wait_send_out);
                break;
            case 3:
                statusText.setText(R.string.seller_had_delivery);
                commitButton.setBackgroundResource(R.drawable.shape_order_bt_red);
                commitButton.setText(R.string.confirm_take);
                leftButton.setText(R.string.check_delivery);
                orderStatusText.setText(R.string.wait_take);
                break;
            case 4:
                statusText.setText(R.string.wait_evaluate_order);
                commitButton.setBackgroundResource(R.drawable.shape_order_bt_common);
                commitButton.setText(R.string.evaluate_order);
                leftButton.setVisibility(View.GONE);
                orderStatusText.setText(R.string.wait_evaluate);
                break;
            case 5:
                statusText.setText(R.string.order_finish);
                bottomLayout.setVisibility(View.GONE);
                orderStatusText.setText(R.string.head_finish);
                break;
            case 6:
                statusText.setText(R.string.order_close);
                payTimeLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                orderStatusText.setText(R.string.head_close);
                break;
            case 7:
                bottomLayout.setVisibility(View.GONE);
                payTimeLayout.setVisibility(View.GONE);
                statusText.setText(R.string.order_cancel);
                orderStatusText.setText(R.string.head_cancel);
                break;
            case 8:
                bottomLayout.setVisibility(View.GONE);
                payTimeLayout.setVisibility(View.GONE);
                statusText.setText(R.string.order_refunding);
                orderStatusText.setText(R.string.refunding);
                break;
            case 9:
                bottomLayout.setVisibility(View.GONE);
                payTimeLayout.setVisibility(View.GONE);
                statusText.setText(R.string.order_had_refund);
                orderStatusText.setText(R.string.had_refund);
                break;
        }
    }

    /**
     * Does nothing until orderDetail is loaded, then branches on the server status rather than the
     * intent status. Statuses other than 1 to 4 have no action.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (orderDetail != null) {
                switch (orderDetail.getOrderStatus()) {
                    case 1:
                        if (v.getId() == R.id.bt_commit) {
                            // Joins the SKU ids with commas and no trailing comma; for example,
                            // SKUs 11 and 12 give "11,12".
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < orderDetail.getOrderDetailGoodsDtoList().size(); i++) {
                                stringBuilder.append(orderDetail.getOrderDetailGoodsDtoList().get(i).getSkuId());
                                if (i != orderDetail.getOrderDetailGoodsDtoList().size() - 1) {
                                    stringBuilder.append(",");
                                }
                            }
                            // The payment screen receives the SKU list, the order id and the order
                            // number.
                            Intent intent = new Intent(OrderDetailActivity.this, SelectPayWayActivity.class);
                            intent.putExtra("key_sku_ids", stringBuilder.toString());
                            intent.putExtra("intent_order_id", orderDetail.getOrderId());
                            intent.putExtra("intent_order_number", orderDetail.getOrderNo());
                            startActivity(intent);
                        } else if (v.getId() == R.id.bt_left) {
                            // Cancelling asks for confirmation first; the negative button has a
                            // null listener and only closes the dialog.
                            new CircleDialog.Builder(activity)
                                    .setTitle(getString(R.string.cancel_order))
                                    .setText(getString(R.string.cancel_order_confirm))
                                    .setTextColor(getResources().getColor(R.color.text_66))
                                    .setPositive(getString(R.string.sure), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ShopApi.cancelOrder(activity,
                                                    new OrderIdParams(orderDetail.getOrderId()),
                                                    new ResponseSubscriber<BaseResponse<OrderIdParams>>(activity) {
                                                        @Override
                                                        public void onSuccess(BaseResponse<OrderIdParams> s) {
                                                            // On success the status is set to 7 locally and the
                                                            // screen is rebound instead of refetched, which
                                                            // hides the bottom bar and pay time row; other
                                                            // screens learn of the cancel through
                                                            // OrderCancelEvent.
                                                            orderDetail.setOrderStatus(7);
                                                            bindOrderDetail();
                                                            ToastUtils.showToast(OrderDetailActivity.this.activity, getString(R.string.cancel_order_suc));
                                                            EventBus.getDefault().post(new OrderCancelEvent());
                                                        }
                                                    });
                                        }
                                    })
                                    .setNegative(getString(R.string.cancel), null)
                                    .show();
                        }
                        break;
                    case 2:
                        if (v.getId() == R.id.bt_commit) {
                            // Shows the reminder dialog and dismisses it after 3000 ms through a
                            // Handler created on the main thread. No request is sent from this
                            // branch.
                            final RemindSendDialog remindDialog = RemindSendDialog.newInstance(getString(R.string.had_remind_content));
                            remindDialog.show(getSupportFragmentManager(), "RemindSend");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (remindDialog != null && remindDialog.isAdded()) {
                                        remindDialog.dismissAllowingStateLoss();
                                    }
                                }
                            }, 3000);
                        }
                        break;
                    case 3:
                        if (v.getId() == R.id.bt_commit) {
                            // Receipt cannot be confirmed while any item still has a refund in progress
                            boolean isRefunding = false;
                            // The scan stops at the first item with goods status 1, and then a
                            // toast appears instead of the confirm dialog.
                            for (int j = 0; j < orderDetail.getOrderDetailGoodsDtoList().size(); j++) {
                                if (orderDetail.getOrderDetailGoodsDtoList().get(j).getGoodsStatus() == 1) {
                                    isRefunding = true;
                                    break;
                                }
                            }
                            if (isRefunding) {
                                ToastUtils.showToast(activity, getString(R.string.plz_cancel_refund));
                            } else {
                                new CircleDialog.Builder(activity)
                                        .setTitle(getString(R.string.confirm_take))
                                        .setText(getString(R.string.confirm_take_hint))
                                        .setTextColor(getResources().getColor(R.color.text_66))
                                        .setPositive(getString(R.string.sure), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // After the server confirms receipt,
                                                // ConfirmTakeEvent lets the order list switch tabs,
                                                // and this screen closes.
                                                ShopApi.confirmOrder(activity,
                                                        new OrderIdParams(orderDetail.getOrderId()),
                                                        new ResponseSubscriber<BaseResponse<OrderIdParams>>(activity) {
                                                            @Override
                                                            public void onSuccess(BaseResponse<OrderIdParams> s) {
                                                                EventBus.getDefault().post(new ConfirmTakeEvent());
                                                                finish();
                                                            }
                                                        });
                                            }
                                        })
                                        .setNegative(getString(R.string.cancel), null)
                                        .show();
                            }
                        } else if (v.getId() == R.id.bt_left) {
                            // Delivery tracking receives the order id, the carrier name and the
                            // tracking number from the loaded detail.
                            Intent intent = new Intent(activity, DeliveryInfoActivity.class);
                            intent.putExtra("intent_order_id", orderDetail.getOrderId());
                            intent.putExtra("intent_NAME", orderDetail.getSendLogisticsName());
                            intent.putExtra("key_delivery_number", orderDetail.getLogisticsNo());
                            startActivity(intent);
                        }
                        break;
                    case 4:
                        if (v.getId() == R.id.bt_commit) {
                            // The whole response object is passed as an extra, so its class must
                            // be Parcelable or Serializable.
                            Intent intent = new Intent(activity, EvaluateActivity.class);
                            intent.putExtra("intent_order_detail", orderDetail);
                            startActivity(intent);
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters and stops the timer so onFinish cannot toast, post a timeout event or call
        // finish after the screen is gone.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
