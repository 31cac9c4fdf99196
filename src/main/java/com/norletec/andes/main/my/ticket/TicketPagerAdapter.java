/*
 * Shows a meeting's tickets, one page per ticket number, each with the shared main image. Pages
 * are inflated fresh in instantiateItem and removed in destroyItem, so no view is reused. Neither
 * setter notifies the pager, so after adding numbers callers must call notifyDataSetChanged;
 * ViewPager throws if the count changes without that call.
 */
package com.norletec.andes.main.my.ticket;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norletec.andes.R;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;

/**
 * 门票页：每张门票一页，显示会议主图和入场码
 */
public class TicketPagerAdapter extends PagerAdapter {
    private Context context;
    private String mainImage;
    private List<String> ticketNos = new ArrayList<>();

    public TicketPagerAdapter(Context context) {
        this.context = context;
    }

    public void setMainImage(String mainImage) {
        // Read only when a page is instantiated, so pages already on screen keep the old image.
        this.mainImage = mainImage;
    }

    public void addTicketNo(String ticketNo) {
        // Duplicate numbers are kept, and each one gets its own page.
        ticketNos.add(ticketNo);
    }

    @Override
    public int getCount() {
        return ticketNos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The container supplies the layout params, while attachToRoot false leaves the attaching
        // to the explicit addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_ticket_page, container, false);
        Glide.with(context).load(ImageUrlUtils.getImageUrl(mainImage)).into((ImageView) view.findViewById(R.id.img_ticket));
        ((TextView) view.findViewById(R.id.tv_ticket_no)).setText(ticketNos.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
