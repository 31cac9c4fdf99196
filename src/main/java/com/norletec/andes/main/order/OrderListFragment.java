/*
 * Shows one page-by-page list of orders, filtered by an order type, with pull-to-refresh and
 * load-more. Each request is built from the current type and page number, and each response either
 * replaces or extends the orders list behind the adapter. Row actions either open another screen
 * with that order's data, or ask for confirmation and then call ShopApi to confirm receipt, cancel
 * or delete. Events posted on EventBus after payment, cancel, receipt or review make each tab
 * whose type is affected reload from page 1. The fragment registers for events while its views are
 * built and unregisters when they are destroyed.
 */
package com.norletec.andes.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mylhyl.circledialog.CircleDialog;
import com.norletec.andes.R;
import com.norletec.andes.adapter.OrderListAdapter;
import com.norletec.andes.base.BaseFragment;
import com.norletec.andes.bean.CancelOrderSuccessEvent;
import com.norletec.andes.bean.ConfirmTakeSuccessEvent;
import com.norletec.andes.bean.EvaluateSuccessEvent;
import com.norletec.andes.bean.OrderCancelEvent;
import com.norletec.andes.bean.PaySuccessEvent;
import com.norletec.andes.net.ResponseSubscriber;
import com.norletec.andes.net.ShopApi;
import com.norletec.andes.widget.MRecyclerView;
import com.norletec.andes.widget.dialog.RemindSendDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import singapore.alpha.wzb.tlibrary.log.LogHelper;
import singapore.alpha.wzb.tlibrary.util.ToastUtils;
import singapore.alpha.wzb.tlibrary.net.module.BaseResponse;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.OrderIdParams;
import singapore.alpha.wzb.tlibrary.net.module.paramsbean.OrderListParams;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.BasePageResponse;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderListResponse;

public class OrderListFragment extends BaseFragment {
    private OrderListAdapter adapter;
    private MRecyclerView recyclerView;
    /**
     * Rows in display order; every position the adapter passes to a row action indexes into this
     * list.
     */
    private List<OrderListResponse> orders;
    private LinearLayout emptyView;
    /**
     * Last page requested, counted from 1. Refresh and pull-down set it to 1, load-more raises it
     * before the request, and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    /**
     * The order type is set through newInstance and kept in arguments, so a fragment recreated
     * by the system keeps its type.
     */
    private int orderType;//0全部，1待付款，2待发货，3待收货，4待评价

