/*
 * Lists product reviews under tabs for all, good, middling and bad ratings, and pages more in as
 * the user scrolls. initViews reads the product type from the arguments, registers for EventBus
 * events, builds the list with its header tabs, and fetches the per-rating counts. It then selects
 * the first tab, which triggers the first page load. The fields page and filterType carry state
 * between selectTab, the load-more listener and loadComments. commentList is the same list the
 * adapter draws from, so it is changed in place and the adapter is then notified.
 */
package com.norletec.andes.main.product;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norletec.andes.R;
import com.norletec.andes.adapter.EvaluateListAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.bean.EvaluateSuccessEvent;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.moveview.MoveRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GetGoodsCommentListParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CommendListResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GetCommentStaticResponse;

public class EvaluateFragment extends BaseFragment implements View.OnClickListener {


    private MoveRecyclerView recyclerView;
    private EvaluateListAdapter adapter;
    private List<CommendListResponse> commentList;

    private TextView allTab;
    private TextView goodTab;
    private TextView midTab;
    private TextView badTab;
    private int type;
    private TextView emptyView;
    private String tag = EvaluateFragment.class.getSimpleName();

    private int page =1;
    /**
     * -1 means no tab is chosen yet, so the first selectTab(0) is not skipped; tab 0 means all
     * reviews.
     */
    private Integer filterType = -1;//1好评  2中评  3差评

    @Override
    protected void initViews() {
        // newInstance also sets the field, so its value serves as the default when the argument is
        // absent.
        if (getArguments() != null)
            type = getArguments().getInt("type", type);
        EventBus.getDefault().register(this);
        initRecyclerView();
        loadStatistics();
        selectTab(0);
    }

    private void loadStatistics(){
        // Fills each tab label by formatting its string resource with the matching count; for
        // example, an all-count of 12 goes into the all_evaluate pattern.
        ShopApi.getCommentStatistics(activity, type, new ResponseSubscriber<BaseResponse<GetCommentStaticResponse>>(activity, false) {
            @Override
            public void onSuccess(BaseResponse<GetCommentStaticResponse> response) {
                allTab.setText(String.format(getString(R.string.all_evaluate), response.getData().getAllNum()));
                goodTab.setText(String.format(getString(R.string.good_evaluate), response.getData().getGoodNum()));
                midTab.setText(String.format(getString(R.string.mid_evaluate), response.getData().getCommonNum()));
                badTab.setText(String.format(getString(R.string.bad_evaluate), response.getData().getBadNum()));
            }
        });
    }

    @Subscribe
    public void onEvaluateSuccess(EvaluateSuccessEvent event){
        // A newly posted review triggers a reload from page 1 under the currently selected tab.
        loadComments(0);//刷新评论
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogHelper.logWarning("onDetach");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogHelper.logWarning("onAttach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.logWarning("onDestroyView");
        EventBus.getDefault().unregister(this);
        // Resetting to -1 lets the selectTab(0) in the next initViews load comments again when the
        // view is rebuilt.
        filterType = -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate;
    }

    public static EvaluateFragment newInstance(int type) {
        Bundle args = new Bundle();
        EvaluateFragment fragment = new EvaluateFragment();
        fragment.type = type;
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_all:
                selectTab(0);
                break;
            case R.id.bt_good:
                selectTab(1);
                break;
            case R.id.bt_mid:
                selectTab(2);
                break;
            case R.id.bt_bad:
                selectTab(3);
                break;
        }
    }

    private void selectTab(int select){
        // Tapping the tab that is already selected does nothing, so the list is neither cleared
        // nor reloaded.
        if (filterType.intValue() == select){
            return;
        }
        filterType = select;
        // All four tabs are cleared first so that exactly one ends up selected for select values 0
        // to 3.
        allTab.setSelected(false);
        goodTab.setSelected(false);
        midTab.setSelected(false);
        badTab.setSelected(false);
        if (select == 0){
            allTab.setSelected(true);
        }else if(select == 1){
            goodTab.setSelected(true);
        }else if(select == 2){
            midTab.setSelected(true);
        }else if(select == 3){
            badTab.setSelected(true);
        }
        loadComments(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogHelper.logWarning(tag + " isVisibleToUser==" + isVisibleToUser);
    }

    /**
     * 加载评论
     * @param mode 0...正常加載   1...上拉刷新
     */
    private void loadComments(final int mode){
        // Mode 0 starts over from page 1; mode 1 keeps the page that the load-more listener has
        // just advanced.
        if (mode == 0){
            page = 1;
        }
        Integer filter = filterType;
        // The all tab sends no rating filter, while values 1 to 3 are passed through as the rating
        // to filter on.
        if (filterType == 0){
            filter = null;
        }

        // Pages hold 20 reviews, and mode is handed to the subscriber along with the request.
        ShopApi.getGoodsComments(activity, new GetGoodsCommentListParams(page, 20, type, filter), new ResponseSubscriber<BaseResponse<BasePageResponse<CommendListResponse>>>(activity, mode, false) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<CommendListResponse>> response) {
                // A code of 0 replaces the list and ends the refresh; any other code appends to
                // the list and ends the load-more.
                if (getCode() == 0){
                    commentList.clear();
                    recyclerView.refreshComplete();

                }else {
                    recyclerView.loadMoreComplete();
                }
                // The footer switches to no more only when the page just loaded equals the
                // reported page count; with 3 pages, this happens on the third load.
                if (response.getData().getPages() == page){
                    recyclerView.setNoMore(true);
                }
                commentList.addAll(response.getData().getList());
                if (commentList.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();

                // With fewer than 5 reviews the footer is hidden, so a short list shows no loading
                // or no more hint.
                if (commentList.size()<5){
                    recyclerView.getDefaultFootView().setVisibility(View.GONE);
                }
            }

            @Override
            public void showFailure(BaseResponse<BasePageResponse<CommendListResponse>> response) {
                super.showFailure(response);
                // On a failed load with code 1, the page counter is stepped back so the next
                // load-more asks for the same page again.
                if (getCode() == 1)
                    page--;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });

        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    private void initRecyclerView() {
        emptyView = (TextView) rootView.findViewById(R.id.tv_no_data);
        recyclerView = (MoveRecyclerView) rootView.findViewById(R.id.mrv_introduce);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        recyclerView.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        // Pull-to-refresh is off, so new pages come only from scrolling to the end and onRefresh
        // is left empty.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.divide_ee));
        // The tabs live in a header view added to the list, so they scroll with the reviews.
        // Inflating against the activity content view supplies layout params without attaching the
        // header there.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.evaluate_head, (ViewGroup) getBaseActivity().findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headView);
        allTab = headView.findViewById(R.id.bt_all);
        goodTab = headView.findViewById(R.id.bt_good);
        midTab = headView.findViewById(R.id.bt_mid);
        badTab = headView.findViewById(R.id.bt_bad);

        allTab.setOnClickListener(this);
        goodTab.setOnClickListener(this);
        midTab.setOnClickListener(this);
        badTab.setOnClickListener(this);

        commentList = new ArrayList<>();
        adapter = new EvaluateListAdapter(activity, commentList);

        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before loading, and loadComments(1) keeps it instead of
                // resetting to 1.
                page += 1;
                loadComments(1);
            }
        });
    }
}
