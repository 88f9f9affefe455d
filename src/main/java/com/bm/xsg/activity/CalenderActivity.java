/*
 * Shows a month grid whose days can be picked. The Calendar month, always pinned to day 1, is the
 * state shared by the header, the arrow buttons and DayAdapter. A tap on a day on or after today
 * returns it under "selectDate" with result code RESULT_DATE, while past days and leading blank
 * cells are ignored. Dates are compared as strings, so the ordering holds only while DateUtil's
 * current date and the adapter's dates share one fixed layout.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** 选择日期: one month at a time; a day from today on is returned as selectDate (result 12301). */
public class CalenderActivity extends BaseActivity implements View.OnClickListener {
	public static final int RESULT_DATE = 12301;
	private final Calendar month = Calendar.getInstance();
	private String selectDate;
	private TextView tvMonth;
	private final DayAdapter adapter = new DayAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择日期");
		addChildView(R.layout.activity_calender);
		selectDate = getIntent().getStringExtra("selectDate");
		// A missing or unparsable incoming date leaves month at today's month and marks today as
		// selected. Parsing null also throws, so that case ends up here too.
		try {
			month.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(selectDate));
		} catch (Exception e) {
			selectDate = DateUtil.getCurrentDateStr();
		}
		// Pinning day 1 lets DAY_OF_WEEK give the month's first weekday, which the adapter uses as
		// its count of blank cells.
		month.set(Calendar.DAY_OF_MONTH, 1);
		initialise();
	}

	@Override
	public void initialise() {
		tvMonth = (TextView) findViewById(R.id.tv_month);
		findViewById(R.id.iv_cv_left).setOnClickListener(this);
		findViewById(R.id.iv_cv_right).setOnClickListener(this);
		GridView grid = (GridView) findViewById(R.id.gv_calendar);
		grid.setNumColumns(7);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String date = adapter.dateAt(position);
				if (date == null || date.compareTo(DateUtil.getCurrentDateStr()) < 0) {
					return;
				}
				Intent data = new Intent();
				data.putExtra("selectDate", date);
				setResult(RESULT_DATE, data);
				finish();
			}
		});
		showMonth();
	}

	private void showMonth() {
		tvMonth.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only the two arrows are registered, so anything but the left one moves a month forward.
		month.add(Calendar.MONTH, v.getId() == R.id.iv_cv_left ? -1 : 1);
		showMonth();
	}

	/** The month's days, after blank cells up to its first weekday. */
	private class DayAdapter extends BaseAdapter {
		/**
		 * Columns start on Sunday: a month starting on a Wednesday (DAY_OF_WEEK 4) gives 3 blanks.
		 */
		private int offset() {
			return month.get(Calendar.DAY_OF_WEEK) - 1;
		}

		String dateAt(int position) {
			// With 3 blanks, position 3 gives day 1, and positions 0 to 2 give null.
			int day = position - offset() + 1;
			if (day < 1) {
				return null;
			}
			return DateUtil.getFormatStr(month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1) + "-" + day);
		}

		@Override
		public int getCount() {
			// Blanks plus days, e.g. 3 + 31 = 34 cells, with the last row left short.
			return offset() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		@Override
		public Object getItem(int position) {
			return dateAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(CalenderActivity.this, R.layout.common_calendar_gridview_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv_calendar_day);
			String date = dateAt(position);
			tv.setText(date == null ? "" : String.valueOf(position - offset() + 1));
			int color = R.color.colorone;
			if (date != null && date.equals(selectDate)) {
				color = R.color.orange;
			} else if (date != null && date.compareTo(DateUtil.getCurrentDateStr()) < 0) {
				color = R.color.lightgray;
			}
			tv.setTextColor(getResources().getColor(color));
			return convertView;
		}
	}
}
