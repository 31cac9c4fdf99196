/*
 * Lists submitted product reviews, one row per CommendListResponse: masked phone, date plus goods
 * attribute, review text, a level label with an icon chosen by comment type, and a strip of review
 * photos. Photo addresses arrive as one comma-joined string that is split, turned into absolute
 * URLs and shown as square tiles. Tapping a tile opens a full-screen viewer over all photos of
 * that review, starting at the tapped one.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nex3z.flowlayout.FlowLayout;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.norletec.andes.R;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.CommendListResponse;
import singapore.alpha.wzb.tlibrary.util.DateUtils;
import singapore.alpha.wzb.tlibrary.util.StringUtils;

/**
 * 评价列表
 */

public class EvaluateListAdapter extends ItemClickAdapter {
    private Context context;
    /**
     * Photo tile side in pixels, from the d_160 dimension.
     */
    private int imageSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    public List<CommendListResponse> commendList = null;

    public EvaluateListAdapter(Context context,  List<CommendListResponse> commendList) {
        this.commendList = commendList;
        this.context = context;
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.d_160);
    }

    public EvaluateViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_evaluate_list, parent, false);
        return new EvaluateViewHolder(view);
    }

    @Override
    public void bindListeners(CachedViewHolder holder, int position) {
        super.bindListeners(holder, position);
        EvaluateViewHolder viewHolder = (EvaluateViewHolder) holder;
        // Positions outside the list bind nothing, leaving the recycled row as it was.
        if (position < commendList.size()) {
            CommendListResponse commendListResponse = commendList.get(position);
            viewHolder.nameText.setText(StringUtils.maskMiddle(commendListResponse.getPhone()));
            // Date and attribute share one line, separated by a space.
            viewHolder.sizeText.setText(DateUtils.formatDate(commendListResponse.getCreateTime()) + " " + commendListResponse.getGoodsAttribute());
            viewHolder.evaluateText.setText(commendListResponse.getCommentContent());

            // Type 1 is good, 2 is mid and 3 is bad; mid and bad share one icon. Any other value
            // sets neither text nor icon, so the row keeps what it showed before.
            switch (commendListResponse.getCommentType()) {
                case 1:
                    viewHolder.levelText.setText(R.string.good_evaluate_);
                    viewHolder.levelImage.setImageResource(R.drawable.evaluate_good_sel);
                    break;
                case 2:
                    viewHolder.levelText.setText(R.string.mid_evaluate_);
                    viewHolder.levelImage.setImageResource(R.drawable.evaluate_bad_sel);
                    break;
                case 3:
                    viewHolder.levelText.setText(R.string.bad_evaluate_);
                    viewHolder.levelImage.setImageResource(R.drawable.evaluate_bad_sel);
                    break;
            }
            // Photos of the earlier review are removed because rows are recycled.
            viewHolder.imageFlow.removeAllViews();

            // One list per row, shared by all its tile listeners; it is completely filled by the
            // time any tile can be tapped.
            final ArrayList<String> imageUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(commendListResponse.getCommentImage())) {
                String[] images = commendListResponse.getCommentImage().split(",");
                // A string made only of commas, such as ",", splits into zero parts because
                // trailing empty strings are dropped, so no tiles are added.
                if (images.length != 0) {
                    for (int i = 0; i < images.length; i++) {
                        imageUrls.add(StringUtils.toAbsoluteUrl(images[i]));

                        ImageView imageView = new ImageView(viewHolder.imageFlow.getContext());
                        // The tile's own index goes into a tag; the second photo gets 1, which the
                        // click reads back as the viewer's start position.
                        imageView.setTag(R.id.position, i);
                        viewHolder.imageFlow.addView(imageView);
                        // addView has already given the tile default params, which are resized
                        // here in place.
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.height = imageSize;
                        layoutParams.width = imageSize;
                        Glide.with(context).load(StringUtils.toAbsoluteUrl(images[i])).into(imageView);

                        //图片点击事件
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new ImageViewer.Builder<>(context, imageUrls)
                                        .setStartPosition((int) view.getTag(R.id.position))
                                        .show();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return commendList.size();
    }

    public static class EvaluateViewHolder extends CachedViewHolder {
        private TextView nameText, levelText, sizeText, evaluateText;
        private ImageView levelImage;
        private FlowLayout imageFlow;

        private EvaluateViewHolder(View view) {
            super(view);
            nameText = getView(R.id.tv_name);
            levelText = getView(R.id.tv_level);
            levelImage = getView(R.id.img_level);
            sizeText = getView(R.id.tv_size);
            evaluateText = getView(R.id.tv_evaluate);
            imageFlow = getView(R.id.fl_image);
        }
    }
}
