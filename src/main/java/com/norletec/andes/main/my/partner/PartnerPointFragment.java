/*
 * Partner point list, shown as the first page of MyRecommendActivity. initViews sets up the paged
 * list with an adapter that wraps the shared items list. appendItems runs once at start and again
 * on each load-more. Each run adds entries, closes the load-more state and redraws.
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

public class PartnerPointFragment extends BaseFragment {

    private MRecyclerView recyclerView;
    private PointRecordAdapter adapter;
    private List<String> items;

    /**
     * Starts at 1 and is incremented on each load-more.
     */
    private int page = 1;


    public static PartnerPointFragment newInstance() {
        return new PartnerPointFragment();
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
        // Row clicks go to this listener, whose handler does nothing.
        adapter = new PointRecordAdapter(activity, items, new PointRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });
        recyclerView.setAdapter(adapter);


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                page++;
                appendItems(1);
            }
        });


        appendItems(0);
    }


    /**
     * Each call appends three entries, so the start call plus two load-mores gives nine rows. The
     * load-more state is ended before the adapter is notified, so the footer can accept the next
     * scroll trigger.
     */
    private void appendItems(int type) {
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
