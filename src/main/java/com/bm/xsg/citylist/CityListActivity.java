/*
 * Builds the city picker from two sources: recent picks loaded at once from HistoryCity in
 * initialise, then the server list appended when the request succeeds. Every change, including
 * each keystroke in the filter box, calls show, which rebuilds the visible rows from allCities.
 * Choosing a row saves it as the selected location, records it in history and returns its name
 * under the extra "result".
 */
package com.bm.xsg.citylist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.LocationInfo;
import com.bm.xsg.bean.response.CityResponse;
import com.bm.xsg.constant.URLUtil;
import com.bm.xsg.db.dao.HistoryCity;
import com.bm.xsg.utils.LocationUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** 选择城市: recent picks first, then the server's cities; the filter box narrows by name or letter. */
public class CityListActivity extends BaseActivity {
	/**
	 * Every city in display order, history entries first and server entries after. Cities that
	 * appear in both lists are not removed.
	 */
	private final List<CityInfo> allCities = new ArrayList<CityInfo>();
	/**
	 * Kept index-aligned with names, so a clicked position in the list maps straight to its
	 * CityInfo.
	 */
	private final List<CityInfo> shown = new ArrayList<CityInfo>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private EditText filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择城市");
		addChildView(R.layout.activity_city);
		// initialise must run before loadCities, because the response handler calls show, which
		// reads filter and adapter.
		initialise();
		loadCities();
	}

	@Override
	public void initialise() {
		filter = (EditText) findViewById(R.id.filter_edit);
		ListView listView = (ListView) findViewById(R.id.country_lvcountry);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(shown.get(position));
			}
		});
		filter.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				show();
			}
		});
		for (CityInfo city : HistoryCity.getInstance(this).query()) {
			// Marking these with the HISTORY index makes show label them 最近访问 instead of with
			// their letter.
			city.setIndex(CityInfo.HISTORY);
			allCities.add(city);
		}
		show();
	}

	private void loadCities() {
		AbHttpUtil.getInstance(this).post(URLUtil.URL_CITY_LIST, new AbRequestParams(), new AbStringHttpResponseListener() {
			public void onStart() {
			}

			public void onFinish() {
			}

			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(CityListActivity.this, R.string.net_error);
			}

			public void onSuccess(int statusCode, String content) {
				CityResponse response = new Gson().fromJson(content, CityResponse.class);
				if (response != null && response.data != null) {
					for (CityInfo city : response.data) {
						allCities.add(city);
					}
					show();
				}
			}
		});
	}

	private void show() {
		String key = filter.getText().toString().trim();
		shown.clear();
		names.clear();
		for (CityInfo city : allCities) {
			// An empty key shows all cities. Otherwise a city passes if its name contains the key
			// or its index equals the key ignoring case; for example, key "b" keeps every city
			// indexed "B".
			if (key.length() == 0 || city.getName().contains(key) || key.equalsIgnoreCase(city.getIndex())) {
				shown.add(city);
				names.add((CityInfo.HISTORY.equals(city.getIndex()) ? "最近访问  " : city.getIndex() + "  ") + city.getName());
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void choose(CityInfo city) {
		LocationInfo info = new LocationInfo();
		info.city = city.getName();
		info.cityCode = city.getName();
		// Stores the choice as the app-wide selected city before recording it in history and
		// returning it.
		LocationUtil.getInstance(this).setSelectInfo(info);
		HistoryCity.getInstance(this).insert(city);
		Intent data = new Intent();
		// The caller reads the chosen city name from the "result" extra.
		data.putExtra("result", city.getName());
		setResult(RESULT_OK, data);
		finish();
	}
}
