/*
 * Drives a screen where the user claims beans. It loads sign-in rules and a list of welfare goods
 * through ApiClient, shows or hides task rows by each rule's delStatus, and claims rewards through
 * receiveBean, whose success reloads the sign-in info. Goods are grouped in pairs and shown in a
 * ViewPager. A Timer-driven HandlerTimerTask advances it through carouselHandler every 3000 ms
 * unless the pager is being touched. Views are found first and adapters built before the callbacks
 * that notify them, and onPause/onResume stop and restart the carousel and reload sign info.
 */
package com.norletec.andes.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.adapter.SignRuleAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.main.MainActivity;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.my.welfare.WelfareSpecialAreaActivityNew;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.utils.BeanPagerAdapter;
import com.norletec.andes.widget.HandlerTimerTask;
import com.norletec.andes.widget.dialog.BeanGainDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import singapore.alpha.wzb.tlibrary.log.AppLog;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BuyGoodBean;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SignBean;

/**
 * 获得劲豆
 */

public class GetBeanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView winCountText, beanCountText, beanCountText2, beanCountText3, goSpecialAreaText, beanCountText4, immediateReceiveText;
    private LinearLayout winBeanLayout, firstLine, twoLine, thirdLine, forthLine, shareGoodsLayout, lookGoodsLayout, goShoppingLayout,
            signItemLayout;
    /**
     * Gets data.getData() added once per type-29 rule on each sign-info load. It is the list
     * handed to SignRuleAdapter's constructor, so it is cleared rather than replaced.
     */
    private List<SignBean> signList;
    private List<BuyGoodBean> goodsList;
    /**
     * Holds goodsList split into pairs, one inner list per pager page. This list object is handed
     * to BeanPagerAdapter, so loadGoods clears and refills it in place.
     */
    private List<List<BuyGoodBean>> groupedGoods;
    private GridView signGrid;
    private SignRuleAdapter signAdapter;
    private LinearLayout theyGetWelfareLayout;
    private ViewPager degreeBeanPager;
    private BeanPagerAdapter pagerAdapter;
    private RelativeLayout taskItemLayout;
    /**
     * Comes from the sign-info response. A value of 1 shows the receive button as already received
     * for a logged-in user, and 0 lets a click claim reward type 5.
     */
    private int registerNum;

    /**
     * Set from the delStatus of rule types 5, 23, 30 and 32 on each load, and only when all four
     * are true is the task block hidden. A type missing from a later response keeps its earlier
     * value.
     */
    private boolean isRule5Done, isRule23Done, isRule30Done, isRule32Done;
    /**
     * Bean counts taken from type-29 rules whose dayNum sits one or two days after the account's
     * day count; see loadSignInfo.
     */
    private int dayAfterTomorrowBeans, tomorrowBeans;
    private BeanGainDialog gainDialog;
    /**
     * Set on the first onPause and never cleared. The first onResume after onCreate therefore
     * skips the extra sign-info reload, but every later resume does it.
     */
    private boolean paused = false;
    /**
     * A cancelled java.util.Timer cannot schedule again, so onPause sets this to null and
     * startCarousel builds a new one.
     */
    private Timer timer = new Timer();
    private HandlerTimerTask carouselTask;
    private int currentPage;
    /**
     * True while a finger is down or moving on the pager; carouselHandler skips its page step
     * while it is set.
     */
    private boolean touching = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_bean);
        init();
    }

    /**
     * Handed to each HandlerTimerTask that startCarousel schedules, and each message moves the
     * pager one item forward. It wraps at 10000: from item 9999, 9999 + 1 = 10000, and 10000 %
     * 10000 = 0, back to the first item. Returning true marks the message as handled.
     */
    Handler carouselHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!touching) {//未操作时执行
                AppLog.log("viewPagerAdapter start");
                currentPage = degreeBeanPager.getCurrentItem();
                currentPage += 1;
                currentPage %= 10000;
                degreeBeanPager.setCurrentItem(currentPage);
            }
            return true;
        }
    });

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_back);
        winCountText = (TextView) findViewById(R.id.tv_count_win);
        immediateReceiveText = (TextView) findViewById(R.id.tv_immedia_rec1);
        beanCountText = (TextView) findViewById(R.id.tv_count_bean);
        beanCountText2 = (TextView) findViewById(R.id.tv_count_bean2);
        beanCountText3 = (TextView) findViewById(R.id.tv_count_bean3);
        goSpecialAreaText = (TextView) findViewById(R.id.tv_go_special_area2);
        signGrid = (GridView) findViewById(R.id.gr_sign);
        theyGetWelfareLayout = (LinearLayout) findViewById(R.id.ll_they_get_welfare);
        degreeBeanPager = (ViewPager) findViewById(R.id.rv_degree_bean);
        beanCountText4 = (TextView) findViewById(R.id.tv_count_bean4);

        winBeanLayout = (LinearLayout) findViewById(R.id.ll_win_bean);
        firstLine = (LinearLayout) findViewById(R.id.ll_first_line);
        twoLine = (LinearLayout) findViewById(R.id.ll_two_line);
        thirdLine = (LinearLayout) findViewById(R.id.ll_third_line);
        forthLine = (LinearLayout) findViewById(R.id.ll_forth_line);
        shareGoodsLayout = (LinearLayout) findViewById(R.id.ll_share_goods);
        lookGoodsLayout = (LinearLayout) findViewById(R.id.ll_look_goods);
        goShoppingLayout = (LinearLayout) findViewById(R.id.ll_go_shopping);
        signItemLayout = (LinearLayout) findViewById(R.id.ll_sign_item);
        taskItemLayout = (RelativeLayout) findViewById(R.id.rl_item_task);

        backButton.setOnClickListener(this);
        signList = new ArrayList<>();
        goodsList = new ArrayList<>();
        groupedGoods = new ArrayList<>();

        goSpecialAreaText.setOnClickListener(this);
        winBeanLayout.setOnClickListener(this);
        shareGoodsLayout.setOnClickListener(this);
        lookGoodsLayout.setOnClickListener(this);
        goShoppingLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    /**
     * Order matters: initViews fills the view fields and lists that setupAdapters hands to the
     * adapters, and setupBeanPager must create pagerAdapter before loadGoods' success notifies it.
     */
    private void init() {
        initViews();
        setupAdapters();
        loadGoods();
    }

    /**
     * Splits items into consecutive pairs, with a final single-item list when the count is odd.
     * For 5 items, size becomes 5 / 2 + 1 = 3, giving [0,1], [2,3], [4]. An empty list gives an
     * empty result, and a null list throws on size().
     */
    public static List<List<BuyGoodBean>> groupIntoPairs(List<BuyGoodBean> items) {
        List<List<BuyGoodBean>> result = new ArrayList<>();
        int size = items.size() / 2; // 每两个一组，奇数时多出一组
        if (items.size() % 2 != 0) {
            size = items.size() / 2 + 1;
        }
        for (int i = 0; i < size; i++) {
            List<BuyGoodBean> pair = new ArrayList<>();
            for (int j = 0; j < 2; j++) {
                int index = i * 2 + j;
                // Fails only for the second slot of the last group of an odd-sized list, which
                // then holds one item.
                if (index < items.size()) {
                    pair.add(items.get(index));
                }
            }
            result.add(pair);
        }
        return result;
    }


    /**
     * Shows the received text and pressed background only when the user is logged in and isReceive
     * is true. Every other case, including a logged-out user, resets to the receive-now look.
     */
    private void updateReceiveState(boolean isReceive) {
        AppLog.log("receive==" + isReceive);
        if (PassPayApp.getInstance().loggedIn && isReceive) {
            immediateReceiveText.setText(R.string.have_receive);
            winBeanLayout.setBackgroundResource(R.drawable.icon_pressed_bean);
        } else {
            immediateReceiveText.setText(R.string.now_receive);
            winBeanLayout.setBackgroundResource(R.drawable.icon_recentage);
        }
    }

    /**
     * 跳转到主界面
     */
    private void goToMainTab() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("intent_go_home", false);
        intent.putExtra("key_main_type", 1);
        startActivity(intent);
        // Closes this screen after MainActivity is started with the extras above.
        finish();
    }

    /**
     * Claims the reward of rewardType and does nothing when logged out. On success for type 29, or
     * type 5 while logged in, a result below 1 shows the server message and returns early,
     * skipping the receive-state update and the reload. Otherwise it sets the label from
     * dayAfterTomorrowBeans, shows the gained amount in a BeanGainDialog for 3000 ms, and finally
     * reloads sign info, which recomputes the day counts.
     */
    private void receiveBean(final int rewardType) {
        if (!PassPayApp.getInstance().loggedIn) {
            return;
        }

        ApiClient.receiveBean(context, rewardType, new ApiCallback<BaseResponse<Integer>>(context) {

            @Override
            public void onSuccess(BaseResponse<Integer> data) {
                if (rewardType == 29 || (rewardType == 5 && PassPayApp.getInstance().loggedIn)) {
                    if (data.getData() < 1) {
                        ToastUtils.showToast(context, data.getMsg());
                        return;
                    }
                    winCountText.setText(String.format(context.getString(R.string.tomorrow_send_bean), dayAfterTomorrowBeans));
                    gainDialog = new BeanGainDialog(context, String.valueOf(data.getData()));
                    gainDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gainDialog != null && gainDialog.isShowing()) {
                                gainDialog.dismiss();
                            }
                        }
                    }, 3000);
                    signAdapter.notifyDataSetChanged();
                }

                // Reached only when the check above did not return early, so a successful type-5
                // claim always flips the button to received.
                if (rewardType == 5) {
                    updateReceiveState(true);
                }

                loadSignInfo();

            }

            @Override
            public void showFailure(BaseResponse<Integer> data) {
                super.showFailure(data);
            }

        });
    }

    /**
     * Updates rule rows and task flags, collects type-29 entries, picks tomorrow's and the
     * day-after's bean counts, and auto-claims today's type-29 reward when nowNum is 0. It then
     * sets the receive button from registerNum. It is called from setupAdapters, from
     * receiveBean's success and from onResume after a pause.
     */
    private void loadSignInfo() {
        ApiClient.getSignInfo(context, new ApiCallback<BaseResponse<SignBean>>(context) {
            @Override
            public void onSuccess(BaseResponse<SignBean> data) {
                signList.clear();

                // dayMod is the account's day count; dayMod % 7 gives a position from 0 to 6 that
                // the second pass below matches against the type-29 rules' dayNum.
                int dayMod = data.getData().getAccountNum();
                registerNum = data.getData().getRegisterNum();

                for (int i = 0; i < data.getData().getList().size(); i++) {
                    SignBean.RuleList rule = data.getData().getList().get(i);
                    int type = rule.getRuleType();
                    if (type == 5) {
                        isRule5Done = isNonZero(rule.getDelStatus());
                        updateRuleRow(rule.getDelStatus(), firstLine, beanCountText, rule.getHandselNum());
                    }

                    if (type == 23) {
                        updateRuleRow(rule.getDelStatus(), twoLine, beanCountText2, rule.getHandselNum());
                        isRule23Done = isNonZero(rule.getDelStatus());
                    }

                    if (type == 30) {
                        updateRuleRow(rule.getDelStatus(), thirdLine, beanCountText3, rule.getHandselNum());
                        isRule30Done = isNonZero(rule.getDelStatus());
                    }

                    if (type == 32) {
                        updateRuleRow(rule.getDelStatus(), forthLine, beanCountText4, rule.getHandselNum());
                        isRule32Done = isNonZero(rule.getDelStatus());
                    }

                    // A type-29 rule's row is shown only while its delStatus is 0.
                    if (type == 29) {
                        if (rule.getDelStatus() == 0) {
                            signItemLayout.setVisibility(View.VISIBLE);
                        } else {
                            signItemLayout.setVisibility(View.GONE);
                        }
                        signList.add(data.getData());
                    }
                }

                if (isRule5Done && isRule23Done && isRule30Done && isRule32Done) {
                    taskItemLayout.setVisibility(View.GONE);
                } else {
                    taskItemLayout.setVisibility(View.VISIBLE);
                }

                // Tomorrow is the type-29 rule with dayNum = dayMod % 7 + 1, and the day after
                // uses + 2, wrapping past 6 to dayNum 0 and 1. For dayMod = 12, 12 % 7 = 5:
                // tomorrow is dayNum 6 and the day after is dayNum 0. For dayMod = 13 the
                // remainder is 6: tomorrow is dayNum 0 and the day after is dayNum 1. When several
                // rules match, the last one in the list wins.
                for (int i = 0; i < data.getData().getList().size(); i++) {
                    SignBean.RuleList rule = data.getData().getList().get(i);
                    if (rule.getRuleType() == 29) {
                        if (rule.getDayNum() == (dayMod % 7) + 2) {
                            dayAfterTomorrowBeans = rule.getHandselNum();
                        }

                        if (rule.getDayNum() == (dayMod % 7) + 1) {
                            tomorrowBeans = rule.getHandselNum();
                        }

                        if (dayMod % 7 == 6 && rule.getDayNum() == 0) {
                            tomorrowBeans = rule.getHandselNum();
                        }

                        if (dayMod % 7 == 5 && rule.getDayNum() == 0) {
                            dayAfterTomorrowBeans = rule.getHandselNum();
                        }

                        if (dayMod % 7 == 6 && rule.getDayNum() == 1) {
                            dayAfterTomorrowBeans = rule.getHandselNum();
                        }

                    }
                }

                // A nowNum of 0 triggers an automatic type-29 claim, whose success calls
                // loadSignInfo again. Otherwise the label shows tomorrowBeans right away.
                if (data.getData().getNowNum() == 0) {
                    receiveBean(29);
                } else {
                    winCountText.setText(String.format(context.getString(R.string.tomorrow_send_bean), tomorrowBeans));
                }

                AppLog.log("havaReceived==" + registerNum);
                AppLog.log("PassPayApp.getInstance().loggedIn==" + PassPayApp.getInstance().loggedIn);
                // When the user is not logged in or registerNum is not 1, the label is overwritten
                // with the second rule's handsel number, so the list must hold at least two
                // entries here.
                if (PassPayApp.getInstance().loggedIn && registerNum == 1) {
                    updateReceiveState(true);
                } else {
                    updateReceiveState(false);
                    winCountText.setText(String.format(context.getString(R.string.tomorrow_send_bean), data.getData().getList().get(1).getHandselNum()));
                }
                signAdapter.notifyDataSetChanged();
            }
        });
    }

    private boolean isNonZero(int i) {
        return i != 0;
    }

    /**
     * A delStatus of 0 shows the row with num formatted into need_bean_count; any other value
     * hides the row and leaves its text unchanged.
     */
    private void updateRuleRow(int delStatus, LinearLayout line, TextView beanText, int num) {
        if (delStatus == 0) {
            line.setVisibility(View.VISIBLE);
            beanText.setText(String.format(context.getString(R.string.need_bean_count), num));
        } else {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds goodsList from the response, copying only the goods id, image, thrift price and
     * user name into new beans. It then regroups them into pairs, restarts the carousel and
     * refreshes the pager. onFinish repeats the section-visibility check from the current
     * goodsList.
     */
    private void loadGoods() {
        ApiClient.getWelfareGoods(context, new ApiCallback<BaseResponse<List<BuyGoodBean>>>(context) {
            @Override
            public void onSuccess(BaseResponse<List<BuyGoodBean>> data) {
                groupedGoods.clear();
                goodsList.clear();
                for (int i = 0; i < data.getData().size(); i++) {
                    BuyGoodBean myBargainBean = new BuyGoodBean();
                    myBargainBean.setGoodsId(data.getData().get(i).getGoodsId());
                    myBargainBean.setGoodsImage(data.getData().get(i).getGoodsImage());
                    myBargainBean.setThriftPrice(data.getData().get(i).getThriftPrice());
                    myBargainBean.setUserName(data.getData().get(i).getUserName());
                    goodsList.add(myBargainBean);
                }

                groupedGoods.addAll(groupIntoPairs(goodsList));
                startCarousel();
                pagerAdapter.notifyDataSetChanged();

                if (goodsList.size() == 0) {
                    theyGetWelfareLayout.setVisibility(View.GONE);
                } else {
                    theyGetWelfareLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (goodsList.size() == 0) {
                    theyGetWelfareLayout.setVisibility(View.GONE);
                } else {
                    theyGetWelfareLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * signAdapter is built before loadSignInfo starts, because the sign-info and claim callbacks
     * call notifyDataSetChanged on it.
     */
    private void setupAdapters() {
        signAdapter = new SignRuleAdapter(signList, context);
        loadSignInfo();
        signGrid.setAdapter(signAdapter);
        setupBeanPager();
    }

    /**
     * Logged-out users are sent to LoginActivity. Logged-in users claim reward type 5 only while
     * registerNum is 0, so a click after it was received does nothing.
     */
    private void onWinBeanClicked() {
        if (!PassPayApp.getInstance().loggedIn) {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            startActivity(loginIntent);
            return;
        }

        if (registerNum == 0) {
            receiveBean(5);
        }
    }

    private void openShare() {
        startActivity(new Intent(context, ShareManagerNewActivity.class));
    }


    /**
     * Routes clicks from the views registered in initViews. Both ll_look_goods and ll_go_shopping
     * open the main tab and close this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_go_special_area2:
                startActivity(new Intent(context, WelfareSpecialAreaActivityNew.class));
                break;
            case R.id.ll_win_bean:
                onWinBeanClicked();
                break;
            case R.id.ll_share_goods:
                openShare();
                break;
            case R.id.ll_look_goods:
                goToMainTab();
                break;
            case R.id.ll_go_shopping:
                goToMainTab();
                break;
            default:
                break;
        }
    }


    /**
     * Item clicks open ProductDetailActivity with the clicked goodsId and an intent_order_source
     * of 3. setOffscreenPageLimit(3) keeps three pages on each side of the current one attached.
     */
    private void setupBeanPager() {
        pagerAdapter = new BeanPagerAdapter(context, new BeanPagerAdapter.OnBeanItemClickListener() {
            @Override
            public void onItemClick(int position, int goodsId) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("intent_id", goodsId);
                intent.putExtra("intent_order_source", 3);
                context.startActivity(intent);
            }
        }, groupedGoods);
        degreeBeanPager.setAdapter(pagerAdapter);
        degreeBeanPager.setOffscreenPageLimit(3);
        pagerAdapter.notifyDataSetChanged();
        degreeBeanPager.setCurrentItem(0);

        // Returns false so the ViewPager still receives the events and can be swiped by hand; the
        // listener only toggles touching to pause the auto-advance.
        degreeBeanPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        touching = true;//停止滚动
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;//开启滚动
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Called after each goods load and on resume. The previous task is cancelled before a new one
     * is scheduled, so one task advances the pager, first after 3000 ms and then every 3000 ms.
     */
    private void startCarousel() {
        if (timer == null) {
            timer = new Timer();
        }

        if (carouselTask != null) {
            carouselTask.cancel();
        }

        carouselTask = new HandlerTimerTask(carouselHandler);
        if (timer != null) {
            timer.schedule(carouselTask, 3000, 3000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancels the whole timer and the task so no page steps arrive while the screen is paused.
     * Setting timer to null makes startCarousel create a fresh timer on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (carouselTask != null) {
            carouselTask.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            loadSignInfo();
        }
        // Restarts the carousel only when there are pages, so no ticks run on an empty pager.
        if (groupedGoods.size() > 0) {
            startCarousel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (carouselTask != null) {
            carouselTask.cancel();
            carouselTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (gainDialog != null && gainDialog.isShowing()) {
            gainDialog.dismiss();
        }
    }
}
