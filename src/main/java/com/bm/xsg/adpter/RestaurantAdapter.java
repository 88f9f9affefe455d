/*
 * Inflates item_restaurant rows for Merchant items supplied through BaseListAdapter. It keeps the
 * looked-up child views in a ViewHolder stored as the row's tag, so recycled rows reuse those
 * lookups.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.Merchant;
import com.bm.xsg.view.RoundedImageView;

import java.util.Collection;

public class RestaurantAdapter extends BaseListAdapter<Merchant> {

	/**
	 * Both constructors pass the context to BaseListAdapter; this one also passes an initial
	 * collection.
	 */
	public RestaurantAdapter(Context context, Collection<Merchant> collection) {
		super(context, collection);
	}

	public RestaurantAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// View.inflate with a null root inflates the layout without attaching it to the list.
			convertView = View.inflate(context, R.layout.item_restaurant, null);
			holder = new ViewHolder();
			holder.ivRestaurant = (ImageView) convertView.findViewById(R.id.iv_restaurant);
			holder.tvRestaurantName = (TextView) convertView.findViewById(R.id.tv_restaurant_name);
			holder.tvRestaurantDistance = (TextView) convertView.findViewById(R.id.tv_meter_restaurant);
			holder.civRestaurantLogo = (RoundedImageView) convertView.findViewById(R.id.civ_restaurant_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so repeated binds need no further findViewById calls.
	 */
	public class ViewHolder {
		public ImageView ivRestaurant;
		public TextView tvRestaurantName;
		public TextView tvRestaurantDistance;
		public RoundedImageView civRestaurantLogo;
	}

}
