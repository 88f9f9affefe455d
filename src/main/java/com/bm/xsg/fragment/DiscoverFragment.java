/*
 * Shows a paged discovery feed with category tabs. requestDiscoverList starts a DiscoverRequest
 * behind a progress dialog, and the request reports back through success, failure and complete.
 * success clears the shared list unless the call was a footer load, rebuilds the tabs from
 * returned categories, and passes banners plus the first page of items to refreshListView, which
 * appends them and pushes the list to a lazily created adapter. Header refresh and tab clicks
 * reload page 1, while the footer asks for page+1 as long as items remain. Clicking an item opens
 * a detail screen.
 */
package com.bm.xsg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.bm.xsg.BaseFragment;
import com.bm.xsg.R;
import com.bm.xsg.activity.NewsDetailActivity;
import com.bm.xsg.adpter.DiscoverAdapter;
import com.bm.xsg.bean.Discover;
import com.bm.xsg.bean.DiscoverBanner;
import com.bm.xsg.bean.DiscoverInfo;
import com.bm.xsg.bean.DiscoverPage;
import com.bm.xsg.bean.DiscoverType;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.PageData;
import com.bm.xsg.bean.request.DiscoverRequest;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.FinalUtil;
import com.bm.xsg.utils.LocationUtil;
import com.bm.xsg.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements
		AbPullToRefreshView.OnFooterLoadListener,
		AbPullToRefreshView.OnHeaderRefreshListener,
		DiscoverRequest.RequestCallback {
	private static final String TAG = DiscoverFragment.class.getSimpleName();
	/**
	 * Item count reported by the server for the current feed; compared with page*rows to decide
	 * whether the footer may load more, and reset to 0 when refreshListView gets neither banners
	 * nor data.
	 */
	private int total = 0;
	/**
	 * Last page number requested; it is set before each request, so it advances even if that
	 * request fails.
	 */
	private int page = 1;
	/**
	 * Page size sent with every request.
	 */
	private int rows = 15;

	/**
	 * UI 控件
	 */
	private ImageView ivBack;
	private TextView tvTitle;
	private LinearLayout llCategory;
	private ListView lvDiscover;
	private AbPullToRefreshView pullRefreshView;
	private MyProgressDialog dialog;
	private LinearLayout noDataLayout;
	private TextView noData;
	/**
	 * 字符串资源
	 */
	private String discover;
	/**
	 * Rows backing the adapter, created on the first success; each entry holds either a banner set
	 * or one info item.
	 */
	private List<Discover> list;
	private DiscoverRequest request;

	/**
	 * 文本颜色值
	 */
	private int orange;
	private int brown;
	/**
	 * Selected category; stays null until a tab is clicked, and requests then send a null typeId.
	 */
	private DiscoverType currentType;
	DiscoverAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		discover = getString(R.string.discover_title);
		// Stored so that isLoad reloads only when it is later passed a different value.
		isChange = FinalUtil.fragmentIsChange;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		orange = getResources().getColor(R.color.orange);
		brown = getResources().getColor(R.color.brown);
		View view = inflater.inflate(R.layout.frag_discover, null);
		initialise(view);
		return view;
	}

	@Override
	public void initialise(View view) {
		initTitleBar(view);
		llCategory = (LinearLayout) view.findViewById(R.id.ll_category);
		lvDiscover = (ListView) view.findViewById(R.id.lv_discover);
		noDataLayout = (LinearLayout) view.findViewById(R.id.ll_refresh_empty);
		lvDiscover.setOnItemClickListener(onItemClickListener);
		pullRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.pull_refresh_view);
		noData = (TextView) view.findViewById(R.id.tv_no_data);
		noData.setText(getResources().getString(R.string.xsg_no_find));
		pullRefreshView.setOnHeaderRefreshListener(this);
		// First load: page 1, no category, replacing the list.
		requestDiscoverList(1, null, false);
	}

	/**
	 * 初始化标题栏
	 * 
	 * @param view
	 */
	private void initTitleBar(View view) {
		ivBack = (ImageView) view.findViewById(R.id.iv_back);
		ivBack.setVisibility(View.GONE);
		tvTitle = (TextView) view.findViewById(R.id.tv_title);
		LocationInfo info = LocationUtil.getInstance(getActivity())
				.getSelectInfo();
		// The title is set only when a selected location with a city exists.
		if (info != null && info.city != null) {
			tvTitle.setText(discover);
		}
	}

	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 初始化分类标题
	 * 
	 * @param types
	 */
	private void createTabLayout(DiscoverType[] types) {
		// Old tabs are removed so each call replaces them. For three types, tab 0 is orange with
		// its light shown, tabs 1 and 2 are brown, and only tabs 0 and 1 show a divider.
		llCategory.removeAllViews();
		if (types.length > 0) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			for (int i = 0; i < types.length; i++) {
				View view = inflater.inflate(R.layout.view_tab, null);
				view.setOnClickListener(tabOnClickListener);
				TabHolder holder = new TabHolder();
				holder.tabIndex = i;
				holder.tvText = (TextView) view.findViewById(R.id.tv_text);
				holder.ivLight = (ImageView) view.findViewById(R.id.iv_light);
				holder.vDivider = view.findViewById(R.id.v_divider);
				holder.dType = types[i];
				view.setTag(holder);
				// 设置分类名称与颜色
				holder.tvText.setText(types[i].typeName);
				if (i == 0) {
					holder.tvText.setTextColor(orange);
					holder.ivLight.setVisibility(View.VISIBLE);
				} else {
					holder.tvText.setTextColor(brown);
					holder.ivLight.setVisibility(View.INVISIBLE);
				}
				// 设置显示或隐藏
				if (i == types.length - 1) {
					holder.vDivider.setVisibility(View.INVISIBLE);
				} else {
					holder.vDivider.setVisibility(View.VISIBLE);
				}
				llCategory.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	/**
	 * 切换Tab页面以及刷新内容
	 * 
	 * @param index
	 */
	final void changeTab(int index) {
		for (int i = 0; i < llCategory.getChildCount(); i++) {
			// Each child's tag is the TabHolder set in createTabLayout, so index must be a valid
			// child index.
			TabHolder holder = (TabHolder) llCategory.getChildAt(i).getTag();
			if (index == i) {
				holder.tvText.setTextColor(orange);
				holder.ivLight.setVisibility(View.VISIBLE);
			} else {
				holder.tvText.setTextColor(brown);
				holder.ivLight.setVisibility(View.INVISIBLE);
			}
		}
		currentType = ((TabHolder) llCategory.getChildAt(index).getTag()).dType;
		// Page 1 with isLoad false, so success clears the list before the new category's items are
		// added.
		requestDiscoverList(1, currentType.typeId, false);
	}

	/**
	 * Tab页面点击事件
	 */
	private View.OnClickListener tabOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			changeTab(((TabHolder) v.getTag()).tabIndex);
		}
	};

	private void refreshListView(DiscoverBanner[] discoverBanners,
			PageData<DiscoverInfo> data, boolean isLoad) {
		// Both null clears the adapter from the view but leaves the list and the adapter field as
		// they are.
		if (discoverBanners == null && data == null) {
			total = 0;
			lvDiscover.setAdapter(null);
		} else {
			// The banner row is added only on a refresh, where success has just cleared the list,
			// so it sits first and footer loads never repeat it.
			if (!isLoad && discoverBanners != null && discoverBanners.length > 0) {
				Discover d = new Discover();
				d.banners = discoverBanners;
				list.add(d);
			}
			if (data != null) {
				total = data.total;
				for (DiscoverInfo i : data.rows) {
					Discover d = new Discover();
					d.info = i;
					list.add(d);
				}
			}
			// The adapter is built once over the shared list and afterwards only refreshed with
			// it.
			if (adapter == null) {
				adapter = new DiscoverAdapter(getActivity(), list);
				lvDiscover.setAdapter(adapter);
			} else {
				adapter.refresh(list);
			}
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Example with total 40 and rows 15: page 1 gives 40 > 15 and loads page 2, page 2 gives
		// 40 > 30 and loads page 3, page 3 gives 40 > 45 false and just ends the footer animation.
		if (total > page * rows) {
			String typeId = null;
			if (currentType != null) {
				typeId = currentType.typeId;
			}
			requestDiscoverList(page + 1, typeId, true);
		} else {
			view.onFooterLoadFinish();
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		String typeId = null;
		if (currentType != null) {
			typeId = currentType.typeId;
		}
		// Reloads page 1 while keeping the current category.
		requestDiscoverList(1, typeId, false);
	}

	/**
	 * 根据所有子项的高度设置ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Measures every row unconstrained and sums the heights plus one divider between each pair
		// of rows; three 100px rows with a 2px divider give 304. Any exception is printed and the
		// height is left unchanged.
		if (listView != null) {
			try {
				ListAdapter adapter = listView.getAdapter();
				if (adapter != null) {
					int totalHeight = 0;
					for (int i = 0; i < adapter.getCount(); i++) {
						View listItem = adapter.getView(i, null, listView);
						listItem.measure(0, 0);
						totalHeight += listItem.getMeasuredHeight();
					}
					ViewGroup.LayoutParams params = listView
							.getLayoutParams();
					int dividerHeight = listView.getDividerHeight();
					params.height = totalHeight
							+ (dividerHeight * (adapter.getCount() - 1));
					listView.setLayoutParams(params);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 询问服务器发现列表信息
	 * 
	 * @param typeId
	 */
	private void requestDiscoverList(int page, String typeId, boolean isLoad) {
		// The footer listener is attached on every request, and a new progress dialog is created
		// and shown each time; complete or failure dismisses it.
		pullRefreshView.setOnFooterLoadListener(this);
		dialog = new MyProgressDialog(getActivity(),
				R.string.xsg_load);
		dialog.show();
		this.page = page;
		request = new DiscoverRequest(getActivity(), this);
		request.execute(page, rows, typeId, isLoad);
	}

	@Override
	public void success(DiscoverPage page, boolean isLoad) {
		// When isLoad is false the list is cleared, so the new page replaces the old rows; when
		// true, rows are appended.
		noDataLayout.setVisibility(View.GONE);
		pullRefreshView.setVisibility(View.VISIBLE);
		if (list == null) {
			list = new ArrayList<Discover>();
		}
		if (!isLoad) {
			list.clear();
		}

		if (page.categories != null) {
			createTabLayout(page.categories);
		}
		// Only the first DiscoverInfo page is used; a missing or empty array switches to the
		// no-data view.
		if (page.discovers != null && page.discovers.length > 0) {
			refreshListView(page.advertisements, page.discovers[0], isLoad);
		} else {
			noData();
		}
	}

	@Override
	public void failure(String info) {
		// Only a toast and closing the dialog; the list and views keep their previous content.
		Toast.makeText(getActivity(), info, Toast.LENGTH_LONG).show();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void complete() {
		// Both animations are ended whichever one started the request, and the request reference
		// is dropped.
		pullRefreshView.onHeaderRefreshFinish();
		pullRefreshView.onFooterLoadFinish();
		request = null;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Tag for each tab view, linking its position, its views and its category.
	 */
	class TabHolder {
		int tabIndex;
		TextView tvText;
		ImageView ivLight;
		View vDivider;

		DiscoverType dType;
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// adapter is set only once refreshListView has run, which is the only way rows appear;
			// banner rows have no info and are ignored.
			Discover domain = adapter.getItem(position);
			if (domain.info != null) {
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				// When source is "1" the content field itself is passed as the url; otherwise the
				// page url is built from the first image's businessUuid, and is left without one
				// when there is no image.
				if ("1".equals(domain.info.source)) {
					intent.putExtra("url", domain.info.content);
				} else {
					intent.putExtra("url",
							"http://www.app-host.example/XSG/mobi/zxWebPage.jsp?uuid="
							+ (domain.info.firstPageImg != null && domain.info.firstPageImg.length > 0
							? domain.info.firstPageImg[0].businessUuid : ""));
				}
				intent.putExtra("title", domain.info.title);
				// Without a first image the detail screen gets an empty image string.
				if (domain.info.firstPageImg != null
						&& domain.info.firstPageImg.length > 0) {
					intent.putExtra("img",
							Constants.getImageUrl(domain.info.firstPageImg[0].imgUrl));
				} else {
					intent.putExtra("img", "");
				}
				startActivity(intent);
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
	}
	
	public void isLoad(int change) {
		// Reloads page 1 with no category only when the passed value differs from the stored one;
		// the title update is skipped while discover or tvTitle is null.
		if (isChange != change) {
			isChange = change;
			LocationInfo info = LocationUtil.getInstance(getActivity())
					.getSelectInfo();
			if (info != null && info.city != null) {
				if (discover != null && tvTitle != null) {
					tvTitle.setText(discover);
				}
			}
			requestDiscoverList(1, null, false);
		}
	}
	
	@Override
	public void noData() {
		// Swaps the list area for the empty-state layout; success reverses this.
		noDataLayout.setVisibility(View.VISIBLE);
		pullRefreshView.setVisibility(View.GONE);
	}
}
