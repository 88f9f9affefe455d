/*
 * Lets the user pick a seat and time slot for the merchant held in the Cart singleton's
 * OrderParams, then either returns to the caller or moves on to OnlineReserveSeatActivity. A
 * six-day date strip and a separate calendar screen both pass a date string to initData, which
 * runs TabbleRequest. That request's success or noData callback either fills the list through
 * setContent or shows the empty view. A tapped slot arrives through clickCallback, which stores
 * the row index and time that the action button later writes into OrderParams. One bottom wheel
 * popup serves both the meal-period and party-size pickers, and popType must be set before
 * initWheelView is called.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.ReserveAdapter;
import com.bm.xsg.adpter.ReserveCalendarAdapter;
import com.bm.xsg.adpter.ReserveGridAdapter;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DateItem;
import com.bm.xsg.bean.OrderParams;
import com.bm.xsg.bean.TabbleInfo;
import com.bm.xsg.bean.TypeItem;
import com.bm.xsg.bean.request.TabbleRequest;
import com.bm.xsg.listener.DateCallBackListener;
import com.bm.xsg.multiphotopicker.PublicWay;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.wheelview.OnWheelChangedListener;
import com.bm.xsg.wheelview.WheelView;
import com.bm.xsg.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReserveTimeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TabbleRequest.RequestCallback, DateCallBackListener, OnWheelChangedListener {
    private ListView lv_reserve_time;
    private SharedPreferences preferences;
    private TextView tv_reservet_times;
    private RelativeLayout rl_reserve_time;
    /**
     * Entries for the meal-period wheel; index 0 is the no-limit choice used as the default when
     * nothing was picked before.
     */
    protected String[] mProvinceDatas = new String[]{"时间不限", "早餐(6:00-11:00)", "午餐(12:00-14:00)", "晚餐(16:00-20:00)",
            "夜宵(20:00-23:00)",};
    /**
     * Entries for the party-size wheel, with the same index-0 default rule as the meal-period
     * list.
     */
    protected String[] mPersionCount = new String[]{"人数不限", "1人", "2人", "3人", "4人", "5人",};
    private LinearLayout ll_reserve_persons;
    private TextView tv_reservet_persons;
    private TextView selectDate;
    private RelativeLayout rl_reserve_personmore;
    private RelativeLayout rl_reserve_cenlendermore;
    private String text;
    private LinearLayout llDataEmpty;
    private WheelView wheView;
    private TextView popCancel;
    private TextView popFinish;
    private TextView popTitle;
    private RelativeLayout popLy;
    private ReserveAdapter adapter;
    private List<TabbleInfo> list;
    private TabbleRequest request;
    private static final int POPTIMEGTYPE = 1;
    private static final int POPPERSIONTYPE = 2;
    /**
     * Stays 0 until a picker is opened; initWheelView, onChanged and the finish button branch on
     * it, and any value other than POPTIMEGTYPE is handled as the party-size picker.
     */
    private int popType = 0;
    /**
     * Slot text from clickCallback, joined with selectDateVlaue as "date time" into
     * orderParams.seatTime.
     */
    private String selectTime;
    /**
     * Date of the currently loaded table list; handed to the adapter and sent to CalenderActivity
     * as its starting selection.
     */
    private String selectDateVlaue;
    private BMApplication app;
    /**
     * Read from the "FLAGTAG" extra: 1 makes the action button show "完成" and finish with the
     * updated OrderParams, any other value shows "下一步" and opens OnlineReserveSeatActivity.
     */
    private int opFlag = 0;
    private Intent intent;
    private OrderParams orderParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublicWay.payActivityList.add(this);
        mContext = this;
        app = (BMApplication) getApplication();
        intent = getIntent();
        opFlag = intent.getIntExtra("FLAGTAG", 0);
        // OrderParams must already be set on the Cart; its merName titles the screen and its
        // merUUid keys every table request.
        orderParams = Cart.getInstance().getOrderParams();
        setTitle(orderParams.merName);
        addChildView(R.layout.activity_reserve);
        tv_action.setVisibility(View.VISIBLE);
        // initialise must follow addChildView because its findViewById calls look up views of the
        // layout added there.
        initialise();
        click();
        // An empty argument makes initData load the tables for the current date.
        initData("");
        tv_reservet_times.setText(text);
    }

    /**
     * Creates a single TabbleRequest on first use, with this activity as its callback, and runs it
     * for the merchant and date. An empty argument falls back to DateUtil.getCurrentDateStr(). The
     * field is updated before the request so that setContent tags the adapter with the date that
     * was asked for.
     */
    final void initData(String selectDateVlaue) {
        if (request == null) {
            request = new TabbleRequest(mContext, this);
        }
        if (TextUtils.isEmpty(selectDateVlaue)) {
            this.selectDateVlaue = DateUtil.getCurrentDateStr();
        } else {
            this.selectDateVlaue = selectDateVlaue;
        }
        request.execute(orderParams.merUUid, this.selectDateVlaue);

    }

    /**
     * The first result creates the ReserveAdapter and later results swap its list, so the ListView
     * keeps one adapter; both paths pass selectDateVlaue so the rows know which date they show.
     */
    private void setContent(List<TabbleInfo> list) {
        if (adapter == null) {
            adapter = new ReserveAdapter(this, this, list);
            adapter.setCurrentDateStr(selectDateVlaue);
            lv_reserve_time.setAdapter(adapter);
        } else {
            adapter.setList(list);
            adapter.setCurrentDateStr(selectDateVlaue);
            adapter.notifyDataSetChanged();
        }
        Log.i("111", selectDateVlaue);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (opFlag == 1) {
            tv_action.setText("完成");
        } else {
            tv_action.setText("下一步");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // preferences is opened in initialise, so this relies on onCreate having run it. A missing
        // "text" resets the time label; the party-size default is applied only when "number" is
        // missing as well.
        String number = preferences.getString("number", null);
        text = preferences.getString("text", null);
        tv_reservet_persons.setText(number);
        tv_reservet_times.setText(text);
        if (text == null) {
            if (number == null) {
                tv_reservet_persons.setText(getString(R.string.personnolimiet));
            }
            tv_reservet_times.setText(getString(R.string.timelimit));
        }
    }

    @Override
    public void initialise() {
        ll_reserve_persons = (LinearLayout) findViewById(R.id.ll_reserve_persons);
        rl_reserve_time = (RelativeLayout) findViewById(R.id.rl_reserve_time);
        rl_reserve_personmore = (RelativeLayout) findViewById(R.id.rl_reserve_personmore);
        tv_reservet_times = (TextView) findViewById(R.id.tv_reservet_times);
        tv_reservet_persons = (TextView) findViewById(R.id.tv_reservet_persons);
        rl_reserve_cenlendermore = (RelativeLayout) findViewById(R.id.rl_reserve_cenlendermore);
        llDataEmpty = (LinearLayout) findViewById(R.id.ll_reserve_data_empty);
        selectDate = (TextView) findViewById(R.id.tv_select_date);
        lv_reserve_time = (ListView) findViewById(R.id.lv_reserve_time);
        preferences = getSharedPreferences("number", MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_no_data)).setText(getResources().getString(R.string.xsg_no_set));
        popLy = (RelativeLayout) findViewById(R.id.reserve_bottom);
        wheView = (WheelView) findViewById(R.id.menu_select_wheel);
        popCancel = (TextView) findViewById(R.id.tv_pop_cancel);
        popFinish = (TextView) findViewById(R.id.tv_pop_finish);
        popTitle = (TextView) findViewById(R.id.tv_pop_title);
        gvCalendar = (GridView) findViewById(R.id.gv_reserve_calendar);
        // Six columns match the six days built by getCalendars, so the strip fits one row.
        gvCalendar.setNumColumns(6);
        // Transparent selector; the highlight of the chosen day comes from
        // calendarAdapter.setCurrent instead.
        gvCalendar.setSelector(new ColorDrawable(0));
        calendarList = getCalendars();
        calendarAdapter = new ReserveCalendarAdapter(this, calendarList);
        gvCalendar.setAdapter(calendarAdapter);
        gvCalendar.setOnItemClickListener(onCalendarItemClickListener);
    }

    private void click() {
        tv_action.setOnClickListener(this);
        rl_reserve_cenlendermore.setOnClickListener(this);
        rl_reserve_time.setOnClickListener(this);
        rl_reserve_personmore.setOnClickListener(this);
        popCancel.setOnClickListener(this);
        popFinish.setOnClickListener(this);
        popLy.setOnClickListener(this);
    }

    /**
     * Binds the shared wheel to data and restores the previous pick: popTime for the meal picker,
     * persionCount otherwise. A stored value that is not in the array leaves index 0. An empty
     * stored value resets both the wheel and the value to the first entry, so pressing finish
     * without scrolling still shows a label.
     */
    private void initWheelView(String[] data) {
        ArrayWheelAdapter<String> arrayWheelAdapter = popAdater = new ArrayWheelAdapter<String>(this, data);
        arrayWheelAdapter.setTextSize(18);
        wheView.setViewAdapter(popAdater);

        wheView.addChangingListener(this);
        wheView.setVisibleItems(8);
        wheView.setWheelBackground(R.drawable.wheel_bg);
        wheView.setWheelForeground(R.drawable.wheel_val);
        if (popType == POPTIMEGTYPE) {
            if (!TextUtils.isEmpty(popTime)) {
                // falls back to the first entry when the previous choice is not in the list
                int index = 0;
                for (int i = 0; i < mProvinceDatas.length; i++) {
                    if (mProvinceDatas[i].equals(popTime)) {
                        index = i;
                        break;
                    }
                }
                wheView.setCurrentItem(index);
            } else {
                wheView.setCurrentItem(0);
                popTime = mProvinceDatas[0];
            }
        } else {
            if (!TextUtils.isEmpty(persionCount)) {
                int index = 0;
                for (int i = 0; i < mPersionCount.length; i++) {
                    if (mPersionCount[i].equals(persionCount)) {
                        index = i;
                        break;
                    }
                }
                wheView.setCurrentItem(index);
            } else {
                wheView.setCurrentItem(0);
                persionCount = mPersionCount[0];
            }
        }

    }

    /**
     * Builds today plus the next five days. Each entry is its own Calendar instance, so adding i
     * days to one never shifts the others.
     */
    private List<Calendar> getCalendars() {
        List<Calendar> list = new ArrayList<Calendar>();
        for (int i = 0; i < 6; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, i);
            list.add(calendar);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                // selectTime is set only by clickCallback and cleared by a date change, so the
                // action stays blocked until a slot of the shown date is tapped.
                if (TextUtils.isEmpty(selectTime)) {
                    Toast.makeText(mContext, "选择就餐时间", Toast.LENGTH_LONG).show();
                } else {
                    // adapter.getGroup() is the row index stored by clickCallback; it picks the
                    // TabbleInfo whose seat is written into the shared OrderParams.
                    TabbleInfo info = list.get(adapter.getGroup());
                    if (opFlag == 1) {
                        orderParams.seatId = info.seatId;
                        orderParams.setSeatName(info.seatName);
                        orderParams.seatTime = selectDateVlaue + " " + selectTime;
                        // The edits stay in the Cart's OrderParams; the intent passed back is the
                        // one this screen was started with.
                        setResult(RESULT_CANCELED, this.intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, OnlineReserveSeatActivity.class);
                        // Only this forward path also copies the seat price from the chosen row.
                        orderParams.seatId = info.seatId;
                        orderParams.setSeatPrice(info.reservationAccount);
                        orderParams.setSeatName(info.seatName);
                        orderParams.seatTime = selectDateVlaue + " " + selectTime;
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_reserve_personmore:
                popTitle.setText("请选择人数");
                // popType is set before initWheelView because the wheel restores its pick
                // according to it.
                popType = POPPERSIONTYPE;
                initWheelView(mPersionCount);
                popLy.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_reserve_time:
                popTitle.setText("选择就餐时间");
                popType = POPTIMEGTYPE;
                initWheelView(mProvinceDatas);
                popLy.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_reserve_cenlendermore:
                Intent intent = new Intent();
                intent.putExtra("selectDate", selectDateVlaue);
                intent.setClass(this, CalenderActivity.class);
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(intent, 1009);
                break;
            case R.id.reserve_bottom:
                // Tapping the popup's own area closes it without applying the wheel value.
                popLy.setVisibility(View.GONE);
                break;
            case R.id.tv_pop_finish:/*完成按钮*/
                if (popType == POPTIMEGTYPE) {
                    // Applies the value that onChanged last recorded for the open picker.
                    tv_reservet_times.setText(popTime);
                } else {
                    tv_reservet_persons.setText(persionCount);
                }
                popLy.setVisibility(View.GONE);
                break;
            case R.id.tv_pop_cancel:
                popLy.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code sent back by the calendar screen
        if (resultCode == CalenderActivity.RESULT_DATE && data != null) {
            selectDateVlaue = data.getStringExtra("selectDate");
            selectDate.setText(selectDateVlaue);
            // -1 clears the strip highlight, because the date chosen on the calendar screen may
            // lie outside the six shown days.
            calendarAdapter.setCurrent(-1);
            calendarAdapter.notifyDataSetChanged();
            initData(selectDateVlaue);
        }
    }

    private ArrayWheelAdapter<String> popAdater;
    private String popTime;
    private String persionCount;
    List<Calendar> calendarList;
    ReserveCalendarAdapter calendarAdapter;
    private GridView gvCalendar;

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Reads the wheel's current item rather than newValue, and indexes the array of whichever
        // picker popType marks as open.
        int item = wheel.getCurrentItem();
        if (popType == POPTIMEGTYPE) {
            popTime = mProvinceDatas[item];
        } else {
            persionCount = mPersionCount[item];
        }
    }

    private List<TypeItem> getData() {
        Date date = new Date();
        List<TypeItem> list = new ArrayList<TypeItem>();
        list.add(new TypeItem(1, DateUtil.getWeekdayAfterDate(date, 0),
                R.drawable.circle_1));
        list.add(new TypeItem(1, DateUtil.getWeekdayAfterDate(date, 1),
                R.drawable.circle_2));
        list.add(new TypeItem(1, DateUtil.getWeekdayAfterDate(date, 2),
                R.drawable.circle_3));
        list.add(new TypeItem(1, DateUtil.getWeekdayAfterDate(date, 3),
                R.drawable.circle_4));
        list.add(new TypeItem(1, DateUtil.getWeekdayAfterDate(date, 4),
                R.drawable.circle_5));
        list.add(new TypeItem(1, DateUtil.getWeekdayAfterDate(date, 5),
                R.drawable.circle_6));
        return list;
    }

    private List<DateItem> getDate() {
        List<DateItem> list = new ArrayList<DateItem>();
        List<DateItem> inerList = new ArrayList<DateItem>();
        inerList.add(new DateItem(1));
        list.add(new DateItem(1, inerList));
        List<DateItem> inerList2 = new ArrayList<DateItem>();
        inerList2.add(new DateItem(2));
        list.add(new DateItem(2, inerList2));
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Refreshing first redraws every cell, and then only the tapped cell is highlighted; its
        // tag must be a ReserveGridAdapter.ViewHolder.
        adapter.notifyDataSetChanged();
        ReserveGridAdapter.ViewHolder holder = (ReserveGridAdapter.ViewHolder) view.getTag();
        holder.rl_times_item.setBackgroundResource(R.drawable.rl_juxing_huang);
    }

    @Override
    public void clickCallback(int group, int child, String info) {
        adapter.setGroup(group);
        adapter.notifyDataSetChanged();
        selectTime = info;
    }

    @Override
    public void success(TabbleInfo[] tabbleInfos) {
        // Brings the list back if an earlier noData call had hidden it.
        if (lv_reserve_time.getVisibility() == View.GONE) {
            lv_reserve_time.setVisibility(View.VISIBLE);
            llDataEmpty.setVisibility(View.GONE);
        }
        // Arrays.asList wraps the array as a fixed-size list, which is indexed by
        // adapter.getGroup() in onClick.
        list = Arrays.asList(tabbleInfos);
        setContent(list);
    }

    @Override
    public void failure(String errorMsg) {
    }

    @Override
    public void complete() {
    }

    @Override
    public void noData() {
        llDataEmpty.setVisibility(View.VISIBLE);
        lv_reserve_time.setVisibility(View.GONE);
    }

    /**
     * Handles a tap in the six-day strip: it highlights that day, formats its date and reloads the
     * table list for it.
     */
    private AdapterView.OnItemClickListener onCalendarItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            calendarAdapter.setCurrent(position);
            calendarAdapter.notifyDataSetChanged();
            Calendar calendar = calendarList.get(position);
            int month = calendar.get(Calendar.MONTH);
            // Calendar.MONTH counts from 0, so January comes back as 0 and is raised to 1 before
            // the "year-month-day" string is built.
            month++;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int year = calendar.get(Calendar.YEAR);
            String dateStr = DateUtil.getFormatStr(year + "-" + month + "-" + day);
            // A slot picked on the previous date does not carry over.
            selectTime = null;
            // adapter is null until the first successful response, so there may be no row
            // selection to clear.
            if (adapter != null) {
                adapter.setGroup(-1);
            }
            initData(dateStr);
        }
    };
}
