/*
 * Shows one row per dish type with its name, a price and the number of portions, all read from the
 * Cart singleton at bind time. getView casts every list element to DishTypeItem, so each element
 * must be one. Rows are recycled through ViewHolder.
 */
package com.bm.xsg.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.Item;

import java.util.List;

public class FoodListAdapter extends BaseAdapter {
	
	public Activity activity;
	private List<Item> list;
	public FoodListAdapter(Activity activity, List<Item> list) {
		this.activity = activity;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_line_food, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_line_name);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_line_price);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_line_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Price and amount are not stored on the row but recomputed from Cart on each bind, so
		// notifyDataSetChanged after a cart change refreshes them.
		DishTypeItem typeItem = (DishTypeItem) list.get(position);
		holder.tv_name.setText(typeItem.dishName);
		// Cart.calcTypePrice gives the raw price, and getRoundedPrice turns it into the display
		// string before a fixed suffix is added.
		double typePrice = Cart.getInstance().calcTypePrice(typeItem);
		String roundedPrice = Cart.getInstance().getRoundedPrice(typePrice);
		holder.tv_money.setText(roundedPrice+"元");
		int amount = Cart.getInstance().getItemAmount(typeItem);
		holder.tv_count.setText(amount+"份");
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_name,tv_money,tv_count;
	}
}
