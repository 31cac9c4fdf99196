/*
 * Shows one meeting's ticket page. It reads a meeting id from the launching intent, fetches that
 * meeting's detail, and binds it into text views, an image, an HTML description and a Baidu map
 * marker. The fetched detail is kept in the meeting field, which the quantity stepper, phone
 * button and map tap all read, so they do little until the load succeeds. Once the detail is
 * bound, the plus/minus handlers and a text watcher keep the quantity between 1 and the tickets
 * left, and updateQuantityButtons enables the stepper to match. Buying posts an order and opens
 * the pay-way screen with the returned order number and id.
 */
package com.norletec.andes.main.my.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.main.order.SelectPayWayActivity;
import com.norletec.andes.utils.HtmlUtils;
import com.norletec.andes.widget.CustomRoundAngleImageView;
import com.norletec.andes.widget.MoneyTextView;
import com.norletec.andes.widget.dialog.CallPhoneDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import singapore.alpha.wzb.tlibrary.log.AppLog;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;
import singapore.alpha.wzb.tlibrary.util.DateUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.MeetingAddOrderParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MeetingAddOrderResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MeetingDetailResponse;

public class TicketDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "key_meeting_id" extra, 0 when that extra is absent; the same id is sent to
     * both the detail request and the order request.
     */
    private int meetingId;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Null until loadMeetingDetail succeeds; the click handlers, map tap and text watcher check it
     * before reading ticket count, phone or location.
     */
    private MeetingDetailResponse meeting;
    private TextView tvBack;
    private TextView saleTimeView;
    private CustomRoundAngleImageView ticketImage;
    private TextView nameView;
    private MoneyTextView priceView;
    private TextView minusButton;
    private EditText quantityInput;
    private TextView plusButton;
    private TextView timeView;
    private TextView servicePointView;
    private ImageView phoneImage;
    private TextView addressView;
    private WebView descWebView;
    private TextView ticketCountView;
    private Button buyButton;
    private ScrollView scrollView;
    private TextView moreView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        meetingId = getIntent().getIntExtra("key_meeting_id", 0);
        initViews();
    }

    private void initViews() {
        tvBack = findViewById(R.id.tv_back);
        tvBack = findViewById(R.id.tv_back);
        nameView = findViewById(R.id.tv_name);
        saleTimeView = findViewById(R.id.tv_sale_time);
        ticketImage = findViewById(R.id.craiv_ticket);
        priceView = findViewById(R.id.mtv_price);
        minusButton = findViewById(R.id.tv_quantity_minus);
        quantityInput = findViewById(R.id.et_sku_quantity_input);
        plusButton = findViewById(R.id.tv_quantity_plus);
        timeView = findViewById(R.id.tv_time);
        servicePointView = findViewById(R.id.tv_get_service_point);
        phoneImage = findViewById(R.id.img_phone);
        addressView = findViewById(R.id.tv_address);
        mapView = findViewById(R.id.bmapView);
        // Kept in a field so the map click listener set up here and the marker code in bindMeeting
        // work on the same map.
        baiduMap = mapView.getMap();
        descWebView = findViewById(R.id.wb_meeting_desc);
        buyButton = findViewById(R.id.bt_buy);
        moreView = findViewById(R.id.tv_more);
        ticketCountView = findViewById(R.id.tv_ticket_count);

        moreView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        phoneImage.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        // The width is read in a posted runnable because before the first layout pass getWidth
        // returns 0, which would give a zero height.
        ticketImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = ticketImage.getLayoutParams();
                // Integer arithmetic keeps a 160:348 aspect, for example width 696 gives height
                // 320 and width 1080 gives 172800 / 348 = 496.
                params.height = ticketImage.getWidth() * 160 / 348;
                ticketImage.setLayoutParams(params);
            }
        }, 10);

        scrollView = findViewById(R.id.sv_detail);
        mapView = findViewById(R.id.bmapView);
        // The map sits inside the scroll view. On every event except ACTION_UP the scroll view is
        // told not to intercept, so a drag pans the map instead of scrolling the page, and lifting
        // the finger hands scrolling back. Returning false leaves the event to the map itself.
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    scrollView.requestDisallowInterceptTouchEvent(false);
                else
                    scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // the meeting's place is known only once its detail has loaded
                if (TicketDetailActivity.this.meeting == null) {
                    return;
                }
                // Passes the meeting's longitude, latitude, name and address, plus the app name,
                // to an external map helper that opens a marker in another map app.
                com.cretin.www.externalmaputilslibrary.OpenExternalMapAppUtils.openMapMarker(TicketDetailActivity.this.context,
                        TicketDetailActivity.this.meeting.getLongitude(),
                        TicketDetailActivity.this.meeting.getLatitude(),
                        TicketDetailActivity.this.meeting.getMeetingName(),
                        TicketDetailActivity.this.meeting.getAddress(),
                        getString(R.string.app_name), false
                );
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // POI taps are not consumed and trigger nothing here.
                return false;
            }
        });
        // Applies the same intercept rule to the map view's first child, so touches delivered to
        // that child are handled the same way.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    scrollView.requestDisallowInterceptTouchEvent(false);
                else
                    scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Requested only after every view and listener is set, so bindMeeting always finds the
        // views ready when the response arrives.
        loadMeetingDetail();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_quantity_minus:
                // An empty field is treated as 1 and written back before parsing, so the minus
                // button never parses an empty string.
                String numStr=quantityInput.getText().toString();
                if (numStr==null||numStr.equals("")){
                    quantityInput.setText("1");
                    quantityInput.setSelection(quantityInput.getText().toString().trim().length());
                    numStr="1";
                }
                int i = Integer.parseInt(numStr);
                // Decrements only above 1, so "3" becomes "2" with the buttons updated, while "1"
                // is left as it is.
                if (i > 1) {
                    quantityInput.setText(String.valueOf(i - 1));
                    quantityInput.setSelection(quantityInput.getText().toString().trim().length());
                    updateQuantityButtons(i - 1);
                }
                break;
            case R.id.tv_quantity_plus:
                String str=quantityInput.getText().toString();
                if (str==null||str.equals("")){
                    quantityInput.setText("1");
                    quantityInput.setSelection(quantityInput.getText().toString().trim().length());
                    str="1";
                }
                int j = Integer.parseInt(str);
                // Increments only once the detail is loaded and only below the ticket count. With
                // 5 tickets left, "4" becomes "5" and "5" stays.
                if (meeting != null && j < meeting.getTicketNum()) {
                    quantityInput.setText(String.valueOf(j + 1));
                    quantityInput.setSelection(quantityInput.getText().toString().trim().length());
                    updateQuantityButtons(j + 1);
                }
                break;
            case R.id.img_phone:
                // A missing detail and an empty phone number both fall to the same toast.
                if (meeting != null && !TextUtils.isEmpty(meeting.getServicePhone())) {
                    callServicePhone(meeting.getServicePhone());
                } else {
                    ToastUtils.showToast(context, R.string.phone_null);
                }
                break;
            case R.id.bt_buy:
                // Trimmed before the empty check, so a field of only spaces counts as empty and
                // shows a toast without sending any request.
                String ticketNum = quantityInput.getText().toString().trim();
                if (TextUtils.isEmpty(ticketNum)) {
                    ToastUtils.showToast(context, R.string.plz_input_ticket_num);
                    return;
                }
                try {
                    // Declared final so the success callback below can put the same count into the
                    // pay intent.
                    final int quantity = Integer.parseInt(ticketNum);
                    //create order
                    ApiClient.addMeetingOrder(context, new MeetingAddOrderParams(meetingId, quantity),
                            new ApiCallback<BaseResponse<MeetingAddOrderResponse>>(context) {
                                @Override
                                public void onSuccess(BaseResponse<MeetingAddOrderResponse> response) {
                                    // The pay screen receives the order number, a flag marking
                                    // this as a meeting order, the ticket count and the order id
                                    // from the response.
                                    Intent intent = new Intent(TicketDetailActivity.this.context, SelectPayWayActivity.class);
                                    intent.putExtra("intent_order_number", response.getData().getOrderNo());
                                    intent.putExtra("key_is_meeting_order", true);
                                    intent.putExtra("key_meeting_ticket_num", quantity);
                                    intent.putExtra("intent_order_id", response.getData().getOrderId());
                                    TicketDetailActivity.this.startActivity(intent);
                                }
                            }
                    );

                } catch (NumberFormatException e) {
                    // Text that does not parse as an int only prints a stack trace, with no
                    // request and no message to the user.
                    e.printStackTrace();
                }
                break;
        }
    }


    private void loadMeetingDetail() {
        ApiClient.getMeetingDetail(context, meetingId, new ApiCallback<BaseResponse<MeetingDetailResponse>>(context) {
            @Override
            public void onSuccess(BaseResponse<MeetingDetailResponse> response) {
                // Whatever the response carries, including null data, goes to bindMeeting.
                TicketDetailActivity.this.bindMeeting(response.getData());


            }
        });
    }

    private void bindMeeting(final MeetingDetailResponse meeting) {
        // Stored before the null check, so null data leaves meeting null and every handler that
        // checks it keeps doing nothing.
        this.meeting = meeting;
        if (this.meeting != null) {
            // Zero or fewer tickets left disables buying, greys the button and shows the sold-out
            // text; otherwise the button is re-enabled with its normal color and text.
            if (meeting.getTicketNum() <= 0) {
                buyButton.setEnabled(false);
                buyButton.setBackgroundColor(getResources().getColor(R.color.divide_cc));
                buyButton.setText(R.string.sale_out);
            } else {
                buyButton.setEnabled(true);
                buyButton.setBackgroundColor(getResources().getColor(R.color.ticket_buy));
                buyButton.setText(R.string.buy_now);
            }

            // The sale window and the meeting time are each formatted to minute precision into
            // their own resource strings.
            saleTimeView.setText(String.format(getString(R.string.sale_ticket_time),
                    DateUtils.formatDateTimeMinute(this.meeting.getSaleTicketBeginTime()),
                    DateUtils.formatDateTimeMinute(this.meeting.getSaleTicketEndTime())));
            timeView.setText(String.format(getString(R.string.meeting_time),
                    DateUtils.formatDateTimeMinute(meeting.getBeginTime()),
                    DateUtils.formatDateTimeMinute(meeting.getEndTime())));
            Glide.with(context)
                    .load(ImageUrlUtils.getImageUrl(meeting.getTicketMainImage()))
                    .into(ticketImage);
            nameView.setText(meeting.getMeetingName());
            priceView.setMoney(meeting.getTicketPrice());
            // The point type picks which resource string shows the point count: 4, 1, 2 and 6 each
            // have their own string, and any other value falls through to the balance string.
            if (meeting.getGetPointType() == 4) {
                servicePointView.setText(String.format(getString(R.string.get_service_point_),
                        meeting.getGetPointNum()));
            } else if (meeting.getGetPointType() == 1) {
                servicePointView.setText(String.format(getString(R.string.get_consume_point_),
                        meeting.getGetPointNum()));
            } else if (meeting.getGetPointType() == 2) {
                servicePointView.setText(String.format(getString(R.string.get_common_point_),
                        meeting.getGetPointNum()));
            } else if (meeting.getGetPointType() == 6){
                servicePointView.setText(String.format(getString(R.string.get_league_point_),
                        meeting.getGetPointNum()));
            }else{
                servicePointView.setText(String.format(getString(R.string.get_balance_point_),
                        meeting.getGetPointNum()));
            }

            // Shows how many tickets are left, the same count that caps the quantity field.
            ticketCountView.setText(String.format(getString(R.string.had_ticket_count), meeting.getTicketNum()));

            addressView.setText(String.format(getString(R.string.meeting_address), meeting.getAddressTotal()));
            AppLog.log("response.getDescription()==" + meeting.getDescription());
            // The description is wrapped as an HTML page and loaded with a null base URL.
            descWebView.loadDataWithBaseURL(null, HtmlUtils.wrapHtml(meeting.getDescription()), "text/html", "UTF-8", null);
            try {
                // Latitude and longitude arrive as strings. If either fails to parse, no marker is
                // added and the map keeps its starting view, while everything bound above stays in
                // place.
                LatLng point = new LatLng(Double.parseDouble(meeting.getLatitude()), Double.parseDouble(meeting.getLongitude()));

                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
                MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
                baiduMap.addOverlay(option);
                MapStatus.Builder builder = new MapStatus.Builder();
                // Centers the map on the meeting's point at zoom 14.
                builder.target(point).zoom(14.0f);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                baiduMap.setMapStatus(mapStatusUpdate);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Registered only after a detail has been bound, so the clamping below applies from
            // then on.
            quantityInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String numStr = quantityInput.getText().toString();
                    if (TextUtils.isEmpty(numStr)) {
                        return;
                    }
                    // Text that does not fit an int is taken as the largest int, so the clamp
                    // below brings it back to the tickets left.
                    int i;
                    try {
                        i = Integer.parseInt(numStr);
                    } catch (NumberFormatException e) {
                        i = Integer.MAX_VALUE;
                    }
                    // Values below 1, such as 0, are rewritten to "1". That setText fires this
                    // watcher again, and the second pass sees "1" and only updates the buttons.
                    if (i <= 1) {
                        if (i < 1) {
                            quantityInput.setText(String.valueOf(1));
                            quantityInput.setSelection(1);
                            i = 1;
                        }
                        updateQuantityButtons(i);
                    } else {
                        // Above the stock the text is cut back to the tickets left. With 5 left,
                        // typing "12" sets "5" and shows the stock toast; the re-entered pass sees
                        // 5, which is not above 5, and leaves plus disabled.
                        if (TicketDetailActivity.this.meeting != null
                                && i > TicketDetailActivity.this.meeting.getTicketNum()) {
                            i = TicketDetailActivity.this.meeting.getTicketNum();
                            quantityInput.setText(String.valueOf(i));
                            quantityInput.setSelection(quantityInput.getText().toString().trim().length());
                            ToastUtils.showToast(TicketDetailActivity.this.context, R.string.stock_off);
                        }
                        updateQuantityButtons(i);
                    }
                }
            });
        }
    }

    /**
     * With no detail loaded nothing changes. Otherwise plus is enabled only below the ticket count
     * and minus only above 1; for example, 3 tickets left and quantity 3 gives plus off and minus
     * on.
     */
    private void updateQuantityButtons(int quantity) {
        if (meeting != null) {
            if (quantity < meeting.getTicketNum()) {
                plusButton.setEnabled(true);
            } else {
                plusButton.setEnabled(false);
            }
            if (quantity <= 1) {
                minusButton.setEnabled(false);
            } else {
                minusButton.setEnabled(true);
            }
            quantityInput.setEnabled(true);
        }
    }

    // 申请电话权限
    private void callServicePhone(final String phone) {
        // When the permission is granted with request code 600, a confirmation dialog is shown,
        // and confirming it dismisses the dialog and places the call.
        PermissionUtils.requestCallPhonePermission(context, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if (requestCode == 600) {
                    CallPhoneDialog.newInstance(phone, new CallPhoneDialog.CallPhoneListener() {
                        @Override
                        public void onCallConfirmed(CallPhoneDialog dialog, String phone) {
                            dialog.dismiss();
                            ImageUrlUtils.callPhone(TicketDetailActivity.this.context, phone);
                        }
                    }).show(getSupportFragmentManager(), "service_phone");
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // The settings dialog appears only for a permanently denied permission; an
                // ordinary denial does nothing.
                if (AndPermission.hasAlwaysDeniedPermission(TicketDetailActivity.this.context, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(TicketDetailActivity.this.context, 300).show();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed together with the activity.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view resumes along with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view pauses along with the activity.
        mapView.onPause();
    }


}
