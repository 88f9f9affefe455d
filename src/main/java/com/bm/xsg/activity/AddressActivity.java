/*
 * Reads the bundled cities.json asset into provinces and lists their names. A province tap refills
 * the second list with that province's cities. A city tap ends the activity with RESULT_OK and the
 * city name as the "address" extra. The city list is one shared ArrayList that backs its adapter,
 * so it is changed in place and the adapter is told afterwards.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.Province;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** 选择城市: a province, then one of its cities, returned as address. */
public class AddressActivity extends BaseActivity {
	/**
	 * Starts empty, so a failed or missing asset leaves both lists empty rather than null.
	 */
	private Province[] provinces = new Province[0];
	private final List<String> cities = new ArrayList<String>();
	private ArrayAdapter<String> cityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择城市");
		addChildView(R.layout.view_city_selector);
		initialise();
	}

	@Override
	public void initialise() {
		try {
			InputStreamReader r = new InputStreamReader(getAssets().open("cities.json"), "utf-8");
			provinces = new Gson().fromJson(r, Province[].class);
			r.close();
		} catch (Exception e) {
			// Any read or parse failure falls back to no provinces.
			provinces = new Province[0];
		}
		List<String> names = new ArrayList<String>();
		for (Province p : provinces) {
			names.add(p.name);
		}
		ListView lvProvince = (ListView) findViewById(R.id.lv1);
		ListView lvCity = (ListView) findViewById(R.id.lv2);
		lvProvince.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities);
		lvCity.setAdapter(cityAdapter);
		lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cleared rather than replaced, because cityAdapter holds this very list.
				cities.clear();
				for (int i = 0; i < provinces[position].cities.length; i++) {
					cities.add(provinces[position].cities[i].name);
				}
				cityAdapter.notifyDataSetChanged();
			}
		});
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// position indexes cities, which holds the last tapped province's city names in
				// their order.
				data.putExtra("address", cities.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
