/*
 * Keeps a history of merchant names in the "historyMerchant" table, one row per name, through one
 * shared instance. insert asks querySigle whether the name is already stored. A new name gets a
 * row with a millisecond timestamp, and a known one only has its opDate refreshed by update. query
 * returns at most the six most recent names as Merchant objects, and delete empties the table.
 */
package com.bm.xsg.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bm.xsg.bean.Merchant;
import com.bm.xsg.db.DBHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryMechant {

	private static HistoryMechant mInstance = null;

	private HistoryMechant(Context context) {
		mDbHelper = DBHelper.getInstance(context);
		mContext = context;
	}

	/**
	 * Creates the instance on the first call and keeps that first context; contexts passed on
	 * later calls are ignored.
	 */
	public static HistoryMechant getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HistoryMechant(context);
		}

		return mInstance;
	}

	/**
	 * 
	 * 添加或更新到记录库
	 * 
	 */
	public long insert(String mechantName) {
		long id = 0;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// A result of 0 means no row has this name, so a new row is inserted; any other value is
		// the id to refresh.
		long existingId = querySigle(mechantName);
		if (existingId == 0) {
			// 没有，新增
			ContentValues values = new ContentValues();
			values.put("merchantName", mechantName);
			values.put("opDate", String.valueOf(new Date().getTime()));

			id = db.insert("historyMerchant", null, values);

		} else {
			// 已经存在，更新
			update(existingId);
		}

		// Returns the new row id, -1 if the insert failed, or 0 when only the timestamp of an
		// existing row was refreshed.
		return id;
	}

	/**
	 * 
	 * 查询出历史
	 * 
	 */
	public List<Merchant> query() {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = null;
		List<Merchant> lcs = new ArrayList<Merchant>();
		try {
			// With opDate descending and a limit of "6", only the six most recently used merchants
			// come back, and older rows stay in the table.
			cursor = db.query("historyMerchant", null, null, null, null,
					null, "opDate desc", "6");

			if (cursor != null) {
				while (cursor.moveToNext()) {
					String name = cursor.getString(cursor
							.getColumnIndex("merchantName"));
					String id = cursor.getString(cursor.getColumnIndex("id"));
					String opDate = cursor.getString(cursor
							.getColumnIndex("opDate"));

					// Each Merchant is built from the name alone; the row's id and opDate do not
					// reach it.
					Merchant merchant = new Merchant(name);
					lcs.add(merchant);

				}
			}

		} catch (Exception e) {
			// A failure while querying or reading is printed, and the merchants read so far are
			// still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return lcs;
	}

	/**
	 * 
	 * 查询某个商户是否记录过
	 * 
	 */
	public long querySigle(String merchantName) {
		long id = 0;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("historyMerchant", null, "merchantName = ?",
					new String[] { merchantName }, null, null, "id desc");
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
		// Deletes every row and returns how many were removed.
		return db.delete("historyMerchant", null, null);
	}

	/**
	 * Rewrites only opDate, which moves this merchant to the front of query's ordering.
	 */
	private void update(long id) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		ContentValues values = new ContentValues();
		/** 最后访问时间 */
		values.put("opDate", String.valueOf(new Date().getTime()));

		db.update("historyMerchant", values, "id=?",
				new String[] { "" + id });
		db.close();
	}

	private DBHelper mDbHelper = null;
	private Context mContext;

}
