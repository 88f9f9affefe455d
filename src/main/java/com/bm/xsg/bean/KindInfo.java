/*
 * Lets DishKind and AreaInfo arrays be handled as one List<KindInfo>; each getList copies the
 * array in its order and returns an empty list, not null, for a null array.
 */
package com.bm.xsg.bean;

import com.bm.xsg.citylist.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class KindInfo {
	public static List<KindInfo> getList(DishKind[] datas) {
		List<KindInfo> list = new ArrayList<KindInfo>();
		if(datas != null) {
			for (DishKind kind : datas) {
				list.add(kind);
			}
		}
		return list;
	}
	
	public static List<KindInfo> getList(AreaInfo[] datas) {
		List<KindInfo> list = new ArrayList<KindInfo>();
		if(datas != null) {
			for (AreaInfo kind : datas) {
				list.add(kind);
			}
		}
		return list;
	}
}
