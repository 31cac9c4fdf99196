/*
 * Lets the user choose how to pay one order, identified by the order number from the launching
 * intent, and then carries out that payment. On creation it fetches the order total, then the
 * account balance, and separately whether balance payment is allowed for the passed SKU ids. These
 * results decide which payment rows are shown or can be picked. Tapping a row stores its index in
 * selectedWay, and the pay button dispatches on it to WeChat, Alipay, the offline screen or
 * balance payment. Results come back through the Alipay handler or EventBus events, and each
 * success path goes through onPaySuccess, which closes this screen.
 */
package com.norletec.andes.main.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.bean.PaySuccessEvent;
import com.norletec.andes.bean.PayPassSetEvent;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MoneyTextView;
import com.norletec.andes.widget.PayPwdEditText;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.PayPasswordDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BalancePayParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.WeixinZhifuParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberAccountResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderAmountResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.WeixinPayResponse;

public class SelectPayWayActivity extends BaseActivity {

    private int orderId;
    private String orderNumber;
    private LinearLayout payWayLayout;
    private RelativeLayout offlineLayout;
    private RelativeLayout balanceLayout;
    private IWXAPI wxApi;
    private Button payButton;

    /**
     * Account balance from loadBalance; it stays 0 until that request succeeds, so until then the
     * balance row fails the affordability check in wayClickListener for any positive total.
     */
    private double balance;
    private MoneyTextView moneyTextView;
    private TextView balanceText;
    private TextView balanceHintText;
    private TitleView titleView;
    private boolean partOrder;
    private boolean meetingOrder;
    /**
     * Passed to the balance-availability query; when null or empty that query is skipped entirely.
     */
    private String skuIds;
    /**
     * Kept in a field so the password-complete callback can dismiss the dialog it belongs to.
     */
    private PayPasswordDialog pwdDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay);
        // Registered here and unregistered in onDestroy, so the WeChat BaseResp and
        // PayPassSetEvent subscribers receive posts only while this screen exists.
        EventBus.getDefault().register(this);
        // orderId defaults to 0 when the extra is absent; every request below uses orderNumber
        // instead.
        orderId = getIntent().getIntExtra("intent_order_id", 0);
        orderNumber = getIntent().getStringExtra("intent_order_number");
        partOrder = getIntent().getBooleanExtra("key_ispartorder", false);
        meetingOrder = getIntent().getBooleanExtra("key_is_meeting_order", false);
        skuIds = getIntent().getStringExtra("key_sku_ids");
        LogHelper.logWarning(skuIds + "");
        wxApi = WXAPIFactory.createWXAPI(context, "", true);
        wxApi.registerApp("");

        // Views must be bound before the requests start, because their callbacks write into
        // moneyTextView, balanceText and balanceLayout.
        initViews();
        loadOrderAmount();
        //判断是否有余额支付
        loadBalanceAvailability();
    }

    /**
     * Asks the server whether these SKUs may be paid from balance: a data value of 1 shows the
     * balance row and any other value hides it. With no skuIds nothing is requested and the row
     * keeps its layout visibility.
     */
    private void loadBalanceAvailability() {
        if (!TextUtils.isEmpty(skuIds)) {
            ShopApi.getWhetherBalancePayBySkus(context, skuIds, new ResponseSubscriber<BaseResponse<Integer>>(context) {
                @Override
                public void onSuccess(BaseResponse<Integer> response) {
                    if (response.getData() == 1) {
                        balanceLayout.setVisibility(View.VISIBLE);
                    } else {
                        balanceLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Fetches the member balance and shows it in the balance row. Once the order total is known, a
     * balance below the total (e.g. 80 against 100) greys the row with a not-enough hint;
     * otherwise the row is restored to white with the normal hint.
     */
    private void loadBalance() {
        ShopApi.getMemberAccount(context, new ResponseSubscriber<BaseResponse<MemberAccountResponse>>(context) {
            @Override
            public void onSuccess(BaseResponse<MemberAccountResponse> response) {
                balance = response.getData().getBalance();
                balanceText.setText(String.format(getString(R.string.balance_pay), response.getData().getBalance()));
                if (orderAmount != null) {
                    if (balance < orderAmount.getOrderTotalAmount()) {
                        balanceLayout.setBackgroundColor(getResources().getColor(R.color.divide_ee));
                        balanceHintText.setText(R.string.balance_not_enough);
                    } else {
                        balanceLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        balanceHintText.setText(R.string.balance_pay_hint);
                    }
                }
            }
        });
    }

    /**
     * Last order total fetched; it is null until loadOrderAmount succeeds, and wayClickListener
     * refuses any selection while it is null.
     */
    private OrderAmountResponse orderAmount;

    /**
     * Calling loadBalance inside this success callback guarantees orderAmount is set before the
     * balance comparison runs.
     */
    private void loadOrderAmount() {
        //刷新订单金额
        ShopApi.getOrderAmount(context, orderNumber, new ResponseSubscriber<BaseResponse<OrderAmountResponse>>(context) {
            @Override
            public void onSuccess(BaseResponse<OrderAmountResponse> response) {
                orderAmount = response.getData();
                showOrderAmount(orderAmount);
                loadBalance();
            }
        });
    }

    private void showOrderAmount(OrderAmountResponse orderAmount) {
        moneyTextView.setMoney(orderAmount.getOrderTotalAmount());

        //金额不低于50000时隐藏微信和支付宝
        if (orderAmount.getOrderTotalAmount() >= 50 * 1000) {
            payWayLayout.getChildAt(0).setVisibility(View.GONE);
            payWayLayout.getChildAt(1).setVisibility(View.GONE);
        }
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.tv_address);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moneyTextView = (MoneyTextView) findViewById(R.id.mtv_total);
        balanceHintText = (TextView) findViewById(R.id.tv_hint4);
        balanceText = (TextView) findViewById(R.id.tv_name_balance);
        payWayLayout = (LinearLayout) findViewById(R.id.ll_pay_way);
        offlineLayout = (RelativeLayout) findViewById(R.id.rl_content_offline);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_content_balance);
        payButton = (Button) findViewById(R.id.bt_pay_now);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // selectedWay holds the tapped row's index: 0 is WeChat, 1 Alipay, 2 offline
                // transfer, and any other index (the balance row, tag 3) goes to balance payment.
                if (selectedWay == -1) {
                    ToastUtils.showToast(context, getString(R.string.plz_select_pay_way));
                } else {
                    if (selectedWay == 0) {
                        payByWechat();
                    } else if (selectedWay == 1) {
                        payByAlipay();
                    } else if (selectedWay == 2) {
                        Intent intent = new Intent(context, OfflinePayActivity.class);
                        intent.putExtra("intent_order_number", orderNumber);
                        startActivity(intent);
                        // Offline payment continues on OfflinePayActivity with only the order
                        // number, so this screen closes.
                        finish();
                    } else {
                        payByBalance();
                    }
                }
            }
        });

        // Each row's tag is its child index, which wayClickListener copies into selectedWay;
        // reordering the layout's children changes which payment each row triggers.
        for (int i = 0; i < payWayLayout.getChildCount(); i++) {
            payWayLayout.getChildAt(i).setTag(i);
            payWayLayout.getChildAt(i).setOnClickListener(wayClickListener);
        }

    }

    /**
     * Asks the server whether a payment password exists (data 1). If so, a password dialog
     * collects it and balance payment is requested with the order number. Otherwise the user is
     * sent to BalancePaySendCodeActivity, and when a password is later saved, onBalancePassSet
     * calls this method again.
     */
    private void payByBalance() {
        ShopApi.isSetPaymentPassword(context, new ResponseSubscriber<BaseResponse<Integer>>(context) {
            @Override
            public void onSuccess(BaseResponse<Integer> response) {
                if (response.getData() == 1) {
                    pwdDialog = PayPasswordDialog.newInstance(new PayPwdEditText.OnPasswordCompleteListener() {
                        @Override
                        public void onPasswordComplete(String pwd) {

                            pwdDialog.dismiss();
                            ShopApi.payByBalance(context, new BalancePayParams(orderNumber, pwd), new ResponseSubscriber<BaseResponse<String>>(context) {
                                @Override
                                public void onSuccess(BaseResponse<String> response) {
                                    //余额支付成功
                                    //跳转支付成功页面

                                    onPaySuccess();
                                }
                            });
                        }
                    });
                    pwdDialog.show(getSupportFragmentManager(), "code");
                } else {
                    //发送验证码
                    //打开支付密码
                    Intent intent = new Intent(context, BalancePaySendCodeActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    //调用支付宝支付
    private void payByAlipay() {
        // Requests the signed order string from the server, then runs the Alipay PayTask on a new
        // thread so the payment call stays off the UI thread; the result map is posted to
        // payHandler with what set to 1.
        ShopApi.aliPay(context, orderNumber, 1, new ResponseSubscriber<BaseResponse<String>>(context) {
            @Override
            public void onSuccess(final BaseResponse<String> response) {
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(context);
                        Map<String, String> result = alipay.payV2(response.getData(), true);
                        Log.i("", result.toString());
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };

                new Thread(payRunnable).start();
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult result = new PayResult((Map<String, String>) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        onPaySuccess();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        showPayFailed();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Starts only when the WeChat app is installed. The server returns the prepay fields that are
     * copied into PayReq, and the outcome comes back later as a BaseResp posted to onWxPayEvent.
     */
    private void payByWechat() {
        if (wxApi.isWXAppInstalled()) {
            //调用支付接口
            ShopApi.payByWeixin(context, new WeixinZhifuParams(orderNumber, 1), new ResponseSubscriber<BaseResponse<WeixinPayResponse>>(context) {
                @Override
                public void onSuccess(BaseResponse<WeixinPayResponse> response) {
                    PayReq req = new PayReq();
                    req.appId = "";
                    req.partnerId = response.getData().getMch_id();
                    req.prepayId = response.getData().getPrepay_id();
                    req.packageValue = "";
                    req.nonceStr = response.getData().getNonce_str();
                    req.timeStamp = response.getData().getTimeStamp();
                    req.sign = response.getData().getPaySign();
                    wxApi.sendReq(req);
                }
            });

        } else {
            ToastUtils.showToast(context, getString(R.string.plz_insatll_wx));
        }
    }

    /**
     * Latest WeChat response not yet handled; the delayed runnable clears it, so only one of
     * several close responses acts.
     */
    private BaseResp wxResp;

    /**
     * Handles the WeChat result after 500 ms, and only while the activity is not finishing:
     * errCode 0 goes to onPaySuccess, -1 to showPayFailed, and other codes change nothing. The
     * runnable checks and clears the shared wxResp, so if two responses arrive within 500 ms, the
     * first runnable to fire acts and the second finds null and does nothing.
     */
    @Subscribe
    public void onWxPayEvent(final BaseResp resp) {
        LogHelper.logWarning("onWxPayEvent baseResp errCode==" + resp.errCode);
        LogHelper.logWarning("onWxPayEvent baseResp getType==" + resp.getType());
        wxResp = resp;
        //延迟处理微信支付结果
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (wxResp != null && !isFinishing()) {
                    if (resp.errCode == 0) {
                        onPaySuccess();
                    } else if (resp.errCode ==
                            -1) {
                        showPayFailed();
                    }
                    wxResp = null;
                }
            }
        }, 500);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * -1 means no row has been chosen, in which case the pay button only shows a hint.
     */
    private int selectedWay = -1;

    /**
     * Ignores taps until the order total has loaded, and in that case reloads the total and
     * balance availability instead. The balance row (tag 3) is rejected when the balance is below
     * the total. Otherwise the tapped row's tag becomes selectedWay and that row is the only child
     * marked selected.
     */
    private View.OnClickListener wayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (orderAmount != null) {
                int tag = (int) v.getTag();

                if (tag == 3) {
                    //判断余额
                    if (balance < orderAmount.getOrderTotalAmount()) {
                        //余额不够
                        ToastUtils.showToast(context, getString(R.string.balance_not_enough));
                        return;
                    }
                }
                for (int i = 0; i < payWayLayout.getChildCount(); i++) {
                    selectedWay = (int) v.getTag();
                    if (selectedWay == i) {
                        payWayLayout.getChildAt(i).setSelected(true);
                    } else {
                        payWayLayout.getChildAt(i).setSelected(false);
                    }
                }
            } else {
                ToastUtils.showToast(context, getString(R.string.get_total_price_fail));
                loadOrderAmount();
                loadBalanceAvailability();
            }

        }
    };

    private void showPayFailed() {
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts PaySuccessEvent to other subscribers, then opens a success screen. Meeting orders get
     * PayMeetingTicketSuccessActivity with a copy of this screen's intent, so extras such as the
     * order number travel along; other orders get PaySuccessActivity. This screen finishes in both
     * cases.
     */
    private void onPaySuccess() {
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PaySuccessEvent());
        if (meetingOrder) {
            startActivity(new Intent(getIntent()).setClass(context, PayMeetingTicketSuccessActivity.class));
        } else {
            openActivity(PaySuccessActivity.class);
        }
        finish();
    }

    /**
     * Posted by SetBalancePayPassActivity after a first payment password is saved; restarts
     * balance payment so the password dialog now appears.
     */
    @Subscribe
    public void onBalancePassSet(PayPassSetEvent event) {
        payByBalance();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity goes away leaves EventBus holding no reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
