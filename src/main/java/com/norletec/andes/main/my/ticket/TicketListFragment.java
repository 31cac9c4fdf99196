/*
 * Lists one type of meeting fetched from the server and opens a detail screen for the tapped
 * meeting. newInstance stores the type in the arguments, and initViews reads it back and builds an
 * inline adapter over meetings. loadMeetings replaces that list and refreshes the adapter. A load
 * runs in initData when the fragment is visible, and again each time the fragment is unhidden.
 */
package com.norletec.andes.main.my.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.norletec.andes.widget.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.MeetingDetailResponse;
import singapore.alpha.wzb.tlibrary.util.DateUtils;
import singapore.alpha.wzb.tlibrary.util.ImageUrlUtils;

/**
 * 门票列表：type 1 为在售的会议，点开购票；type 2 为已购门票的会议，点开我的门票。每次显示时刷新
 */
public class TicketListFragment extends BaseTabFragment {
    private int type;
    private MRecyclerView recyclerView;
    /**
     * Shared by the adapter and loadMeetings; it changes only when a successful response replaces
     * its contents.
     */
    private List<MeetingDetailResponse> meetings = new ArrayList<>();

    public static TicketListFragment newInstance(int type) {
        TicketListFragment fragment = new TicketListFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        // Arguments survive when the system recreates the fragment, but the field set above does
        // not.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_point_record;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null) {
            // If the key is missing, the current field value is kept.
            type = getArguments().getInt("type", type);
        }
        recyclerView = (MRecyclerView) rootView.findViewById(R.id.mrv_point);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Pull-to-refresh and load-more are both off because getMeetingList takes no page
        // parameter.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(new RecyclerView.Adapter<CachedViewHolder>() {
            @Override
            public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CachedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ticket_list, parent, false));
            }

            @Override
            public void onBindViewHolder(CachedViewHolder holder, int position) {
                final MeetingDetailResponse meeting = meetings.get(position);
                // Glide is bound to the activity, so image loads follow its lifecycle.
                Glide.with(activity).load(ImageUrlUtils.getImageUrl(meeting.getTicketMainImage())).into(holder.<ImageView>getView(R.id.img_ticket));
                holder.<TextView>getView(R.id.tv_name).setText(meeting.getMeetingName());
                // Both times go through the same minute-level formatter and fill the two
                // placeholders of meeting_time.
                holder.<TextView>getView(R.id.tv_time).setText(String.format(getString(R.string.meeting_time),
                        DateUtils.formatDateTimeMinute(meeting.getBeginTime()), DateUtils.formatDateTimeMinute(meeting.getEndTime())));
                holder.<TextView>getView(R.id.tv_address).setText(String.format(getString(R.string.meeting_address), meeting.getAddressTotal()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 opens MyTicketActivity; any other type, 1 included, opens
                        // TicketDetailActivity.
                        Intent intent = new Intent(activity, type == 2 ? MyTicketActivity.class : TicketDetailActivity.class);
                        intent.putExtra("key_meeting_id", meeting.getId());
                        // The order id is added for both target screens, whatever the type.
                        intent.putExtra("intent_order_id", meeting.getOrderId());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return meetings.size();
            }
        });
    }

    @Override
    protected void initData() {
        // A hidden fragment skips the load here, and onHiddenChanged loads it once it is shown.
        if (!isHidden()) {
            loadMeetings();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible starts a load; hiding does nothing.
        if (!hidden) {
            loadMeetings();
        }
    }

    private void loadMeetings() {
        ApiClient.getMeetingList(activity, type, new ApiCallback<BaseResponse<List<MeetingDetailResponse>>>(activity) {
            @Override
            public void onSuccess(BaseResponse<List<MeetingDetailResponse>> response) {
                // Clearing first makes each load replace the rows instead of adding duplicates on
                // every show.
                meetings.clear();
                meetings.addAll(response.getData());
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }
}
