/*
 * Shows one editable review row per ordered goods item: picture, name and attribute text, a strip
 * of the photos picked for that item followed by an add-photo tile, a row of tappable stars and a
 * text box. Binding writes the star choice and typed text straight back into the GoodsItem objects
 * in goodsList, so the screen holding that list reads the review from it. The add-photo tile only
 * reports the row position through OrderItemListener; photos appear only after the item's media
 * list holds them and the row is bound again.
 */
package com.norletec.andes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nex3z.flowlayout.FlowLayout;
import com.norletec.andes.R;
import com.norletec.andes.bean.GoodsItem;

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * 评价订单列表
 */

public class CommentOrderAdapter extends ItemClickAdapter {
    private Activity activity;
    /**
     * Side length in pixels of every photo tile and of the add-photo tile, read once from the
     * d_160 dimension.
     */
    private int imageSize;
    /**
     * May be null; the add-photo click then does nothing.
     */
    private OrderItemListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public List<GoodsItem> goodsList = null;

    public CommentOrderAdapter(Activity activity, List<GoodsItem> goodsList, OrderItemListener listener) {
        this.goodsList = goodsList;
        this.activity = activity;
        imageSize = activity.getResources().getDimensionPixelSize(R.dimen.d_160);
        this.listener = listener;
    }

    /**
     * Each call inflates a fresh row; viewType is not consulted, so all rows share one layout.
     */
    public OrderViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_evaluate_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void bindListeners(CachedViewHolder holder, final int position) {
        super.bindListeners(holder, position);
        final OrderViewHolder viewHolder = (OrderViewHolder) holder;
        final GoodsItem goodsItem = goodsList.get(position);

        Glide.with(activity).load(StringUtils.toAbsoluteUrl(goodsItem.getGoods().getGoodsImage())).into(viewHolder.goodsImage);
        viewHolder.goodsName.setText(goodsItem.getGoods().getGoodsName());
        viewHolder.sizeText.setText(goodsItem.getGoods().getGoodsAttribute());

        // Rows are recycled, so the strip is emptied before rebuilding; otherwise photos of the
        // earlier item would stay and the add tile would be appended twice.
        viewHolder.imageFlow.removeAllViews();
        for (int i = 0; i < goodsItem.getMedia().size(); i++) {
            // Media entries are cast to LocalMedia, so the list must hold only those; the
            // compressed file path is what gets loaded.
            final LocalMedia localMedia = (LocalMedia) goodsItem.getMedia().get(i);
            ImageView imageView = new ImageView(activity);
            // The view must be added before its params are read: addView gives it the FlowLayout's
            // default params, and before that getLayoutParams returns null.
            viewHolder.imageFlow.addView(imageView);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;

            // While the local file loads the tile shows the main_sel colour, and the picture is
            // cropped to fill the square tile.
            RequestOptions option = new RequestOptions().centerCrop().placeholder(R.color.main_sel)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(localMedia.getCompressPath()).apply(option).into(imageView);
            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the picker's preview over the whole media list of this row, starting
                    // at the tapped photo; for the second photo index is 1.
                    PictureSelector.create(activity).themeStyle(R.style.picture_white_style).openExternalPreview(index, goodsList.get(position).getMedia());
                }
            });
        }

        // Inflated with no parent, so like the photos it has no params until addView supplies
        // them; it sits after the last photo.
        LinearLayout imageLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_add_pic, null,false);
        viewHolder.imageFlow.addView(imageLayout);
        ViewGroup.LayoutParams layoutParams = imageLayout.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Only the row position is passed, so the listener must look the item up in
                    // goodsList itself.
                    listener.onItemClick(view, position);
                }
            }
        });

        //选择星级
        for (int i = 0; i < viewHolder.starLayout.getChildCount(); i++) {
            // Star i stands for a rating of i + 1; tapping the third star (i = 2) stores 3 as the
            // item's quantity and leaves only that star selected.
            final int star = i;
            viewHolder.starLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelection(viewHolder);
                    view.setSelected(true);
                    goodsItem.setQuantity(star + 1);
                }
            });
        }
        // Quantity must be between 1 and the star count. A value of 0 or one above the count
        // throws. A recycled row may still show the earlier item's star, so all are cleared first.
        clearSelection(viewHolder);
        viewHolder.starLayout.getChildAt(goodsItem.getQuantity() - 1).setSelected(true);

        // The earlier item's watcher is removed before this item's text is shown, so the text
        // goes only into the item bound now.
        viewHolder.contentEdit.removeTextChangedListener(viewHolder.contentWatcher);
        // setText runs while no watcher is attached, so showing the stored text does not write it
        // back.
        viewHolder.contentEdit.setText(goodsItem.getSpecification());
        // The watcher is kept on the holder so the next bind of this row can detach it; after
        // every edit it copies the whole text into the captured item.
        viewHolder.contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                goodsItem.setSpecification(viewHolder.contentEdit.getText().toString());
            }
        };
        viewHolder.contentEdit.addTextChangedListener(viewHolder.contentWatcher);
    }

    /**
     * Unselects every star in the row; called before marking one so that only one shows as chosen.
     */
    private void clearSelection(OrderViewHolder holder) {
        for (int i = 0; i < holder.starLayout.getChildCount(); i++) {
            holder.starLayout.getChildAt(i).setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public static class OrderViewHolder extends CachedViewHolder {
        private ImageView goodsImage;
        private TextView goodsName, sizeText;
        private EditText contentEdit;
        private FlowLayout imageFlow;
        private LinearLayout starLayout;
        private TextWatcher contentWatcher;

        private OrderViewHolder(View view) {
            super(view);
            goodsImage = getView(R.id.img_goods_icon);
            goodsName = getView(R.id.tv_goods_name);
            sizeText = getView(R.id.tv_size);
            contentEdit = getView(R.id.et_content);
            imageFlow = getView(R.id.fl_content);
            starLayout = getView(R.id.ll_star);
        }
    }

    public interface OrderItemListener {
        void onItemClick(View v, int position);
    }
}
