/*
 * WheelViewAdapter over a fixed array that makes one centred TextView for each element from
 * String.valueOf. getEmptyItem sets up the shared styling and getItem builds on it, so real and
 * padding rows match in size. Observers are kept in a list.
 */
package com.bm.xsg.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** 数组滚轮适配器: one centred text row per element. */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private final Context context;
	private final T[] items;
	/**
	 * In scaled pixels, the unit TextView.setTextSize takes by default.
	 */
	private int textSize = 16;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index outside the array gives a blank row, just like getEmptyItem.
		TextView view = getEmptyItem(convertView, parent);
		if (index >= 0 && index < items.length) {
			// String.valueOf turns a null element into the text "null".
			view.setText(String.valueOf(items[index]));
		}
		return view;
	}

	@Override
	public TextView getEmptyItem(View convertView, ViewGroup parent) {
		// Reuses convertView when it is a TextView, otherwise creates one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Cleared first, so a reused view never keeps its old text.
		view.setText("");
		view.setTextSize(textSize);
		view.setTextColor(Color.DKGRAY);
		view.setGravity(Gravity.CENTER);
		// Vertical padding in pixels, which sets the row height the wheel drags by.
		view.setPadding(0, 12, 0, 12);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
