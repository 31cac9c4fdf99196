/*
 * Shows the goods of one welfare kind in a two-column grid and opens a goods's detail screen on
 * tap. newInstance stores the kind both in the arguments bundle and in the field. initViews reads
 * the kind back, builds an adapter over the shared goodsList and requests the list for that kind.
 * The reply replaces goodsList and refreshes the adapter, so the grid stays empty until a reply
 * arrives. getPriceText picks which cash and point fields each cell shows, by the same kind.
 */
package com.norletec.andes.main.my.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.api.ApiCallback;
import com.norletec.andes.api.ApiClient;
import com.norletec.andes.base.BaseTabFragment;
import com.norletec.andes.main.product.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.WelfareBuyBean;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;

/**
 * 福利专区的一页：type 4 联盟积分，3 消费积分，2 鑫豆可换购的商品
 */
public class WelfareGoodsFragment extends BaseTabFragment {
    /**
     * The page kind. It selects both the list that is requested and the price fields that
     * getPriceText reads.
     */
    private int type;
    /**
     * Backs the adapter. It is only replaced as a whole in the reply, so every bound position
     * stays within getItemCount.
     */
    private List<WelfareBuyBean> goodsList = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    public static WelfareGoodsFragment newInstance(int type) {
        WelfareGoodsFragment fragment = new WelfareGoodsFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        // Also set on the field, so the value is there before initViews runs. After the system
        // recreates the fragment, only the bundle copy survives.
        fragment.type = type;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welfare_goods;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            // The field's value is the fallback when the key is missing.
            type = getArguments().getInt("type", type);
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_goods);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new RecyclerView.Adapter<CachedViewHolder>() {
            @Override
            public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CachedViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_welfare_goods, parent, false));
            }

            @Override
            public void onBindViewHolder(CachedViewHolder holder, int position) {
                final WelfareBuyBean goods = goodsList.get(position);
                Glide.with(activity).load(ImageUrlUtils.getImageUrl(goods.getMainImage())).into(holder.<ImageView>getView(R.id.img_goods_icon));
                holder.<TextView>getView(R.id.tv_name).setText(goods.getGoodsName());
                holder.<TextView>getView(R.id.tv_price).setText(getPriceText(goods));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ProductDetailActivity.class);
                        intent.putExtra("intent_id", goods.getGoodsId());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return goodsList.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // Only onSuccess is overridden here, so a failed request leaves the grid with the list it
        // already had, which is empty on first load.
        ApiClient.getWelfareGoodsList(activity, type, new ApiCallback<BaseResponse<List<WelfareBuyBean>>>(activity, false) {
            @Override
            public void onSuccess(BaseResponse<List<WelfareBuyBean>> response) {
                // Clearing and refilling the same list keeps the object that the adapter reads
                // from.
                goodsList.clear();
                goodsList.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The cash part and the points of this page's kind, e.g. "¥19.90+300鑫豆".
     */
    private String getPriceText(WelfareBuyBean goods) {
        // Kind 2 shows the gold-bean cash and count, and kind 3 the bonus cash and points. Every
        // other kind, 4 included, falls through to the league cash and points. For example, kind 3
        // with bonus price 19.9 and 300 points gives the express_price_ text for 19.9, then
        // "+300", then the coast_point text.
        if (type == 2) {
            return String.format(getString(R.string.express_price_), goods.getGoodsGoldBeanPrice()) + "+" + goods.getGoodsGoldBeanNum() + getString(R.string.xin_bean);
        } else if (type == 3) {
            return String.format(getString(R.string.express_price_), goods.getGoodsBonusPrice()) + "+" + goods.getGoodsBonusPoints() + getString(R.string.coast_point);
        }
        return String.format(getString(R.string.express_price_), goods.getGoodsLeaguePrice()) + "+" + goods.getGoodsLeaguePoints() + getString(R.string.league_points);
    }
}
