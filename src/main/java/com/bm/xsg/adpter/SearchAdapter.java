/*
 * Shows each Merchant's stringName as a single centred line, ending in an ellipsis when too long,
 * with rows built in code rather than from a layout. Padding, text colour and background are read
 * from resources once in the constructor. Every row that createView builds then reuses them.
 */
package com.bm.xsg.adpter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.Merchant;

import java.util.Collection;

public class SearchAdapter extends BaseListAdapter<Merchant> {

	private int dimen;// 边距尺寸
	private int textColor; // 文字颜色
	private int backColor; // 背景颜色

	public SearchAdapter(Context context, Collection<Merchant> collection) {
		super(context, collection);
		Resources resource = context.getResources();
		// One size serves as both padding and margin: a pixel size P puts P inside the text box
		// and P around it.
		dimen = resource.getDimensionPixelSize(R.dimen.dimension_5);
		textColor = resource.getColor(R.color.lightgray);
		backColor = resource.getColor(R.color.white);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new rows are built; a recycled row already has the wrapped TextView.
			convertView = createView();
		}
		// The lookup works because createView gives the inner TextView the id R.id.tv_content.
		TextView tvCont = (TextView) convertView.findViewById(R.id.tv_content);
		Merchant merchant = getItem(position);
		tvCont.setText(merchant.stringName);
		return convertView;
	}

	private View createView() {
		TextView tvCont = new TextView(context);
		tvCont.setId(R.id.tv_content);
		// setTextSize(float) takes scaled pixels, so 18 follows the user's font scale.
		tvCont.setTextSize(18);
		tvCont.setPadding(dimen, dimen, dimen, dimen);
		tvCont.setTextColor(textColor);
		tvCont.setBackgroundColor(backColor);
		tvCont.setGravity(Gravity.CENTER);
		tvCont.setSingleLine();
		tvCont.setEllipsize(TextUtils.TruncateAt.END);
		// The TextView is wrapped in a FrameLayout so the margins in these layout params take
		// effect inside the row.
		FrameLayout layout = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		lp.leftMargin = dimen;
		lp.rightMargin = dimen;
		lp.topMargin = dimen;
		lp.bottomMargin = dimen;
		layout.addView(tvCont, lp);
		return layout;
	}
}
