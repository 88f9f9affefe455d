/*
 * Tree node holding an id and its child items; list stays null with the id-only constructor.
 */
package com.bm.xsg.bean;

import java.util.List;

/** 日期分组 */
public class DateItem {
	public int id;
	public List<DateItem> list;

	public DateItem(int id) {
		this.id = id;
	}

	public DateItem(int id, List<DateItem> list) {
		this.id = id;
		this.list = list;
	}
}
