/*
 * Binds each order into a card with its number, its status text, a nested list of its goods, and
 * up to two buttons. The text and action of those buttons depend on the order status.
 * onBindViewHolder reads the status once and uses it for the status label, for which buttons show,
 * for their text and for what a click calls. Taps on the card or on any goods row open the order's
 * detail. Every action reaches the OrderActionListener with the order's position at bind time, and
 * updateList redraws all rows after the caller changes the shared order list.
 */
package com.norletec.andes.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norletec.andes.R;

import java.util.List;

import singapore.alpha.recycler.tlibrary.view.CachedViewHolder;
import singapore.alpha.recycler.tlibrary.view.ItemClickListener;
import singapore.alpha.wzb.tlibrary.net.module.responsebean.OrderListResponse;

/**
 * 订单列表：订单号、状态、商品和按状态显示的操作按钮，与订单详情的按钮一致
 */
public class OrderListAdapter extends RecyclerView.Adapter<CachedViewHolder> {
    /**
     * Indexed by order status 1 to 9.
     */
    private static final int[] STATUS_TEXTS = {0, R.string.wait_pay, R.string.wait_send_out, R.string.wait_take,
            R.string.wait_evaluate, R.string.head_finish, R.string.head_close, R.string.head_cancel, R.string.refunding, R.string.had_refund};
    /**
     * Holds the commit button text, indexed by status like STATUS_TEXTS; slot 8 holds 0 and never
     * reaches setText, because status 8 hides the button.
     */
    private static final int[] COMMIT_TEXTS = {0, R.string.go_pay, R.string.remind_send, R.string.confirm_take,
            R.string.evaluate_order, R.string.delete_order, R.string.delete_order, R.string.delete_order, 0, R.string.delete_order};
    /**
     * Used to format the order number and to give each nested goods list its layout manager and
     * adapter.
     */
    private Context context;
    private List<OrderListResponse> orders;
    private OrderActionListener listener;

    public OrderListAdapter(Context context, List<OrderListResponse> orders, OrderActionListener listener) {
        this.context = context;
        this.orders = orders;
        this.listener = listener;
    }

    /**
     * Redraws every card; the adapter reads the caller's list directly, so changes to it show only
     * after this call.
     */
    public void updateList() {
        notifyDataSetChanged();
    }

    @Override
    public CachedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CachedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_list, parent, false));
    }

    /**
     * Status 1 cancels or pays, 2 reminds, 3 tracks or confirms receipt, 4 evaluates, 5, 6, 7 and
     * 9 delete, and 8 (refunding) has no action.
     */
    @Override
    public void onBindViewHolder(CachedViewHolder holder, final int position) {
        OrderListResponse order = orders.get(position);
        final int status = order.getOrderStatus();
        // order_number_str is a format string with one slot for the order number.
        holder.<TextView>getView(R.id.tv_order_number).setText(String.format(context.getString(R.string.order_number_str), order.getOrderNo()));
        // The status indexes the array directly; for example, status 4 shows wait_evaluate.
        holder.<TextView>getView(R.id.tv_order_status).setText(STATUS_TEXTS[status]);

        View.OnClickListener detailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetail(position);
            }
        };
        // The card and, below, every goods row forward to onDetail, so a tap anywhere except a
        // button opens the detail.
        holder.itemView.setOnClickListener(detailListener);
        RecyclerView goodsView = holder.getView(R.id.rv_goods);
        // A new layout manager and a new goods adapter are built on every bind, so a recycled card
        // never shows the goods of the order it held before.
        goodsView.setLayoutManager(new LinearLayoutManager(context));
        OrderDetailAdapter goodsAdapter = new OrderDetailAdapter(context, order.getOrderDetailGoodsDtoList());
        goodsAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int goodsPosition) {
                listener.onDetail(position);
            }
        });
        goodsView.setAdapter(goodsAdapter);

        Button leftButton = holder.getView(R.id.bt_left);
        // Only status 1 and status 3 show the left button; its text is still set when it is
        // hidden.
        leftButton.setVisibility(status == 1 || status == 3 ? View.VISIBLE : View.GONE);
        leftButton.setText(status == 1 ? R.string.cancel_order : R.string.check_delivery);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status captured at bind time picks the action: 1 cancels, and 3 opens
                // delivery tracking.
                if (status == 1) {
                    listener.onCancel(position);
                } else {
                    listener.onViewDelivery(position);
                }
            }
        });
        Button commitButton = holder.getView(R.id.bt_commit);
        commitButton.setVisibility(status == 8 ? View.GONE : View.VISIBLE);
        // Skipping setText for status 8 keeps its 0 away from setText(int), which throws
        // Resources.NotFoundException for an id that names no resource.
        if (status != 8) {
            commitButton.setText(COMMIT_TEXTS[status]);
        }
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cases mirror COMMIT_TEXTS, so the button's label and its action come from
                // the same status; a change to one must be matched in the other.
                switch (status) {
                    case 1:
                        listener.onPay(position);
                        break;
                    case 2:
                        listener.onRemind(position);
                        break;
                    case 3:
                        listener.onConfirmTake(position);
                        break;
                    case 4:
                        listener.onEvaluate(position);
                        break;
                    default:
                        listener.onDelete(position);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Screens override the actions they offer.
     */
    public abstract static class OrderActionListener {
        protected void onDetail(int position) {
        }

        protected void onRemind(int position) {
        }

        protected void onViewDelivery(int position) {
        }

        protected void onConfirmTake(int position) {
        }

        protected void onEvaluate(int position) {
        }

        protected void onPay(int position) {
        }

        protected void onCancel(int position) {
        }

        protected void onDelete(int position) {
        }
    }
}
