/*
 * Shows goods categories as groups in a grouped RecyclerView. Each group has a header with the
 * category name and a single child row. That child row holds a nested list of the category's child
 * entries, drawn by ThreeColumnGoodsAdapter. Only the first group's header also shows an advert
 * image, whose height follows the parent width captured when the first view holder is created.
 * Clicks in a nested list reach OnChildClickListener with the group index and the position inside
 * that nested list.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;
import com.norletec.andes.widget.groupedadapter.adapter.GroupedAdapter;
import com.norletec.andes.widget.groupedadapter.holder.GroupedViewHolder;

import java.util.List;

import singapore.alpha.wzb.tlibrary.net.module.responsebean.GoodsTypeResponse;
import singapore.alpha.wzb.tlibrary.util.StringUtils;
import singapore.alpha.recycler.tlibrary.view.ItemClickListener;

public class SecondMenuAdapter extends GroupedAdapter {

  private Context context;
  private List<GoodsTypeResponse> goodsTypes;
  private String imageUrl;

  /**
   * Changing the advert URL rebinds all rows, so the first header reloads the image.
   */
  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
    notifyDataSetChanged();
  }

  private OnChildClickListener listener;

  /**
   * Width of the RecyclerView, recorded in onCreateViewHolder and used to size the advert image;
   * it stays 0 until then.
   */
  private int parentWidth;

  public SecondMenuAdapter(Context context, List<GoodsTypeResponse> goodsTypes,
      OnChildClickListener listener) {
    super(context);
    this.context = context;
    this.listener = listener;
    this.goodsTypes = goodsTypes;
  }

  @Override public int getGroupCount() {
    // A null category list counts as empty and gives no groups.
    return goodsTypes == null ? 0 : goodsTypes.size();
  }

  @Override public int getHeadLayoutId(int viewType) {
    return R.layout.adapter_second_menu_head;
  }

  @Override public int getFooterLayoutId(int viewType) {
    // Returns no layout; hasFooter is false for every group.
    return 0;
  }

  @Override public int getChildLayoutId(int viewType) {
    return R.layout.adapter_second_menu_re_item;
  }

  @Override public int getChildCount(int groupPosition) {

    // Each category gets exactly one child row, which hosts a nested list of all its entries
    // rather than one row per entry.
    return 1;
  }

  @Override public int getChildItemViewType(int groupPosition, int childPosition) {
    return super.getChildItemViewType(groupPosition, childPosition);
  }

  @Override public boolean hasFooter(int groupPosition) {
    return false;
  }

  @Override public boolean hasHeader(int groupPosition) {
    return true;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Width is captured only while it is still 0; if the parent has not been laid out yet,
    // getWidth gives 0 and a later creation tries again.
    if (parentWidth == 0) {
      parentWidth = parent.getWidth();
    }

    return super.onCreateViewHolder(parent, viewType);
  }

  @Override public void bindHead(GroupedViewHolder holder, int groupPosition) {

    final ImageView imgAd = holder.getView(R.id.img_ad);
    if (groupPosition==0){
      imgAd.setVisibility(View.VISIBLE);
      imgAd.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      // Keeps a 266:90 aspect ratio; for a parent 1080 px wide, 1080 * 90 / 266 = 365 px by
      // integer division.
      imgAd.getLayoutParams().height = parentWidth * 90 / 266;
      Glide.with(context).load(StringUtils.toAbsoluteUrl(imageUrl)).into(imgAd);
      imgAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }else {
      // Other headers hide the image, since a recycled holder may come from group 0.
      imgAd.setVisibility(View.GONE);
    }

    holder.setText(R.id.tv_title, goodsTypes.get(groupPosition).getAttributeTypeName());
  }

  @Override public void bindChild(GroupedViewHolder holder, int groupPosition,
      int childPosition) {
    RecyclerView rvItem = holder.getView(R.id.rv_item);
    // A new layout manager and adapter are made on every bind, so a recycled child row shows only
    // the current group's entries.
    rvItem.setLayoutManager(new LinearLayoutManager(context));
    ThreeColumnGoodsAdapter adapter =
        new ThreeColumnGoodsAdapter(context, goodsTypes.get(groupPosition).getAttributeTypeChildList(),
            new ItemClickListener() {
              @Override public void onItemClick(View v, int position) {
                if (listener != null) {
                  // groupPosition comes from this bind call; position is the index inside the
                  // nested list.
                  listener.onChildClick(v, groupPosition, position);
                }
              }
            });
    rvItem.setAdapter(adapter);
    adapter.refreshRows();
  }

  @Override public void bindFooter(GroupedViewHolder holder, int groupPosition) {
  }

  /**
   * RecyclerView点击事件
   */
  public interface OnChildClickListener {
    void onChildClick(View view, int groupPosition, int childPosition);
  }
}
