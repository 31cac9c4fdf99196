/*
 * Binds one page of a banner to up to three goods, each slot showing an image, a name and a share
 * price. initView collects the three slots' views into parallel arrays once. updateUI refills them
 * for whatever list the page is given and hides slots beyond its size. A tap on a slot sends that
 * slot's goods to the listener.
 */
package com.norletec.andes.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.ShareGoodsDetailResponse;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * 推荐商品轮播的一页，最多三个商品
 */
public class GoodsHolder extends Holder<List<ShareGoodsDetailResponse>> {
    private Context context;
    private GoodsClickListener listener;
    /**
     * Index i of each array belongs to slot i, and all four arrays have three entries.
     */
    private View[] goodsLayouts;
    private ImageView[] goodsImages;
    private TextView[] nameViews;
    private TextView[] priceViews;

    /**
     * context and listener are set only after super returns, so initView must not depend on them.
     */
    public GoodsHolder(Context context, View itemView, GoodsClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void initView(View itemView) {
        goodsLayouts = new View[]{itemView.findViewById(R.id.ll_goods_1), itemView.findViewById(R.id.ll_goods_2), itemView.findViewById(R.id.ll_goods_3)};
        goodsImages = new ImageView[]{itemView.findViewById(R.id.img_goods_1), itemView.findViewById(R.id.img_goods_2), itemView.findViewById(R.id.img_goods_3)};
        nameViews = new TextView[]{itemView.findViewById(R.id.tv_name_1), itemView.findViewById(R.id.tv_name_2), itemView.findViewById(R.id.tv_name_3)};
        priceViews = new TextView[]{itemView.findViewById(R.id.tv_share_price_1), itemView.findViewById(R.id.tv_share_price_2), itemView.findViewById(R.id.tv_share_price_3)};
    }

    /**
     * Slots past the end of a short last page stay in place but invisible.
     */
    @Override
    public void updateUI(List<ShareGoodsDetailResponse> goodsList) {
        for (int i = 0; i < goodsLayouts.length; i++) {
            if (i >= goodsList.size()) {
                goodsLayouts[i].setVisibility(View.INVISIBLE);
                continue;
            }
            final ShareGoodsDetailResponse goods = goodsList.get(i);
            // A slot that an earlier short list hid is shown again here.
            goodsLayouts[i].setVisibility(View.VISIBLE);
            Glide.with(context).load(ImageUrlUtils.getImageUrl(goods.getMainImage())).into(goodsImages[i]);
            nameViews[i].setText(goods.getGoodsName());
            // Share price with grouping and two decimals, so 1234.5 appears as 1,234.50 inside the
            // price_ text.
            priceViews[i].setText(context.getString(R.string.price_, StringUtils.formatMoney(goods.getSharePrice(), true, true)));
            goodsLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole goods object, not just its id, so the listener has all of
                    // its details.
                    listener.onGoodsClick(goods);
                }
            });
        }
    }

    public interface GoodsClickListener {
        void onGoodsClick(ShareGoodsDetailResponse detail);
    }
}
