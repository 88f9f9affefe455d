/*
 * Shows a paged, filterable list of merchants, and every list load waits for a location fix.
 * Startup checks the network, asks MerchantRequest for dish kinds and areas, then starts location.
 * getLocationLatLon then sends the merchant query using the current page, isAppend and filter
 * fields, so callers must set those before calling startLoc. Results come back through the
 * MerchantCallBackListener methods, which fill the list adapter and the two dropdown adapters and
 * switch between the progress, retry, empty and content layouts. Three header buttons open one
 * shared two-column dropdown whose meaning is chosen by naviType, and a right-column pick sets a
 * filter and reloads page one.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.MerchantListAdapter;
import com.bm.xsg.adpter.MerchantTypeAdapter;
import com.bm.xsg.bean.DishKind;
import com.bm.xsg.bean.KindInfo;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.Merchant;
import com.bm.xsg.bean.SortInfo;
import com.bm.xsg.bean.TypeItem;
import com.bm.xsg.bean.request.MerchantRequest;
import com.bm.xsg.citylist.AreaInfo;
import com.bm.xsg.citylist.CityInfo;
import com.bm.xsg.listener.LocationListener;
import com.bm.xsg.listener.MerchantCallBackListener;
import com.bm.xsg.utils.FinalUtil;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own listener for clicks, list rows, pull gestures, location fixes and
 * request results, so all these callbacks read and write the fields below.
 */