    /**
     * Sets the type both on the field and in the arguments, so initViews reads the same value
     * either way.
     */
    public static OrderListFragment newInstance(int orderType) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.orderType = orderType;
        Bundle args = new Bundle();
        args.putInt("order_type", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        if (getArguments() != null)
            orderType = getArguments().getInt("order_type", orderType);
        // Paired with the unregister in onDestroyView, so each view lifetime registers once and
        // the handlers below only run while the list views exist.
        EventBus.getDefault().register(this);
        emptyView = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        recyclerView = (MRecyclerView) rootView.findViewById(R.id.mrv_order);
        // A fresh list for each view lifetime, handed to the adapter, which gets the same list
        // that loadOrders fills.
        orders = new ArrayList<>();
        adapter = new OrderListAdapter(getContext(), orders, new OrderListAdapter.OrderActionListener() {
            @Override
            protected void onDetail(int position) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                // The detail screen gets the order id and its status from the row.
                intent.putExtra("intent_order_id", orders.get(position).getOrderId());
                intent.putExtra("intent_order_status", orders.get(position).getOrderStatus());
                startActivity(intent);
            }

            @Override
            protected void onRemind(int position) {
                // Only a local hint is shown; no request is sent to the server here.
                final RemindSendDialog dialog = RemindSendDialog.newInstance(getString(R.string.had_remind_content));
                dialog.show(getChildFragmentManager(), "RemindSend");
                // dismiss the hint dialog automatically after 3 seconds
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // isAdded is false once the dialog has been closed or the screen has gone,
                        // so the delayed task does nothing then. The state-loss variant avoids an
                        // exception if the state was already saved.
                        if (dialog != null && dialog.isAdded()) {
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                }, 3000);
            }

            //查看物流

            @Override
            protected void onViewDelivery(int position) {
                Intent intent = new Intent(getContext(), DeliveryInfoActivity.class);
                intent.putExtra("intent_order_id", orders.get(position).getOrderId());
                intent.putExtra("intent_NAME", orders.get(position).getSendLogisticsName());
                intent.putExtra("key_delivery_number", orders.get(position).getLogisticsNo());
                startActivity(intent);
            }

            @Override
            protected void onConfirmTake(final int position) {
                boolean isRefunding = false;
                // Looks for any item of the order with goods status 1, stopping at the first one.
                // If one is found, a toast is shown instead of the confirm dialog, so no request
                // is sent.
                for (int i = 0; i < orders.get(position).getOrderDetailGoodsDtoList().size(); i++) {
                    if (orders.get(position).getOrderDetailGoodsDtoList().get(i).getGoodsStatus() == 1) {//有商品正在退款
                        isRefunding = true;
                        break;
                    }
                }
                if (isRefunding) {
                    ToastUtils.showToast(activity, getString(R.string.plz_cancel_refund));
                } else {
                    new CircleDialog.Builder(getBaseActivity())
                            .setTitle(getString(R.string.confirm_take))
                            .setText(getString(R.string.confirm_take_hint))
                            .setTextColor(getResources().getColor(R.color.text_66))
                            .setPositive(getString(R.string.sure), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The position is fixed when the dialog opens, and the order
                                    // id is read from the list only when the user taps the
                                    // positive button.
                                    ShopApi.confirmOrder(activity, new OrderIdParams(orders.get(position).getOrderId()), new ResponseSubscriber<BaseResponse<OrderIdParams>>(activity) {
                                        @Override
                                        public void onSuccess(BaseResponse<OrderIdParams> response) {
                                            // The current list is reloaded from page 1. The event
                                            // lets other tabs refresh, and this tab refreshes again
                                            // through its own handler when its type is 0, 3 or 4.
                                            refresh();
                                            EventBus.getDefault().post(new ConfirmTakeSuccessEvent());
                                        }
                                    });
                                }
                            })
                            .setNegative(getString(R.string.cancel), null).show();
                }

            }

            @Override
            protected void onEvaluate(int position) {
                Intent intent = new Intent(getContext(), EvaluateActivity.class);
                // The whole row object goes to the review screen, so the order type must be
                // serializable for the cast to succeed at runtime.
                intent.putExtra("intent_order_detail", (Serializable)orders.get(position));
                startActivity(intent);
            }

            @Override
            protected void onPay(int position) {
                // Joins the SKU ids of all the order's items with commas and no trailing comma.
                // Items with SKUs 11, 12 and 13 give "11,12,13", one item gives "11", and an empty
                // item list gives an empty string.
                StringBuilder skuIds = new StringBuilder();
                for (int i = 0; i < orders.get(position).getOrderDetailGoodsDtoList().size(); i++) {
                    skuIds.append(orders.get(position).getOrderDetailGoodsDtoList().get(i).getSkuId());
                    if (i != orders.get(position).getOrderDetailGoodsDtoList().size() - 1)
                        skuIds.append(",");
                }
                OrderListResponse order = orders.get(position);
                Intent intent = new Intent(getContext(), SelectPayWayActivity.class);
                LogHelper.logWarning("order.getOrderId()=="+order.getOrderId());
                intent.putExtra("intent_order_id", order.getOrderId());
                intent.putExtra("intent_order_number", order.getOrderNo());
                intent.putExtra("key_sku_ids", skuIds.toString());
                startActivity(intent);
            }

            @Override
            protected void onCancel(final int position) {
                new CircleDialog.Builder(getBaseActivity())
                        .setTitle(getString(R.string.cancel_order))
                        .setText(getString(R.string.cancel_order_confirm))
                        .setTextColor(getResources().getColor(R.color.text_66))
                        .setPositive(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On success the event is posted first. This fragment receives it
                                // too, so a tab of type 0 or 1 reloads through its handler and
                                // also through the refresh call that follows.
                                ShopApi.cancelOrder(activity, new OrderIdParams(orders.get(position).getOrderId()), new ResponseSubscriber<BaseResponse<OrderIdParams>>(activity) {
                                    @Override
                                    public void onSuccess(BaseResponse<OrderIdParams> response) {
                                        EventBus.getDefault().post(new CancelOrderSuccessEvent());
                                        ToastUtils.showToast(activity, getString(R.string.cancel_order_suc));
                                        refresh();
                                    }
                                });
                            }
                        })
                        .setNegative(getString(R.string.cancel), null).show();

            }

            @Override
            protected void onDelete(final int position) {
                super.onDelete(position);
                new CircleDialog.Builder(getBaseActivity())
                        .setTitle(getString(R.string.delete_order))
                        .setText(getString(R.string.delete_order_confirm))
                        .setTextColor(getResources().getColor(R.color.text_66))
                        .setPositive(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShopApi.deleteOrder(activity, orders.get(position).getOrderId(), new ResponseSubscriber<BaseResponse<String>>(activity) {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        // The row is removed locally by the position captured when
                                        // the dialog opened, without a reload and without changing
                                        // pageNum.
                                        orders.remove(position);
                                        adapter.notifyDataSetChanged();
                                        ToastUtils.showToast(activity, getString(R.string.delete_order_success));
                                    }
                                });
                            }
                        })
                        .setNegative(getString(R.string.cancel), null).show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(0);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.getDefaultFootView().setLoadingHint(getString(R.string.loading));
        recyclerView.getDefaultFootView().setNoMoreHint(getString(R.string.load_finish));
        recyclerView.getDefaultFootView().setBackgroundColor(getResources().getColor(R.color.divide_ee));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts at page 1; loadOrders clears the old rows only when that
                // page's response arrives.
                pageNum = 1;
                //refreshData and load
                loadOrders();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request. If the request fails, the failure
                // handler lowers it again.
                pageNum++;
                //loadMoreData and load
                loadOrders();
            }
        });
        // First load when the views are built; pageNum is still 1 here.
        loadOrders();
    }

    @Subscribe
    public void onEvaluateSuccess(EvaluateSuccessEvent event) {
        // A review changes only the lists of type 0 and type 4, so other tabs ignore the event.
        if (orderType == 0 || orderType == 4) {
            refresh();
        }
    }

    @Subscribe
    public void onOrderCancel(OrderCancelEvent event) {
        LogHelper.logWarning("onOrderCancel");
        // Handled like the cancel-success event below: only the list of type 0 and the list of
        // type 1 reload.
        if (orderType == 0 || orderType == 1) {
            refresh();
        }
    }

    @Subscribe
    public void onCancelOrderSuccess(CancelOrderSuccessEvent event) {
        if (orderType == 0 || orderType == 1) {
            refresh();
        }
    }

    @Subscribe
    public void onConfirmTakeSuccess(ConfirmTakeSuccessEvent event) {
        // Confirming receipt affects lists of types 0, 3 and 4. It refreshes this fragment even
        // when the confirm started here, which adds a second reload.
        if (orderType == 0 || orderType == 3 || orderType == 4) {
            refresh();
        }
    }

    private void loadOrders() {
        OrderListParams params;
        // Type 0 sends a null status filter, so all orders are requested. Other types send their
        // own value as the filter. The page size is 20 in both cases.
        if (orderType == 0)
            params = new OrderListParams(pageNum, 20, null);
        else
            params = new OrderListParams(pageNum, 20, orderType);
        // Snapshot of the page this request is for, compared when the response comes back.
        final int requestPage = pageNum;

        ShopApi.getOrderList(activity, params, new ResponseSubscriber<BaseResponse<BasePageResponse<OrderListResponse>>>(activity, false) {
            @Override
            public void onSuccess(BaseResponse<BasePageResponse<OrderListResponse>> response) {
                // Drops responses that were overtaken. For example, load-more sets pageNum to 3
                // and sends a request, then a pull-down resets pageNum to 1. When page 3 arrives,
                // 3 != 1, so it only stops the load-more footer and is not added to the list.
                if (requestPage != pageNum) {
                    recyclerView.loadMoreComplete();
                    return;
                }
                // Page 1 replaces the rows, and any later page is appended after them.
                if (pageNum == 1) {
                    orders.clear();
                }
                orders.addAll(response.getData().getList());

                recyclerView.refreshComplete();
                // Stops load-more once the last page is reached. For example, with pages 1 and a
                // single order, no more pages are asked for and the footer is hidden, because
                // fewer than 2 rows are shown. With pages 3 at page 2, the footer is reset and
                // load-more stays on.
                if (pageNum >= response.getData().getPages()) {
                    recyclerView.setNoMore(true);
                    if (orders.size() < 2)
                        recyclerView.getDefaultFootView().setVisibility(View.GONE);
                } else {
                    recyclerView.loadMoreComplete();
                }

                adapter.updateList();

                // The empty view is driven by the size of the list after this page has been merged
                // in.
                if (orders.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showFailure(BaseResponse<BasePageResponse<OrderListResponse>> response) {
                super.showFailure(response);
                // Both list states are reset on failure as well, so the pull and load-more
                // indicators do not stay spinning. A failed load-more steps pageNum back, so
                // the same page is requested again.
                if (pageNum > 1)
                    pageNum--;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
    }

    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        // A payment changes the lists of types 0, 1 and 2, so only those tabs reload.
        if (orderType == 0 || orderType == 1 || orderType == 2) {
            refresh();
        }
    }

    public void refresh() {
        // Does nothing until initViews has created the list view, so a call made before the views
        // exist does not start a request.
        if (recyclerView != null) {
            pageNum = 1;
            loadOrders();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the views go away stops the event handlers from reloading into a
        // destroyed list. If the view is built again, initViews registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
