/*
 * Shows the dishes of a scanned order, one per row, with image, name, price and count. Views are
 * looked up once at inflation and kept in a ViewHolder on the row's tag. Each bind then refills
 * them from the OrderScanDish at that position.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.OrderScanDish;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

public class OrderScanDishAdapter extends BaseListAdapter<OrderScanDish> {

    public OrderScanDishAdapter(Context context, Collection<OrderScanDish> c) {
        super(context, c);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_order_by_scan_dish, null);
            holder = new ViewHolder();
            holder.ivImage = (ImageView) view.findViewById(R.id.iv_dish);
            holder.tvName = (TextView) view.findViewById(R.id.tv_dish_name);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_dish_price);
            holder.tvOriginalPrice = (TextView) view.findViewById(R.id.tv_dish_original_price);
            // Set once at inflation: the flag stays on the view's paint, so recycled rows keep the
            // strike-through without setting it again.
            holder.tvOriginalPrice.getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvDishesAmount = (TextView) view.findViewById(R.id.tv_dishes_amount);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        OrderScanDish dish = getItem(position);
        // An empty or null URL shows the placeholder.
        if (!TextUtils.isEmpty(dish.imageUrl)) {
            ImageLoader.getInstance().displayImage(Constants.getImageUrl(dish.imageUrl),
                    holder.ivImage, ImageUtil.getErrorSmall());
        } else {
            // Loading null puts the placeholder into the view, which covers any image a recycled
            // row still showed for an earlier dish.
            ImageLoader.getInstance().displayImage(null, holder.ivImage, ImageUtil.getErrorSmall());
        }
        holder.tvName.setText(dish.dishName);
        // Two decimals after the yuan sign. For example, a price of 12.5 shows as ￥12.50.
        holder.tvPrice.setText(String.format("￥%.2f", dish.price));
        holder.tvDishesAmount.setText(context.getString(R.string.number_of_dishes, dish.amount));

        return view;
    }

    /**
     * Holder for one row, stored on the row view's tag.
     */
    public class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvPrice;
        TextView tvOriginalPrice;
        TextView tvAmount;
        TextView tvDishesAmount;
        ImageButton ibPlus;
        ImageButton ibMinus;
    }
}
