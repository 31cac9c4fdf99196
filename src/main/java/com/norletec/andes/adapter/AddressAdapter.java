/*
 * Binds each address into a row with name, phone, full address and a default-address check box.
 * The row is marked selected when the adapter is in select mode and the address id matches the one
 * passed in. RecyclerView calls onBindViewHolder, which hands off to bindListeners, so row text,
 * check box state and click handling are set in one place after the base class's own binding. Taps
 * on the check box reach the AddressCheckListener with the box and the row's current position.
 */
package com.norletec.andes.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickAdapter;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AddressDetailResponse;

/**
 * 收货地址列表；选择地址时，订单当前使用的地址显示为选中
 */
public class AddressAdapter extends ItemClickAdapter {
    /**
     * Holds the caller's list, not a copy, and is read on every bind, so changes show once the
     * adapter is notified.
     */
    private List<AddressDetailResponse> addresses;
    private boolean selectMode;
    /**
     * Compared with each address's id, but only while selectMode is true.
     */
    private int addressId;
    private AddressCheckListener listener;

    public AddressAdapter(List<AddressDetailResponse> addresses, Activity activity, boolean selectMode, int addressId, AddressCheckListener listener) {
        this.addresses = addresses;
        this.selectMode = selectMode;
        this.addressId = addressId;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CachedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListeners((CachedViewHolder) holder, position);
    }

    @Override
    public void bindListeners(final CachedViewHolder holder, int position) {
        super.bindListeners(holder, position);
        AddressDetailResponse address = addresses.get(position);
        holder.<TextView>getView(R.id.tv_name).setText(address.getName());
        holder.<TextView>getView(R.id.tv_phone).setText(address.getPhone());
        holder.<TextView>getView(R.id.tv_address).setText(address.getFullAddress());
        final CheckBox defaultBox = holder.getView(R.id.cb_default);
        // Only a value of 1 checks the box; any other value unchecks it, which also clears a
        // recycled row.
        defaultBox.setChecked(address.getDefaultAddress() == 1);
        defaultBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so the listener sees
                // the new state; getAdapterPosition gives the position at click time, not bind
                // time.
                listener.onCheck(defaultBox, holder.getAdapterPosition());
            }
        });
        // Set to false when there is no match, so a recycled row never keeps an old highlight.
        holder.itemView.setSelected(selectMode && address.getId() == addressId);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public interface AddressCheckListener {
        void onCheck(CheckBox checkBox, int position);
    }
}
