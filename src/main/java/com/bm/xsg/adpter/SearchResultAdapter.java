/*
 * Binds SearchResultItem entries to rows showing an image, a name and a distance text. It extends
 * CommonAdapter, which supplies mInflater and getItem. A row is inflated only when no recycled
 * view is passed in, and its child views are then fetched through AdapterTools.get. Each bind
 * loads the image with NetUtils and sets both texts with WidgetTools.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.SearchResultItem;
import com.bm.xsg.utils.NetUtils;
import com.bm.xsg.utils.WidgetTools;

import java.util.List;

public class SearchResultAdapter extends CommonAdapter<SearchResultItem> {

	public SearchResultAdapter(Context context, List<SearchResultItem> list) {
		super(context, list);
	}

	@Override
	public View getConvertView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.item_search_result, null);
		}
		ImageView iv_search_result = (ImageView) AdapterTools.get(view,
				R.id.iv_img_search_result);
		TextView tv_search_name = (TextView) AdapterTools.get(view,
				R.id.tv_search_name);
		TextView tv_search_distence = (TextView) AdapterTools.get(view,
				R.id.tv_search_distence);
		// Fetched by position on every bind, so a recycled row always shows the data for its
		// current position.
		SearchResultItem searchResultItem = getItem(position);
		NetUtils.getInstance().displayImage(searchResultItem.getSearchResultURL(),
				iv_search_result);
		WidgetTools.setText(tv_search_name, searchResultItem.getSearchResultName());
		WidgetTools.setText(tv_search_distence, searchResultItem.getSearchResultDistance());
		// A new listener is attached on each bind, replacing the one a recycled row had before.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		return view;
	}

}
