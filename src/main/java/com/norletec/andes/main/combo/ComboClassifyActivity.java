/*
 * Shows a swipeable ViewPager with one fragment per set meal received in the launching Intent,
 * with an indicator for the pages. The title above the pager follows the page in view. onCreate
 * reads the list and the starting page from the extras and then builds the pager; onPageSelected
 * keeps the title and position in step as the user swipes.
 */
package com.norletec.andes.main.combo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norletec.andes.R;
import com.norletec.andes.adapter.TabPagerAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.widget.moveindacator.MyIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.SetMealResponse;

public class ComboClassifyActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    private ImageView backButton;
    private TextView titleView;
    private ViewPager viewPager;
    private MyIndicator indicator;
    private TabPagerAdapter pagerAdapter;
    /**
     * The starting page from "intent_position" (default 0), later updated to the selected page in
     * onPageSelected.
     */
    private int position;
    private ArrayList<BaseFragment> fragments;
    private List<SetMealResponse> setMeals;

    /**
     * Created empty in onCreate before initViews, so it already exists when the fragments are
     * created.
     */
    public Map<String, BaseResponse<BasePageResponse<HomeGoodsResponse>>> responseCache;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_classify);
        position = getIntent().getIntExtra("intent_position", 0);
        setMeals = (List<SetMealResponse>) getIntent().getSerializableExtra("key_combo_list");
        // A missing extra becomes an empty list, so the loop below builds no fragments and the
        // position check skips setCurrentItem.
        if (setMeals == null) {
            setMeals = new ArrayList<>();
        }
        responseCache = new HashMap<>();
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        viewPager = (ViewPager) findViewById(R.id.pager);
        indicator = (MyIndicator) findViewById(R.id.indicator);
        backButton.setOnClickListener(this);

        fragments = new ArrayList<BaseFragment>();
        for (int i = 0; i < setMeals.size(); i++) {
            SetMealResponse setMeal = setMeals.get(i);
            // The fragment type depends on setmealType: 1 creates a SettledComboFragment, any
            // other value an OptionalComboFragment. Each one gets its set meal, its column name
            // and its list index.
            if (setMeal.getSetmealType() == 1) {
                fragments.add(SettledComboFragment.newInstance(setMeal, setMeal.getColumnName(), i));
            } else {
                fragments.add(OptionalComboFragment.newInstance(setMeal, setMeal.getColumnName(), i));
            }
        }


        pagerAdapter =
                new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        LogHelper.logWarning("currentPosition==" + position);
        // Guards against a position past the end. With 3 set meals and position 5, the pager stays
        // on page 0 and the title is not set here.
        if (setMeals.size() > position) {
            viewPager.setCurrentItem(position);
            titleView.setText(fragments.get(position).getSubtitle());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        LogHelper.logWarning("onPageSelected position==" + i);
        // The title is taken from the fragment at i; this works because fragments is in the same
        // order as the pager pages.
        position = i;
        titleView.setText(fragments.get(i).getSubtitle());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