public class MerchantListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener, LocationListener,
		MerchantCallBackListener {
	private static final String TAG = "MerchantListActivity";

	private ListView lv_salespages;
	private AbPullToRefreshView mPullToRefreshView;
	private MerchantListAdapter adapter;
	/**
	 * Rows currently shown. A first-page result replaces this list and an appended page grows it.
	 * It stays null until the first result arrives.
	 */
	private List<Merchant> mchatList;
	/**
	 * Created once in initData and reused on retry; it reports its results back to this activity.
	 */
	private MerchantRequest request;

	private RelativeLayout foodType, areaType, sortType;
	TextView foodTypeName, areaTypeName, sortTypeName;
	private ImageView foodTypeIcn, areaTypeIcn, sortTypeIcn;
	private ImageView foodTypeLine, areaTypeLine, sortTypeLine;
	LinearLayout typeLayout;
	private ListView TypeLeftView, typeRightView;
	private LinearLayout typeLeftLayout;
	private MerchantTypeAdapter leftAdapter, rightAdapter;
	private LinearLayout invalidLayout, progressLayout, topLayout;
	private LinearLayout noDataLayout;
	private FrameLayout centerLayout;
	private TextView unLoad; // 重新加载

	/**
	 * foodTypeList and areaTypeList hold the left-column entries from the dish and area callbacks;
	 * sortTypeList comes from FinalUtil in onCreate.
	 */
	List<KindInfo> foodTypeList, areaTypeList, sortTypeList;
	/**
	 * Saved left and right positions for each dropdown, used to restore the highlight when a
	 * header is reopened; all start at 0.
	 */
	int foodLIndex, foodRIndex, areaLIndex, areaRIndex, sortIndex;

	/**
	 * Area filter: a right-column pick sets one of these and clears the other to an empty string;
	 * both start null.
	 */
	String districtUuid, zoneUuid;
	/**
	 * Dish filter, set the same way as the area pair; kindUuid1 can also arrive as the dishUuid
	 * extra.
	 */
	String kindUuid1, kindUuid2;
	SortInfo sort;

	private String merName; // 搜索商家名称
	private String tagStr; // 更多标签
	/**
	 * 1-based page requested next. With rows 15 and total 40, pages 1, 2 and 3 load, since 40 > 30
	 * but not 40 > 45.
	 */
	int page = 1;
	private int rows = 15;
	/**
	 * Total count from the last list result; onFooterLoad uses it to decide whether another page
	 * exists.
	 */
	private int total = 0;
	/**
	 * Which dropdown is open: TypeItem.FOODTYPE, AREATYPE or SORTTYPE. The click handlers of the
	 * shared adapters branch on it.
	 */
	int naviType = 0;
	/**
	 * getLocationLatLon reads this flag. True makes the next result append to the list, and false
	 * makes it replace the list.
	 */
	boolean isAppend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		addChildView(R.layout.activity_merchant_list);

		initialise();
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.ic_location_white);

		// An extra of 10 switches to search mode with the search box; any other value sets a title
		// and may preselect a sort.
		int TAG = getIntent().getIntExtra("TAGS", 0);
		sortTypeList = FinalUtil.getSortList();
		if (TAG == 10) {
			setTitle("享食光");
			searchText.setVisibility(View.VISIBLE);
			searchEdit.setVisibility(View.VISIBLE);
			searchText.setOnClickListener(this);
		} else {
			String city = LocationUtil.getInstance(mContext).getSelectInfo().city;

			// Nearby mode preselects sort entry 1 and relabels the sort and area headers.
			boolean nearby = getIntent().getBooleanExtra("neayby", false);
			if (nearby) {
				setTitle(R.string.str_nearby_dish);
				sortTypeName.setText(R.string.str_distance);
				areaTypeName.setText(R.string.str_hot_cir);
				sort = (SortInfo) sortTypeList.get(1);
				sortIndex = 1;
			} else {
				setTitle(R.string.app_name);
			}
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setImageResource(R.drawable.ic_location_white);
		}

		setClickListener();
		merName = getIntent().getStringExtra("search_keyword");
		kindUuid1 = getIntent().getStringExtra("dishUuid");
		tagStr = getIntent().getStringExtra("FLAGTAG");
		// This check runs after the nearby branch, so MORE wins: sort entry 3 replaces any earlier
		// preselection.
		if ("MORE".equals(tagStr)) {
			sortTypeName.setText(R.string.str_new_send);
			sort = (SortInfo) sortTypeList.get(3);
			sortIndex = 3;
		}
		// setClickListener has already run, so the retry button works if this finds no network.
		isNetworkAvailable();
	}

	// 判断是否有网络
	private void isNetworkAvailable() {
		// Shows the spinner and hides the content and dropdown while deciding. Without network
		// only the retry layout stays, and the retry button calls this method again.
		progressLayout.setVisibility(View.VISIBLE);
		if (!Tools.T_Network.isNetworkAvailable(mContext)) {
			centerLayout.setVisibility(View.GONE);
			typeLayout.setVisibility(View.GONE);
			invalidLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		} else { 
			centerLayout.setVisibility(View.GONE);
			typeLayout.setVisibility(View.GONE);
			invalidLayout.setVisibility(View.GONE);
			initData();
		}
	}

	private void initData() {
		// 分类数据
		if (request == null) {
			request = new MerchantRequest(mContext, this);
		}
		// Dish and area data load alongside the list. Their callbacks build the dropdown adapters,
		// so a header tapped before then only shows a loading toast.
		request.requestAreaData();
		request.requestDishData();

		// The first load after start or retry replaces the list with the first page.
		page = 1;
		isAppend = false;
		// The merchant query itself is sent from getLocationLatLon once a fix arrives.
		LocationUtil.getInstance(mContext).startLoc(this, true);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void initialise() {
		mPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.m_PullRefreshView_salespage);
		lv_salespages = (ListView) findViewById(R.id.lv_salespages);
		foodType = (RelativeLayout) findViewById(R.id.merchant_food_type);
		areaType = (RelativeLayout) findViewById(R.id.merchant_area_type);
		sortType = (RelativeLayout) findViewById(R.id.merchant_sort_type);

		foodTypeName = (TextView) findViewById(R.id.food_type_name);
		foodTypeIcn = (ImageView) findViewById(R.id.food_type_icn);
		foodTypeLine = (ImageView) findViewById(R.id.food_type_line);
		areaTypeName = (TextView) findViewById(R.id.area_type_name);
		areaTypeIcn = (ImageView) findViewById(R.id.area_type_icn);
		areaTypeLine = (ImageView) findViewById(R.id.area_type_line);
		sortTypeName = (TextView) findViewById(R.id.sort_type_name);
		sortTypeIcn = (ImageView) findViewById(R.id.sort_type_icn);
		sortTypeLine = (ImageView) findViewById(R.id.sort_type_line);

		typeLayout = (LinearLayout) findViewById(R.id.merchant_type_layout);
		TypeLeftView = (ListView) findViewById(R.id.merchant_left_list);
		typeRightView = (ListView) findViewById(R.id.merchant_right_list);
		typeLeftLayout = (LinearLayout) findViewById(R.id.left_type_data);
		invalidLayout = (LinearLayout) findViewById(R.id.ll_refresh_empty);
		progressLayout = (LinearLayout) findViewById(R.id.ll_refresh_progress);
		topLayout = (LinearLayout) findViewById(R.id.rl_salestop);
		centerLayout = (FrameLayout) findViewById(R.id.fl_merchant_center_layout);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_data_empty);
		unLoad = (TextView) findViewById(R.id.tv_refresh_button);
	}

	// 设置点击事件
	private void setClickListener() {
		foodType.setOnClickListener(this);
		areaType.setOnClickListener(this);
		sortType.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		unLoad.setOnClickListener(this);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// More pages exist while total exceeds the rows already requested. Otherwise the footer
		// spinner is just stopped and no request is made.
		if (total > page * rows) {
			page++;
			isAppend = true;
			LocationUtil.getInstance(mContext).startLoc(this, true);
		} else {
			mPullToRefreshView.onFooterLoadFinish();
		}

	}

	/**
	 * 刷新列表
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A pull from the top resets to page one in replace mode; the request goes out after the
		// location fix.
		page = 1;
		isAppend = false;
		LocationUtil.getInstance(mContext).startLoc(this, true);
	}

	/**
	 * Sends the current filters and search name. append is passed through the request and comes
	 * back in merchantListData.
	 */
	private void getMerchantList(int page, boolean append, LocationInfo location) {
		request.rquestMerchantList(page, rows, merName, kindUuid1, kindUuid2,
				districtUuid, zoneUuid, sort, append, location);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_right:
			Intent nearbyIntent = new Intent(this, NearbyMerchantActivity.class);
			startActivity(nearbyIntent);
			break;
		case R.id.tv_search:
			merName = searchEdit.getText().toString();
			// An empty keyword shows a hint dialog and keeps the current list and page.
			if (!TextUtils.isEmpty(merName)) {
				page = 1;
				isAppend = false;
				LocationUtil.getInstance(mContext).startLoc(this, true);
			} else {
				showDialog(getString(R.string.keyword_hint), false, false);
			}
			break;
		case R.id.merchant_food_type:
			// The header underline doubles as the open flag: hidden means closed. So this opens
			// the food dropdown, resets the other two headers' style and restores the saved
			// selection.
			if (foodTypeLine.getVisibility() == View.GONE) {
				foodTypeLine.setVisibility(View.VISIBLE);
				foodTypeIcn
						.setBackgroundResource(R.drawable.ic_triangle_up_orange);
				foodTypeName.setTextColor(getResources().getColor(
						R.color.orange));
				setAreaTypeStyle();
				setSortTypeStyle();
				naviType = TypeItem.FOODTYPE;
				// The adapters exist only after a dish or area callback has built them; until then
				// only a loading toast is shown, and only when online.
				if (leftAdapter != null && rightAdapter != null) {
					if (foodTypeList != null && !foodTypeList.isEmpty()) {
						typeLeftLayout.setVisibility(View.VISIBLE);
						typeLayout.setVisibility(View.VISIBLE);
						refreshLeftListView(foodTypeList, foodLIndex);
						// The right column shows the second-level kinds of the saved left entry,
						// highlighted at the saved right position.
						refreshRightListView(
								KindInfo
										.getList(((DishKind) foodTypeList
												.get(foodLIndex))
												.getSecondKind()), foodRIndex);
					} else {
						Toast.makeText(mContext, "无数据", Toast.LENGTH_LONG)
								.show();
						typeLeftLayout.setVisibility(View.GONE);
						typeLayout.setVisibility(View.GONE);
					}
				} else {
					if (Tools.T_Network.isNetworkAvailable(mContext))
						Toast.makeText(mContext, "加载中...", Toast.LENGTH_LONG)
								.show();
				}
			} else {
				typeLayout.setVisibility(View.GONE);
				setFoodTypeStyle();
			}
			break;
		case R.id.merchant_area_type:
			if (areaTypeLine.getVisibility() == View.GONE) {
				areaTypeLine.setVisibility(View.VISIBLE);
				areaTypeIcn
						.setBackgroundResource(R.drawable.ic_triangle_up_orange);
				areaTypeName.setTextColor(getResources().getColor(
						R.color.orange));
				setFoodTypeStyle();
				setSortTypeStyle();
				naviType = TypeItem.AREATYPE;
				if (leftAdapter != null && rightAdapter != null) {
					if (areaTypeList != null && !areaTypeList.isEmpty()) {
						typeLeftLayout.setVisibility(View.VISIBLE);
						typeLayout.setVisibility(View.VISIBLE);
						refreshLeftListView(areaTypeList, areaLIndex);
						refreshRightListView(KindInfo
								.getList(((CityInfo) areaTypeList
										.get(areaLIndex)).getAreaCircleList()),
								areaRIndex);
					} else {
						// With no area list the dropdown stays closed and area data is requested
						// again, while the food case only shows a toast.
						typeLeftLayout.setVisibility(View.GONE);
						typeLayout.setVisibility(View.GONE);
						request.requestAreaData();
					}
				} else {
					if (Tools.T_Network.isNetworkAvailable(mContext))
						Toast.makeText(mContext, "加载中...", Toast.LENGTH_LONG)
								.show();
				}
			} else {
				typeLayout.setVisibility(View.GONE);
				setAreaTypeStyle();
			}
			break;
		case R.id.merchant_sort_type:

			if (sortTypeLine.getVisibility() == View.GONE) {
				sortTypeLine.setVisibility(View.VISIBLE);
				sortTypeIcn
						.setBackgroundResource(R.drawable.ic_triangle_up_orange);
				sortTypeName.setTextColor(getResources().getColor(
						R.color.orange));
				setFoodTypeStyle();
				setAreaTypeStyle();
				naviType = TypeItem.SORTTYPE;
				if (leftAdapter != null && rightAdapter != null) {
					if (FinalUtil.getSortList() != null
							&& !FinalUtil.getSortList().isEmpty()) {
						// Sort has no left column. INVISIBLE hides it but keeps its space, and
						// closing the sort dropdown makes it visible again.
						typeLeftLayout.setVisibility(View.INVISIBLE);
						typeLayout.setVisibility(View.VISIBLE);
						refreshRightListView(FinalUtil.getSortList(), sortIndex);
					} else {
						Toast.makeText(mContext, "无数据", Toast.LENGTH_LONG)
								.show();
						typeLeftLayout.setVisibility(View.GONE);
						typeLayout.setVisibility(View.GONE);
					}
				} else {
					if (Tools.T_Network.isNetworkAvailable(mContext))
						Toast.makeText(mContext, "加载中...", Toast.LENGTH_LONG)
								.show();
				}
			} else {
				typeLeftLayout.setVisibility(View.VISIBLE);
				typeLayout.setVisibility(View.GONE);
				setSortTypeStyle();
			}
			break;
		case R.id.merchant_type_layout:
			// A tap on the dropdown's own layout closes it and resets all three header styles.
			typeLayout.setVisibility(View.GONE);
			setFoodTypeStyle();
			setAreaTypeStyle();
			setSortTypeStyle();
			break;
		case R.id.tv_refresh_button: // 重新加载
			isNetworkAvailable();
			break;
		}

	}

	/**
	 * Each dish or area callback builds a fresh left adapter, so the later callback's list is
	 * shown until a header calls refreshLeftListView.
	 */
	private void initLeftListViewData(List<KindInfo> mList) {
		leftAdapter = new MerchantTypeAdapter(this, mList, 1);
		TypeLeftView.setAdapter(leftAdapter);
		TypeLeftView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
				List<KindInfo> list;
				// One left adapter serves both the dish and the area dropdown. naviType, set when
				// a header is opened, decides which list the index refers to. SORTTYPE has no left
				// column.
				switch (naviType) {
				case TypeItem.FOODTYPE:
					foodLIndex = index;
					refDefSelec(index);
					list = KindInfo.getList(((DishKind) foodTypeList.get(index))
							.getSecondKind());
					// -1 is passed as the right highlight after a new left pick, because the right
					// list now belongs to a different left entry.
					refreshRightListView(list, -1);
					break;
				case TypeItem.AREATYPE:
					areaLIndex = index;
					refDefSelec(index);
					list = KindInfo.getList(((CityInfo) areaTypeList.get(index))
							.getAreaCircleList());
					refreshRightListView(list, -1);
					break;
				case TypeItem.SORTTYPE:
					break;
				}
			}
		});
	}

	/**
	 * Expects a non-empty list, and both callers check its length. The first entry's type decides
	 * the first right column: that entry's second-level kinds or area circles, or the list itself
	 * for sort entries.
	 */
	private void initRightListViewData(List<KindInfo> mList) {

		KindInfo kind = mList.get(0);
		List<KindInfo> list;
		if (kind instanceof DishKind) {
			list = KindInfo.getList(((DishKind) kind).getSecondKind());

			rightAdapter = new MerchantTypeAdapter(this, list, 2);
		} else if (kind instanceof CityInfo) {
			list = KindInfo.getList(((CityInfo) kind).getAreaCircleList());
			rightAdapter = new MerchantTypeAdapter(this, list, 2);
		} else {
			rightAdapter = new MerchantTypeAdapter(this, mList, 2);
		}
		typeRightView.setAdapter(rightAdapter);
		typeRightView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
				// Any pick restarts at page one, and each branch clears isAppend before starting
				// location.
				page = 1;
				switch (naviType) {
				case TypeItem.FOODTYPE:
					foodRIndex = index;
					typeLayout.setVisibility(View.GONE);
					DishKind[] secondKId = ((DishKind) foodTypeList
							.get(foodLIndex)).getSecondKind();
					// The array comes from the saved left entry foodLIndex. Position 0 fills
					// kindUuid1 and clears kindUuid2, and any other position does the reverse, so
					// only one dish id is non-empty.
					if (index == 0) {
						kindUuid1 = secondKId[foodRIndex].getUuid();
						kindUuid2 = "";
					} else {
						kindUuid1 = "";
						kindUuid2 = secondKId[foodRIndex].getUuid();
					}
					foodTypeName.setText(secondKId[foodRIndex].getKindName2());
					isAppend = false;
					LocationUtil.getInstance(mContext).startLoc(
							MerchantListActivity.this, true);
					break;
				case TypeItem.AREATYPE:
					areaRIndex = index;
					typeLayout.setVisibility(View.GONE);
					AreaInfo[] info = ((CityInfo) areaTypeList.get(areaLIndex))
							.getAreaCircleList();
					// Same rule for areas: position 0 sets districtUuid and clears zoneUuid, and
					// other positions set zoneUuid instead.
					if (index == 0) {
						districtUuid = info[areaRIndex].getUuid();
						zoneUuid = "";
					} else {
						districtUuid = "";
						zoneUuid = info[areaRIndex].getUuid();
					}
					areaTypeName.setText(info[areaRIndex].getZoneName());
					isAppend = false;
					LocationUtil.getInstance(mContext).startLoc(
							MerchantListActivity.this, true);
					break;
				case TypeItem.SORTTYPE:
					sortIndex = index;
					typeLayout.setVisibility(View.GONE);
					sort = (SortInfo) sortTypeList.get(index);
					sortTypeName.setText(sort.getName());
					isAppend = false;
					LocationUtil.getInstance(mContext).startLoc(
							MerchantListActivity.this, true);
					break;
				}
				// Every header goes back to the closed style, which also marks every dropdown
				// closed for the next header tap.
				setFoodTypeStyle();
				setAreaTypeStyle();
				setSortTypeStyle();
			}
		});
	}

	/**
	 * Closed look for the food header; onClick reads the hidden line as closed.
	 */
	final void setFoodTypeStyle() {
		foodTypeLine.setVisibility(View.GONE);
		foodTypeIcn
				.setBackgroundResource(R.drawable.ic_triangle_down_grey);
		foodTypeName.setTextColor(getResources().getColor(
				R.color.colorone));
	}

	final void setAreaTypeStyle() {
		areaTypeLine.setVisibility(View.GONE);
		areaTypeIcn
				.setBackgroundResource(R.drawable.ic_triangle_down_grey);
		areaTypeName.setTextColor(getResources().getColor(
				R.color.colorone));
	}

	final void setSortTypeStyle() {
		sortTypeLine.setVisibility(View.GONE);
		sortTypeIcn
				.setBackgroundResource(R.drawable.ic_triangle_down_grey);
		sortTypeName.setTextColor(getResources().getColor(
				R.color.colorone));
	}

	// 刷新标志点
	public void refDefSelec(int index) {
		// Moves only the left highlight; the list data stays as it is.
		leftAdapter.setDefSelec(index);
		leftAdapter.notifyDataSetInvalidated();
	}

	// 刷新左侧分类列表
	private void refreshLeftListView(List<KindInfo> list, int index) {
		leftAdapter.setList(list);
		leftAdapter.setDefSelec(index);
		leftAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Replaces the right column's data and highlight; the left-column handler passes -1 here after
	 * a new left pick.
	 */
	final void refreshRightListView(List<KindInfo> list, int index) {
		rightAdapter.setList(list);
		rightAdapter.setDefSelec(index);
		rightAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Runs only for the first replacing result, so the pull and load-more listeners are attached
	 * once the first page arrives.
	 */
	private void initPullReshView(List<Merchant> list) {
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterLoadListener(this);
		mPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		adapter = new MerchantListAdapter(this, list);
		lv_salespages.setAdapter(adapter);
		lv_salespages.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();
		intent.setClass(mContext, MerchantDetailActivity.class);
		// position is used as an index into mchatList, the list given to the adapter, and the
		// merchant uuid is sent under the merchentId extra.
		intent.putExtra("merchentId", mchatList.get(position).uuid);
		startActivity(intent);
	}

	@Override
	public void merchantOpSuccess() {
	}

	@Override
	public void merchantOpFiald() {
		// A failed request hides the content and spinner and shows the retry layout.
		centerLayout.setVisibility(View.GONE);
		invalidLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void merchantListData(int totals, Merchant[] mArray, boolean append) {
		// total is overwritten by every result, so the next onFooterLoad check uses the latest
		// count.
		total = totals;
		// Copied into an ArrayList because Arrays.asList is fixed-size and a later append calls
		// addAll on this list.
		List<Merchant> mList = new ArrayList<Merchant>(Arrays.asList(mArray));
		if (append) {
			mchatList.addAll(mList);
			adapter.setList(mchatList);
			adapter.notifyDataSetChanged();
		} else {
			mchatList = mList;
			if (adapter == null) {
				initPullReshView(mchatList);
			} else {
				adapter.setList(mchatList);
				adapter.notifyDataSetChanged();
			}
		}
		centerLayout.setVisibility(View.VISIBLE);
		invalidLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
	}

	@Override
	public void merchantDishData(KindInfo[] mArray) {
		if (mArray != null && mArray.length > 0) {
			// foodTypeList keeps the array for later index lookups by the dropdown handlers.
			foodTypeList = Arrays.asList(mArray);
			initLeftListViewData(Arrays.asList(mArray));
			initRightListViewData(Arrays.asList(mArray));
		}
	}

	@Override
	public void merchantCityData(KindInfo[] mArray) {
		if (mArray != null && mArray.length > 0) {
			// areaTypeList keeps the array for area lookups; the adapters built below replace any
			// built by the dish callback.
			areaTypeList = Arrays.asList(mArray);
			initLeftListViewData(Arrays.asList(mArray));
			initRightListViewData(Arrays.asList(mArray));
		}
	}

	@Override
	public void complete() {
		// Stops both the header and footer spinners, whichever gesture started the load.
		mPullToRefreshView.onHeaderRefreshFinish();
		mPullToRefreshView.onFooterLoadFinish();
	}

	@Override
	public void noData(int code, String msg) {
		// Only code 0 switches to the empty layout; other codes leave all layouts as they are.
		if (code == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			centerLayout.setVisibility(View.GONE);
			invalidLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void getLocationLatLon(LocationInfo location) {
		// Every list load ends here. page and isAppend were set by whatever started location, and
		// are read only now.
		getMerchantList(page, isAppend, location);
	}
}
