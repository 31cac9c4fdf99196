/*
 * Shows a two-pane category browser: the left list holds top-level goods types from
 * ShopApi.getBigGoodsTypes, and choosing one fetches its children with getGoodsTypesByParent into
 * the right list. After each top-level load the first entry is selected automatically. Both
 * adapters are built over list fields that the network callbacks clear, refill and then notify. A
 * tap on a child opens ProductListActivity for that type, and the search bar opens SearchActivity.
 * The title bar with its back button is shown only when the fragment was built with showBackButton
 * set.
 */
package com.norletec.andes.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.norletec.andes.R;
import com.norletec.andes.adapter.ClassifyMenuAdapter;
import com.norletec.andes.adapter.SecondMenuAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.main.product.ProductListActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.recycler.tlibrary.view.ItemClickListener;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.GoodsTypeByParentParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsTypeResponse;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView menuRecyclerView;
    private ClassifyMenuAdapter menuAdapter;
    /**
     * Shared by menuAdapter and both fetch callbacks; it is filled in place so the adapter keeps
     * the same list, and loadSecondMenu indexes it by position.
     */
    private List<GoodsTypeResponse> menuList;
    /**
     * Index of the top-level type last chosen; it is reset to 0 after every top-level reload.
     */
    private int selectedIndex = 0;

    private MRecyclerView secondMenuRecyclerView;
    private SecondMenuAdapter secondMenuAdapter;
    /**
     * Each entry is a group whose getAttributeTypeChildList supplies the rows that the child click
     * reads by group and child position.
     */
    private List<GoodsTypeResponse> secondMenuList;

    private LinearLayout searchLayout;

    private TitleView titleView;

    /**
     * Set only through newInstance and read once in initViews.
     */
    private boolean showBackButton;

    /**
     * Returns a fragment whose title bar and back button appear only when showBackButton is true.
     */
    public static ClassifyFragment newInstance(boolean showBackButton) {
        ClassifyFragment fragment = new ClassifyFragment();
        fragment.showBackButton = showBackButton;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initViews() {
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        menuRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_menu);
        secondMenuRecyclerView = (MRecyclerView) rootView.findViewById(R.id.rv_second_menu);

        // Clicks land in onClick, which dispatches on the view id.
        searchLayout.setOnClickListener(this);

        menuRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_menu);

        titleView = (TitleView) rootView.findViewById(R.id.tv_classify);

        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Back finishes the whole host activity rather than popping this fragment.
        if (showBackButton) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The lists are created before their adapters so each adapter holds the instance that the
        // loaders later clear and refill.
        menuList = new ArrayList<>();
        menuAdapter = new ClassifyMenuAdapter(menuList);
        // Records the index and highlights the row before fetching children; tapping the same row
        // again fetches again.
        menuAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedIndex = position;
                menuAdapter.setSelectedPosition(position);
                loadSecondMenu(selectedIndex);
            }
        });
        menuRecyclerView.setAdapter(menuAdapter);

        secondMenuList = new ArrayList<>();

        secondMenuRecyclerView = (MRecyclerView) rootView.findViewById(R.id.rv_second_menu);
        secondMenuRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The second pane is filled by one fetch per parent, so pull-to-refresh and load-more stay
        // off.
        secondMenuRecyclerView.setPullRefreshEnabled(false);
        secondMenuRecyclerView.setLoadingMoreEnabled(false);
        // groupPosition indexes secondMenuList and childPosition that group's child list; the
        // chosen child's id and the source flag 1 go to the product list.
        secondMenuAdapter = new SecondMenuAdapter(activity, secondMenuList, new SecondMenuAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(View view, int groupPosition, int childPosition) {

                Intent intent = new Intent(getContext(), ProductListActivity.class);
                intent.putExtra("intent_product_list_from", 1);
                intent.putExtra("intent_goodTypeId", secondMenuList.get(groupPosition).getAttributeTypeChildList().get(childPosition).getId());
                startActivity(intent);
            }
        });
        secondMenuRecyclerView.setAdapter(secondMenuAdapter);

        // Runs last, after both adapters exist, because the success callbacks notify them.
        loadGoodsTypes();
    }

    /**
     * Replaces the whole menu; when the result is non-empty it selects index 0 and loads that
     * type's children, and when it is empty the second pane keeps whatever it showed before.
     */
    private void loadGoodsTypes() {
        ShopApi.getBigGoodsTypes(activity, new ResponseSubscriber<BaseResponse<List<GoodsTypeResponse>>>(activity) {
            @Override
            public void onSuccess(BaseResponse<List<GoodsTypeResponse>> baseResponse) {
                menuList.clear();
                menuList.addAll(baseResponse.getData());
                menuAdapter.notifyDataSetChanged();

                if (menuList.size() > 0) {
                    selectedIndex = 0;
                    loadSecondMenu(selectedIndex);
                }
            }
        });
    }

    /**
     * The parent id is read at request time, and the callback uses the same position again to
     * fetch the parent's logo.
     */
    private void loadSecondMenu(final int position) {
        ShopApi.getGoodsTypesByParent(activity, new GoodsTypeByParentParams(menuList.get(position).getId()),
                new ResponseSubscriber<BaseResponse<List<GoodsTypeResponse>>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<List<GoodsTypeResponse>> baseResponse) {
                        secondMenuList.clear();
                        secondMenuList.addAll(baseResponse.getData());

                        // The logo is set before the notify so that the rebound rows use the new
                        // image.
                        secondMenuAdapter.setImageUrl(menuList.get(position).getLogo());
                        secondMenuAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The search layout is the only view registered with this listener.
        if (view.getId() == R.id.ll_search) {
            startActivity(new Intent(getContext(), SearchActivity.class));
        }
    }
}
