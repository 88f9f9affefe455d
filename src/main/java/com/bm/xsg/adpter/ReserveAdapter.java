/*
 * Binds a list of TabbleInfo seats to rows, each showing the seat name, a formatted reservation
 * price, a no-seat notice and a nested grid of time slots. For each row, getView builds a fresh
 * ReserveGridAdapter over the same shared list plus the row index. It passes along the current
 * date string and selected group held here, so both must be set before rows are drawn or
 * refreshed. The listener goes to every grid, which reports slot taps through it.
 */
package com.bm.xsg.adpter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.TabbleInfo;
import com.bm.xsg.listener.DateCallBackListener;
import com.bm.xsg.utils.FinalUtil;
import com.bm.xsg.view.AllGridView;

import java.util.List;

public class ReserveAdapter extends BaseAdapter{

	private List<TabbleInfo> list;
	private DateCallBackListener listener;

	public Activity activity;
	
	/**
	 * Date prefix handed to each grid, which joins it with a slot time to decide whether that slot
	 * can still be booked.
	 */
	private String currentDateStr;
	

	public ReserveAdapter(Activity activity,DateCallBackListener listener, List<TabbleInfo> list) {
		super();
		this.activity = activity;
		this.list = list;
		this.listener = listener;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The ViewHolder is kept in the row's tag so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_reserve, null);
			holder.tv_itemreserve_name = (TextView) convertView.findViewById(R.id.tv_itemreserve_name);
			holder.tv_itemreserve_price = (TextView) convertView.findViewById(R.id.tv_itemreserve_price);
			holder.gv_itemreserve_time = (AllGridView) convertView.findViewById(R.id.gv_itemreserve_time);
			holder.tvSeat =  (TextView) convertView.findViewById(R.id.tv_no_seat);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TabbleInfo tabbleInfo = list.get(position);
		holder.tv_itemreserve_name.setText(tabbleInfo.seatName);
		String priceStr = "";
		// 预约金额
		if (TextUtils.isEmpty(tabbleInfo.reservationAccount)) {
			priceStr = activity.getResources().getString(R.string.tabble_price, 0.00);
		} else {
			double price = Double.valueOf(tabbleInfo.reservationAccount);
			priceStr = activity.getResources().getString(R.string.tabble_price, price);
		}
		holder.tv_itemreserve_price.setText(priceStr);

		// 时间点数量等于全部时间段数量时，显示无座位
		if (tabbleInfo.timePoint.length == FinalUtil.TIME.length) {
			holder.tvSeat.setVisibility(View.VISIBLE);
		}else{
			holder.tvSeat.setVisibility(View.GONE);
		}
		
		holder.gv_itemreserve_time.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		// Stamps the row index into the shared item as its group, so a grid's comparison with the
		// selected group picks out the seat that holds the selection.
		list.get(position).setGroup(position);
		// A new grid adapter is made on every bind, so its blocked-slot map is rebuilt from this
		// row's item. Its constructor replaces the recycled grid's item-click listener with
		// itself.
		ReserveGridAdapter gridAdapter = new ReserveGridAdapter(activity, holder.gv_itemreserve_time, listener,list,position);
		gridAdapter.setCurrentDateStr(getCurrentDateStr());
		gridAdapter.setGroup(getGroup());//不设置，重用的view会显示之前的状体
		holder.gv_itemreserve_time.setAdapter(gridAdapter);
		
		return convertView;
	}
	
	//标记当前选择的座位
	private int group = -1;
	
	/**
	 * -1 means no seat is selected. The value is copied into each grid only when rows are bound,
	 * so a change shows only after the rows are rebound.
	 */
	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public String getCurrentDateStr() {
		return currentDateStr;
	}

	public void setCurrentDateStr(String currentDateStr) {
		this.currentDateStr = currentDateStr;
	}
	
	/**
	 * @return the list
	 */
	public List<TabbleInfo> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<TabbleInfo> list) {
		this.list = list;
	}

	class ViewHolder {
		TextView tv_itemreserve_price;
		TextView tv_itemreserve_name;
		TextView tvSeat ;
		AllGridView gv_itemreserve_time;
	}

}
