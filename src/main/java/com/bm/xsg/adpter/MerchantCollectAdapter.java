/*
 * Binds each saved merchant to an item_restaurant row. The row shows the name, the address and
 * distance joined in one text, and a picture that ImageLoader loads from Constants.getImageUrl,
 * with the small error image as fallback.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.MerchantCollect;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Locale;

/** 收藏的餐厅: item_restaurant rows with picture, name, address and distance. */
public class MerchantCollectAdapter extends BaseListAdapter<MerchantCollect> {

	public MerchantCollectAdapter(Context context, List<MerchantCollect> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are rebound in full, so no field keeps a value from an earlier item.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_restaurant, null);
		}
		// Distance shows with two decimals and a dot under Locale.CHINA, so 1.5 becomes "1.50KM",
		// after two spaces following the address.
		MerchantCollect item = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_restaurant_name)).setText(item.merchantName);
		((TextView) convertView.findViewById(R.id.tv_meter_restaurant)).setText(
				item.merchantAddr + "  " + String.format(Locale.CHINA, "%.2fKM", item.distance));
		ImageLoader.getInstance().displayImage(Constants.getImageUrl(item.imageUrl),
				(ImageView) convertView.findViewById(R.id.iv_restaurant), ImageUtil.getErrorSmall());
		return convertView;
	}
}
