/*
 * Keeps a history of chosen cities in the "city" table, one row per name, through one shared
 * instance. insert first asks querySigle whether the name already has a row. A new name gets a row
 * with its code, index and a millisecond timestamp, and an existing one only has its opDate
 * refreshed by update. query reads every row, newest opDate first, and turns each into a CityInfo,
 * and delete empties the table.
 */
package com.bm.xsg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bm.xsg.citylist.CityInfo;
import com.bm.xsg.db.DBHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryCity {

	private static HistoryCity mInstance = null;

	private HistoryCity(Context context) {
		mDbHelper = DBHelper.getInstance(context);
		mContext = context;
	}

	/**
	 * Creates the instance on the first call and keeps the context given then; contexts passed on
	 * later calls are ignored.
	 */
	public static HistoryCity getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HistoryCity(context);
		}

		return mInstance;
	}

	/**
	 * 
	 * 添加或更新到记录库
	 * 
	 */
	public long insert(CityInfo cityInfo) {
		long id = 0;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// querySigle returns 0 when no row has this name, so 0 is the signal to insert and
		// anything else is an id to refresh.
		long existingId = querySigle(cityInfo.getName());
		if (existingId == 0) {
			// 没有，新增
			ContentValues values = new ContentValues();
			values.put("name", cityInfo.getName());
			values.put("code", cityInfo.getCode());
			values.put("pinyin", cityInfo.getIndex());
			// This millisecond timestamp is what query sorts on to put the most recently chosen
			// city first.
			values.put("opDate", String.valueOf(new Date().getTime()));
			id = db.insert("city", null, values);
		} else {
			// 已经存在，更新
			update(existingId);
		}
		// Returns the new row id, -1 if the insert failed, or 0 when an existing row was only
		// refreshed.
		return id;
	}

	/**
	 * 
	 * 查询出历史
	 * 
	 */
	public List<CityInfo> query() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = null;
		List<CityInfo> cList = new ArrayList<CityInfo>();
		cursor = db.query("city", null, null, null, null,
				null, "opDate desc");
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String name = cursor.getString(cursor
							.getColumnIndex("name"));
					String code = cursor.getString(cursor
							.getColumnIndex("code"));
					String pinyin = cursor.getString(cursor
							.getColumnIndex("pinyin"));
					// Every history entry gets the fixed index "近" rather than its stored pinyin,
					// so all of them share one index.
					CityInfo cityInfo = new CityInfo(name, "近", code);
					cList.add(cityInfo);
				}
			}

		} catch (Exception e) {
			// A failure while reading is printed, and the rows read before it are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return cList;
	}

	/**
	 * 
	 * 查询某个地址是否记录过
	 * 
	 */
	public long querySigle(String cityName) {
		long id = 0;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = null;
		cursor = db.query("city", null, "name = ?",
				new String[] { cityName }, null, null, "id desc");
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				id = cursor.getLong(cursor.getColumnIndex("id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * 
	 * 删除
	 * 
	 */
	public int delete() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// A null where clause removes every row; the return value is the number removed.
		return db.delete("city", null, null);
	}

	/**
	 * Only opDate changes, so a city chosen again moves to the top of query's order while its name
	 * and code stay as stored.
	 */
	private void update(long id) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		ContentValues values = new ContentValues();
		/** 最后访问时间 */
		values.put("opDate", String.valueOf(new Date().getTime()));

		db.update("city", values, "id=?",
				new String[] { "" + id });
		db.close();
	}

	private DBHelper mDbHelper = null;
	private Context mContext;
}
