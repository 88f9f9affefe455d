/*
 * Single shared SQLite helper for the xsg.db file. It builds the city table from CityInfo.SQL and
 * the historyMerchant table.
 */
package com.bm.xsg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bm.xsg.citylist.CityInfo;

/** 本地数据库: recent cities and searched merchants. */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "xsg.db";
	private static final int VERSION = 1;
	private static DBHelper instance;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * Synchronized and built on the application context, so concurrent first calls get one
	 * instance and it holds no activity.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Runs only when the database file is first created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CityInfo.SQL);
		db.execSQL("create table if not exists historyMerchant(id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "merchantName VARCHAR(50), opDate VARCHAR(15))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
