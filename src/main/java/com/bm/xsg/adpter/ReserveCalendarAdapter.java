/*
 * Binds one Calendar per row into a date strip, showing the day of month above a weekday label and
 * colouring the row at index current orange and all other rows colorone. The first row is always
 * labelled 今天 whatever its date, so the list must start with today.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.utils.DateUtil;

import java.util.Calendar;
import java.util.List;

/** 六天日期条: day of month over weekday; the chosen day is orange, -1 chooses none. */
public class ReserveCalendarAdapter extends BaseListAdapter<Calendar> {
	/**
	 * Index of the highlighted row. setCurrent only stores it, so the colour changes when rows are
	 * next bound, for example after a data-set change.
	 */
	private int current = 0;

	public ReserveCalendarAdapter(Context context, List<Calendar> list) {
		super(context, list);
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_reserve_calender, null);
		}
		Calendar calendar = getItem(position);
		TextView day = (TextView) convertView.findViewById(R.id.tv_calendar_day);
		TextView week = (TextView) convertView.findViewById(R.id.tv_calendar);
		day.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
		week.setText(position == 0 ? "今天" : DateUtil.getWeekdayAfterDate(calendar.getTime(), 0));
		int color = context.getResources().getColor(position == current ? R.color.orange : R.color.colorone);
		day.setTextColor(color);
		week.setTextColor(color);
		return convertView;
	}
}
