/*
 * Binds order summaries to list rows and gives each row one button that pays for, cancels or
 * re-books the order. getView fills the texts first. setActionButton then picks the button's
 * label, color and visibility from the raw status and back tag, and may overwrite the status label
 * that getView just set. One shared click listener reads the order back from the button's tag and
 * repeats the same choice to start an activity or a request. A cancel goes through a confirmation
 * dialog and a CancelOrderRequest kept in request. Re-ordering dishes waits for
 * SpecilatiesListRequest to call success before the menu opens.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.bm.xsg.BaseDialog;
import com.bm.xsg.R;
import com.bm.xsg.activity.DishListActivity;
import com.bm.xsg.activity.OnlineReserveActivity;
import com.bm.xsg.activity.OnlineReservePayActivity;
import com.bm.xsg.activity.ReserveTimeActivity;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.Order;
import com.bm.xsg.bean.OrderParams;
import com.bm.xsg.bean.OrderSummary;
import com.bm.xsg.bean.request.CancelOrderRequest;
import com.bm.xsg.bean.request.SpecilatiesListRequest;

import java.text.SimpleDateFormat;
import java.util.Collection;

/**
 * Rows of order summaries, each with one action button whose label and click target depend on the
 * raw order status and the back tag. Also receives the dish list loaded when re-ordering from an
 * order of type TYPE_DISHES.
 */
public class OrderAdapter extends BaseListAdapter<OrderSummary> implements SpecilatiesListRequest.SpecilatiesRequestCallback {
    public SimpleDateFormat CREATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SimpleDateFormat MEAL_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd E HH:mm");

    public interface RefreshListener {
        void refresh();
    }

    /**
     * Fixed at construction. It chooses between deposit and fee text in getView and picks the
     * re-booking target in the click listener.
     */
    int orderType;
    /**
     * Asked to reload when a cancel request completes, whether or not it succeeded. May be null,
     * in which case nothing reloads.
     */
    RefreshListener listener;
    /**
     * Non-null only while a cancel is in flight. The click listener checks it to refuse a second
     * cancel.
     */
    CancelOrderRequest request;

    public OrderAdapter(Context context, Collection<OrderSummary> c, int orderType, RefreshListener l) {
        super(context, c);
        this.orderType = orderType;
        this.listener = l;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.item_order, null);
            holder = new ViewHolder();
            holder.tvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
            holder.tvStatus = (TextView) view.findViewById(R.id.tv_status);
            holder.tvMerchant = (TextView) view.findViewById(R.id.tv_merchant);
            holder.tvTableType = (TextView) view.findViewById(R.id.tv_table_type);
            holder.tvMealTime = (TextView) view.findViewById(R.id.tv_meal_time);
            holder.tvDeposit = (TextView) view.findViewById(R.id.tv_deposit);
            holder.btnAction = (Button) view.findViewById(R.id.btn_action);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        OrderSummary order = getItem(position);
        holder.tvCreateTime.setText(order.createTime);
        // The label comes from the converted status, while the button works on the raw one.
        // setActionButton may overwrite this text for some paid or closed orders, so it must run
        // after this line.
        holder.tvStatus.setText(getStatusString(OrderSummary.convertServerStatus(order.status)));
        holder.tvMerchant.setText(order.merchantName);
        holder.tvTableType.setText(order.tableType);
        holder.tvMealTime.setText(order.mealTime);
        // For TYPE_SCHEDULE a zero or negative amount is shown as a 0.00 deposit.
        if (orderType == Order.TYPE_SCHEDULE) {
            if (order.amount > 0) {
                holder.tvDeposit.setText(context.getString(R.string.deposit, order.amount));
            } else {
                holder.tvDeposit.setText(context.getString(R.string.deposit, 0.00));
            }
        } else {
            holder.tvDeposit.setText(context.getString(R.string.fee, order.amount));
        }
        // The tag is how the shared listener knows which order the tapped button belongs to.
        holder.btnAction.setTag(order);
        // Set on every bind because setActionButton removes the listener for some refund states,
        // and a recycled button would otherwise stay inert for the next order.
        holder.btnAction.setOnClickListener(buttonClickListener);
        setActionButton(holder.btnAction, orderType, order.status,order.backTag,order.orderTag, holder.tvStatus);

