/*
 * Shows scan orders one per row: creation time, merchant, deposit and dish names. Every value is
 * shown as the item holds it, except the deposit, which is formatted through a string resource. No
 * click handling is set up here.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.OrderScanSummary;

import java.util.Collection;

public class OrderByScanAdapter extends BaseListAdapter<OrderScanSummary> {

    public OrderByScanAdapter(Context context, Collection<OrderScanSummary> c) {
        super(context, c);
    }

    public OrderByScanAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The holder is made once per inflated row and fetched from the tag on reuse, so
        // findViewById runs only for new rows.
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_order_by_scan, null);
            holder = new ViewHolder();
            holder.tvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
            holder.tvMerchant = (TextView) view.findViewById(R.id.tv_merchant);
            holder.tvDeposit = (TextView) view.findViewById(R.id.tv_deposit);
            holder.tvDishes = (TextView) view.findViewById(R.id.tv_dishes);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        OrderScanSummary orderScanSummary = getItem(position);
        holder.tvCreateTime.setText(orderScanSummary.createTime);
        holder.tvMerchant.setText(orderScanSummary.merchantName);
        // The deposit fills R.string.deposit the same way OrderAdapter shows schedule deposits,
        // but without the switch to 0.00 for non-positive values.
        holder.tvDeposit.setText(context.getString(R.string.deposit, orderScanSummary.deposit));
        holder.tvDishes.setText(orderScanSummary.dishNames);

        return view;
    }

    class ViewHolder {
        TextView tvCreateTime;
        TextView tvMerchant;
        TextView tvDeposit;
        TextView tvDishes;
    }
}
