/*
 * Lists DishType names and highlights the row at currentItem with a white background and orange
 * text, leaving the rest light gray.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.DishType;

import java.util.List;

/** 菜品分类: the chosen category is white with orange text. */
public class NameResaustAdpter extends BaseListAdapter<DishType> {
	/**
	 * Defaults to 0, so the first category is highlighted until the caller sets another.
	 */
	private int currentItem;

	public NameResaustAdpter(Context context, List<DishType> list) {
		super(context, list);
	}

	/**
	 * Only stores the index; the highlight moves on the next redraw, so callers must notify the
	 * adapter.
	 */
	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_resaustname, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_resaust_names);
		name.setText(getItem(position).typeName);
		boolean selected = position == currentItem;
		name.setTextColor(context.getResources().getColor(selected ? R.color.orange : R.color.colorone));
		convertView.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.lightgray));
		return convertView;
	}
}
