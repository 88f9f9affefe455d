/*
 * Shows the "personal center" tab: a header with the signed-in user's avatar, name, city, gender
 * and follow/fan counts, plus a row of entries that open other screens. Each time the tab resumes
 * or becomes visible, refreshUserInfo first reads the current user from BMApplication into
 * userInfo, then getMessageNumber uses that userInfo to fetch the unread count and the follow/fan
 * counts from the server. userInfo is the shared state. When it is null, the header shows guest
 * defaults, no request is sent, and every tracked click opens the login screen.
 */
package com.bm.xsg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseFragment;
import com.bm.xsg.R;
import com.bm.xsg.activity.EnjoyTimeActivity;
import com.bm.xsg.activity.FavouriteRestaurantActivity;
import com.bm.xsg.activity.FootmarkActivity;
import com.bm.xsg.activity.LoginActivity;
import com.bm.xsg.activity.MessageActivity;
import com.bm.xsg.activity.OrderListActivity;
import com.bm.xsg.activity.PersonalInfoActivity;
import com.bm.xsg.activity.SettingActivity;
import com.bm.xsg.activity.UserListActivity;
import com.bm.xsg.bean.MessageNumber;
import com.bm.xsg.bean.Order;
import com.bm.xsg.bean.ShareInfo;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.response.MessageNumberResponse;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.ImageUtil;
import com.bm.xsg.utils.ShareUtil;
import com.google.gson.Gson;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人中心
 * 
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

	private ImageView rivAvatar;
	private TextView tvNickName, tvCity, tvGender;
	TextView tvFollows,tvFans;
	private LinearLayout llFollows, llFans;
	private RelativeLayout rlSchedule, rlDishes, rlMessage, rlEnjoyTime,rlFavourite,rlFootmark,
			rlShare,editInfo;
	private ImageView ivBack, ivRight;
	private TextView tvTitle;
	TextView tvMsgCount;
	ImageView ivArrow;
	/**
	 * Null means logged out. Only refreshUserInfo assigns it, and both onClick and
	 * getMessageNumber branch on it.
	 */
	private UserInfo userInfo;
	private BMApplication app;
	private ShareUtil share;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_personal_center, null);
		initialise(view);
		app=(BMApplication) getActivity().getApplication();
		return view;
	}

	@Override
	public void initialise(View view) {
		initTitleBar(view);
		rivAvatar = (ImageView) view.findViewById(R.id.riv_avatar);
		tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
		tvCity = (TextView) view.findViewById(R.id.tv_city);
		tvGender = (TextView) view.findViewById(R.id.tv_gender);
		llFollows = (LinearLayout) view.findViewById(R.id.ll_follows);
		llFans = (LinearLayout) view.findViewById(R.id.ll_fans);
		llFollows.setOnClickListener(this);
		llFans.setOnClickListener(this);
		tvFollows = (TextView) view.findViewById(R.id.tv_follows);
		tvFans = (TextView) view.findViewById(R.id.tv_fans);
		tvMsgCount=(TextView) view.findViewById(R.id.tv_message_count);
		// The badge stays hidden until getMessageNumber reports a positive unread count.
		tvMsgCount.setVisibility(View.INVISIBLE);
		ivArrow=(ImageView) view.findViewById(R.id.iv_arrow_count);

		rlSchedule = (RelativeLayout) view.findViewById(R.id.rl_schedule);
		rlDishes = (RelativeLayout) view.findViewById(R.id.rl_dishes);
		rlMessage = (RelativeLayout) view.findViewById(R.id.rl_message);
		rlEnjoyTime = (RelativeLayout) view.findViewById(R.id.rl_enjoy_time);
		rlFavourite=(RelativeLayout) view.findViewById(R.id.rl_favourite);
		rlFootmark=(RelativeLayout) view.findViewById(R.id.rl_footmark);
		rlShare=(RelativeLayout) view.findViewById(R.id.rl_share);
		editInfo=(RelativeLayout) view.findViewById(R.id.editInfo);
		editInfo.setOnClickListener(this);
		rlSchedule.setOnClickListener(this);
		rlDishes.setOnClickListener(this);
		rlMessage.setOnClickListener(this);
		rlEnjoyTime.setOnClickListener(this);
		rlFavourite.setOnClickListener(this);
		rlFootmark.setOnClickListener(this);
		rlShare.setOnClickListener(this);
		share=new ShareUtil(getActivity());
	}

	/**
	 * The back arrow is hidden, and the right icon becomes a settings button. Its own listener
	 * opens SettingActivity without checking whether the user is logged in.
	 */
	private void initTitleBar(View view) {
		ivBack = (ImageView) view.findViewById(R.id.iv_back);
		ivBack.setVisibility(View.GONE);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(R.string.personal_center_title);
		ivRight = (ImageView) view.findViewById(R.id.iv_right);
		ivRight.setImageResource(R.drawable.ic_setting);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SettingActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// refreshUserInfo must run first, because getMessageNumber reads the userInfo it has just
		// set.
		refreshUserInfo();
		getMessageNumber();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Switching pager tabs does not call onResume, so the same refresh is repeated when the
		// tab becomes visible; before the view exists, onResume does it.
		if (isVisibleToUser && getView() != null) {
			refreshUserInfo();
			getMessageNumber();
		}
	}
	@Override
	public void onClick(View v) {
		// Any click routed here while logged out goes to the login screen instead of the chosen
		// entry.
		if (userInfo == null) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.ll_follows:
			case R.id.ll_fans:
				intent = new Intent(getActivity(), UserListActivity.class);
				// The follows and fans rows open the same UserListActivity, told apart by
				// list_type: 0 for follows, 1 for fans.
				if (v.getId() == R.id.ll_follows) {
					intent.putExtra("list_type", 0);
				} else {
					intent.putExtra("list_type", 1);
				}
				break;
			case R.id.rl_favourite:
				intent=new Intent(getActivity(),FavouriteRestaurantActivity.class);
				break;
			case R.id.editInfo:
				intent=new Intent(getActivity(),PersonalInfoActivity.class);
				break;
			case R.id.rl_schedule:
				intent = new Intent(getActivity(), OrderListActivity.class);
				// Both order rows open OrderListActivity, and order_type chooses which kind of
				// order list it shows.
				intent.putExtra("order_type", Order.TYPE_SCHEDULE);
				break;
			case R.id.rl_dishes:
				intent = new Intent(getActivity(), OrderListActivity.class);
				intent.putExtra("order_type", Order.TYPE_DISHES);
				break;
			case R.id.rl_message:
				intent = new Intent(getActivity(), MessageActivity.class);
				break;
			case R.id.rl_enjoy_time:
				intent = new Intent(getActivity(), EnjoyTimeActivity.class);
				break;
			case R.id.rl_footmark:
				intent=new Intent(getActivity(),FootmarkActivity.class);
				break;
			case R.id.rl_share:
				// The share row starts no activity. It fills a ShareInfo with fixed text, the
				// launcher icon and a landing link, then opens the share panel, leaving intent
				// null.
				ShareInfo shareInfo=new ShareInfo();
				shareInfo.setContent("便携菜单随身预订点餐，随时随地，共筑美味共荣圈。");
				shareInfo.setPicUrl(R.drawable.ic_launcher);
				shareInfo.setTargetUrl("http://www.service.example/XSG/jsp/mobi/shareApp.html");
				shareInfo.setTitle("【享食光】口袋里的美食专家，味蕾上的高品质体验。");
				share.setShareContent(shareInfo);
				share.showShare();
				break;
			default:
				break;

			}
			// intent is still null for the share row and for any id not matched above.
			if (intent != null) {
				startActivity(intent);
			}
		}

	}

	/**
	 * Rebuilds the header from BMApplication's current user. When logged out, it resets every
	 * field to guest defaults, including follows and fans as "0", because getMessageNumber will
	 * not run a request to fill them.
	 */
	private void refreshUserInfo() {
		if (app==null) {
			app=(BMApplication) getActivity().getApplication();
		}
		userInfo = BMApplication.getUserInfo();
		if (userInfo != null) {// 已经登录
			if (!TextUtils.isEmpty(userInfo.userImg)) {
				// A value containing "http" is shown as a full URL. Anything else is treated as a
				// path and turned into a URL by Constants.getImageUrl.
				if (!TextUtils.isEmpty(userInfo.userImg)&&userInfo.userImg.contains("http")) {
					ImageLoader.getInstance().displayImage(userInfo.userImg, rivAvatar, ImageUtil.getCirleMin());
				}else {
					ImageLoader.getInstance().displayImage(Constants.getImageUrl(userInfo.userImg), rivAvatar, ImageUtil.getCirleMin());
				}
				
			}else {
				rivAvatar.setImageResource(R.drawable.logo_def_min);
			}
			if(TextUtils.isEmpty(userInfo.nickName)){
				// An empty or null nickname falls back to a fixed anonymous label.
				tvNickName.setText("匿名");
			}else{
				tvNickName.setText(userInfo.nickName);
			}
			
			if(!TextUtils.isEmpty(userInfo.city)){
				tvCity.setText(userInfo.city);
			}
			// A sex of 0 shows male; any other value shows female.
			if (userInfo.sex == 0) {
				tvGender.setText(R.string.gender_male);
				int gray = getResources().getColor(R.color.gray);
				tvCity.setTextColor(gray);
				tvGender.setTextColor(gray);
			} else {
				tvGender.setText(R.string.gender_female);
				int gray = getResources().getColor(R.color.gray);
				tvCity.setTextColor(gray);
				tvGender.setTextColor(gray);
			}

			if (TextUtils.isEmpty(userInfo.city)) {
				tvCity.setText(R.string.unknown);
			}else{
				tvCity.setText(userInfo.city);
			}

			

		} else { // 尚未登录
			rivAvatar.setImageResource(R.drawable.logo_def_min);
			tvNickName.setText(R.string.guest);
			tvCity.setText(R.string.unknown);
			tvGender.setText(R.string.unknown);
			tvFollows.setText("0");
			tvFans.setText("0");
			int gray = getResources().getColor(R.color.gray);
			int red = getResources().getColor(R.color.red);
			tvGender.setTextColor(gray);
			tvCity.setTextColor(red);
			tvGender.setTextColor(red);
		}
	}

	/**
	 * Posts the user's uuid and, on a reply whose repCode is "M0000" and whose data array is
	 * non-empty, uses only the first element for the unread badge and the follow/fan counts.
	 * Failed or rejected replies change nothing on screen.
	 */
	private void getMessageNumber(){
		if(userInfo!=null){
			AbHttpUtil http = AbHttpUtil.getInstance(getActivity());
			AbRequestParams params = new AbRequestParams();
			params.put("uuid", userInfo.uuid);
			http.post("http://www.service.example/XSG/mobi/XSGService/getMessageNum.mobi", params, new AbStringHttpResponseListener() {
				
				@Override
				public void onSuccess(int statusCode, String content) {
					if(!TextUtils.isEmpty(content)){
						Gson gson=new Gson();
						MessageNumberResponse response = gson.fromJson(content, MessageNumberResponse.class);
						if(response!=null&&TextUtils.equals("M0000", response.repCode)){
							MessageNumber msg=null;
							if(response.data!=null&&response.data.length>0){
								msg=response.data[0];
							}
							if(msg!=null){
								int count=0;
								// messageNumber arrives as a string, and an empty value or the
								// literal "null" counts as 0. For example, "3" shows a badge
								// reading "3" and hides the arrow, while "0" or "null" hides the
								// badge and shows the arrow.
								if(!TextUtils.isEmpty(msg.messageNumber)&&!msg.messageNumber.equals("null")){
									count=Integer.parseInt(msg.messageNumber);
								}
								if(count>0){
									tvMsgCount.setText(msg.messageNumber);
									tvMsgCount.setVisibility(View.VISIBLE);
									ivArrow.setVisibility(View.INVISIBLE);
								}else{
									tvMsgCount.setVisibility(View.INVISIBLE);
									ivArrow.setVisibility(View.VISIBLE);
								}
								// The fan and follow counts come from the same reply, so they only
								// update on a successful logged-in request.
								tvFans.setText(msg.fansNumber);
								tvFollows.setText(msg.followsNumber);
							}
							
							
							
						}
					}
				}
				
				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					
				}
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onFinish() {
					
				}
			});
			
		}
	}

}
