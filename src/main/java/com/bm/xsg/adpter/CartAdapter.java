/*
 * Builds the rows of a cart dialog: dish name, amount taken from the Cart singleton, price with a
 * yuan suffix, and plus, minus and delete buttons. The buttons update the shown count locally and
 * report each action to the OnFoodCallbackListener, which carries out the cart change.
 */
package com.bm.xsg.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.Item;
import com.bm.xsg.listener.OnFoodCallbackListener;

import java.util.List;

public class CartAdapter extends BaseAdapter {
	OnFoodCallbackListener listener;
	/**
	 * Held by reference; setList swaps it without notifying the view.
	 */
	private List<Item> list;
	public Activity activity;
	
	public CartAdapter(Activity activity,List<Item> list,OnFoodCallbackListener listener){
		this.activity=activity;
		this.list=list;
		this.listener = listener;
	}
	public List<Item> getList() {
		return list;
	}
	public void setList(List<Item> list) {
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(activity).inflate(R.layout.item_dialog, null);
			holder.tv_dialog_name=(TextView) convertView.findViewById(R.id.tv_dialog_name);
			holder.iv_diaog_jia=(ImageView) convertView.findViewById(R.id.iv_diaog_jia);
			holder.tv_dialog_num=(TextView) convertView.findViewById(R.id.tv_dialog_num);
			holder.iv_dialog_jian=(ImageView) convertView.findViewById(R.id.iv_dialog_jian);
			holder.tv_dialog_price=(TextView) convertView.findViewById(R.id.tv_dialog_price);
			holder.iv_dialog_delete=(ImageView) convertView.findViewById(R.id.iv_dialog_delete);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Every list entry is cast to DishTypeItem, so the list may only hold that subtype of
		// Item.
		final DishTypeItem item=(DishTypeItem) list.get(position);
		holder.tv_dialog_name.setText(item.dishName);
		// The amount shown comes from the Cart singleton, not from the list item.
		holder.tv_dialog_num.setText(new StringBuilder().append(Cart.getInstance().getItemAmount(item)).toString());
		holder.tv_dialog_price.setText(new StringBuilder().append(item.favPrice)
				.append("元").toString());
		
		// A new listener per bind captures this row's holder and item, so recycled views act on
		// the item now displayed.
		android.view.View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					switch (v.getId()) {
					case R.id.iv_diaog_jia:
						// The count is read back from the TextView; for example "2" becomes 3 on
						// screen and addFoodListener receives the item and 1.
						int limit = Integer.parseInt(holder.tv_dialog_num.getText().toString());
						holder.tv_dialog_num.setText(new StringBuilder().append(++limit).toString());					
						listener.addFoodListener(item,1);
						break;
					case R.id.iv_dialog_jian:
						 limit = Integer.parseInt(holder.tv_dialog_num.getText().toString());
						// At 0 the minus press stops here, so the count never goes below zero and
						// the listener is not called.
						if(limit == 0)
							break;
						holder.tv_dialog_num.setText(new StringBuilder().append(--limit).toString());					
						listener.minusFoodListener(item,4);
						break;
					case R.id.iv_dialog_delete:
						// Delete only notifies the listener; removing the row is left to it.
						listener.dleFoodListener(item);
						break;
					default:
						break;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
			}
		};
		holder.iv_diaog_jia.setOnClickListener(clickListener);
		holder.iv_dialog_jian.setOnClickListener(clickListener);
		holder.iv_dialog_delete.setOnClickListener(clickListener);
		return convertView;
	}
	class ViewHolder{
		ImageView iv_diaog_jia,iv_dialog_jian,iv_dialog_delete;
		TextView tv_dialog_name,tv_dialog_num,tv_dialog_price;
	}

}
