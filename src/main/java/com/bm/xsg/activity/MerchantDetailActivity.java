/*
 * Shows one merchant's detail page and sends the user on to ordering, reserving, sharing,
 * favouriting, navigation, calling or the review list. onCreate builds the views, wires the click
 * listeners and, when the network is up, shows a progress view while MerchantDetailRequest fetches
 * the merchant. The request answers through success, failure and successFavorite. success copies
 * the first entry of the response into fields and calls setData, which fills every view. Until
 * merchant is set, onClick ignores all taps, and every tap that does pass writes the merchant's id
 * and name into the shared Cart's order params before choosing a screen.
 */
package com.bm.xsg.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.CommentAdapter;
import com.bm.xsg.adpter.MerchantPhoAdapter;
import com.bm.xsg.bean.BNaviInfo;
import com.bm.xsg.bean.BuyerComment;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.Merchant;
import com.bm.xsg.bean.OrderParams;
import com.bm.xsg.bean.ShareInfo;
import com.bm.xsg.bean.request.MerchantDetailRequest;
import com.bm.xsg.bean.response.MerchantDetailResponse;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.utils.NetUtils;
import com.bm.xsg.utils.ShareUtil;
import com.bm.xsg.utils.Tools;
import com.bm.xsg.view.SelectPicPopupWindow;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

/**
 *  商家详情页面
 */
public class MerchantDetailActivity extends BaseActivity implements View.OnClickListener, MerchantDetailRequest.RequestCallback {
	
	private GridView gridView;
	/**
	 * rlMerPhoneNum and rlMerNaviAddress hold TextViews despite their prefix; the matching
	 * rl...Layout fields are the clickable rows around them.
	 */
	private TextView tvRecommendName, tvRecommendPrice, tvAddress, tvPersionExpense, tvOpenTime, tvMerBuyerCommTotal, rlMerPhoneNum, rlMerNaviAddress;
	/**
	 * tvZan holds an ImageView, and ivFavorites is the star bound to the view id
	 * R.id.iv_resausautdetail_share, which onClick switches on.
	 */
	private ImageView iv_resausautdetail_share, ivRecommendIcn, ivFavorites, headImg, tvZan;
	private Button btReserve, btOrderdish;
	private LinearLayout llCommLayout, progressLayout, invalidLayout;
	private RelativeLayout rlRecommendLayout, rlMerNaviLayout, rlMerPhoneLayout, rlMerBuyerCommLayout;
	private FrameLayout fLBoss, specialtyFood;
	private ScrollView slLayout;
	private SelectPicPopupWindow menuWindow; // 自定义的弹出选择菜单框
	private CommentAdapter commentAdapter;
	private BMApplication app;
	/**
	 * The data fields below stay null until success() fills them, so setData, setGridView and
	 * setCommAdapter may only run after a successful response.
	 */
	private List<ImgInfo> photoList;
	private List<BuyerComment> buyerCommList;
	private DishTypeItem dish;
	private Merchant merchant;
	private MerchantDetailRequest request;
	private String buyerCommTotal;
	/**
	 * Stays null while no user is logged in; initData and onResume both refresh it from
	 * BMApplication.getUserInfo().
	 */
	public String userId;
	/**
	 * Read from the intent extra spelled "merchentId"; the same key carries it on to
	 * CommentActivity.
	 */
	private String merchantUUID;
	/**
	 * Created on the first share tap and reused on later ones.
	 */
	private ShareUtil share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitle(R.string.restaurantone);
		mContext = this;
		app = (BMApplication) this.getApplication();
		merchantUUID = getIntent().getStringExtra("merchentId");
		iv_right.setVisibility(View.VISIBLE);
		addChildView(R.layout.activity_resaustdetail);
		iv_right.setImageResource(R.drawable.ic_share);

