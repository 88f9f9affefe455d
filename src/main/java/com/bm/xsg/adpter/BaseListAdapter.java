/*
 * Generic adapter that keeps its items in one internal list read by getCount and getItem. setData
 * and refresh replace the contents and addAll appends, all ignoring a null collection. Only
 * refresh calls notifyDataSetChanged; after setData, addAll or remove the caller must notify the
 * view itself.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	private final List<T> dataList = new ArrayList<T>();
	protected final Context context;

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	public BaseListAdapter(Context context, Collection<T> datas) {
		this(context);
		setData(datas);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		// An out-of-range position yields null instead of throwing.
		return position >= 0 && position < dataList.size() ? dataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(Collection<T> datas) {
		dataList.clear();
		addAll(datas);
	}

	public void addAll(Collection<T> datas) {
		if (datas != null)
			dataList.addAll(datas);
	}

	public void remove(T item) {
		if (item != null)
			dataList.remove(item);
	}

	public void refresh(Collection<T> datas) {
		dataList.clear();
		addAll(datas);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live internal list, so changes made through it affect the adapter directly.
	 */
	public List<T> getDataList() {
		return dataList;
	}
}
