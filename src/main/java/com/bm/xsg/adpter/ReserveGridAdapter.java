/*
 * Shows every slot from FinalUtil.TIME as a grid cell for one seat and handles taps on those
 * cells. Each orderDate from the seat's time points is put into a map of blocked slots. A cell is
 * grey if blocked or if DateUtil.isSelect rejects the date plus slot time. It is yellow if it is
 * this seat's selected index and the seat's group equals the group set from outside, and plain
 * otherwise. A tap on an open slot stores its index in the shared TabbleInfo and reports the
 * seat's group, 1 and the slot time to the listener.
 */
package com.bm.xsg.adpter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.TabbleInfo;
import com.bm.xsg.bean.TimePoint;
import com.bm.xsg.listener.DateCallBackListener;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.utils.FinalUtil;
import com.bm.xsg.utils.WidgetTools;
import com.bm.xsg.view.AllGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private String[] time;
	public Activity activity;
	private List<TabbleInfo> list;
	// 状态标识
	private int flag = -1;
	private DateCallBackListener listener;
	
	// 用于存放不可选择的时间对象
	private Map<String,Boolean> map;
	
	private int groupPosition;
	
	private String currentDateStr;

	/**
	 * groupPosition must be a valid index into list, since that item's timePoint array is read at
	 * once to fill the map.
	 */
	public ReserveGridAdapter(Activity activity, AllGridView gridView, DateCallBackListener listener,List<TabbleInfo> list,int groupPosition) {
		this.activity = activity;
		this.list = list;
		this.listener = listener;
		time = FinalUtil.TIME;
		gridView.setOnItemClickListener(this);
		map = new HashMap<String, Boolean>();
		this.groupPosition = groupPosition;
		
		initMap(list.get(groupPosition).timePoint);
	}
	
	
	/**
	 * 初始化时间点
	 */
	private void initMap(TimePoint[] timePoint){
		// Only key presence is ever checked; the false values are not read. Duplicate orderDate
		// entries just overwrite one key.
		map.clear();
		for (TimePoint tp : timePoint) {
			map.put(tp.orderDate, false);
		}
	}

	/**
	 * Selected seat group copied in from the parent adapter; -1 matches no seat, because seat
	 * groups are row indices.
	 */
	private int group = - 1;
	
	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	@Override
	public int getCount() {
		return time.length;
	}

	@Override
	public Object getItem(int position) {
		return time[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_times,
					null);
			holder.tv_itemtimes = (TextView) convertView.findViewById(R.id.tv_itemtimes);
			holder.rl_times_item = (RelativeLayout) convertView.findViewById(R.id.rl_times_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
	
		// The local variable shadows the field array, which is why the field is reached through
		// this.time below.
		String time = this.time[position];
		holder.tv_itemtimes.setText(time);
		

		// A current date string D and slot "12:00" give "D 12:00", the string DateUtil.isSelect
		// judges.
		String compareStr = getCurrentDateStr() + " "+this.time[position];
		
		if(map.containsKey(time) || !DateUtil.isSelect(compareStr)){
			//不可选或已选的
			holder.rl_times_item.setBackgroundResource(R.drawable.rl_juxing_gray);
			holder.tv_itemtimes.setTextColor(Color.WHITE);
		}else{
			//判断列表时间点是否有被选中的，并且是当前座位
			if(list != null && list.size() > 0 
					&& list.get(groupPosition).getGroup() == group 
						&& list.get(groupPosition).getSelectIndex() == position){
				holder.rl_times_item.setBackgroundResource(R.drawable.rl_juxing_huang);
			}else{
				holder.rl_times_item.setBackgroundResource(R.drawable.rl_juxing);
			}
		}
		return convertView;
	}
	
	public class ViewHolder { 
		public TextView tv_itemtimes; 
		public RelativeLayout rl_times_item ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps repeat the draw-time checks in the same order: a blocked slot, then an expired one,
		// each answered with a dialog instead of a selection.
		if (map.containsKey(time[position])) {
			WidgetTools.WTDialog.showDilog(activity, "", "该时间段不可预订。");
		} else {
			String compareStr = getCurrentDateStr() + " "+this.time[position];
			if(!DateUtil.isSelect(compareStr)){
				WidgetTools.WTDialog.showDilog(activity, "", "预约时间超时，请重新选择。");
			}else{
				// For a seat other than the selected one, the index is stored and reported, but
				// this grid is not redrawn here. Its highlight appears only after it is rebound
				// with a matching group.
				if(list.get(groupPosition).getGroup() != group){
					list.get(groupPosition).setSelectIndex(position);
					listener.clickCallback(list.get(groupPosition).getGroup(), 1, time[position]);
				}else{
					// Same seat: this grid redraws to move the highlight, and the listener books the new slot.
					group = list.get(groupPosition).getGroup();
					// The index is stored before notifyDataSetChanged so the redraw already sees
					// the new position.
					list.get(groupPosition).setSelectIndex(position);
					notifyDataSetChanged();
					listener.clickCallback(group, 1, time[position]);
				}
			}
		}
	}


	/**
	 * @return the currentDateStr
	 */
	public String getCurrentDateStr() {
		return currentDateStr;
	}


	/**
	 * @param currentDateStr the currentDateStr to set
	 */
	public void setCurrentDateStr(String currentDateStr) {
		this.currentDateStr = currentDateStr;
	}

	
}
