/*
 * Lays out home page goods two per row, grouped by column: the first row of each column shows a
 * title bar with the spaced-out column name, a banner image and a blue or red scheme. buildRows
 * first pads the flat goodsList with placeholder items (column id -1) so every column starts in a
 * left slot and the length is even; row n then shows items 2n and 2n + 1. The row count is cached,
 * so after goodsList changes, refresh must run to repad and recount. Clicks report item indexes in
 * the padded list through HomeGoodsListener.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.widget.RoundImageView;

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.HomeGoodsResponse;
import singapore.alpha.wzb.tlibrary.util.ScreenUtil;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * 首页商品列表
 */

public class HomeGoodsAdapter extends ItemClickAdapter {
    private Context context;
    private HomeGoodsListener listener;
    /**
     * When true, the title bar is hidden on every row once the rest of binding is done.
     */
    private boolean hideDivider;


    public List<HomeGoodsResponse> goodsList = null;
    /**
     * Rows currently shown; set only through buildRows, from the constructor and refresh.
     */
    private int rowCount = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public HomeGoodsAdapter(Context context, List<HomeGoodsResponse> goodsList, HomeGoodsListener listener) {
        this.goodsList = goodsList;
        this.context = context;
        rowCount = buildRows();
        this.listener = listener;
    }

