/*
 * Shows one type's paged list of point records. initViews wires a shared points list into the
 * adapter and requests the first page, and each scroll to the bottom advances page and requests
 * the next one. Both network callbacks branch on getCode() == 0: that path clears the list and
 * ends the refresh, and any other value ends the load-more. Results are appended to points before
 * the adapter is told to redraw, and the footer is switched off once the last page is reached.
 */
package com.norletec.andes.main.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.PointRecordAdapter2;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.PointListParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.PointListResponse;

public class PointRecordFragment extends BaseFragment {

    private MRecyclerView recyclerView;
    private PointRecordAdapter2 adapter;
    private List<PointListResponse> points;

    /**
     * Page number, starting at 1, that goes into every request and is compared with the server's
     * page count to decide when loading stops.
     */
    private int page = 1;
    private int type;


    /**
     * type is assigned on the new instance before its views exist and kept in its arguments, so
     * initViews can pass it to both the adapter and every request.
     */
    public static PointRecordFragment newInstance(int type) {
        PointRecordFragment fragment = new PointRecordFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
        }
        points = new ArrayList<>();
        recyclerView = (MRecyclerView) rootView.findViewById(R.id.mrv_point);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        recyclerView.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.divide_ee));
        // The adapter holds the same points list, so rows change by mutating points in place and
        // then calling notifyDataSetChanged.
        adapter = new PointRecordAdapter2(activity, points, type);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request, so from page 1 the first load-more asks for
                // page 2.
                page++;
                loadPoints(1);
            }
        });
        // The 0 here and the 1 in onLoadMore are the second argument handed to ResponseSubscriber;
        // the callbacks choose between clear-and-refresh and load-more completion by testing
        // getCode() == 0.
        loadPoints(0);
    }

    private void loadPoints(int loading) {
        ShopApi.getPointList(activity, new PointListParams(page, 20, type), new ResponseSubscriber<BaseResponse<BasePageResponse<PointListResponse>>>(activity, loading) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<PointListResponse>> data) {
                if (getCode() == 0) {
                    points.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // When the current page equals the server's total page count, the footer switches
                // to its no-more state. For example, with 3 pages the request for page 3 stops
                // further loads.
                if (data.getData().getPages() == page) {
                    recyclerView.setNoMore(true);
                }
                points.addAll(data.getData().getList());
                adapter.notifyDataSetChanged();
                // With fewer than 20 records in total (less than one full page of 20 as requested
                // above), the footer is hidden entirely.
                if (points.size() < 20) {
                    recyclerView.getDefaultFootView().setVisibility(View.GONE);
                }
            }

            @Override
            public void showFailure(BaseResponse<BasePageResponse<PointListResponse>> response) {
                super.showFailure(response);
                // On failure the same branch still ends the refresh or load-more spinner. points
                // is cleared only on the getCode() == 0 path, so rows from earlier pages stay on a
                // failed load-more.
                if (getCode() == 0) {
                    points.clear();
                    recyclerView.refreshComplete();
                } else {
                    page--;
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_point_record;
    }
}
