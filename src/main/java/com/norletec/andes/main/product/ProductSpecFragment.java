/*
 * Shows a product's attributes as a list, one row per attribute, built from a GoodsDetailResponse.
 * The response can arrive through setDetailResponse before or after the views exist, so
 * refreshAttributes runs from setDetailResponse, from initViews and whenever the page becomes
 * visible. It does nothing until both the response and the adapter are present. The items list is
 * shared with the adapter: refreshAttributes refills it in place and then notifies the adapter.
 */
package com.norletec.andes.main.product;

import android.os.Bundle;

import com.norletec.andes.R;
import com.norletec.andes.adapter.ProductAttributeAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.bean.NamedBuffer;
import com.norletec.andes.widget.product_detail.ItemListView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsDetailResponse;

public class ProductSpecFragment extends BaseFragment {
    private String tag = ProductSpecFragment.class.getSimpleName();

    private List<NamedBuffer> items;
    private ProductAttributeAdapter adapter;
    private ItemListView attributeListView;
    private GoodsDetailResponse detailResponse;

    /**
     * Setting the response triggers a rebuild at once; if initViews has not run yet, the rebuild
     * is skipped and initViews performs it later.
     */
    public void setDetailResponse(GoodsDetailResponse detailResponse) {
        this.detailResponse = detailResponse;
        refreshAttributes();
    }
    public static ProductSpecFragment newInstance(){
        Bundle args=new Bundle();
        ProductSpecFragment fragment=new ProductSpecFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogHelper.logWarning("setUserVisibleHint=== isVisibleToUser=="+isVisibleToUser);

        // Refreshing on becoming visible re-reads the current response each time the pager shows
        // this page.
        if (isVisibleToUser) {
            refreshAttributes();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_size;
    }

    @Override
    protected void initViews() {
        LogHelper.logWarning("onInit");
        items = new ArrayList<NamedBuffer>();
        attributeListView = ((ItemListView) rootView.findViewById(R.id.move_rv));
        // The adapter keeps this same items instance, so refreshAttributes must clear and refill
        // it rather than assign a new list.
        adapter =new ProductAttributeAdapter(getContext(), items);

        attributeListView.setAdapter(adapter);
        refreshAttributes();
    }

    // Rebuilds the list: one entry per attribute, its values joined with "/"
    private void refreshAttributes() {
        LogHelper.logWarning("detailResponse==="+detailResponse);
        // A null adapter means initViews has not run, so items is still null as well; returning
        // here avoids touching it.
        if (detailResponse == null || adapter == null) {
            return;
        }
        items.clear();
        for (int i = 0; i < detailResponse.getGoodsAttributeList().size(); i++) {
            NamedBuffer namedBuffer = new NamedBuffer(detailResponse.getGoodsAttributeList().get(i).getAttributeName());
            // Example: an attribute "Size" with values S, M and L yields a buffer of "S/M/L". A
            // single value gets no separator. An empty value list leaves the buffer empty but
            // still adds a row with the name.
            for (int j = 0; j < detailResponse.getGoodsAttributeList().get(i).getAttributeValList().size(); j++) {
                namedBuffer.getBuffer().append(detailResponse.getGoodsAttributeList().get(i).getAttributeValList().get(j).getAttributeVal());
                // The separator is skipped after the last value only, so the result never ends
                // with "/".
                if(j != detailResponse.getGoodsAttributeList().get(i).getAttributeValList().size()-1){
                    namedBuffer.getBuffer().append("/");
                }
            }
            items.add(namedBuffer);
        }
        LogHelper.logWarning("listSize==="+items.size());
        adapter.notifyDataSetChanged();

    }
}