		// The request must exist before isNetworkAvailable() runs, because initData() calls it;
		// its callbacks come back to this activity.
		request = new MerchantDetailRequest(mContext, this);
		initialise();
		// click() runs after initialise(), because it attaches listeners to the fields
		// initialise() has just assigned.
		click();
		isNetworkAvailable(); // 检查网络情况
	}

	/**
	 * 请求数据
	 */
	private void initData() {

		if (BMApplication.getUserInfo() != null) {
			userId = BMApplication.getUserInfo().uuid;
		}
		Log.i("merchantUUID", merchantUUID);
		// With no logged-in user, userId is still null here and goes to the request as null.
		request.execute(userId, merchantUUID);
	}

	/**
	 * 检查网络、若有网络继续执行
	 */
	private void isNetworkAvailable() {

		// Neither branch shows the scroll view; only success() makes it visible.
		boolean isNetworkAvailable = Tools.T_Network.isNetworkAvailable(mContext);
		if (!isNetworkAvailable) {

			// Without a network the progress view is hidden and invalidLayout keeps whatever
			// visibility it already has.
			slLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
		} else { // 当有网络的时候

			// 请求数据
			slLayout.setVisibility(View.GONE);
			invalidLayout.setVisibility(View.GONE);
			// The progress view stays up until success() or failure() replaces it.
			progressLayout.setVisibility(View.VISIBLE);
			initData();
		}
	}

	/**
	 * 初始化
	 */
	@Override
	public void initialise() {

		// 重新刷新界面的按钮
		invalidLayout = (LinearLayout) findViewById(R.id.ll_refresh_empty);
		progressLayout = (LinearLayout) findViewById(R.id.ll_refresh_progress);
		slLayout = (ScrollView) findViewById(R.id.sllv_layout);

		gridView = (GridView) findViewById(R.id.gv_photo_grid); // 照片墙
		headImg = (ImageView) findViewById(R.id.iv_resaustdetails_head);
		tvAddress = (TextView) findViewById(R.id.tv_resaustdetails_name);
		tvPersionExpense = (TextView) findViewById(R.id.tv_resaustdetails_money);
		tvOpenTime = (TextView) findViewById(R.id.tv_resaustdetails_time);
		// The favourite star lives under this id, so the share-named id leads to favouriting in
		// onClick.
		ivFavorites = (ImageView) findViewById(R.id.iv_resausautdetail_share);
		btReserve = (Button) findViewById(R.id.bt_reservert_reserve);
		btOrderdish = (Button) findViewById(R.id.bt_orderdish);
		rlRecommendLayout = (RelativeLayout) findViewById(R.id.rl_boos_top);
		ivRecommendIcn = (ImageView) findViewById(R.id.iv_resaust_head);
		tvRecommendName = (TextView) findViewById(R.id.tv_reasust_boss_name);
		tvRecommendPrice = (TextView) findViewById(R.id.tv_reasaut_boss_price);
		rlMerNaviLayout = (RelativeLayout) findViewById(R.id.boos_merchant_address);
		rlMerNaviAddress = (TextView) findViewById(R.id.tv_merchant_navi_address);
		rlMerPhoneLayout = (RelativeLayout) findViewById(R.id.boos_merchant_phonenumber);
		rlMerPhoneNum = (TextView) findViewById(R.id.tv_merchant_phone);
		rlMerBuyerCommLayout = (RelativeLayout) findViewById(R.id.rl_all_buyercomm);
		tvMerBuyerCommTotal = (TextView) findViewById(R.id.tv_merchant_buyercomm_total);
		llCommLayout = (LinearLayout) findViewById(R.id.ll_comm_layout);
		tvZan = (ImageView) findViewById(R.id.tv_reasaut_boss_zan);
		fLBoss = (FrameLayout) findViewById(R.id.boos_specialty_food);

	}

	/**
	 * 设置初始化数据
	 */
	private void setData() {

		// 加载照片墙图片路径
		setGridView();
		// Both helpers read photoList and buyerCommList, which only success() sets.
		setCommAdapter();
		// The header image URL is a fixed base followed by the merchant's relative imgUrl.
		NetUtils.getInstance().displayImage("http://www.merchant-app.example/XSG/XSG_IMG/" + merchant.imgUrl, headImg);

		// 商家名称
		tvAddress.setText(merchant.merName);

		// 人均
		String expenseFormat = this.getResources().getString(R.string.merchant_persion_expense);
		tvPersionExpense.setText(String.format(expenseFormat, merchant.perCapita));

		// 营业时间
		String openTimeFormat = this.getResources().getString(R.string.merchant_persion_opentime);
		tvOpenTime.setText(String.format(openTimeFormat, merchant.startTime, merchant.endTime));

		// dish is null when the response carried no recommended menu entries.
		if (dish != null) {
			// 商家推荐菜
			String url = "http://www.merchant-app.example/XSG/XSG_IMG/" + (dish.imgUrl != null && dish.imgUrl.length > 0 ? dish.imgUrl[0].imgUrl : "");
			NetUtils.getInstance().displayImage(url, ivRecommendIcn);
			tvRecommendName.setText(dish.dishName);

			String priceFormat = this.getResources().getString(R.string.merchant_comm_price);
			tvZan.setVisibility(View.VISIBLE); // 竖着推荐 赞的图标
			// TextUtils.isEmpty is true for null or "", so a dish with favPrice "" and price "38"
			// shows 38. The fallback is written back into dish.favPrice.
			if (TextUtils.isEmpty(dish.favPrice)) {
				dish.favPrice = dish.price;
			}
			tvRecommendPrice.setText(String.format(priceFormat, dish.favPrice));
		} else {
			tvRecommendName.setText("暂无推荐菜"); // 判断判断如果没有推荐菜
			// With no recommended dish, the dish image frame, the like icon and the price are
			// hidden, and only the placeholder name stays.
			fLBoss.setVisibility(View.INVISIBLE);
			tvZan.setVisibility(View.INVISIBLE);
			tvRecommendPrice.setVisibility(View.INVISIBLE);
		}
		// 导航
		rlMerNaviAddress.setText(merchant.merAddress);

		if (!TextUtils.isEmpty(merchant.merTelephone)) {
			// 电话
			rlMerPhoneNum.setText(merchant.merTelephone);
		} else {
			rlMerPhoneNum.setText("暂无联系电话");
		}
		// 订单评论
		String buyerCommFormat = this.getResources().getString(R.string.merchant_persion_buyercomm);
		tvMerBuyerCommTotal.setText(String.format(buyerCommFormat, buyerCommTotal));

		// A collectionFlag of "1" marks the merchant as already favourited. Calling equals on the
		// constant also treats a null flag as not favourited.
		if ("1".equals(merchant.collectionFlag)) {
			ivFavorites.setBackgroundResource(R.drawable.ic_star_orange_selected);
		} else {
			ivFavorites.setBackgroundResource(R.drawable.ic_star_orange_normal);
		}
	}

	/**
	 * 控件点击事件
	 */
	private void click() {

		iv_right.setOnClickListener(this);
		ivFavorites.setOnClickListener(this); // 收藏|取消收藏
		btReserve.setOnClickListener(this); // 预约按钮
		btOrderdish.setOnClickListener(this); // 点餐按钮
		rlRecommendLayout.setOnClickListener(this); // 商家推荐菜
		rlMerNaviLayout.setOnClickListener(this); // 商家导航
		rlMerPhoneLayout.setOnClickListener(this); // 商家联系电话
		rlMerBuyerCommLayout.setOnClickListener(this); // 顾客评论 跳转到评论界面

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing userId here lets a user who comes back from LoginActivity favourite without
		// reloading the page.
		if (BMApplication.getUserInfo() != null) {
			userId = BMApplication.getUserInfo().uuid;
		}
		// The shared cart is cleared each time this page resumes, before onClick stamps new order
		// params on it.
		Cart.getInstance().clear();

	}

	/**
	 * 设置评论
	 */
	private void setCommAdapter() {
		// The adapter serves only as a view factory. Each comment's view is built with no recycled
		// view and appended, so every call adds to the views already in llCommLayout, and an empty
		// list adds none.
		commentAdapter = new CommentAdapter(this, buyerCommList);
		for (int i = 0; i < buyerCommList.size(); i++) {
			llCommLayout.addView(commentAdapter.getView(i, null, null));
		}
	}

	/**
	 * 跳转
	 */
	@Override
	public void onClick(View v) {
		// Nothing here works before the merchant's details have arrived.
		if (merchant == null) {
			return;
		}
		// 获取购物车参数
		OrderParams orderParams = Cart.getInstance().getOrderParams();
		// This happens for every tap, whichever button was pressed, so the order params already
		// name this merchant before any next screen starts.
		orderParams.merUUid = merchantUUID;
		orderParams.merName = merchant.merName;
		
		// Shared by the reserve and order-dish cases; the other cases build their own intents.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_right: // 分享
			if (share == null) {
				share = new ShareUtil(this);
			}
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setContent(merchant.merName);
			// Sets both a bundled drawable and a web image URL built from the merchant's image
			// path.
			shareInfo.setPicUrl(R.drawable.ic_launcher);
			shareInfo.setWebPicUrl(Constants.getImageUrl(merchant.imgUrl));
			shareInfo.setTitle("【美味汇】口袋里的美食专家，味蕾上的高品质体验。");
			shareInfo.setTargetUrl("http://www.merchant-app.example/XSG/jsp/mobi/merchantWebPage.jsp?merUuid=" + merchantUUID);

			share.setShareContent(shareInfo);
			share.showShare();
			break;
		case R.id.iv_resausautdetail_share: // 收藏

			// Favouriting checks userId, while the reserve and order cases check getUserInfo()
			// directly. The new favourite state arrives later in successFavorite.
			if (TextUtils.isEmpty(userId)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				request.favorite(userId, merchantUUID);
			}
			break;
		case R.id.bt_reservert_reserve: // 预约

			if (BMApplication.getUserInfo() == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				intent.setClass(this, ReserveTimeActivity.class);
				// The reserve and order paths differ only in target and FLAGTAG value. The
				// recommended-dish path below uses FLAGTAG 4 as well and adds boosDish 1.
				intent.putExtra("FLAGTAG", 2);
				startActivity(intent);
			}

			break;
		case R.id.bt_orderdish: // 点菜

			if (BMApplication.getUserInfo() == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				intent.setClass(this, DishListActivity.class);
				intent.putExtra("FLAGTAG", 4);
				startActivity(intent);
			}
			break;

		case R.id.rl_boos_top: // 跳转到 店家推荐菜界面

			if (BMApplication.getUserInfo() == null) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent intent_boosDish = new Intent(this, DishListActivity.class);
				intent_boosDish.putExtra("FLAGTAG", 4);
				intent_boosDish.putExtra("boosDish", 1);
				startActivity(intent_boosDish);
			}
			break;
		case R.id.boos_merchant_address: // 商家导航

			// The navigation target uses a fixed city name and the merchant's name and
			// coordinates. It is only handed to the confirm dialog here, not launched.
			BNaviInfo bn = new BNaviInfo();
			bn.city = "温州市";
			bn.endAddress = merchant.merName;
			bn.endLatitude = merchant.latitude;
			bn.endLongitude = merchant.longitude;
			showNaviDialog(R.string.str_is_navi, bn);

			break;
		case R.id.boos_merchant_phonenumber: // 联系商家电话
			// The trim check skips whitespace-only numbers: "  " trims to length 0, so the tap
			// does nothing.
			if (!TextUtils.isEmpty(merchant.merTelephone) && merchant.merTelephone.trim().length() > 0) {
				showDialog("确定要拨打电话吗？", merchant.merTelephone);
			}
			break;
		case R.id.rl_all_buyercomm: // 顾客评论

			// The review list opens only for a count that is non-empty and not the exact string
			// "0". A count of "0" ignores the tap, while "00" would still open the list.
			if (!TextUtils.isEmpty(buyerCommTotal) && !buyerCommTotal.equals("0")) {
				intent = new Intent();
				intent.setClass(this, CommentActivity.class);
				intent.putExtra("merchentId", merchantUUID);
				intent.putExtra("name", "评论列表");
				startActivity(intent);
			}
			break;

		}
	}

	/** 设置照片墙图片 */
	private void setGridView() {

		// Lays every photo out as one row, with one column per photo. For 3 photos at density 2.0
		// the width is (int)(3*89*2)=534 plus 3*5=15 (10/2 is integer 5), giving 549 px, with 170
		// px columns and 10 px spacing.
		int size = photoList.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (89) * density) + size * (10 / 2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth((int) (85 * density));
		gridView.setHorizontalSpacing(10);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
		MerchantPhoAdapter adapter = new MerchantPhoAdapter(this, photoList, gridView);
		gridView.setAdapter(adapter);
	}

	/***************************************************************************
	 * 调用百度地图启动导航
	 */
	private void launchNavigator() {

		LocationInfo info = LocationUtil.getInstance(mContext).getInfo();
		// 创建起点
		BNaviPoint startPoint = new BNaviPoint(info.longitude, info.latitude, info.city, BNaviPoint.CoordinateType.BD09_MC);
		// 创建终点坐标
		BNaviPoint endPoint = new BNaviPoint(merchant.longitude, merchant.latitude, merchant.merName, BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 2, true, 1, new BaiduNaviManager.OnStartNavigationListener() {

			@Override
			public void onJumpToNavigator(Bundle configParams) {

				BaiduNaviManager.getInstance().dismissWaitProgressDialog();
				BNMapController.getInstance().setLayerMode(5);
				mRoutePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
				Intent intent = new Intent(MerchantDetailActivity.this, BaiduNaviActivity.class);
				intent.putExtras(configParams);
				startActivity(intent);
			}

			@Override
			public void onJumpToDownloader() {

			}
		});
	}

	RoutePlanModel mRoutePlanModel = null;

	/***************************************************************************
	 * 调用百度地图客户端导航，失败时打开网页导航
	 */
	private void naviLoad() {

		LocationInfo info = LocationUtil.getInstance(mContext).getInfo();
		// 创建起点
		BNaviPoint startPoint = new BNaviPoint(info.longitude, info.latitude, info.city, BNaviPoint.CoordinateType.BD09_MC);
		// 创建终点坐标
		BNaviPoint endPoint = new BNaviPoint(merchant.longitude, merchant.latitude, merchant.merName, BNaviPoint.CoordinateType.BD09_MC);
		try {
			Intent intent = null;
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("intent://map/direction?").append("origin=latlng:").append(startPoint.getLatitude()).append(",").append(startPoint.getLongitude()).append("|name:")
					.append(info.city).append("&destination=latlng:").append(endPoint.getLatitude()).append(",").append(endPoint.getLongitude()).append("|name:")
					.append(merchant.merName).append("&mode=driving").append("\u00aeion=").append(merchant.merName).append("&referer=com.menu|menu")
					.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			try {
				intent = Intent.getIntent(stringBuffer.toString());

			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}

			startActivity(intent);

		} catch (Exception e) {
			// 进入手机地图导航
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("http://api.map.baidu.com/direction?").append("origin=latlng:").append(startPoint.getLatitude()).append(",").append(startPoint.getLongitude())
					.append("|name:").append(info.city).append("&destination=latlng:").append(endPoint.getLatitude()).append(",").append(endPoint.getLongitude()).append("|name:")
					.append(merchant.merName).append("&mode=driving").append("&origin_region=" + info.city + "&destination_region=").append(merchant.city + "&output=html");
			Uri uri = Uri.parse(stringBuffer.toString());
			Intent it = new Intent("android.intent.action.VIEW", uri);
			startActivity(it); // 启动调用
		}
	}

	/**
	 * 请求数据的回调方法
	 */
	@Override
	public void success(MerchantDetailResponse response) {

		// Only the first element of response.data is read. photoList is set even when no merchant
		// comes back.
		photoList = Arrays.asList(response.data[0].imgList);
		// With an empty or null merchant list nothing else happens, so the progress view stays on
		// screen.
		if (response.data[0].merchantInfoList != null && response.data[0].merchantInfoList.length > 0) {

			merchant = response.data[0].merchantInfoList[0];
			if (response.data[0].recommendMenuList != null && response.data[0].recommendMenuList.length > 0) {

				// When the menu list is empty, dish keeps its earlier value, which is null on a
				// first load.
				dish = response.data[0].recommendMenuList[0];

			}
			buyerCommList = Arrays.asList(response.data[0].custMessageList);
			buyerCommTotal = response.data[0].custMessageNum;

			// Views are filled first and the scroll view is revealed last, replacing both the
			// progress and retry layouts.
			setData();
			invalidLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			slLayout.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void failure(String message) {

		// Shows a toast and the retry layout in place of the progress view.
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		progressLayout.setVisibility(View.GONE);
		invalidLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void complete() {

	}

	@Override
	public void successFavorite(String response) {

		// Uses the same rule as collectionFlag in setData: "1" shows the selected star and
		// anything else, null included, shows the normal one.
		if ("1".equals(response)) {
			ivFavorites.setBackgroundResource(R.drawable.ic_star_orange_selected);

		} else {

			ivFavorites.setBackgroundResource(R.drawable.ic_star_orange_normal);
		}
	}
	/**
	 * Builds an AlertDialog, shows it, and then replaces its window content with the inflated
	 * layout, so the buttons belong to dg_view rather than to the builder. Confirming starts
	 * NaviActivity with info under "naviObj" and does not dismiss the dialog. Cancelling only
	 * dismisses it.
	 */
	public void showNaviDialog(int resource, final BNaviInfo info) {
		final Dialog alertDialog = new AlertDialog.Builder(this).create();
		LinearLayout dg_view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dg_login_message, null);
		TextView tv_message = (TextView) dg_view.findViewById(R.id.tv_message);
		tv_message.setText(resource);

		alertDialog.show();
		alertDialog.getWindow().setContentView(dg_view);

		Button btn_confirm = (Button) dg_view.findViewById(R.id.btn_dg_confirm);
		Button btn_cancel = (Button) dg_view.findViewById(R.id.btn_dg_cancel);

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("naviObj", info);
				intent.setClass(MerchantDetailActivity.this, NaviActivity.class);
				startActivity(intent);
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();
			}
		});
	}
}
