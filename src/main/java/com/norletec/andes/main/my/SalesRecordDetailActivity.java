/*
 * Shows one refund record in detail, received as a Serializable extra under the key
 * "intent_order_detail". onCreate inflates the layout and reads the record before bindViews,
 * because bindViews both finds the views and fills them from that record. When the extra is
 * missing, the views keep their layout defaults. Clicks on the back button and on the order detail
 * row are routed to onClick.
 */
package com.norletec.andes.main.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.widget.TitleView;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCanRefundListResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * 描    述: 退货记录详情的activity
 */
public class SalesRecordDetailActivity extends BaseActivity implements View.OnClickListener {


    private TitleView titleView;

    private TextView orderNumberText, orderTimeText, goodsNameText, sizeText, refundReasonText, problemText, serviceTypeText, refundTypeText, contactNameText, contactPhoneText;
    private ImageView goodsIcon, stateIcon;
    private TextView stateText;
    private RelativeLayout orderDetailLayout;

    private GetCanRefundListResponse refundRecord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_record_detail);

        // Must run before bindViews, which reads refundRecord while looking up the views.
        refundRecord = (GetCanRefundListResponse) getIntent().getSerializableExtra("intent_order_detail");
        bindViews();
        setListeners();
        initData();
    }

    private void bindViews() {
        titleView = findViewById(R.id.title_sales_record);
        orderNumberText = findViewById(R.id.tv_order_number);
        orderTimeText = findViewById(R.id.tv_order_time);
        goodsIcon = findViewById(R.id.img_goods_icon);
        goodsNameText = findViewById(R.id.tv_goods_name);
        sizeText = findViewById(R.id.tv_size);
        refundReasonText = findViewById(R.id.tv_refund_reason);
        problemText = findViewById(R.id.tv_problem_statement);
        serviceTypeText = findViewById(R.id.tv_service_type);
        refundTypeText = findViewById(R.id.tv_refund_type);
        contactNameText = findViewById(R.id.tv_contact_name);
        contactPhoneText = findViewById(R.id.tv_contact_phone);
        orderDetailLayout = findViewById(R.id.rl_order_detail);
        stateIcon = findViewById(R.id.img_state);
        stateText = findViewById(R.id.tv_state);


        // Null when the intent carries no such extra; then no view is filled.
        if (refundRecord != null) {
            orderNumberText.setText(refundRecord.getOrderNo());
            orderTimeText.setText(refundRecord.getOrderTime());
            // The stored image path is passed through StringUtils.toAbsoluteUrl first, so Glide
            // receives a full URL.
            Glide.with(activity).load(StringUtils.toAbsoluteUrl(refundRecord.getGoodsImage())).into(goodsIcon);
            goodsNameText.setText(refundRecord.getGoodsName());
            sizeText.setText(refundRecord.getGoodsAttribute());
            String[] reasons = getResources().getStringArray(R.array.refund_reason);
            // Reason codes are 1-based and the string array is 0-based: code 1 shows reasons[0]
            // and code 6 shows reasons[5]; codes outside 1..6 leave the text as it was.
            if (refundRecord.getRefundReason() - 1 >= 0 && refundRecord.getRefundReason() - 1 <= 5) {
                refundReasonText.setText(reasons[refundRecord.getRefundReason() - 1]);
            }
            problemText.setText(refundRecord.getRefundRemarks());
            contactNameText.setText(refundRecord.getCustomerName());
            contactPhoneText.setText(refundRecord.getCustomerPhone());
            // Statuses 1, 2 and 3 each set a matching icon, label and label background; any other
            // status keeps the layout's defaults.
            switch (refundRecord.getRefundStatus()) {
                case 1:
                    stateIcon.setImageResource(R.drawable.iv_wait);
                    stateText.setText(R.string.refunding);
                    stateText.setBackgroundResource(R.drawable.shape_state_refunding_bg);
                    break;
                case 2:
                    stateIcon.setImageResource(R.drawable.iv_finish);
                    stateText.setText(R.string.had_refund);
                    stateText.setBackgroundResource(R.drawable.shape_state_finish_bg);
                    break;
                case 3:
                    stateIcon.setImageResource(R.drawable.iv_cancel_finish);
                    stateText.setText(R.string.had_cancel_refund);
                    stateText.setBackgroundResource(R.drawable.shape_state_canceled_bg);
                    break;
            }
        }

    }

    private void setListeners() {
        titleView.setOnBackClickListener(this);
        orderDetailLayout.setOnClickListener(this);
    }

    private void initData() {

    }


    @Override
    public void onClick(View v) {
        // Only img_back is handled, so a click routed here from orderDetailLayout leaves the
        // screen as it is.
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
