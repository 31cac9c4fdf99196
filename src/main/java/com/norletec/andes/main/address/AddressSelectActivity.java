/*
 * Lists the user's saved addresses, keeps the default one at the top and lets each row be edited
 * or deleted from a right-side swipe menu. The address list is reloaded from ShopApi in every
 * onResume, so changes made on AddAddressActivity show up on return. The addresses list is one
 * shared instance: the adapter, the comparator, the swipe listener and the network callbacks all
 * read or change it in place and then notify the adapter. In select mode, tapping a row hands that
 * address to EventBus and closes the screen.
 */
package com.norletec.andes.main.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.mylhyl.circledialog.CircleDialog;
import com.norletec.andes.R;
import com.norletec.andes.adapter.AddressAdapter;
import com.norletec.andes.base.BaseActivity;
import com.norletec.andes.main.my.AddAddressActivity;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.GridDividerDecoration;
import com.norletec.andes.widget.TitleView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import singapore.alpha.recycler.tlibrary.view.ItemClickListener;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.AddressDetailParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.IdParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.AddressDetailResponse;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;

public class AddressSelectActivity extends BaseActivity {

    /**
     * Exactly one of emptyLayout and contentLayout is visible; updateEmptyView chooses which from
     * the size of addresses.
     */
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private TitleView titleView;
    private SwipeMenuRecyclerView recyclerView;
    private AddressAdapter adapter;
    /**
     * Created once in initViews and handed to AddressAdapter by reference, so every update must
     * clear, add or remove on this same list and never assign a new one.
     */
    private List<AddressDetailResponse> addresses;
    /**
     * Read from the "intent_is_from_select" extra, false if absent; passed to the adapter and
     * checked by the row click listener.
     */
    private boolean selectMode;
    /**
     * Read from "intent_address_id", defaulting to 0 when the caller sends none, and passed
     * straight to the adapter.
     */
    private int addressId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        selectMode = getIntent().getBooleanExtra("intent_is_from_select", false);
        addressId = getIntent().getIntExtra("intent_address_id", 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in onCreate makes the list pick up addresses added or
        // edited on AddAddressActivity once this screen comes back to the front.
        loadAddresses();
    }

    private void loadAddresses() {
        ShopApi.getAddressList(activity, new ResponseSubscriber<BaseResponse<List<AddressDetailResponse>>>(activity) {
            @Override
            public void onSuccess(BaseResponse<List<AddressDetailResponse>> response) {
                // The list is refilled in place because the adapter holds this same instance; the
                // sort then moves the default address to the top before the adapter is told to
                // redraw.
                addresses.clear();
                addresses.addAll(response.getData());
                Collections.sort(addresses, defaultFirstComparator);
                adapter.notifyDataSetChanged();
                // Needed after each load, because initViews ran while the list was still empty and
                // left the empty layout showing.
                updateEmptyView();
            }
        });
    }

    /**
     * Opens the add screen without waiting for a result; the new address appears through the
     * reload in onResume.
     */
    public void addAddress(View view) {
        openActivity(AddAddressActivity.class);
    }

