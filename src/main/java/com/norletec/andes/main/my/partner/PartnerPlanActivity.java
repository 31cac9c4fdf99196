/*
 * Partner plan screen with shortcut rows and an inline partner list of limited height. Clicks on
 * the shortcut rows go through onClick to other partner screens. The list starts with two entries.
 * Each load-more increments page and, up to page 5, appends two entries and calls
 * updateListHeight, which picks wrap-content or a fixed height, ends the load-more state and
 * redraws. After page 5, loading is switched off, so the list holds at most twelve entries.
 */
package com.norletec.andes.main.my.partner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.PartnerAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.widget.MScrollRecyclerView;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;

public class PartnerPlanActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private ImageView iconImage;
    private TextView levelText;
    private TextView consumeTitleText;
    private TextView consumePointText;
    private TextView crashTitleText;
    private TextView crashPointText;
    private LinearLayout ruleLayout;
    private LinearLayout upgradeLayout;
    private LinearLayout counterLayout;
    private LinearLayout recommendPartnerLayout;
    private LinearLayout myIncomeLayout;
    private LinearLayout myRecommendLayout;
    private MScrollRecyclerView partnerRecycler;

    private PartnerAdapter partnerAdapter;
    private ArrayList<String> items;
    /**
     * Defaults to 0 and is incremented before the check in onLoadMore, so loads 1 through 5 add
     * rows and the sixth turns loading off.
     */
    private int page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_plan);
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.tv_my_point);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iconImage = (ImageView) findViewById(R.id.img_icon);
        levelText = (TextView) findViewById(R.id.tv_level);
        consumeTitleText = (TextView) findViewById(R.id.tv_consume_title);
        consumePointText = (TextView) findViewById(R.id.tv_consume_point);
        crashTitleText = (TextView) findViewById(R.id.tv_crash_title);
        crashPointText = (TextView) findViewById(R.id.tv_crash_point);
        ruleLayout = (LinearLayout) findViewById(R.id.ll_rule);
        upgradeLayout = (LinearLayout) findViewById(R.id.ll_upgrade);
        counterLayout = (LinearLayout) findViewById(R.id.ll_counter);
        recommendPartnerLayout = (LinearLayout) findViewById(R.id.ll_recommend_partner);
        myIncomeLayout = (LinearLayout) findViewById(R.id.ll_my_income);
        myRecommendLayout = (LinearLayout) findViewById(R.id.ll_my_recommend);

        ruleLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        counterLayout.setOnClickListener(this);
        recommendPartnerLayout.setOnClickListener(this);
        myIncomeLayout.setOnClickListener(this);
        myRecommendLayout.setOnClickListener(this);

        partnerRecycler = (MScrollRecyclerView) findViewById(R.id.mrv_partner);
        partnerRecycler.setLayoutManager(new LinearLayoutManager(activity));
        partnerRecycler.setRefreshProgressStyle(22);
        partnerRecycler.setLoadingMoreProgressStyle(0);
        partnerRecycler.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        partnerRecycler.setPullRefreshEnabled(false);
        // Enabled here and disabled again in onLoadMore once page passes 5.
        partnerRecycler.setLoadingMoreEnabled(true);
        items = new ArrayList<>();
        items.add("a");
        items.add("a");
        partnerAdapter = new PartnerAdapter(activity, items);
        partnerRecycler.setAdapter(partnerAdapter);
        partnerRecycler.setLimitNumberToCallLoadMore(5);
        partnerRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                page++;
                // Trace: the two initial entries become 4, 6, 8, 10 and 12 over pages 1 to 5, and
                // page 6 takes the else branch.
                if (page <= 5) {
                    items.add("a");
                    items.add("a");
                    updateListHeight();
                } else {
                    // No rows are added on this path, so the pending load-more is closed before
                    // loading is disabled.
                    partnerRecycler.loadMoreComplete();
                    partnerRecycler.setLoadingMoreEnabled(false);
                }
            }
        });
        // Sizes the list for its initial two entries, which gives wrap-content.
        updateListHeight();
    }

    /**
     * 动态设置RecyclerView的高度
     */
    private void updateListHeight() {
        // Changes the existing layout params object in place, without calling setLayoutParams.
        ViewGroup.LayoutParams layoutParams = partnerRecycler.getLayoutParams();
        // Under five entries the list wraps its content; at five or more it is capped at the d_460
        // height. For example, 4 entries wrap while 6 entries use the fixed height.
        if (items.size() < 5) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.d_460);
        }
        // Both callers rely on this method to end the load-more state and redraw after items has
        // changed.
        partnerRecycler.loadMoreComplete();
        partnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Five shortcut ids are handled, and each opens its own activity.
        switch (v.getId()) {
            case R.id.ll_rule:
                openActivity(PartnerRuleActivity.class);
                break;
            case R.id.ll_upgrade:
                openActivity(PartnerUpgradeActivity.class);
                break;
            case R.id.ll_recommend_partner:
                openActivity(RecommendPartnerActivity.class);
                break;
            case R.id.ll_my_income:
                openActivity(PartnerIncomeActivity.class);
                break;
            case R.id.ll_my_recommend:
                openActivity(MyRecommendActivity.class);
                break;
        }
    }
}
