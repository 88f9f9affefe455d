/*
 * Binds LunchItem entries to grid cells showing an image, a name and a count, and also acts as the
 * grid's item-click handler. The constructor registers itself on the given GridView, so handing it
 * the grid is what wires up clicks. A tap opens ImagePhotoActivity with the tapped position as an
 * extra; no item data is passed, so that screen has to resolve the position on its own.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.activity.ImagePhotoActivity;
import com.bm.xsg.bean.LunchItem;
import com.bm.xsg.utils.NetUtils;
import com.bm.xsg.utils.WidgetTools;

import java.util.List;

public class GridViewPagesAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	List<LunchItem> list;
	Context context;
	GridView gridView;

	public GridViewPagesAdapter(Context context, List<LunchItem> list,
			GridView gridView) {
		this.list = list;
		this.context = context;
		this.gridView = gridView;
		gridView.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Ignores the recycled view passed in and inflates a new cell on every call, so each bind
		// repeats the inflate and the three lookups.
		view = LayoutInflater.from(context).inflate(
				R.layout.item_lunch_classify, null);
		TextView tv_chainess = (TextView) view
				.findViewById(R.id.tv_chainess);
		TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
		ImageView iv_item_image = (ImageView) view
				.findViewById(R.id.iv_item_image);
		LunchItem lunchItem = list.get(position);

		NetUtils.getInstance().displayImage(lunchItem.getLunchURL(),
				iv_item_image);
		WidgetTools.setText(tv_chainess, lunchItem.getLunchName());
		WidgetTools.setText(tv_num, lunchItem.getLunchNum());
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The context given to the constructor starts this activity, so it needs to be an Activity
		// or the start call needs a new-task flag.
		Intent intent = new Intent(context, ImagePhotoActivity.class);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

}
