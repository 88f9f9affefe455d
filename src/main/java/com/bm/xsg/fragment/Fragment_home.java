/*
 * Builds the home screen: creating the fragment posts a version check, and creating its view picks
 * the city to show and sends three home requests. Their results come back through the
 * HomeCallBackListener methods and fill the banner, the dish-kind strip and the new-merchant grid.
 * The selected location lives in the LocationUtil singleton and is mirrored into shared
 * preferences under cityName, cityCode, lat and lon; saveLocation and getLocation copy it between
 * the two. Clicks open the city, scan, search and merchant screens, and onActivityResult handles
 * the city and scan replies.
 */
package com.bm.xsg.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbJsonUtil;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseFragment;
import com.bm.xsg.R;
import com.bm.xsg.activity.DishListActivity;
import com.bm.xsg.activity.MerchantDetailActivity;
import com.bm.xsg.activity.MerchantListActivity;
import com.bm.xsg.activity.SearchActivity;
import com.bm.xsg.adpter.GridViewAdapter;
import com.bm.xsg.adpter.HomeNewOrderAdapter;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishItem;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.LunchItem;
import com.bm.xsg.bean.OrderParams;
import com.bm.xsg.bean.request.HomeRequest;
import com.bm.xsg.bean.response.UpdateResponse;
import com.bm.xsg.citylist.CityListActivity;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.dialog.UpdateDialog;
import com.bm.xsg.ercode.ErcodeScanActivity;
import com.bm.xsg.ercode.ZxingVlaue;
import com.bm.xsg.listener.HomeCallBackListener;
import com.bm.xsg.utils.FileUtils;
import com.bm.xsg.utils.FinalUtil;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.utils.Tools;
import com.bm.xsg.view.AllGridView;
import com.bm.xsg.view.BannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Package com.bm.xsg.fragment
 * @Description: 第一个fragment首页
 */
public class Fragment_home extends BaseFragment implements View.OnClickListener, HomeCallBackListener {
	private static final String TAG = "Fragment_home";

	private TextView tv_city;
	private View rl_near_fragment;
	private LinearLayout layout;// 菜品对应的盛放容器
	private TextView et_search_home;

	private BannerView bannerView;// 自定义轮播图

	private AllGridView homeNewOrder;
	private List<ImgInfo> list;

	private LinearLayout newOrderEmpty;

	private HomeRequest homeRq;
	private ImageView iv_saomiao;
	private ScrollView contentSv;
	private LinearLayout invalidLayout;
	private LinearLayout progressLayout;

	private List<ImgInfo> bannerList;

