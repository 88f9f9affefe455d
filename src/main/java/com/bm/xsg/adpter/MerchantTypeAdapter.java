/*
 * Renders one column of a two-column filter picker whose items can be dish kinds, cities, areas or
 * sort options. nameOf picks each label by runtime type and column, and defSelec marks the
 * highlighted row.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.DishKind;
import com.bm.xsg.bean.KindInfo;
import com.bm.xsg.bean.SortInfo;
import com.bm.xsg.citylist.AreaInfo;
import com.bm.xsg.citylist.CityInfo;

import java.util.List;

/** 筛选下拉列表: column 1 is the left list, column 2 the right one; the chosen row is orange. */
public class MerchantTypeAdapter extends BaseListAdapter<KindInfo> {
	private final int column;
	/**
	 * -1 highlights no row. setDefSelec does not refresh the list, so the caller must redraw it.
	 */
	private int defSelec = -1;

	public MerchantTypeAdapter(Context context, List<KindInfo> list, int column) {
		super(context, list);
		this.column = column;
	}

	public void setList(List<KindInfo> list) {
		setData(list);
	}

	public void setDefSelec(int index) {
		defSelec = index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_merchant_type, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.merchant_left_name);
		name.setText(nameOf(getItem(position)));
		boolean selected = position == defSelec;
		name.setTextColor(context.getResources().getColor(selected ? R.color.orange : R.color.colorone));
		// Column 1 rows are light gray except the chosen one, which turns white; column 2 is
		// always white. With column 1 and defSelec 2, only row 2 is white with orange text.
		convertView.setBackgroundColor(context.getResources().getColor(selected || column == 2 ? R.color.white : R.color.lightgray));
		return convertView;
	}

	private String nameOf(KindInfo info) {
		if (info instanceof DishKind) {
			// A DishKind uses getKindName1 in column 1 and getKindName2 in any other column.
			return column == 1 ? ((DishKind) info).getKindName1() : ((DishKind) info).getKindName2();
		} else if (info instanceof CityInfo) {
			return ((CityInfo) info).getName();
		} else if (info instanceof AreaInfo) {
			return ((AreaInfo) info).getZoneName();
		} else if (info instanceof SortInfo) {
			return ((SortInfo) info).getName();
		}
		// Any other KindInfo type shows as a blank row.
		return "";
	}
}
