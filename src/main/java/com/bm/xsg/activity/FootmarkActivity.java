/*
 * Shows the signed-in user's visited merchants as markers on a Baidu map, and opens a merchant's
 * details from a tapped marker's bubble. initialise reads the stored user and last known location,
 * sets up and centres the map, then calls getFootmarks. Its POST callback adds one marker per
 * returned Footmark through addFootmark. Each marker carries a Bundle with the merchant name, a
 * mark-type index and the Footmark itself. onMarkerClickListener reads that Bundle back to build
 * the bubble, so the keys written in addFootmark and read in the listener must stay in step. The
 * MapView lifecycle calls are forwarded from the activity's own.
 */
package com.bm.xsg.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.content.Intent;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.Footmark;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.response.FootmarkResponse;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.LocationUtil;
import com.google.gson.Gson;

/**
 * 足迹
 */
public class FootmarkActivity extends BaseActivity
{
	private static final String ARG_FOOTMARK = "footmark";
	private static final String ARG_MARKER_TITLE = "title";
	private static final String ARG_MARKER_TYPE = "type";

	BaiduMap baiduMap;
	private LocationInfo locationInfo;

	private MapView mapView;
	/**
	 * Pixel height of icon_mark_0, set once in initialise. It is used as the upward info-window
	 * offset for every marker, whichever mark icon that marker shows.
	 */
	int markerHeight;
	private int bubblePadding;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.option_footmark);
		addChildView(R.layout.ac_footmark);
		initialise();
	}

	@Override
	public void initialise()
	{
		userInfo = BMApplication.getUserInfo();
		// The location read here both centres the map and is sent as latitude/longitude in
		// getFootmarks, so both use the same point.
		locationInfo = LocationUtil.getInstance(this).getInfo();
		mapView = (MapView) findViewById(R.id.baidu_map_view);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		// The listener is registered before any marker exists; markers only appear later, when the
		// asynchronous request succeeds.
		baiduMap.setOnMarkerClickListener(this.onMarkerClickListener);
		Bitmap markerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_mark_0);
		markerHeight = markerBitmap.getHeight();
		bubblePadding = getResources().getDimensionPixelSize(R.dimen.element_margin_10);
		LatLng target = new LatLng(locationInfo.latitude, locationInfo.longitude);
		MapStatusUpdate center = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(target).build());
		baiduMap.setMapStatus(center);
		getFootmarks();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.mapView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		this.mapView.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		this.mapView.onDestroy();
	}

	/**
	 * Returns null when locations is null, empty or has a single point, because a box needs at
	 * least two points. Otherwise the bounds enclose every given point.
	 */
	private LatLngBounds calcBoundingBox(LatLng... locations)
	{
		LatLngBounds.Builder boundsBuilder = null;
		if (locations != null && locations.length > 1)
		{
			boundsBuilder = new LatLngBounds.Builder();
			for (LatLng location : locations)
				boundsBuilder.include(location);

			return boundsBuilder.build();
		}
		return null;
	}

	private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener()
	{

		@Override
		public boolean onMarkerClick(Marker marker)
		{
			Resources resources = FootmarkActivity.this.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			int padding = resources.getDimensionPixelSize(R.dimen.element_margin_5);
			Bundle bundle = marker.getExtraInfo();
			String title = bundle.getString(ARG_MARKER_TITLE);
			// The type is the index chosen by getTypeByKind in addFootmark. Constants.MAP_BUBBLES
			// is indexed with that same value, so it must have at least as many entries as
			// Constants.MAP_MARKS.
			int type = bundle.getInt(ARG_MARKER_TYPE, 0);
			int bubbleId = Constants.MAP_BUBBLES[type];
			Bitmap markerBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_coffee_white);
			int markerWidth = markerBitmap.getScaledWidth(dm);
			// This local markerHeight is the coffee icon's density-scaled height and only sizes
			// the drawable. The field of the same name is read further down through
			// FootmarkActivity.this.
			int markerHeight = markerBitmap.getScaledHeight(dm);
			Drawable drawable = new BitmapDrawable(resources, markerBitmap);
			// setCompoundDrawables draws using the drawable's own bounds, so without this
			// setBounds call the icon would have zero size.
			drawable.setBounds(0, 0, markerWidth, markerHeight);
			LinearLayout popContainer = new LinearLayout(FootmarkActivity.this);
			popContainer.setOrientation(LinearLayout.HORIZONTAL);
			TextView popTextView = new TextView(FootmarkActivity.this);
			popTextView.setPadding(padding, padding, padding, padding);
			popTextView.setText(title);
			popTextView.setGravity(Gravity.CENTER_VERTICAL);
			popTextView.setTextColor(resources.getColor(R.color.white));
			popTextView.setCompoundDrawables(drawable, null, null, null);
			popTextView.setCompoundDrawablePadding(padding);
			popTextView.setBackgroundResource(bubbleId);

			Footmark footmark = bundle.getParcelable(ARG_FOOTMARK);
			// The Footmark rides on the view's tag so the click handler can recover the merchant
			// without capturing the marker.
			popTextView.setTag(footmark);
			popTextView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Footmark fm = (Footmark) v.getTag();
					Intent i = new Intent(FootmarkActivity.this, MerchantDetailActivity.class);
					// The extra key is spelled "merchentId" here, and MerchantDetailActivity must
					// read that exact key.
					i.putExtra("merchentId", fm.merchantId);
					startActivity(i);
				}
			});
			// For example, text 120 px wide, icon 30 px and padding 10 px give 120 + 30 + 20 + 40
			// = 210 px. The left shift (padding << 1) is padding times two. The result becomes the
			// bubble's left margin inside the container.
			int width = (int) popTextView.getPaint().measureText(title) + markerWidth + (padding << 1) + 40;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = width;
			popContainer.addView(popTextView, params);
			// Offset the bubble above the map marker icon
			InfoWindow window = new InfoWindow(popContainer, marker.getPosition(), -FootmarkActivity.this.markerHeight);
			baiduMap.showInfoWindow(window);
			// Returning true consumes the tap so the map does not run its own marker handling as
			// well.
			return true;
		}

	};

	/**
	 * 输出足迹
	 * 
	 * @param footmark
	 */
	final void addFootmark(Footmark footmark)
	{
		LatLng location = new LatLng(footmark.latitude, footmark.longitude);
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(Constants.MAP_MARKS[getTypeByKind(footmark.kind)]);
		Bundle bundle = new Bundle();
		bundle.putString(ARG_MARKER_TITLE, footmark.merchantName);
		bundle.putInt(ARG_MARKER_TYPE, getTypeByKind(footmark.kind));
		bundle.putParcelable(ARG_FOOTMARK, footmark);
		MarkerOptions markerOptions = new MarkerOptions().position(location).icon(bitmapDescriptor).extraInfo(bundle);
		baiduMap.addOverlay(markerOptions);
	}

	private void getFootmarks()
	{
		AbRequestParams params = new AbRequestParams();
		// Both merchentId and merUuid are sent with the user's uuid, so userInfo must be non-null,
		// meaning the user is logged in.
		params.put("merchentId", userInfo.uuid);
		params.put("merUuid", userInfo.uuid);
		params.put("latitude", Double.toString(locationInfo.latitude));
		params.put("longitude", Double.toString(locationInfo.longitude));
		AbHttpUtil.getInstance(this).post("http://www.dining.example/XSG/mobi/PersonCenterService/myFootprintList.mobi", params, new AbStringHttpResponseListener()
		{
			@Override
			public void onStart()
			{
			}

			@Override
			public void onFinish()
			{
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error)
			{
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				// An empty body, a repCode other than "000000", and a failed request all end
				// silently, with no markers and no message. The toast appears only when the server
				// succeeds but returns no entries.
				if (!TextUtils.isEmpty(content))
				{
					FootmarkResponse bean = new Gson().fromJson(content, FootmarkResponse.class);
					if (bean != null && TextUtils.equals("000000", bean.repCode))
					{
						if (bean.data != null && bean.data.length > 0)
						{
							for (int i = 0; i < bean.data.length; i++)
							{
								Footmark fm = bean.data[i];
								addFootmark(fm);
							}
						}
						else
						{
							AbToastUtil.showToast(FootmarkActivity.this, "未查询到您的足迹");
						}

					}
				}
			}
		});
	}

	/**
	 * 获取type
	 * 
	 * @param kind 菜系
	 * @return 标记类型索引
	 */
	private int getTypeByKind(String kind)
	{
		// Finds kind's position in the application's dish list; TextUtils.equals treats two nulls
		// as equal. Returns 0 when the dish list is null.
		int kindIndex = -1;
		if (BMApplication.getInstance().getDish() != null)
		{
			for (int i = 0; i < BMApplication.getInstance().getDish().length; i++)
			{
				if (TextUtils.equals(kind, BMApplication.getInstance().getDish()[i]))
				{
					kindIndex = i;
					break;
				}
			}

			// An index beyond MAP_MARKS wraps around. With 8 marks, dish index 10 gives 10 % 8 =
			// 2. A kind that is not found stays -1, and Math.max turns it into 0.
			if (kindIndex >= 0 && kindIndex < Constants.MAP_MARKS.length)
			{
				return kindIndex;
			}
			else
			{
				// a kind missing from the list takes the first mark
				return Math.max(kindIndex, 0) % Constants.MAP_MARKS.length;
			}
		}
		return 0;

	}
}