    /**
     * Returns -1 whenever a1 is the default, 1 when only a2 is, and 0 otherwise. Collections.sort
     * is stable, so all other rows keep their server order: [A(0), B(1), C(0)] becomes [B, A, C].
     */
    Comparator<AddressDetailResponse> defaultFirstComparator = new Comparator<AddressDetailResponse>() {
        @Override
        public int compare(AddressDetailResponse a1, AddressDetailResponse a2) {
            // the default address goes first
            if (a1.getDefaultAddress() == 1) {
                return -1;
            }
            if (a2.getDefaultAddress() == 1) {
                return 1;
            }
            return 0;
        }
    };

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        titleView = (TitleView) findViewById(R.id.btv_address);
        titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.srv_address);
        // Must exist before the adapter is built, since the adapter is given this list, and before
        // updateEmptyView runs at the end of this method.
        addresses = new ArrayList<>();
        adapter = new AddressAdapter(addresses, this, selectMode, addressId, new AddressAdapter.AddressCheckListener() {
            @Override
            public void onCheck(final CheckBox checkBox, final int position) {
                // The request carries the id of the row at position. The success callback then
                // marks that row as the only default and re-sorts, so the checked row moves to the
                // top.
                ShopApi.setDefaultAddress(activity, new IdParams(addresses.get(position).getId()), new ResponseSubscriber<BaseResponse<String>>(activity) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // Clears every flag first so that only one row has defaultAddress == 1
                        // after the update.
                        for (AddressDetailResponse addressDetailResponse : addresses) {
                            addressDetailResponse.setDefaultAddress(0);
                        }
                        addresses.get(position).setDefaultAddress(1);
                        Collections.sort(addresses, defaultFirstComparator);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                // Outside select mode, a row tap does nothing here.
                if (selectMode) {
                    EventBus.getDefault().post(addresses.get(position));
                    finish();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridDividerDecoration(getResources().getColor(R.color.divide_ee), -1, getResources().getDimensionPixelSize(R.dimen.d_20)));
        // Shows the empty layout right away, because the list is still empty until loadAddresses
        // finishes.
        updateEmptyView();
    }

    /**
     * Decides from addresses.size() alone: a size of 0 shows emptyLayout, anything else shows
     * contentLayout.
     */
    private void updateEmptyView() {
        if (addresses.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Both menu items take this same dimension, so the two buttons match in size.
            int width = getResources().getDimensionPixelSize(R.dimen.d_120);

            SwipeMenuItem editItem = new SwipeMenuItem(AddressSelectActivity.this)
                    .setBackground(R.drawable.comm_btn_yellow_selector)
                    .setText(R.string.edit)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setTextSize(14)
                    .setHeight(-1);
            swipeRightMenu.addMenuItem(editItem); // 添加一个按钮到右侧菜单。

            // Added second, so it is menu position 1 in the click listener; the edit item is
            // position 0.
            SwipeMenuItem deleteItem = new SwipeMenuItem(AddressSelectActivity.this)
                    .setBackground(R.drawable.comm_btn_red_selector)
                    .setText(getString(R.string.delete))
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setTextSize(14)
                    .setHeight(-1);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };

    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu(); // 关闭被点击的菜单。

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int position = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // -1 is the right-side menu
            if (direction == -1) {
                // Position 1 is the delete item; every other position falls through to the edit
                // branch.
                if (menuPosition == 1) {
                    // The default address is never removed here; the user only gets a toast.
                    if (addresses.get(position).getDefaultAddress() == 1) {
                        ToastUtils.showToast(activity, getString(R.string.defualt_address_no_delete));
                    } else {
                        new CircleDialog.Builder(AddressSelectActivity.this)
                                .setTitle(getString(R.string.hint))
                                .setText(getString(R.string.delete_address_confirm))
                                .setPositive(getString(R.string.sure), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Runs only after the user confirms in the dialog.
                                        // position was captured as final when the menu was tapped,
                                        // so the request and the later removal both use that
                                        // index.
                                        ShopApi.deleteAddress(activity, new AddressDetailParams(addresses.get(position).getId()), new ResponseSubscriber<BaseResponse<String>>(activity) {
                                            @Override
                                            public void onSuccess(BaseResponse<String> response) {
                                                ToastUtils.showToast(activity, getString(R.string.delete_select));
                                                // The row is removed locally and only
                                                // notifyItemRemoved is called, so the other rows
                                                // animate up without a full reload.
                                                addresses.remove(position);
                                                adapter.notifyItemRemoved(position);
                                                updateEmptyView();
                                            }
                                        });
                                    }
                                })
                                .setNegative(getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .show();
                    }
                } else {
                    // Edit mode sends the existing address object as a Serializable extra along
                    // with "intent_is_edit" set to true; any changes show up through the reload in
                    // onResume.
                    Intent intent = new Intent(activity, AddAddressActivity.class);
                    intent.putExtra("intent_is_edit", true);
                    intent.putExtra("intent_address_detail", (Serializable) addresses.get(position));
                    startActivity(intent);
                }
            }
        }
    };
}
