/*
 * Builds the account screen as a recycler view whose header shows user details, balance and
 * points, level progress, order-count badges and shortcut tiles, with one column of recommended
 * goods listed below the header. initViews must call initRecyclerView before initHeadViews,
 * because the header view that initHeadViews searches is inflated there. After that, parts of the
 * header are reloaded when the fragment resumes after a pause, when it becomes visible again, and
 * on login, logout, upgrade and phone-change events received through EventBus. Shortcuts that need
 * a session set a numeric pendingAction code and open login while logged out, and onLoginSuccess
 * replays that code once. Every step reads the session from the shared PassPayApp instance,
 * through its loggedIn flag and loginResponse.
 */
package com.norletec.andes.main;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.adapter.HomeGoodsAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.base.PassPayApp;
import com.norletec.andes.bean.LoginEvent;
import com.norletec.andes.bean.LogoutEvent;
import com.norletec.andes.bean.NameHolder;
import com.norletec.andes.bean.UpgradeSuccessEvent;
import com.norletec.andes.main.address.AddressSelectActivity;
import com.norletec.andes.main.login.LoginActivity;
import com.norletec.andes.main.my.CollectionActivity;
import com.norletec.andes.main.my.MyBalanceActivity;
import com.norletec.andes.main.my.MyPointActivity;
import com.norletec.andes.main.my.MyWalletActivity;
import com.norletec.andes.main.my.ReturnSalesActivity;
import com.norletec.andes.main.my.UserUpgradeActivity;
import com.norletec.andes.main.my.setting.SettingActivity;
import com.norletec.andes.main.my.userinfo.PersonInfoActivity;
import com.norletec.andes.main.order.OrderListActivity;
import com.norletec.andes.main.product.ProductDetailActivity;
import com.norletec.andes.main.product.ProductListActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.util.AppPrefs;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.dialog.CallPhoneDialog;
import com.norletec.andes.widget.dialog.UpgradeLevelDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeColumnResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MemberAccountResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.NextDisRulelPointResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderStatusStaticResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.ViewPersonInfoResponse;
import singapore.alpha.wzb.tlibrary.util.PermissionUtils;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * Acts as the click listener for the header tiles and the settings icon. Order tabs use their own
 * listener, because they carry a tab index in their view tag.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout returnSalesLayout;
    private LinearLayout orderListLayout;
    private TextView loginText;
    private LinearLayout myWalletLayout;
    private LinearLayout balanceLayout;
    private LinearLayout consumePointLayout;

    private LinearLayout homeShopLayout;
    private LinearLayout collectionLayout;
    private LinearLayout addressLayout;
    private LinearLayout servicePhoneLayout;
    private LinearLayout allOrderLayout;

    private TextView balanceText;
    private TextView consumePointText;
    private TextView levelText;
    private LinearLayout topInfoLayout;
    private ImageView upgradeArrowImage;
    private ImageView settingImage;
    private TextView waitPayText;
    private TextView waitSendText;
    private TextView waitReceiveText;
    private TextView waitEvaluateText;
    private TextView afterSaleText;
    private CircleImageView headImage;
    private TextView nameText;
    private TextView phoneText;
    private RelativeLayout myInfoLayout;

    private TextView nextLevelNameText;
    private ProgressBar levelProgressBar;
    private TextView progressValueText;

    private MRecyclerView recyclerView;
    /**
     * The same list instance is handed to HomeGoodsAdapter, so loadRecommendGoods changes it in
     * place and then calls refresh instead of making a new list.
     */
    private ArrayList<HomeGoodsResponse> goodsList;
    private HomeGoodsAdapter goodsAdapter;
    private View headView;

    private PassPayApp app;
    /**
     * Stays false until the first onPause, so onResume reloads only after the fragment has really
     * been paused.
     */
    private boolean hasPaused;
    /**
     * Set by loadMemberAccount before it calls loadNextRuleProgress, which reads it as the current
     * progress value.
     */
    private int bonusPoints;
    /**
     * Order list tab to open, kept in a field so onLoginSuccess can still open the chosen tab
     * after a login round trip.
     */
    private int orderTabIndex;

    // action to run once the user has logged in
    private int pendingAction = -1;
    /**
     * Shared by the first four children of the order row. Each child's tag is its position 0 to 3,
     * set in initHeadViews.
     */
    private View.OnClickListener orderTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is shifted by one because index 0 belongs to the all-orders tile. For
            // example, the second child has tag 1 and opens tab 2.
            orderTabIndex = (int) v.getTag() + 1;
            if (PassPayApp.getInstance().loggedIn) {
                openOrderList(orderTabIndex);
            } else {
                pendingAction = 11;
                openActivity(LoginActivity.class);
            }
        }
    };

    @Override
    protected void initViews() {
        LogHelper.logWarning("MyFragment123 onInit");
        // Registration is paired with the unregister call in onDestroy, and the @Subscribe
        // handlers below receive nothing until this line runs.
        EventBus.getDefault().register(this);
        app = PassPayApp.getInstance();

        // Must run before initHeadViews, since headView is inflated here and initHeadViews looks
        // up every header widget inside it.
        initRecyclerView();
        initHeadViews();
        loadRecommendGoods();
        checkUpgrade(true);
    }

    /**
     * passive=true is the passive check, run on init, login and unhide: it shows a dismissible dialog
     * unless the user has turned it off. passive=false is a direct tap on the level text and opens
     * UserUpgradeActivity at once. The flag is also passed inverted to the subscriber, so the
     * explicit tap takes the other subscriber mode.
     */
    private void checkUpgrade(boolean passive) {
        // Without a session the server is not asked, and only the arrow is hidden.
        if (PassPayApp.getInstance().loggedIn) {
            ShopApi.userIfNeedUpgrade(activity, new ResponseSubscriber<BaseResponse<Integer>>(activity, !passive) {
                @Override
                public void onSuccess(BaseResponse<Integer> response) {
                    // Only a data value of exactly 1 means an upgrade is available. A null
                    // response or any other value, such as 0, hides the arrow.
                    if (response == null || response.getData() != 1) {
                        upgradeArrowImage.setVisibility(View.GONE);
                    } else {
                        upgradeArrowImage.setVisibility(View.VISIBLE);
                        if (passive) {
                            // The user preference suppresses only the passive dialog. The arrow
                            // stays visible, and a tap on the level text still opens the upgrade
                            // screen.
                            if (!AppPrefs.LoginPrefs.isCloseUpgrade(activity)) {
                                UpgradeLevelDialog.newInstance(new UpgradeLevelDialog.UpgradeListener() {
                                    @Override
                                    public void onUpgrade(UpgradeLevelDialog dialog) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(activity, UserUpgradeActivity.class);
                                        startActivity(intent);
                                    }
                                }).show(getChildFragmentManager(), "upgrade");
                            }
                        } else {
                            Intent intent = new Intent(activity, UserUpgradeActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });
        } else {
            upgradeArrowImage.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every header widget in headView, wires the click listeners, and starts the badges
     * hidden until loadOrderStatus reports nonzero counts.
     */
    private void initHeadViews() {
        loginText = (TextView) headView.findViewById(R.id.tv_login);
        topInfoLayout = (LinearLayout) headView.findViewById(R.id.ll_top_info);
        balanceText = (TextView) headView.findViewById(R.id.tv_balance);
        consumePointText = (TextView) headView.findViewById(R.id.tv_consume_point);
        upgradeArrowImage = (ImageView) headView.findViewById(R.id.img_upgrade_arrow);
        levelProgressBar = (ProgressBar) headView.findViewById(R.id.pb_level);
        nextLevelNameText = (TextView) headView.findViewById(R.id.tv_next_name);
        progressValueText = (TextView) headView.findViewById(R.id.tv_progress_value);

        settingImage = (ImageView) headView.findViewById(R.id.img_setting);

        waitPayText = (TextView) headView.findViewById(R.id.tv_red_wait_pay);
        waitSendText = (TextView) headView.findViewById(R.id.tv_red_wait_send);
        waitReceiveText = (TextView) headView.findViewById(R.id.tv_red_wait_take);
        waitEvaluateText = (TextView) headView.findViewById(R.id.tv_red_wait_evaluate);
        afterSaleText = (TextView) headView.findViewById(R.id.tv_red_after_service);

        nameText = (TextView) headView.findViewById(R.id.tv_name);
        levelText = (TextView) headView.findViewById(R.id.tv_level);
        levelText.setOnClickListener(this);
        waitPayText.setVisibility(View.GONE);
        waitSendText.setVisibility(View.GONE);
        waitReceiveText.setVisibility(View.GONE);
        waitEvaluateText.setVisibility(View.GONE);
        afterSaleText.setVisibility(View.GONE);

        headImage = (CircleImageView) headView.findViewById(R.id.civ_head);
        phoneText = (TextView) headView.findViewById(R.id.tv_mine_phone);
        returnSalesLayout = (LinearLayout) headView.findViewById(R.id.ll_return_sales);
        orderListLayout = (LinearLayout) headView.findViewById(R.id.ll_order_list);

        myInfoLayout = (RelativeLayout) headView.findViewById(R.id.rl_my_info);
        allOrderLayout = (LinearLayout) headView.findViewById(R.id.ll_all_order);
        balanceLayout = (LinearLayout) headView.findViewById(R.id.ll_balance);
        consumePointLayout = (LinearLayout) headView.findViewById(R.id.ll_consume_point);
        myWalletLayout = (LinearLayout) headView.findViewById(R.id.ll_my_wallet);

        homeShopLayout = (LinearLayout) headView.findViewById(R.id.ll_home_shop);
        collectionLayout = (LinearLayout) headView.findViewById(R.id.ll_collection);
        addressLayout = (LinearLayout) headView.findViewById(R.id.ll_address);
        servicePhoneLayout = (LinearLayout) headView.findViewById(R.id.ll_service_phone);

        settingImage.setOnClickListener(this);
        allOrderLayout.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        consumePointLayout.setOnClickListener(this);
        myWalletLayout.setOnClickListener(this);
        homeShopLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        servicePhoneLayout.setOnClickListener(this);

        // Expects the order row to have at least four children. Each one is tagged with its index
        // for orderTabClickListener.
        for (int i = 0; i < 4; i++) {
            orderListLayout.getChildAt(i).setTag(i);
            orderListLayout.getChildAt(i).setOnClickListener(orderTabClickListener);
        }

        // User info is filled only when a login response is already cached. loadOrderStatus runs
        // in either case, because it hides the badges itself when logged out.
        if (app.loginResponse != null) {
            showUserInfo();
        }
        loadOrderStatus();
    }


    /**
     * Shows the goods of the first home column that has any goods. For example, with column goods
     * counts of 0, 0 and 5, index becomes 2. If every column is empty, index stays 0, so the list
     * is cleared and refreshed with nothing added.
     */
    private void loadRecommendGoods() {
        ShopApi.getHomeColumns(activity, new ResponseSubscriber<BaseResponse<List<HomeColumnResponse>>>(activity) {
            @Override
            public void onSuccess(BaseResponse<List<HomeColumnResponse>> response) {
                // A null or empty column list leaves the goods already shown untouched, because
                // clear runs only inside this branch.
                if (response.getData() != null && response.getData().size() > 0) {
                    goodsList.clear();
                    int index = 0;
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (response.getData().get(i).getGoodsList().size() != 0) {
                            index = i;
                            break;
                        }
                    }
                    HomeColumnResponse column = response.getData().get(index);
                    for (HomeGoodsResponse goods : column.getGoodsList()) {
                        // Each item is stamped with its column's id, a fixed localized heading and
                        // the column image. onTitleClick later reads the column id from the tapped
                        // item.
                        goods.setColumnId(column.getColumnId());
                        goods.setColumnName(getString(R.string.recommend_for_you));
                        goods.setTitleMainImage(column.getMainImage());
                        goodsList.add(goods);
                    }
                    goodsAdapter.refresh();
                }
            }
        });
    }

    /**
     * Sets up a vertical list with pull refresh and load-more turned off, adds the account header
     * as its header view, and binds the adapter to goodsList.
     */
    private void initRecyclerView() {
        recyclerView = (MRecyclerView) rootView.findViewById(R.id.mrv_my);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // The content view is passed as parent only so the header gets layout params. With false
        // as the last argument it is not attached there, and addHeaderView places it instead.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_head, (ViewGroup) getBaseActivity().findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headView);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        goodsList = new ArrayList<>();
        goodsAdapter = new HomeGoodsAdapter(getContext(), goodsList, new HomeGoodsAdapter.HomeGoodsListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                // The adapter's position is used directly as an index into goodsList to get the
                // product id for the detail screen.
                intent.putExtra("intent_id", goodsList.get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onTitleClick(View v, int position) {
                Intent intent = new Intent(getContext(), ProductListActivity.class);
                intent.putExtra("intent_column_id", goodsList.get(position).getColumnId());
                intent.putExtra("intent_product_list_from", 0);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(goodsAdapter);
    }

    /**
     * The isAdded check matters because this also runs from EventBus handlers, which can fire
     * while the fragment is not attached.
     */
    private void showUserInfo() {
        if (isAdded()) {
            // Assumes app.loginResponse is non-null. initHeadViews checks it before calling here,
            // but the event handlers that call here do not.
            phoneText.setText(StringUtils.maskMiddle(app.loginResponse.getPhone()));
            loadMemberAccount();
        }
    }

    /**
     * Toggles between the login prompt and the info block according to loggedIn. The logged-out
     * branch shows "--" in place of balance and points.
     */
    private void loadMemberAccount() {
        if (PassPayApp.getInstance().loggedIn) {
            loginText.setVisibility(View.GONE);
            topInfoLayout.setVisibility(View.VISIBLE);
            ShopApi.getMemberAccount(activity, new ResponseSubscriber<BaseResponse<MemberAccountResponse>>(activity, false) {
                @Override
                public void onSuccess(BaseResponse<MemberAccountResponse> response) {
                    levelText.setText(response.getData().getDisRuleName());
                    balanceText.setText(StringUtils.formatMoney(response.getData().getBalance(), true, true));
                    consumePointText.setText(StringUtils.formatPoint(response.getData().getBonusPoints(), true));
                    // Stored before loadNextRuleProgress starts, because that request's callback
                    // draws the progress bar from this field.
                    bonusPoints = response.getData().getBonusPoints();
                    loadNextRuleProgress();
                }
            });
        } else {
            loginText.setVisibility(View.VISIBLE);
            topInfoLayout.setVisibility(View.GONE);
            balanceText.setText("--");
            consumePointText.setText("--");
        }
    }

    /**
     * Fills the next-level progress from the server's point target and the cached bonusPoints. For
     * example, a target of 1000 with 250 points sets the bar max to 1000 and its progress to 250,
     * and both numbers go into the progress_value format.
     */
    private void loadNextRuleProgress() {
        ShopApi.getNextDisRulePoint(activity, new ResponseSubscriber<BaseResponse<NextDisRulelPointResponse>>(activity) {
            @Override
            public void onSuccess(BaseResponse<NextDisRulelPointResponse> response) {
                // An empty next-rule name leaves the level views as they were, so nothing is drawn
                // when the server gives no next level.
                if (!TextUtils.isEmpty(response.getData().getRuleName())) {
                    nextLevelNameText.setText(response.getData().getRuleName());
                    levelProgressBar.setMax(response.getData().getConsumePoint());
                    levelProgressBar.setProgress(bonusPoints);
                    progressValueText.setText(String.format(getString(R.string.progress_value), bonusPoints, response.getData().getConsumePoint()));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.logWarning("MyFragment123 onResume");
        // The first resume after creation is skipped, since the initial loads have already been
        // made. Only resumes that follow a pause reload order badges and account data.
        if (hasPaused) {
            loadOrderStatus();
            loadMemberAccount();
        }
    }

    @Override
    public void onPause() {
        LogHelper.logWarning("MyFragment123 onPause");
        // Set before calling super so the next onResume sees that a pause happened.
        hasPaused = true;
        super.onPause();
    }

    /**
     * Refreshes the whole screen for the new session, then replays the one action the user tapped
     * before being sent to login. Codes 10 to 19 match the values set in onClick and
     * orderTabClickListener.
     */
    @Subscribe
    public void onLoginSuccess(LoginEvent event) {
        showUserInfo();
        loadOrderStatus();
        checkUpgrade(true);
        // Codes other than 10 to 19, including the default -1, fall through and only the refresh
        // above takes effect.
        switch (pendingAction) {
            case 10:
                openActivity(PersonInfoActivity.class);
                break;
            case 11:
                // Uses the orderTabIndex stored when the tab was tapped: 0 from all orders, or 1
                // to 4 from the tab row.
                openOrderList(orderTabIndex);
                break;
            case 12:
                openActivity(MyBalanceActivity.class);
                break;
            case 13:
                openActivity(MyPointActivity.class);
                break;
            case 14:
                openActivity(MyWalletActivity.class);
                break;
            case 15:
                openActivity(CollectionActivity.class);
                break;
            case 16:
                openActivity(AddressSelectActivity.class);
                break;
            case 17:
                callServicePhone();
                break;
            case 18:
                checkUpgrade(false);
                break;
            case 19:
                openActivity(ReturnSalesActivity.class);
                break;
        }
        // Cleared after each login, so a later login does not replay the same action.
        pendingAction = -1;
    }

    @Subscribe
    public void logoutSuccess(LogoutEvent event) {
        // The loginText check skips events that arrive before initHeadViews has found the views.
        // Only the account block is reset here. The order badges stay until loadOrderStatus runs
        // again.
        if (isAdded() && loginText != null) {
            loginText.setVisibility(View.VISIBLE);
            topInfoLayout.setVisibility(View.GONE);
            balanceText.setText("--");
            consumePointText.setText("--");
        }
    }

    @Subscribe
    public void onUpgradeSuccess(UpgradeSuccessEvent event) {
        // Reloads the member account, so the level name, balance, points and progress reflect the
        // new level.
        showUserInfo();
    }

    @Subscribe
    public void onPhoneUpdate(NameHolder event) {
        // The event's contents are not read. The phone number is read again from the cached login
        // response and masked the same way as in showUserInfo.
        if (app.loginResponse != null && isAdded()) {
            phoneText.setText(StringUtils.maskMiddle(app.loginResponse.getPhone()));
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again triggers the same refreshes as a resume, plus a passive upgrade
        // check, which may show the upgrade dialog again.
        if (!hidden) {
            loadOrderStatus();
            loadMemberAccount();
            checkUpgrade(true);
        }
    }

    /**
     * Fetches order counts when a session exists. Otherwise it passes null, which makes
     * showOrderStatus hide every badge.
     */
    private void loadOrderStatus() {
        if (PassPayApp.getInstance().loggedIn) {
            ShopApi.getOrderStatusStatic(activity, new ResponseSubscriber<BaseResponse<OrderStatusStaticResponse>>(activity, false) {
                @Override
                public void onSuccess(BaseResponse<OrderStatusStaticResponse> response) {
                    showOrderStatus(response.getData());
                }
            });
        } else {
            showOrderStatus((OrderStatusStaticResponse) null);
        }
    }

    /**
     * Each count of zero hides its badge, and any other count shows it as text. For example,
     * waitPay 3 displays "3" on the pay tab, while refunding 0 hides the after-sale badge.
     */
    private void showOrderStatus(OrderStatusStaticResponse response) {
        if (response != null) {
            if (response.getWaitPay() == 0) {
                waitPayText.setVisibility(View.GONE);
            } else {
                waitPayText.setText(String.valueOf(response.getWaitPay()));
                waitPayText.setVisibility(View.VISIBLE);
            }
            if (response.getWaitSendGoods() == 0) {
                waitSendText.setVisibility(View.GONE);
            } else {
                waitSendText.setVisibility(View.VISIBLE);
                waitSendText.setText(String.valueOf(response.getWaitSendGoods()));
            }
            if (response.getWaitReceiveGoods() == 0) {
                waitReceiveText.setVisibility(View.GONE);
            } else {
                waitReceiveText.setVisibility(View.VISIBLE);
                waitReceiveText.setText(String.valueOf(response.getWaitReceiveGoods()));
            }
            if (response.getWaitComment() == 0) {
                waitEvaluateText.setVisibility(View.GONE);
            } else {
                waitEvaluateText.setVisibility(View.VISIBLE);
                waitEvaluateText.setText(String.valueOf(response.getWaitComment()));
            }
            if (response.getRefunding() == 0) {
                afterSaleText.setVisibility(View.GONE);
            } else {
                afterSaleText.setVisibility(View.VISIBLE);
                afterSaleText.setText(String.valueOf(response.getRefunding()));
            }
        } else {
            waitPayText.setVisibility(View.GONE);
            waitSendText.setVisibility(View.GONE);
            waitReceiveText.setVisibility(View.GONE);
            waitEvaluateText.setVisibility(View.GONE);
            afterSaleText.setVisibility(View.GONE);
        }
    }

    /**
     * The position extra selects the starting tab in OrderListActivity: 0 for all orders, 1 to 4
     * for the tabs in the order row.
     */
    private void openOrderList(int position) {
        Intent intent = new Intent(getContext(), OrderListActivity.class);
        intent.putExtra("intent_position", position);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initData() {
        // Needs returnSalesLayout, which initHeadViews fills, so it must run after initViews or it
        // would dereference null.
        returnSalesLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every session-bound target follows the same pattern: open it when logged in, otherwise
        // store its code in pendingAction and open login. Settings and the home shop tile open
        // without a login check.
        switch (v.getId()) {
            case R.id.img_setting:
                openActivity(SettingActivity.class);
                break;
            case R.id.tv_level:
                if (PassPayApp.getInstance().loggedIn) {
                    checkUpgrade(false);
                } else {
                    pendingAction = 18;
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.rl_my_info:
                if (PassPayApp.getInstance().loggedIn) {
                    openActivity(PersonInfoActivity.class);
                } else {
                    pendingAction = 10;
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_my_wallet:
                if (PassPayApp.getInstance().loggedIn) {
                    openActivity(MyWalletActivity.class);
                } else {
                    pendingAction = 14;
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_all_order:
                // Reset to 0 so the all-orders tile opens the first tab even after an order tab
                // set a different index.
                orderTabIndex = 0;
                if (PassPayApp.getInstance().loggedIn) {
                    openOrderList(orderTabIndex);
                } else {
                    pendingAction = 11;
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_balance:
                if (PassPayApp.getInstance().loggedIn) {
                    openActivity(MyBalanceActivity.class);
                } else {
                    pendingAction = 12;
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_consume_point:
                if (PassPayApp.getInstance().loggedIn) {
                    openActivity(MyPointActivity.class);
                } else {
                    pendingAction = 13;
                    openActivity(LoginActivity.class);
                }
                break;

            case R.id.ll_collection:
                if (PassPayApp.getInstance().loggedIn) {
                    openActivity(CollectionActivity.class);
                } else {
                    pendingAction = 15;
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_address:
                if (PassPayApp.getInstance().loggedIn) {
                    openActivity(AddressSelectActivity.class);
                } else {
                    pendingAction = 16;
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_service_phone:
                if (PassPayApp.getInstance().loggedIn) {
                    callServicePhone();
                } else {
                    pendingAction = 17;
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_return_sales:
                if (PassPayApp.getInstance().loggedIn) {
                    openActivity(ReturnSalesActivity.class);
                } else {
                    pendingAction = 19;
                    openActivity(LoginActivity.class);
                }
                break;
            case R.id.ll_home_shop:
                // Opens a fixed web page in WebViewActivity and needs no session.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("intent_url", "http://www.shop.example/points");
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests the call permission first. When granted, it fetches the current user's info to get
     * the customer service number and shows it in a confirmation dialog that dials on confirm. It
     * reads app.loginResponse, so callers invoke it only when logged in.
     */
    private void callServicePhone() {
        PermissionUtils.requestCallPhonePermission(getContext(), new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                // Only request code 600 continues to the lookup, and a grant reported with any
                // other code does nothing.
                if (requestCode == 600) {
                    ShopApi.getPersonInfo(activity, new IdParams(app.loginResponse.getUserId()), new ResponseSubscriber<BaseResponse<ViewPersonInfoResponse>>(activity) {
                        @Override
                        public void onSuccess(BaseResponse<ViewPersonInfoResponse> response) {
                            // Without data no dialog is shown, so the tap has no visible effect.
                            if (response.getData() != null) {
                                CallPhoneDialog.newInstance(response.getData().getCustomerPhone(), new CallPhoneDialog.CallPhoneListener() {
                                    @Override
                                    public void onCallConfirmed(CallPhoneDialog dialog, String phoneStr) {
                                        dialog.dismiss();
                                        callPhone(phoneStr);
                                    }
                                }).show(getChildFragmentManager(), "service_phone");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // permanently denied: offer the system settings dialog
                if (AndPermission.hasAlwaysDeniedPermission(getBaseActivity(), deniedPermissions)) {
                    // A plain denial does nothing. Only a permanently denied permission shows the
                    // dialog that leads to system settings.
                    AndPermission.defaultSettingDialog(getBaseActivity(), 300).show();
                }
            }
        });
    }

    //直接拨打电话
    public void callPhone(String phoneNum) {
        // ACTION_CALL places the call at once instead of opening the dialer, and it needs the call
        // permission. callServicePhone requests that permission, but this method is public and
        // does not check it itself.
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The number is appended to the tel: scheme as given, with no formatting or validation.
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event handler can touch the views after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
