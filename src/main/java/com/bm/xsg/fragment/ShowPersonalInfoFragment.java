/*
 * Displays the logged-in user's profile read-only: account, nickname, avatar, real name, gender,
 * city and email. It reads the user once from BMApplication when the view is created and fills
 * each field, substituting an "unknown" string for empty values.
 */
package com.bm.xsg.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseFragment;
import com.bm.xsg.R;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.view.RoundedImageView;
import com.umeng.socialize.utils.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示个人信息
 * 
 * 
 */
public class ShowPersonalInfoFragment extends BaseFragment {

	private RoundedImageView rivAvatar;
	private TextView tvAccount, tvRealName,tvNickName, tvCity, tvGender, tvEmail;

	// display options for the avatar image
	private DisplayImageOptions circle= new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.ic_launcher)
	.showImageForEmptyUri(R.drawable.ic_launcher)
	.showImageOnFail(R.drawable.ic_launcher)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_show_personal_info, null);
		initialise(view);
		return view;
	}

	@Override
	public void initialise(View view) {
		rivAvatar = (RoundedImageView) view.findViewById(R.id.riv_avatar);
		tvAccount = (TextView) view.findViewById(R.id.tv_account);
		tvRealName = (TextView) view.findViewById(R.id.tv_realname);
		tvGender = (TextView) view.findViewById(R.id.iv_gender);
		tvNickName= (TextView) view.findViewById(R.id.tv_nickname);
		tvCity = (TextView) view.findViewById(R.id.tv_city);
		tvEmail = (TextView) view.findViewById(R.id.tv_email);
		// The data is taken once at view creation, so later changes to the user only appear once
		// this view is created again.
		refresh(BMApplication.getUserInfo());
	}

	private void refresh(UserInfo info) {
		tvAccount.setText(info.userName);
		tvNickName.setText(info.nickName);
		// Logs the raw avatar path under the tag "debug".
		Log.d("debug", "userInfo.avatarUrl" + info.userImg);
		if (!TextUtils.isEmpty(info.userImg)) {
			// Unlike the personal center header, userImg is always passed through
			// Constants.getImageUrl, with no check for a full URL. The circle options supply the
			// launcher icon while loading or on failure.
			ImageLoader.getInstance().displayImage(Constants.getImageUrl(info.userImg), rivAvatar, circle);
		} else {
			rivAvatar.setImageResource(R.drawable.logo_cirl);
		}

		// Real name, city and email each show the unknown string resource when empty or null.
		if (!TextUtils.isEmpty(info.realName)) {
			tvRealName.setText(info.realName);
		} else {
			tvRealName.setText(R.string.unknown);
		}
		// A sex of 0 shows male in gray; any other value shows female in red.
		if (info.sex == 0) {
			int gray = getResources().getColor(
					R.color.gray);
			tvGender.setTextColor(gray);
			tvGender.setText(R.string.gender_male);
		} else {
			int red = getResources().getColor(
					R.color.red);
			tvGender.setTextColor(red);
			tvGender.setText(R.string.gender_female);
		}

		if (!TextUtils.isEmpty(info.city)) {
			tvCity.setText(info.city);
		} else {
			tvCity.setText(R.string.unknown);
		}

		if (!TextUtils.isEmpty(info.mail)) {
			tvEmail.setText(info.mail);
		} else {
			tvEmail.setText(R.string.unknown);
		}
	}

}
