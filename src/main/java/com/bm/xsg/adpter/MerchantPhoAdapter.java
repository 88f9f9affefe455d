/*
 * Shows each ImgInfo as a picture that ImageLoader loads from its imgUrl through
 * Constants.getImageUrl, falling back to the small error image.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.bm.xsg.R;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** 商家照片墙: one picture per column of the grid. */
public class MerchantPhoAdapter extends BaseListAdapter<ImgInfo> {

	public MerchantPhoAdapter(Context context, List<ImgInfo> list, GridView gridView) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell keeps its ImageView, which the displayImage call below fills for this
		// position.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_merchant_pho, null);
		}
		ImageLoader.getInstance().displayImage(Constants.getImageUrl(getItem(position).imgUrl),
				(ImageView) convertView.findViewById(R.id.iv_merchant_pho), ImageUtil.getErrorSmall());
		return convertView;
	}
}
