/*
 * Lists cart lines, each row showing the dish name, the line total and the quantity. Quantities
 * and rounding come from the Cart singleton, and prices come from the item.
 */
package com.bm.xsg.adpter;

import android.app.Activity;
import android.text.TextUtils;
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

public class SpecilatiesListAdapter extends BaseAdapter {
	public Activity activity;
	private List<Item> list;

	public SpecilatiesListAdapter(Activity activity, List<Item> list) {
		super();
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Item getItem(int position) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_line_food, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_line_name);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_line_price);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_line_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every element must be a DishTypeItem, or this cast throws ClassCastException.
		DishTypeItem specilaItem = (DishTypeItem) list.get(position);
		holder.tv_name.setText(specilaItem.dishName);
		
		// An empty favPrice is replaced by price on the item itself, so the change persists and
		// later readers of this object see the copied value.
		if(TextUtils.isEmpty(specilaItem.favPrice)){
			specilaItem.favPrice = specilaItem.price;
		}
		// Line total is quantity times favPrice, rounded by Cart, e.g. 3 portions at "12.5" give
		// 37.5 before rounding. A non-numeric price throws NumberFormatException.
		String money = Cart.getInstance().getRoundedPrice(Cart.getInstance().getItemAmount(specilaItem)
				* Double.parseDouble(specilaItem.favPrice));
		holder.tv_money.setText(money + "元");
		// Quantity is shown followed by the unit character 份.
		holder.tv_count.setText(Cart.getInstance().getItemAmount(specilaItem) + "份");
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_money;
		TextView tv_count;
	}
}
