/*
 * Holds app-wide constants and mutable static state that several screens read and write. The
 * static fields are shared without synchronization.
 */
package com.bm.xsg.utils;

import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.KindInfo;
import com.bm.xsg.bean.SortInfo;
import com.bm.xsg.listener.OnGoToMyInfo;

import java.util.ArrayList;
import java.util.List;

/** 全局常量与共享状态 */
public class FinalUtil {
	/** 回到个人中心 */
	public static int IS_PERSION = 100102;
	/** 城市切换次数, 发现页据此刷新 */
	public static int fragmentIsChange = 0;
	/**
	 * Null until some code assigns it.
	 */
	public static OnGoToMyInfo myInfo;
	/** 菜单页当前显示的菜品 */
	public static List<DishTypeItem> currentItemList = new ArrayList<DishTypeItem>();
	/** 可预订的时间段 */
	public static final String[] TIME = { "10:30", "11:00", "11:30", "12:00", "12:30", "13:00", "17:00",
			"17:30", "18:00", "18:30", "19:00", "19:30", "20:00" };

	/** 排序: 0 默认, 1 距离最近, 2 人气最高, 3 最新发布, 4 人均最低 */
	public static List<KindInfo> getSortList() {
		// Returns a fresh list on each call, so a caller may change its copy without affecting
		// others.
		List<KindInfo> list = new ArrayList<KindInfo>();
		list.add(new SortInfo("默认排序", "sortType", "0"));
		list.add(new SortInfo("离我最近", "sortType", "1"));
		list.add(new SortInfo("人气最高", "sortType", "2"));
		list.add(new SortInfo("最新发布", "sortType", "3"));
		list.add(new SortInfo("人均最低", "sortType", "4"));
		return list;
	}
}