	private int cityTAG = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Passing this as the listener is how request results reach homeFoodData, homeNewMerchant,
		// homeBanner, homeOpEmpty and homeOpFiald.
		homeRq = new HomeRequest(mContext, this);
		// Runs before any view exists; the version check touches only the activity and, when it
		// succeeds, a dialog.
		update();
	}

	/**
	 * 有网络才请求，没有提示重新请求
	 */
	final void isNetworkAvailable(LocationInfo info) {
		// The progress layout stays visible after this call. Only homeFoodData or homeOpFiald
		// hides it, so the content appears when the food reply arrives.
		progressLayout.setVisibility(View.VISIBLE);
		if (Tools.T_Network.isNetworkAvailable(mContext)) {
			contentSv.setVisibility(View.GONE);
			invalidLayout.setVisibility(View.GONE);
			// The three requests are sent one after another with the same location, and each reply
			// goes to its own callback.
			homeRq.requestNewMerchant(info);
			homeRq.requestFood(info);
			homeRq.quealBanner();
		} else {
			invalidLayout.setVisibility(View.VISIBLE);
			contentSv.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
		}
	}

	public static final String HOME_CLASSIFY = "fg_home_classify";

	private static ProgressDialog dialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		// initialise must run before initLocation, because initLocation writes tv_city and
		// isNetworkAvailable switches the layouts found here.
		initialise(view);
		initLocation();
		return view;
	}

	SharedPreferences.Editor editor;
	SharedPreferences preferences;

	private TextView loadButton;

	@Override
	public void initialise(View view) {
		tv_city = (TextView) view.findViewById(R.id.tv_city);
		iv_saomiao = (ImageView) view.findViewById(R.id.iv_saomiao);
		newOrderEmpty = (LinearLayout) view
				.findViewById(R.id.home_new_order_no);
		tv_city.setOnClickListener(this);
		iv_saomiao.setOnClickListener(this);

		rl_near_fragment = view.findViewById(R.id.rl_near_fragment);
		homeNewOrder = (AllGridView) view.findViewById(R.id.home_new_order_gv);
		rl_near_fragment.setOnClickListener(this);
		layout = (LinearLayout) view.findViewById(R.id.dish_list_layotu);

		et_search_home = (TextView) view.findViewById(R.id.et_search_home);
		et_search_home.setOnClickListener(this);
		contentSv = (ScrollView) view.findViewById(R.id.sv_home_content);
		invalidLayout = (LinearLayout) view
				.findViewById(R.id.ll_refresh_empty);
		progressLayout = (LinearLayout) view
				.findViewById(R.id.ll_refresh_progress);
		loadButton = (TextView) view.findViewById(R.id.tv_refresh_button);
		loadButton.setOnClickListener(this);

		bannerView = (BannerView) view.findViewById(R.id.slideshowView);
		bannerView.setSwitchInterval(2000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request codes 1 and 2 are matched in onActivityResult; code 3 has no case there, so a
		// search result is ignored.
		case R.id.tv_city:
			Intent city = new Intent(mContext, CityListActivity.class);
			startActivityForResult(city, 1);
			break;
		case R.id.iv_saomiao:
			// Empties the shared Cart before scanning; case 2 of onActivityResult then writes the
			// scanned merchant and table into the Cart's order params.
			Cart.getInstance().clear();
			Intent scanIntent = new Intent(mContext, ErcodeScanActivity.class);
			startActivityForResult(scanIntent, 2);
			break;
		case R.id.et_search_home:
			Intent searchIntent = new Intent(mContext, SearchActivity.class);
			startActivityForResult(searchIntent, 3);
			break;
		case R.id.rl_near_fragment:// 附近按钮
			Intent nearIntent = new Intent(mContext, MerchantListActivity.class);
			nearIntent.putExtra("neayby", true);
			startActivity(nearIntent);
			break;
		case R.id.tv_refresh_button:// 数据刷新按钮
			// A retry first reloads the saved city from preferences into the selected info, then
			// requests with that info.
			getLocation();
			isNetworkAvailable(LocationUtil.getInstance(mContext)
					.getSelectInfo());
			break;
		}
	}

	// --------------------------------------------------------------------------设置二级gridview
	/**
	 * 设置GridView 参数，绑定数据
	 *
	 * @param list
	 *            数据源
	 */
	private void setGridView(final List<DishItem> list) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, MerchantListActivity.class);
				// The view id is the list index set in the loop below, so v.getId() maps a tapped
				// cell back to its DishItem.
				it.putExtra("dishUuid", list.get(v.getId()).getMealKindUuid());
				Log.e("FragmentHOme",list.get(v.getId()).getMealKind());
				startActivity(it);
			}
		};

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Cell width is 150 density-independent units in pixels, e.g. density 2.0 gives 300 px
		// wide and an image 240 px tall (0.8 of the width).
		int densityDpi = (int) (dm.density * 150);

		if (layout != null) {
			// Clears cells from an earlier reply so a refresh replaces the strip rather than
			// appending to it.
			layout.removeAllViews();
		}

		LinearLayout.LayoutParams parentLP = new LinearLayout.LayoutParams(
				densityDpi, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
				densityDpi, (int) (densityDpi * 0.8));
		imgParam.topMargin = getResources().getDimensionPixelSize(
				R.dimen.element_margin_10);
		imgParam.leftMargin = getResources().getDimensionPixelSize(
				R.dimen.element_margin_10);

		GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, list);
		String[] dishName = new String[list.size()];
		View view_tu;
		GridViewAdapter.ViewHolder holder;
		for (int i = 0; i < list.size(); i++) {
			dishName[i] = list.get(i).getMealKind();
			// The adapter is never attached to an AdapterView; it only builds each cell, whose tag
			// holds the ViewHolder used to resize the image.
			view_tu = gridViewAdapter.getView(i, null, null);
			holder = (GridViewAdapter.ViewHolder) view_tu.getTag();
			view_tu.setId(i);
			view_tu.setOnClickListener(listener);
			holder.img.setLayoutParams(imgParam);
			view_tu.setLayoutParams(parentLP);
			layout.addView(view_tu);
		}
		// 复制或者克隆一份集合，提供给搜索使用
		BMApplication.getInstance().setDish(dishName);
	}

	// --------------------------------------------------------------------------设置最新数据gridview
	/**
	 * 设置最新数据gridview
	 */
	private void setOrderGd(final List<ImgInfo> lists) {
		// The adapter gets the list after homeNewMerchant has appended the "更多.." item, so that
		// item is always the last cell.
		HomeNewOrderAdapter adapter = new HomeNewOrderAdapter(mContext, lists);
		homeNewOrder.setAdapter(adapter);

		homeNewOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				Intent intent = new Intent();
				// The last position is the appended "更多.." item, which opens the merchant list
				// with FLAGTAG MORE instead of a merchant's detail page. With 4 merchants,
				// position 4 is that item.
				if (arg2 == lists.size() - 1) {// 更多按钮
					intent.setClass(mContext, MerchantListActivity.class);
					intent.putExtra("FLAGTAG", "MORE");
				} else {
					intent.setClass(mContext, MerchantDetailActivity.class);
					ImgInfo info = lists.get(arg2);
					intent.putExtra("merchentId", info.uuid);
					intent.putExtra("merchentImg", info.bigImgUrl);
					intent.putExtra("merchentName", info.name);
				}
				startActivity(intent);

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped entirely, including the fragmentIsChange count.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					tv_city.setText(data.getStringExtra("result"));
					// Reads the selected info from LocationUtil, then persists it and reloads the
					// home data for it.
					LocationInfo info = LocationUtil.getInstance(mContext)
							.getSelectInfo();
					saveLocation(info);
					isNetworkAvailable(info);
					// fragmentIsChange is incremented whether or not the city list returned data.
					FinalUtil.fragmentIsChange++;
				} else {
					FinalUtil.fragmentIsChange++;
					return;
				}
				break;
			case 2:
				if (data != null) {
					OrderParams param = Cart.getInstance().getOrderParams();
					ZxingVlaue values = (ZxingVlaue) data
							.getSerializableExtra("result");
					// The scanned ZxingVlaue's merchant and table fields are copied into the
					// Cart's order params before DishListActivity opens with FLAGTAG 12 and
					// isRecommend 1.
					param.merUUid = values.merUuid;
					param.merName = values.merName;
					param.setSeatNum(values.tableNum);
					param.seatId = values.tableUuid;

					Intent intent = new Intent();
					intent.setClass(mContext, DishListActivity.class);
					intent.putExtra("FLAGTAG", 12);
					intent.putExtra("isRecommend", 1);
					startActivity(intent);

				}
				break;
			}
		}
	}

	@Override
	public void homeAdData(ArrayList<LunchItem> lunch) {
	}

	@Override
	public void homeFoodData(DishItem[] meanHotKinds) {
		// A null or empty array leaves the current strip untouched, but the content is still
		// revealed below.
		if (meanHotKinds != null && meanHotKinds.length > 0) {
			setGridView(Arrays.asList(meanHotKinds));
		}

		invalidLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		contentSv.setVisibility(View.VISIBLE);
	}

	@Override
	public void homeNewMerchant(List<ImgInfo> list) {
		// Resets the grid to visible in case an earlier homeOpEmpty(2) swapped it for the empty
		// layout.
		homeNewOrder.setVisibility(View.VISIBLE);
		newOrderEmpty.setVisibility(View.GONE);
		// Appends a marker item named "更多.." to the caller's own list. A null or empty list gets
		// no marker.
		if (list != null && list.size() >= 1) {
			ImgInfo info = new ImgInfo();
			info.bigImgUrl = "000";
			info.imgUrl = "000";
			info.name = "更多..";
			list.add(info);
		}
		// The field keeps the same list the grid shows, marker included.
		this.list = list;
		setOrderGd(list);
	}

	@Override
	public void homeOpFiald() {
		// Shows the retry layout but leaves the content scroll view's visibility as it was.
		invalidLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void homeOpSuccess() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-runs city resolution only when the label is still empty, e.g. when the first pass
		// produced no city name.
		if (tv_city != null && TextUtils.isEmpty(tv_city.getText())) {
			initLocation();
		}
	}

	@Override
	public void homeBanner(ImgInfo[] resData) {
		List<String> imageUrlList = new ArrayList<String>();
		if (resData != null && resData.length > 0) {
			// Each banner's imgUrl is turned into a full address with Constants.getImageUrl,
			// keeping the order of the reply.
			bannerList = new ArrayList<ImgInfo>(Arrays.asList(resData));
			for (int i = 0; i < resData.length; i++) {
				imageUrlList.add(Constants
						.getImageUrl(bannerList.get(i).imgUrl));
				Log.i("aaa", imageUrlList.get(i));
			}
		} else {
			// With no banner data, five entries are still passed, so setImageUrls and play always
			// get a non-empty list.
			imageUrlList.add("");
			imageUrlList.add("");
			imageUrlList.add("");
			imageUrlList.add("");
			imageUrlList.add("");
		}
		bannerView.setImageUrls(imageUrlList);
		bannerView.play();
	}

	@Override
	public void homeOpEmpty(int opTag) {
		// Only opTag 2 is acted on, swapping the merchant grid for its empty layout; other tags
		// change nothing.
		if (opTag == 2) {
			homeNewOrder.setVisibility(View.GONE);
			newOrderEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 切换数据显示
	 *
	 * @param msg
	 */
	public void showDialog(String msg) {
		// Shown by initLocation when the located city differs from the saved one. Confirm switches
		// to the located city; cancel keeps the saved one.
		final Dialog dg = new AlertDialog.Builder(mContext).create();
		LayoutInflater infalter = LayoutInflater.from(mContext);
		LinearLayout view = (LinearLayout) infalter.inflate(
				R.layout.dg_login_message, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_message);

		tv.setText(mContext.getResources().getString(R.string.str_location_city,
				msg));

		// Not cancelable, so the user must choose one of the two buttons.
		dg.setCancelable(false);
		dg.show();
		// The custom layout is set after show() so it replaces the window content the dialog
		// created.
		dg.getWindow().setContentView(view);
		Button confirm = (Button) view.findViewById(R.id.btn_dg_confirm);
		confirm.setText(R.string.str_location_huan);
		Button cancel = (Button) view.findViewById(R.id.btn_dg_cancel);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dg.dismiss();
				LocationInfo info = LocationUtil.getInstance(mContext)
						.getInfo();
				// The located info becomes the selected info, is persisted, and the home data
				// reloads for it.
				LocationUtil.getInstance(mContext).setSelectInfo(info);
				saveLocation(info);
				isNetworkAvailable(info);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dg.dismiss();
				// Restores the saved selection and label, and counts a change without sending any
				// new request.
				getLocation();
				FinalUtil.fragmentIsChange++;
			}
		});
	}

	/**
	 * 设置位置信息
	 */
	final void saveLocation(LocationInfo info) {
		// All four values are stored as strings; getLocation parses lat and lon back with
		// Double.parseDouble.
		FileUtils.File_SharedPreferences.put(mContext, "cityName", info.city);
		FileUtils.File_SharedPreferences
				.put(mContext, "cityCode", info.cityCode);
		FileUtils.File_SharedPreferences.put(mContext, "lat",
				String.valueOf(info.latitude));
		FileUtils.File_SharedPreferences.put(mContext, "lon",
				String.valueOf(info.longitude));

		tv_city.setText(info.city);
	}

	final void getLocation() {
		// Changes the selected LocationInfo object in place, then sets it back on LocationUtil. A
		// missing lat or lon defaults to "0", which parses to 0.0.
		LocationInfo info = LocationUtil.getInstance(mContext).getSelectInfo();
		info.city = (String) FileUtils.File_SharedPreferences.get(mContext,
				"cityName", "");
		info.cityCode = (String) FileUtils.File_SharedPreferences.get(mContext,
				"cityCode", "");
		info.latitude = Double.parseDouble((String) FileUtils.File_SharedPreferences
				.get(mContext, "lat", "0"));
		info.longitude = Double.parseDouble((String) FileUtils.File_SharedPreferences
				.get(mContext, "lon", "0"));
		LocationUtil.getInstance(mContext).setSelectInfo(info);
		tv_city.setText(info.city);
	}

	private void initLocation() {
		LocationInfo selectInfo;
		LocationInfo currentInfo = LocationUtil.getInstance(mContext).getInfo();
		LocationInfo info;
		String CuerrentCity = (String) FileUtils.File_SharedPreferences.get(
				mContext, "cityName", "");
		LocationInfo nCityInfo = LocationUtil.getInstance(mContext)
				.getSelectInfo();
		// No saved city yet: the located city becomes both the saved and the selected city, and
		// the requests use the located info.
		if (TextUtils.isEmpty(CuerrentCity)) {
			if (currentInfo != null && currentInfo.latitude != 0) {
				tv_city.setText(currentInfo.city);
			}
			tv_city.setText(currentInfo.city);
			// The selected info copies only city and cityCode, so its latitude and longitude keep
			// LocationInfo's defaults.
			selectInfo = new LocationInfo();
			selectInfo.city = currentInfo.city;
			selectInfo.cityCode = currentInfo.cityCode;
			LocationUtil.getInstance(mContext).setSelectInfo(selectInfo);
			saveLocation(currentInfo);
			isNetworkAvailable(currentInfo);
		} else {
			// The saved city is kept and the requests use it; the dialog then offers to switch to
			// the newly located city.
			if (currentInfo != null
					&& !TextUtils.isEmpty(currentInfo.city)
					&& !CuerrentCity.equals(currentInfo.city)) {
				getLocation();
				info = LocationUtil.getInstance(mContext).getSelectInfo();
				isNetworkAvailable(info);
				tv_city.setText(info.city);
				showDialog(currentInfo.city);
			} else {
				// The located city matches the saved one, or is unknown. The requests use the
				// located info, which is then saved and selected.
				isNetworkAvailable(currentInfo);
				saveLocation(currentInfo);
				tv_city.setText(currentInfo.city);
				selectInfo = new LocationInfo();
				selectInfo.city = currentInfo.city;
				selectInfo.cityCode = currentInfo.cityCode;
				LocationUtil.getInstance(mContext).setSelectInfo(selectInfo);
			}
		}
	}

	/**
	 * 检测更新
	 *
	 * @param versionUrl
	 *            请求得到的apk下载路径
	 */
	final void checkUpdate(String versionUrl) {
		UpdateDialog udg = new UpdateDialog(getActivity(), versionUrl);
		udg.show();
	}

	private void update() {
		AbRequestParams params = new AbRequestParams();
		AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				UpdateResponse response = AbJsonUtil.fromJson(
						content, UpdateResponse.class);
				// A reply that arrives after the fragment has left its activity is dropped.
				if (response != null && getActivity() != null && response.repCode.equals("000000")
						&& response.getData() != null
						&& response.getData().size() > 0) {
					// Stays 0 if the package lookup fails, so any positive server version then
					// triggers the prompt.
					int versionCode = 0;
					try {
						versionCode = getActivity().getPackageManager()
								.getPackageInfo("com.bm.xsg", 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// The server's versionNum must be non-empty and is compared as an integer,
					// e.g. "12" against installed 11 opens the UpdateDialog with versionUrl.
					if (response.getData().get(0).versionNum != null
							&& !(response.getData().get(0).versionNum.equals(""))
							&& Integer
									.valueOf(response.getData().get(0).versionNum) > versionCode) {
						checkUpdate(response.getData().get(0).versionUrl);
					}
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {

			}
		};
		// Posts with empty params; start, finish and failure are ignored, so a failed check shows
		// nothing.
		AbHttpUtil.getInstance(getActivity()).post(
				"https://www.app-host.example/XSG/mobi/VersionService/findNewVersion.mobi",
				params, responseListener);

	}
}
