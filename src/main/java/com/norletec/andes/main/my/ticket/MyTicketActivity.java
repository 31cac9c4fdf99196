/*
 * Shows one meeting order: its details, a pager of ticket numbers, an HTML description and a Baidu
 * map of the venue. onCreate reads the order id from the intent, builds the views, then calls
 * loadOrderDetail. When the response arrives, fillOrderDetail copies the order into the text
 * views, the ticket adapter and the map. orderDetail is null until that response arrives, so the
 * click handlers check it and the page listener relies on it being set. currentTicketNo tracks the
 * ticket shown in the pager and is what the share dialog receives. The MapView's lifecycle is
 * driven from onResume, onPause and onDestroy.
 */
package com.norletec.andes.main.my.ticket;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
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
import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.utils.HtmlUtils;
import com.norletec.andes.widget.dialog.DescriptionDialog;
import com.norletec.andes.widget.dialog.CallPhoneDialog;
import com.norletec.andes.widget.dialog.TicketShareDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import singapore.alpha.wzb.tlibrary.util.DateUtils;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MeetingOrderDetailResponse;

public class MyTicketActivity extends BaseActivity implements View.OnClickListener {
    private TextView backText, nameText, orderNumberText, sendFriendText,
            ticketCountText, inCodeText, addressText, moreText,orderTimeText,meetingTimeText,
            orderMoneyText;
    private ViewPager ticketPager;
    /**
     * This is 0 when the intent carries no intent_order_id, and that 0 is still sent to
     * getMeetingOrderDetail.
     */
    private int orderId;
    private MeetingOrderDetailResponse orderDetail;
    private ImageView phoneImage;
    private TicketPagerAdapter ticketAdapter;
    private TicketPageTransformer pageTransformer;
    private WebView descWebView;
    private BaiduMap baiduMap;
    private MapView mapView;
    /**
     * Set to the first ticket when details load and updated on each page selection. It stays null
     * if the order has no tickets.
     */
    private String currentTicketNo;
    private ScrollView scrollContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticket);
        orderId = getIntent().getIntExtra("intent_order_id", 0);
        // initViews must run first, because fillOrderDetail writes into the views and the adapter
        // that it creates.
        initViews();
        loadOrderDetail();
    }

    private void initViews() {
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        meetingTimeText = (TextView) findViewById(R.id.tv_meeting_time);
        orderMoneyText = (TextView) findViewById(R.id.tv_order_money);

        scrollContent = (ScrollView) findViewById(R.id.sc_content);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        backText = (TextView) findViewById(R.id.tv_back);
        backText.setOnClickListener(this);


        // While a finger is down on the map, the enclosing ScrollView is told not to intercept
        // touches, so a drag pans the map instead of scrolling the page. On ACTION_UP,
        // interception is allowed again. Returning false leaves the event to the map's own
        // handling.
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollContent.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollContent.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // The same rule is applied to the map's first child view, so touches delivered to that
        // child also hold off the ScrollView.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollContent.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollContent.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        nameText = (TextView) findViewById(R.id.tv_name);
        orderNumberText = (TextView) findViewById(R.id.tv_order_number);
        sendFriendText = (TextView) findViewById(R.id.tv_send_friend);
        ticketPager = (ViewPager) findViewById(R.id.vp_content);
        ticketCountText = (TextView) findViewById(R.id.tv_ticket_count);
        inCodeText = (TextView) findViewById(R.id.tv_in_code);
        phoneImage = (ImageView) findViewById(R.id.img_phone);
        addressText = (TextView) findViewById(R.id.tv_address_);
        moreText = (TextView) findViewById(R.id.tv_more);
        descWebView = (WebView) findViewById(R.id.wb_meeting_desc);


        sendFriendText.setOnClickListener(this);
        phoneImage.setOnClickListener(this);
        moreText.setOnClickListener(this);

        // The transformer is attached but disabled, so ticket pages scroll without its effect.
        ticketAdapter = new TicketPagerAdapter(context);
        pageTransformer = new TicketPageTransformer(ticketPager, ticketAdapter);
        ticketPager.setAdapter(ticketAdapter);
        ticketPager.setPageTransformer(false, pageTransformer);
        ticketPager.setOffscreenPageLimit(3);
        pageTransformer.setTransformEnabled(false);
        ticketPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page index i maps straight into the ticket list, because the adapter was filled
                // from that list in the same order.
                currentTicketNo = orderDetail.getTicketNoList().get(i);
                inCodeText.setText(String.format(getString(R.string.in_code_str), currentTicketNo));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void loadOrderDetail() {
        // With no onFail override, a failed request leaves orderDetail null and the page unfilled,
        // and the failure is handled only by ApiCallback's own logic.
        ApiClient.getMeetingOrderDetail(context, orderId, new ApiCallback<BaseResponse<MeetingOrderDetailResponse>>(context) {
            @Override
            public void onSuccess(BaseResponse<MeetingOrderDetailResponse> response) {
                orderDetail = response.getData();
                fillOrderDetail();
            }
        });
    }

    private void fillOrderDetail() {
        // A response without data leaves every view in its layout default.
        if (orderDetail != null) {

            orderTimeText.setText(String.format(getString(R.string.buy_time),DateUtils.formatDateTime(orderDetail.getOrderTime())) );
            // Begin and end times are each formatted with DateUtils.formatDateTime and inserted
            // into one meeting_time string.
            meetingTimeText.setText(String.format(getString(R.string.meeting_time),DateUtils.formatDateTime(orderDetail.getBeginTime()),DateUtils.formatDateTime((orderDetail.getEndTime()))));

            nameText.setText(orderDetail.getMeetingName());
            orderMoneyText.setText(String.format((getString(R.string.order_money)), ImageUrlUtils.formatMoney( orderDetail.getTotalAmount())));
            orderNumberText.setText(String.format(getString(R.string.order_number_str), orderDetail.getOrderNo()));

            // A null ticket list leaves the count, in-code text and pager untouched. An empty list
            // shows a count of 0 and no in-code.
            if (orderDetail.getTicketNoList() != null) {
                ticketCountText.setText(String.format(getString(R.string.in_code_count), orderDetail.getTicketNoList().size()));
                if (orderDetail.getTicketNoList().size() > 0) {
                    currentTicketNo = orderDetail.getTicketNoList().get(0);
                    inCodeText.setText(String.format(getString(R.string.in_code_str), currentTicketNo));
                }
                // The main image is set before the ticket numbers are added, and
                // notifyDataSetChanged runs once after the whole list is added.
                ticketAdapter.setMainImage(orderDetail.getTicketMainImage());
                for (int i = 0; i < orderDetail.getTicketNoList().size(); i++) {
                    ticketAdapter.addTicketNo(orderDetail.getTicketNoList().get(i));
                }
                ticketAdapter.notifyDataSetChanged();
            }
            addressText.setText(orderDetail.getAddressTotal());

            // The description is wrapped by HtmlUtils and loaded with an explicit UTF-8 encoding,
            // so non-ASCII text displays correctly.
            descWebView.loadDataWithBaseURL(null, HtmlUtils.wrapHtml(orderDetail.getDescription()), "text/html", "UTF-8", null);
            // Coordinates arrive as strings. If either one fails to parse, the
            // NumberFormatException skips the click listener, the marker and the camera move,
            // while the text already filled above stays on screen.
            try {
                LatLng mapLatLng = new LatLng(Double.parseDouble(orderDetail.getLatitude()), Double.parseDouble(orderDetail.getLongitude()));
               // Any tap on the map hands the order's longitude, latitude, meeting name and
               // address, plus the app name, to openMapMarker. POI taps return false and are not consumed.
               baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                   @Override
                   public void onMapClick(LatLng latLng) {

                      com.cretin.www.externalmaputilslibrary.OpenExternalMapAppUtils.openMapMarker(context,orderDetail.getLongitude(),orderDetail.getLatitude(),orderDetail.getMeetingName(),orderDetail.getAddress(),getString(R.string.app_name),false);
                   }

                   @Override
                   public boolean onMapPoiClick(MapPoi mapPoi) {
                       return false;
                   }
               });
                BitmapDescriptor bitmapDescriptor =
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_marka);
                MarkerOptions option = new MarkerOptions()
                        .position(mapLatLng)
                        .icon(bitmapDescriptor);
                baiduMap.addOverlay(option);
                MapStatus.Builder builder = new MapStatus.Builder();
                // The camera is centred on the marker position at zoom level 14.
                builder.target(mapLatLng).zoom(14);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                baiduMap.setMapStatus(mapStatusUpdate);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_send_friend:
                // Sharing is allowed only once details have loaded and while
                // System.currentTimeMillis() is at or before the order's end time. Otherwise the
                // tap does nothing.
                if (orderDetail != null && System.currentTimeMillis() <= orderDetail.getEndTime()) {
                    TicketShareDialog.newInstance(context, orderDetail,
                            currentTicketNo).show(getSupportFragmentManager(), "ticketShare");
                }
                break;
            case R.id.img_phone:
                // If details are missing or the phone number is empty, the phone_null toast is
                // shown and no permission is requested.
                if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getServicePhone())) {
                    callServicePhone(orderDetail.getServicePhone());
                } else {
                    ToastUtils.showToast(context, R.string.phone_null);
                }

                break;
            case R.id.tv_more:
                // Before details load, the tap is ignored; afterwards the full description text
                // opens in a dialog.
                if (orderDetail != null) {
                    DescriptionDialog.newInstance(orderDetail.getDescription()).show(getSupportFragmentManager(), "more");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

    /**
     * Requests the call-phone permission first. The number dialog appears only when the grant
     * reports request code 600. Picking a number dismisses the dialog before the number is passed
     * to ImageUrlUtils.callPhone.
     */
    private void callServicePhone(final String phone) {
        PermissionUtils.requestCallPhonePermission(context, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if (requestCode == 600) {
                    CallPhoneDialog.newInstance(phone,new CallPhoneDialog.CallPhoneListener() {
                        @Override
                        public void onCallConfirmed(CallPhoneDialog dialog, String phone) {
                            dialog.dismiss();
                            ImageUrlUtils.callPhone(MyTicketActivity.this.context, phone);
                        }
                    }).show(getSupportFragmentManager(), "service_phone");
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // Only a permanent denial opens the settings dialog, with request code 300. An
                // ordinary denial does nothing.
                if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(context, 300).show();
                }
            }
        });
    }
}
