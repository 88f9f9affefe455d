/*
 * Fills RestaurantAdapter's rows with Merchant data. It relies on the parent's getView to create
 * each row and tag it with a ViewHolder.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bm.xsg.R;
import com.bm.xsg.bean.Merchant;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** 商家列表: item_restaurant rows with the merchant's picture, name, spend and distance. */
public class MerchantListAdapter extends RestaurantAdapter {

	public MerchantListAdapter(Context context, List<Merchant> list) {
		super(context, list);
	}

	/**
	 * Swaps the backing list through the base class's setData.
	 */
	public void setList(List<Merchant> list) {
		setData(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// The cast holds only because super.getView has just set this tag.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Merchant merchant = getItem(position);
		holder.tvRestaurantName.setText(merchant.merName);
		// Spend goes through the merchant_comm_price string, and distantfromMe is appended as
		// given, with no rounding.
		holder.tvRestaurantDistance.setText(context.getString(R.string.merchant_comm_price, String.valueOf(merchant.perCapita))
				+ "  " + merchant.distantfromMe + "KM");
		ImageLoader.getInstance().displayImage(Constants.getImageUrl(merchant.imgUrl), holder.ivRestaurant, ImageUtil.getErrorSmall());
		return convertView;
	}
}
