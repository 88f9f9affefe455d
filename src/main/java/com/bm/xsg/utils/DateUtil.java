/*
 * Formats and parses dates with patterns fixed to Locale.CHINA. Most methods return their input,
 * or false, when the text does not parse.
 */
package com.bm.xsg.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 日期工具: dates travel as yyyy-MM-dd, times as yyyy-MM-dd HH:mm(:ss). */
public class DateUtil {
	/**
	 * Indexed by DAY_OF_WEEK - 1, which runs from Sunday as 1 to Saturday as 7.
	 */
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * Makes a new SimpleDateFormat on each call, because that class is not thread-safe and must
	 * not be shared.
	 */
	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	/** 今天, yyyy-MM-dd */
	public static String getCurrentDateStr() {
		return format("yyyy-MM-dd").format(new Date());
	}

	/** "2015-3-5" → "2015-03-05" */
	public static String getFormatStr(String date) {
		try {
			// The single-letter pattern also accepts padded input, so "2015-03-05" passes through
			// unchanged.
			return format("yyyy-MM-dd").format(format("yyyy-M-d").parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** "2015-03-05 18:00" → "03月05日 周四 18:00" */
	public static String getStrByStrDate(String seatTime) {
		try {
			Date date = format("yyyy-MM-dd HH:mm").parse(seatTime);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			return format("MM月dd日").format(date) + " " + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1] + " "
					+ format("HH:mm").format(date);
		} catch (Exception e) {
			return seatTime;
		}
	}

	/** 几天后的星期 */
	public static String getWeekdayAfterDate(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DATE, days);
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 时间段还能预订: the slot "yyyy-MM-dd HH:mm" lies in the future. */
	public static boolean isSelect(String dateTime) {
		try {
			return format("yyyy-MM-dd HH:mm").parse(dateTime).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/** 发布时间: 刚刚, N分钟前, N小时前, N天前, then the date itself. */
	public static String getPublishTime(Context context, String createTime) {
		Date date;
		try {
			date = format("yyyy-MM-dd HH:mm:ss").parse(createTime);
		} catch (Exception e) {
			return createTime == null ? "" : createTime;
		}
		// Whole minutes, rounded down. A time in the future gives a negative value and so shows
		// 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			// For example, 150 minutes gives 2小时前; from 30 days on, the plain date is shown.
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return format("yyyy-MM-dd").format(date);
	}
}