        return view;
    }

    /**
     * Only onConfirm sends the cancel. Dismissing through onCancel leaves the order as it is.
     */
    final void showCancelDialog(final OrderSummary summary) {
        BaseDialog dialog = new BaseDialog(context, context.getString(R.string.confirm_cancel_order), 3);
        dialog.setCallback(new BaseDialog.Callback() {

            @Override
            public void onConfirm() {
                cancel(summary);
            }

            @Override
            public void onCancel() {

            }

        });
        dialog.show();
    }

    final void cancel(OrderSummary summary) {
        // The field is set before execute and cleared in the callback, so the click listener sees
        // the cancel as pending for the whole round trip.
        request = new CancelOrderRequest(context, new CancelOrderRequest.RequestCallback() {

            @Override
            public void complete(boolean success, String message) {
                // Cleared before the refresh so the reloaded list can start a new cancel. The
                // listener is read at completion time, so one swapped in by setListener in the
                // meantime is the one called.
                request = null;
                if (OrderAdapter.this.listener != null) {
                    listener.refresh();
                }
            }
        });
        request.execute(summary.orderId);
    }

    /**
     * Only CREATED, PAID, ARRIVED and FINISHED have their own label. Every other value, CLOSED
     * included, shows as closed.
     */
    private String getStatusString(int status) {
        String result = "";
        switch (status) {
            case Order.STATUS_CREATED:
                result = context.getString(R.string.order_status_unpaid);
                break;
            case Order.STATUS_PAID:
                result = context.getString(R.string.order_status_trading);
                break;
            case Order.STATUS_ARRIVED:
                result = context.getString(R.string.order_status_arrived);
                break;
            case Order.STATUS_FINISHED:
                result = context.getString(R.string.order_status_finished);
                break;
            default:
                result = context.getString(R.string.order_status_closed);
                break;
        }
        return result;
    }

    /**
     * Every status branch sets visibility, so a recycled button never keeps a shown or hidden
     * state from its last order. For paid orders, backTag 0 or 4 offers cancelling and backTag 1
     * offers re-booking as refunded. backTag 2 or 3 shows a gray button with no listener. Any
     * other back tag, null included, leaves a visible button with empty text. Closed orders always
     * offer 再订 and are labelled 已退款 only when backTag is 1.
     */
    private void setActionButton(Button button, int OrderType, int status, String backTag, String orderState,TextView tvStatus) {
        switch (status) {
            case OrderSummary.ST_UNPAID:
                button.setVisibility(View.VISIBLE);
                button.setText(R.string.make_payment);
                break;
            case OrderSummary.ST_PAID:
                String text = "";
                if ("0".equals(backTag)||"4".equals(backTag)) {
                    button.setBackgroundColor(context.getResources().getColor(R.color.orange));
                    tvStatus.setText("已付款");
                    text = "取消订单";
                }else if("1".equals(backTag)){
                    button.setBackgroundColor(context.getResources().getColor(R.color.orange));
                    tvStatus.setText("已退款");
                    text = "再订";
                }else if("2".equals(backTag)){
                    button.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    // With no listener the gray button does nothing when tapped. getView puts the
                    // listener back on the next bind.
                    button.setOnClickListener(null);
                    text = "申请退款";
                    tvStatus.setText("申请退款");
                }else if("3".equals(backTag)){
                    button.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    button.setOnClickListener(null);
                    text = "退款中";
                    tvStatus.setText("退款中");
                }
                button.setVisibility(View.VISIBLE);
                button.setText(text);
                break;
            case OrderSummary.ST_FINISHED:
                button.setVisibility(View.VISIBLE);
                button.setText(R.string.add_more);
                break;
            case OrderSummary.ST_CLOSED:
                button.setBackgroundColor(context.getResources().getColor(R.color.orange));
                if ("1".equals(backTag)) {
                    tvStatus.setText("已退款");
                }
                button.setText("再订");
                button.setVisibility(View.VISIBLE);
                break;
            default:
                // INVISIBLE still takes up layout space, unlike GONE.
                button.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 跳转菜单前必需清空已点菜
            Cart.getInstance().clear();
            // The order was stored as the button's tag in getView.
            OrderSummary order = (OrderSummary) v.getTag();

            Intent intent = null;
            // Switches on the raw status, matching setActionButton: a refunded paid order (backTag
            // 1) shows 再订 and re-books as status 3 does. A status with no case does nothing
            // beyond clearing the cart.
            switch (order.status == OrderSummary.ST_PAID && "1".equals(order.backTag) ? OrderSummary.ST_CLOSED : order.status) {
                case OrderSummary.ST_UNPAID:
                    intent = new Intent(context,OnlineReservePayActivity.class);
                    // The pay screen gets the whole summary and this adapter's order type as
                    // extras.
                    intent.putExtra("FLAGTAG", 8);
                    intent.putExtra("order_summary", order);
                    intent.putExtra("order_type", orderType);
                    context.startActivity(intent);
                    break;
                case OrderSummary.ST_PAID:
                    // A tap while a cancel is pending only shows a toast, so one adapter never
                    // runs two cancel requests at once.
                    if (request == null) {
                        showCancelDialog(order);
                    } else {
                        AbToastUtil.showToast(context, R.string.canceling);
                    }
                    break;
                case OrderSummary.ST_FINISHED:
                    // Only the merchant id and name are written into the Cart singleton's order
                    // params. Other fields there keep whatever they already held.
                    OrderParams params = Cart.getInstance().getOrderParams();
                    params.merUUid = order.merchantId;
                    params.merName = order.merchantName;
                    // TYPE_DISHES loads the order's dishes first. success() then fills the cart and
                    // opens the menu.
                    if (orderType == Order.TYPE_DISHES) {
                        // Nothing is started here. The request reports back to this adapter, and
                        // only success opens the next screen.
                        new SpecilatiesListRequest(context, OrderAdapter.this).execute(order.orderId);
                    } else {
                        if (intent == null) {
                            intent = new Intent();
                        }

                        // 当在在线订餐中
                        intent.setClass(context, ReserveTimeActivity.class);
                        intent.putExtra("FLAGTAG", 2);
                        context.startActivity(intent);
                    }
                    break;
                case OrderSummary.ST_CLOSED:
                    OrderParams orderParams = Cart.getInstance().getOrderParams();
                    orderParams.merUUid = order.merchantId;
                    orderParams.merName = order.merchantName;
                    if (intent == null) {
                        intent = new Intent();
                    }
                    // TYPE_DISHES re-books the same seat at the same amount, passed on as text.
                    if (orderType == Order.TYPE_DISHES) {
                        intent.setClass(context, OnlineReserveActivity.class);
                        intent.putExtra("money", order.amount + "");
                        // For dish orders the order id goes into seatId, and the amount is turned
                        // into text by appending an empty string, then used as total, seat price
                        // and the money extra.
                        orderParams.seatId = order.orderId;
                        orderParams.totalPrice =  order.amount + "";
                        orderParams.setSeatPrice(order.amount + "");
                        orderParams.setSeatName(order.tableType);
                    } else if (orderType == Order.TYPE_SCHEDULE) {
                        // 当在在线订餐中
                        intent.setClass(context, ReserveTimeActivity.class);
                        intent.putExtra("FLAGTAG", 2);
                    }

                    context.startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Caches one row's views so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView tvCreateTime;
        TextView tvStatus;
        TextView tvMerchant;
        TextView tvTableType;
        TextView tvMealTime;
        TextView tvDeposit;
        Button btnAction;
    }

    public RefreshListener getListener() {
        return listener;
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(DishTypeItem[] items) {
        if(items != null && items.length > 0) {
            for(int i = 0; i < items.length; ++i) {
                DishTypeItem item = items[i];
                Cart.getInstance().addItem(item, items[i].amount);
            }
        }
        
        Intent intent = new Intent();
        intent.setClass(context, DishListActivity.class);
        intent.putExtra("FLAGTAG", 4);
        context.startActivity(intent);
    }

    @Override
    public void complete() {

    }

    @Override
    public void noData() {

    }
}
