/*
 * Shows a vertical list of strings in a fragment, using PointRecordAdapter. initViews finds the
 * MRecyclerView, disables pull-refresh, styles the footer and wires an adapter over the items list
 * with a row click callback that has an empty body. It finishes with loadData(0). The loading
 * listener's onLoadMore() raises page and calls loadData(1). Each loadData call appends three entries,
 * calls recyclerView.loadMoreComplete() and notifies the adapter, so item count goes 3, 6, 9 as calls repeat.
 */
package com.norletec.andes.main.my.partner;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.PointRecordAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.widget.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PointRecordFragment extends BaseFragment {
    private PointRecordAdapter adapter;
    /**
     * Passed to the adapter at construction and only appended to, never cleared, so rows build up
     * across loads.
     */
    private List<String> items;
    private MRecyclerView recyclerView;
    /**
     * Begins at 1 and is incremented just before each loadData(1) from onLoadMore().
     */
    private int page = 1;

    public static PointRecordFragment newInstance() {
        return new PointRecordFragment();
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
        adapter = new PointRecordAdapter(activity, items, new PointRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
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
     * Neither loadType nor page changes what is added: three entries go in every time, and then
     * the adapter is told the whole data set changed.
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
        return R.layout.fragment_point_record;
    }
}
