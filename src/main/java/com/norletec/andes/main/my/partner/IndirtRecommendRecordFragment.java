/*
 * Shows a vertical list of strings in a fragment, using IndirtRecommendAdapter over a list this
 * fragment fills. initViews looks up the MRecyclerView, turns pull-refresh off, sets the footer's
 * loading and finished hints and background, and attaches an adapter built on the same items
 * instance. It then calls loadData(0) once. The listener's onLoadMore() raises page and calls
 * loadData(1), and onRefresh() has no body. Every loadData call appends three entries, so the list
 * grows by three each time.
 */
package com.norletec.andes.main.my.partner;

import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.IndirtRecommendAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.widget.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class IndirtRecommendRecordFragment extends BaseFragment {
    private MRecyclerView recyclerView;
    private IndirtRecommendAdapter adapter;
    /**
     * The same instance is given to the adapter constructor, so rows change by editing this list
     * and then calling notifyDataSetChanged.
     */
    private List<String> items;
    /**
     * Starts at 1 and only ever goes up, by one before each loadData(1) from the listener.
     */
    private int page = 1;

    public static IndirtRecommendRecordFragment newInstance() {
        return new IndirtRecommendRecordFragment();
    }

    @Override
    protected void initViews() {
        items = new ArrayList<>();
        recyclerView = (MRecyclerView) rootView.findViewById(R.id.mrv_point);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        recyclerView.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.divide_ee));
        adapter = new IndirtRecommendAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadData(1);
            }

            @Override
            public void onRefresh() {

            }
        });
        //调用此方法来执行刷新
        loadData(0);
    }

    /**
     * Whatever loadType is passed, it appends the same three entries, calls loadMoreComplete() and
     * then refreshes the adapter, so one onLoadMore() callback gives three more rows.
     */
    private void loadData(int loadType) {

        items.add("aa");
        items.add("aa");
        items.add("aa");

        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_indirt_recommend_record;
    }
}