    public HomeGoodsViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_list, parent, false);
        return new HomeGoodsViewHolder(view);
    }


    @Override
    public void bindListeners(CachedViewHolder holder, final int position) {
        final HomeGoodsViewHolder viewHolder = (HomeGoodsViewHolder) holder;
        // At position 2 the row shows items 4 and 5 of the padded list.
        final int leftIndex = position * 2;
        final int rightIndex = leftIndex + 1;

        if (rightIndex < goodsList.size()) {
            // A placeholder on the right leaves an empty half; INVISIBLE rather than GONE keeps
            // the left item at half width.
            if (goodsList.get(rightIndex).getColumnId() == -1) {
                viewHolder.item2Layout.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.item2Layout.setVisibility(View.VISIBLE);
                viewHolder.name2.setText(goodsList.get(rightIndex).getGoodsName());
                Glide.with(viewHolder.image2.getContext()).load(StringUtils.toAbsoluteUrl(goodsList.get(rightIndex).getMainImage())).into(viewHolder.image2);
                viewHolder.price2Text.setText(String.format(context.getString(R.string.express_price_), goodsList.get(rightIndex).getShowPrice()));
            }
        } else {
            // With an even padded length and getItemCount at half of it, rightIndex stays in range
            // unless goodsList changed since the last refresh.
            viewHolder.item2Layout.setVisibility(View.INVISIBLE);
        }

        // buildRows puts its placeholders only at odd indexes, so the left slot is not one of
        // them.
        viewHolder.name1.setText(goodsList.get(leftIndex).getGoodsName());
        Glide.with(viewHolder.image1.getContext()).load(StringUtils.toAbsoluteUrl(goodsList.get(leftIndex).getMainImage())).into(viewHolder.image1);
        viewHolder.price1Text.setText(String.format(context.getString(R.string.express_price_), goodsList.get(leftIndex).getShowPrice()));

        //判断是否同一分类
        if (leftIndex > 0) {
            // Compares with the left item of the previous row; since a new column always begins in
            // a left slot, a change here means this row starts a column.
            if (goodsList.get(leftIndex).getColumnId() != goodsList.get((position - 1) * 2).getColumnId()) {
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
                viewHolder.titleText.setText(spaceOut(goodsList.get(leftIndex).getColumnName()));
                // Columns alternate by parentPostion: even values use blue, odd values red.
                if (goodsList.get(leftIndex).getParentPostion() % 2 == 0) {
                    viewHolder.titleText.setBackgroundResource(R.drawable.home_title_text_blue_bg);
                    viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.title_blue));
                    viewHolder.arrowImage.setImageResource(R.drawable.home_arrow_right);
                } else {
                    viewHolder.titleText.setBackgroundResource(R.drawable.home_title_text_red_bg);
                    viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.title_red));
                    viewHolder.arrowImage.setImageResource(R.drawable.red_arrow_right);
                }
            } else {
                viewHolder.titleLayout.setVisibility(View.GONE);
            }
        } else {
            // The first row always starts a column, so its title is always shown.
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(spaceOut(goodsList.get(leftIndex).getColumnName()));
            if (goodsList.get(leftIndex).getParentPostion() % 2 == 0) {
                viewHolder.titleText.setBackgroundResource(R.drawable.home_title_text_blue_bg);
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.title_blue));
                viewHolder.arrowImage.setImageResource(R.drawable.home_arrow_right);
            } else {
                viewHolder.titleText.setBackgroundResource(R.drawable.home_title_text_red_bg);
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.title_red));
                viewHolder.arrowImage.setImageResource(R.drawable.red_arrow_right);
            }
        }

        // Unlike the item clicks, the title listener is attached only when listener is non-null;
        // leftIndex is the index of the column's first item.
        if (listener != null) {
            viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onTitleClick(view, leftIndex);
                }
            });
        }
        viewHolder.item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, leftIndex);
                }
            }
        });

        viewHolder.item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, rightIndex);
                }
            }
        });

        //标题大图
        ViewGroup.LayoutParams layoutParams = viewHolder.titleImage.getLayoutParams();
        // Banner width is the screen width less d_20 on each side; height keeps a 710:230 ratio,
        // multiplied before dividing so integer division does not drop to zero. A 710 px width
        // gives 230 px, 1000 px gives 323 px.
        layoutParams.width = ScreenUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.d_20) * 2;
        layoutParams.height = 230 * layoutParams.width / 710;
        viewHolder.titleImage.setLayoutParams(layoutParams);
        // The banner shows only when the left item carries a banner address; otherwise it is
        // removed from layout.
        if (!TextUtils.isEmpty(goodsList.get(leftIndex).getTitleMainImage())) {
            viewHolder.titleImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(StringUtils.toAbsoluteUrl(goodsList.get(leftIndex).getTitleMainImage())).into(viewHolder.titleImage);
        } else {
            viewHolder.titleImage.setVisibility(View.GONE);
        }
        if (hideDivider) {
            viewHolder.titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Binds with payloads go to the superclass's payload handling rather than to bindListeners
        // here.
        bindItemWithPayloads((CachedViewHolder) holder, position, payloads);
    }

    public void bindItemWithPayloads(CachedViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        // Each row holds two list entries, so this is half the padded length.
        return rowCount;
    }

    public static class HomeGoodsViewHolder extends CachedViewHolder {
        private TextView titleText, price1Text, price2Text;
        private LinearLayout titleLayout;//标题区域
        private ImageView image1, image2;
        private TextView name1, name2;
        private LinearLayout item1Layout, item2Layout;
        private RoundImageView titleImage;
        private ImageView arrowImage;

        private HomeGoodsViewHolder(View view) {
            super(view);
            titleText = getView(R.id.tv_title);
            price1Text = getView(R.id.mtv_1);
            price2Text = getView(R.id.mtv_2);
            titleLayout = getView(R.id.rl_title);
            image1 = getView(R.id.img_goods_1);
            image2 = getView(R.id.img_goods_2);
            name1 = getView(R.id.tv_name_1);
            name2 = getView(R.id.tv_name_2);
            item1Layout = getView(R.id.ll_item_1);
            item2Layout = getView(R.id.ll_item_2);
            titleImage = getView(R.id.img_title);
            arrowImage = getView(R.id.img_arrow);
        }
    }

    public interface HomeGoodsListener {
        void onItemClick(View v, int position);

        void onTitleClick(View v, int positon);
    }

    /**
     * 根据原始数据构建ROW数据
     */
    private int buildRows() {

        //每行忽略标题，只显示两个物品
        for (int i = 0; i < goodsList.size(); i++) {
            // Placeholders have column id -1 and are skipped, so running this again over a list it
            // already padded inserts nothing. The list grows while it is walked; after an insert
            // at i, index i holds the placeholder and the moved item is checked next.
            if (goodsList.get(i).getColumnId() != -1) {
                if (i > 0 && (goodsList.get(i).getColumnId() != goodsList.get(i - 1).getColumnId())) {
                    // A new column starting at an odd index would land in a right slot, so a
                    // placeholder goes in front of it. Example: columns A, A, A, B, B become A, A,
                    // A, −1, B, B, giving three rows with B starting the third.
                    if (i % 2 == 1) {
                        goodsList.add(i, new HomeGoodsResponse(-1));
                    }
                }
            }
        }

        // An odd total gets one trailing placeholder so the last row has a right slot. All
        // placeholders are added to the very list the constructor received.
        if (goodsList.size() % 2 != 0) {
            goodsList.add(new HomeGoodsResponse(-1));
        }

        return goodsList.size() / 2;
    }


    /**
     * Puts a slash between characters, so "Shoe" becomes "S/h/o/e"; null or empty input gives an
     * empty string.
     */
    private String spaceOut(String string) {
        if (!TextUtils.isEmpty(string)) {
            char[] s = string.toCharArray();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < s.length; i++) {
                sb.append(s[i]);
                if (i != s.length - 1) {
                    sb.append("/");
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Repads the list and recounts rows before notifying, so getItemCount matches the data.
        rowCount = buildRows();
        notifyDataSetChanged();
    }

}
