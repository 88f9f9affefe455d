/*
 * Binds UserInfo entries to rows with avatar, nickname, city and gender. A tap on the avatar opens
 * UserInfoActivity for that user. Avatars load through Universal Image Loader from
 * Constants.getImageUrl with ImageUtil.getCirleError options, and an empty image path shows a
 * local logo.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.activity.UserInfoActivity;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collection;

public class UserInfoAdapter extends BaseListAdapter<UserInfo> {

	public UserInfoAdapter(Context context, Collection<UserInfo> collection) {
		super(context, collection);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_user, null);
			holder = new ViewHolder();
			holder.rivAvatar = (ImageView) convertView.findViewById(R.id.riv_avatar);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
			holder.tvGender = (TextView) convertView.findViewById(R.id.tv_gender);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final UserInfo user = getItem(position);
		if(!TextUtils.isEmpty(user.userImg)){
			// The fallback image is set even on recycled rows; without it, a row would keep the
			// avatar of the user it last showed.
			ImageLoader.getInstance().displayImage(Constants.getImageUrl(user.userImg), holder.rivAvatar, ImageUtil.getCirleError());
		} else {
			holder.rivAvatar.setImageResource(R.drawable.logo_cirl);
		}
		
		holder.tvNickName.setText(user.nickName);
		holder.tvCity.setText(user.city);
		// Only 0 maps to men in gray; any other value, including unexpected codes, maps to women
		// in red.
		if (user.sex == 0) {
			holder.tvGender.setText(R.string.men);
			holder.tvGender.setTextColor(context.getResources().getColor(R.color.gray));
		} else {
			holder.tvGender.setText(R.string.women);
			holder.tvGender.setTextColor(context.getResources().getColor(R.color.red));
		}
		
		// A new listener is set on each bind and captures this position's user, so a recycled row
		// always opens the user it currently shows.
		holder.rivAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				// The uuid travels under the "user_id" key, which the receiving screen must read
				// with the same key.
				intent.putExtra("user_id", user.uuid);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	public class ViewHolder {
		public ImageView rivAvatar;
		public TextView tvNickName;
		public TextView tvCity;
		public TextView tvGender;
	}
}
