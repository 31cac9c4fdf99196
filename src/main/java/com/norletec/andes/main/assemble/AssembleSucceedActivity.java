/*
 * Shows the result screen of a group purchase: it requests the group's details, then fills in the
 * goods image, the name, the order times, the prices and the saving rate, and runs a countdown.
 * onCreate sets the layout, wires the click targets and issues a request with fixed ids. bindData
 * runs in the success callback and is the only place that sets assembleInfo, orderTime and
 * goodsId, which the click handlers and the timer read later. The CountDownTimer writes into the
 * hour, minute and second views until it finishes or onDestroy cancels it. Clicks close the
 * screen, open order detail or order list screens, or show a share dialog.
 */
package com.norletec.andes.main.assemble;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.main.order.OrderDetailActivity;
import com.norletec.andes.main.order.OrderListActivity;
import com.norletec.andes.utils.PriceFormatter;
import com.norletec.andes.widget.TitleView;
import com.norletec.andes.widget.dialog.ShareAssembleDialog;


import singapore.alpha.wzb.tlibrary.log.AppLog;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.util.DateUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AssembleInfo;

public class AssembleSucceedActivity extends BaseActivity implements View.OnClickListener{

    private TitleView titleView;
    private ImageView imageView;
    private TextView saveText;
    private TextView originalPriceText;
    private TextView discountPriceText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView goodsNameText;
    private TextView timeText;
    private CountDownTimer countDownTimer;
    private TextView specificTimeText;
    private TextView goMyListText;
    private TextView specificInfoText;
    private LinearLayout goodNameLayout;
    private LinearLayout inviteFriendLayout;
    private long orderTime;
    private AssembleInfo assembleInfo;
    private int goodsId;
    private int orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assemble_succeed);
        initViews();
        requestAssembleInfo(6,6953);
    }

    /**
     * titleView is looked up under R.id.tv_title_back, the same id that onClick matches to finish
     * the activity.
     */
    private void initViews() {
        imageView = (ImageView) findViewById(R.id.iv_first_item);
        saveText = (TextView) findViewById(R.id.tv_can_save);
        originalPriceText = (TextView)findViewById(R.id.tv_original_price);
        discountPriceText = (TextView) findViewById(R.id.tv_discount_price);
        hourText = (TextView) findViewById(R.id.tv_time_hour);
        minuteText = (TextView) findViewById(R.id.tv_time_minute);
        secondText = (TextView) findViewById(R.id.tv_time_second);
        goodsNameText = (TextView) findViewById(R.id.tv_assemble_goods_name);
        timeText = (TextView) findViewById(R.id.tv_assemble_time);
        discountPriceText = (TextView) findViewById(R.id.tv_discount_price);
        specificTimeText = (TextView) findViewById(R.id.tv_specific_time);
        goMyListText = (TextView) findViewById(R.id.tv_go_my_list);
        specificInfoText = (TextView) findViewById(R.id.tv_specific_info);
        goodNameLayout = (LinearLayout) findViewById(R.id.ll_good_name);
        inviteFriendLayout = (LinearLayout) findViewById(R.id.ll_invitate_friend);
        titleView = (TitleView) findViewById(R.id.tv_title_back);

        specificInfoText.setOnClickListener(this);
        goMyListText.setOnClickListener(this);
        goodNameLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        inviteFriendLayout.setOnClickListener(this);
    }

    /**
     * Only success is handled here; until it arrives every data field stays at its default.
     */
    private void requestAssembleInfo(int groupId,int orderId) {
        this.orderId = orderId;

        ApiClient.getAssembleInfo(activity,groupId,orderId,new ApiCallback<BaseResponse<AssembleInfo>>(activity) {

            @Override
            public void onSuccess(BaseResponse<AssembleInfo> assembleInfoBaseResponse) {
                bindData(assembleInfoBaseResponse);
            }
        });

    }

    private void bindData(BaseResponse<AssembleInfo> response) {
        assembleInfo = response.getData();
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(assembleInfo.getActivityImage())).into(imageView);
        goodsNameText.setText(assembleInfo.getGoodsName());
        // orderTime is treated as epoch milliseconds and drives both the countdown and the two
        // formatted time labels.
        orderTime = assembleInfo.getOrderTime();
        goodsId = assembleInfo.getGoodsId();
        //定时器倒计时
        startCountDown(assembleInfo.getEndTime());
        specificTimeText.setText(DateUtils.formatDateTime(orderTime));
        timeText.setText(DateUtils.formatMonthDayTime(orderTime));
        originalPriceText.setText(String.format(getString(R.string.assemble_price_show),PriceFormatter.format(assembleInfo.getGoodsPrice())));
        // Sets the strike-through flag on the text's Paint so the original price reads as crossed
        // out next to the group price.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountPriceText.setText(String.format(getString(R.string.assemble_price_show),PriceFormatter.format(assembleInfo.getGoodsGroupPrice())));
        // For a price of 100 and a group price of 80, saveTotal is 20 and saveRate is 0.2 before
        // formatRate turns it into text; with a goods price of 0 the double division yields NaN or
        // Infinity rather than throwing.
        double saveTotal = (assembleInfo.getGoodsPrice() - assembleInfo.getGoodsGroupPrice());
        double saveRate = saveTotal / assembleInfo.getGoodsPrice();
        saveText.setText(String.format(getString(R.string.immediately_save),ImageUrlUtils.formatRate(saveRate)));
    }

    private void startCountDown(long endTime) {
        AppLog.log("====calculateLeftTime" + String.valueOf(System.currentTimeMillis()));
        // The timer length is the time left until the group's end time, ticking every second; an
        // end time already passed makes CountDownTimer call onFinish at once.
        long calculateLeftTime =  endTime - System.currentTimeMillis();
        countDownTimer = new CountDownTimer(calculateLeftTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is split into whole hours, minutes and seconds, each padded to
                // two digits: 3909000 milliseconds yields "01", "05" and "09".
                long totalSeconds = millisUntilFinished / 1000;
                hourText.setText(String.format("%02d", totalSeconds / 3600));
                minuteText.setText(String.format("%02d", (totalSeconds % 3600) / 60));
                secondText.setText(String.format("%02d", totalSeconds % 60));
            }

            @Override
            public void onFinish() {
                // Zeros are written explicitly because CountDownTimer calls onFinish instead of a
                // final onTick with zero remaining.
                hourText.setText("00");
                minuteText.setText("00");
                secondText.setText("00");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.ll_good_name:
                //订单详情
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("intent_order_id",orderId);
                startActivity(intent);
                break;
            case R.id.ll_invitate_friend:
                //邀请好友
                ShareAssembleDialog.newInstance(activity,assembleInfo,activity).show(getSupportFragmentManager(),"shareAssemle");
                break;
            case R.id.tv_go_my_list:
                //我的订单
                Intent intent1 = new Intent(activity, OrderListActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_specific_info:
                //订单详情
                Intent intent2 = new Intent(activity, OrderDetailActivity.class);
                // The status extra is always 1.
                intent2.putExtra("intent_order_id",orderId);
                intent2.putExtra("intent_order_status",1);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownTimer is null if the response never arrived; cancelling stops ticks from
        // writing to the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
