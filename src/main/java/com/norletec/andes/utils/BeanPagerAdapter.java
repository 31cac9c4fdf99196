/*
 * Pages through a list of pre-grouped goods lists, one page per group. Each page fills the first
 * two slots of a three-slot layout with image, user name and thrift price. A tap on a slot reports
 * that goods's flat index and id to the listener. instantiateItem inflates each page fresh and
 * destroyItem removes it. getItemPosition makes every page rebuild when the data changes.
 */
package com.norletec.andes.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.paramsbean.BuyGoodBean;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * 福利商品轮播：每页两个商品，显示图片、领取人和节省的金额
 */
public class BeanPagerAdapter extends PagerAdapter {
    /**
     * Index i here matches index i of the image, name and price arrays, which have only two
     * entries.
     */
    private static final int[] GOODS_LAYOUTS = {R.id.ll_goods_1, R.id.ll_goods_2, R.id.ll_goods_3};
    private static final int[] GOODS_IMAGES = {R.id.img_goods_1, R.id.img_goods_2};
    private static final int[] NAME_VIEWS = {R.id.tv_name_1, R.id.tv_name_2};
    private static final int[] PRICE_VIEWS = {R.id.tv_share_price_1, R.id.tv_share_price_2};
    private Context context;
    private OnBeanItemClickListener listener;
    /**
     * Each inner list is one page, and entries past the second are not shown. The list is kept by
     * reference, so changes to it appear after notifyDataSetChanged.
     */
    private List<List<BuyGoodBean>> groupedGoods;

    public BeanPagerAdapter(Context context, OnBeanItemClickListener listener, List<List<BuyGoodBean>> groupedGoods) {
        this.context = context;
        this.listener = listener;
        this.groupedGoods = groupedGoods;
    }

    @Override
    public int getCount() {
        return groupedGoods.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * A page with one goods leaves the second slot invisible; the third slot is never used.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_recommend_goods_share, container, false);
        List<BuyGoodBean> goodsPair = groupedGoods.get(position);
        // GONE removes the slot from the layout, while an unused second slot keeps its space.
        page.findViewById(GOODS_LAYOUTS[2]).setVisibility(View.GONE);
        for (int i = 0; i < 2; i++) {
            View goodsLayout = page.findViewById(GOODS_LAYOUTS[i]);
            if (i >= goodsPair.size()) {
                // INVISIBLE, not GONE, so the empty slot still takes its space in the layout.
                goodsLayout.setVisibility(View.INVISIBLE);
                continue;
            }
            final BuyGoodBean goods = goodsPair.get(i);
            // Assumes every earlier page held two goods. For example, page 3, slot 1 gives 3*2+1 =
            // 7.
            final int index = position * 2 + i;
            Glide.with(context).load(ImageUrlUtils.getImageUrl(goods.getGoodsImage())).into((ImageView) page.findViewById(GOODS_IMAGES[i]));
            ((TextView) page.findViewById(NAME_VIEWS[i])).setText(goods.getUserName());
            ((TextView) page.findViewById(PRICE_VIEWS[i])).setText(context.getString(R.string.price_, StringUtils.formatMoney(goods.getThriftPrice(), true, true)));
            goodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be non-null by the time a slot is tapped. The captured
                    // goods and index make each slot report its own entry.
                    listener.onItemClick(index, goods.getGoodsId());
                }
            });
        }
        // The adapter must add the page itself and return it as the key object, which
        // isViewFromObject then compares by identity.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt after the goods change, since notifyDataSetChanged keeps pages otherwise.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface OnBeanItemClickListener {
        void onItemClick(int position, int goodsId);
    }
}
