/*
 * Income list screen. initViews sets up a paged list whose load-more listener bumps page and calls
 * loadData, and loadData also runs once at start. Each call to loadData appends entries to the
 * shared items list, redraws the adapter and closes the load-more footer. The back control in the
 * title bar finishes the activity.
 */
package com.norletec.andes.main.my.partner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.IncomeAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:合伙人收益
 */
public class PartnerIncomeActivity extends BaseActivity implements View.OnClickListener {


    private TitleView titleView;
    private MRecyclerView recyclerView;
    private IncomeAdapter incomeAdapter;
    private List<String> items;
    /**
     * Starts at 1 and is incremented before each load-more call to loadData.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_income);
        initViews();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.ttv_title);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        recyclerView = (MRecyclerView) findViewById(R.id.mrv_income);
        items = new ArrayList<>();
        // incomeAdapter wraps items itself, so new rows appear by appending to items and calling
        // notifyDataSetChanged.
        incomeAdapter = new IncomeAdapter(activity, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        // Pull-to-refresh is disabled, so only the load-more path and the first call in initViews
        // drive loadData.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        recyclerView.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.divide_ee));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                page++;
                loadData(1);
            }
        });
        recyclerView.setAdapter(incomeAdapter);

        loadData(0);
    }

    private void loadData(int loadType) {
        // Each call appends three entries. After the first call and two load-mores the list holds
        // nine rows.
        items.add("aa");
        items.add("aa");
        items.add("aa");
        incomeAdapter.notifyDataSetChanged();
        // Ending the load-more state here lets the list fire the next load-more when it is
        // scrolled to the bottom again.
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
