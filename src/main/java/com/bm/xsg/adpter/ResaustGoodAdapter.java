/*
 * Lists dishes with a photo, the current price, the struck-through normal price and a quantity
 * with minus and plus buttons. The starting quantity comes from the Cart singleton. Taps change
 * the shown number in place and report the change to OnFoodCallbackListener; the adapter itself
 * only reads the cart. Every entry in list is cast to DishTypeItem, so the list must hold only
 * that type.
 */
package com.bm.xsg.adpter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.xsg.R;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.Item;
import com.bm.xsg.listener.OnFoodCallbackListener;
import com.bm.xsg.utils.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class ResaustGoodAdapter extends BaseAdapter{


	private Activity activity;
	private Button bt_resaustgood_allprice;
	private List<BigDecimal> moneyList;
	private List<Item> list;

	/**
	 * Receives every plus, minus and delete tap, so it must be non-null before any button is
	 * tapped.
	 */
	OnFoodCallbackListener listener;
	
	public ResaustGoodAdapter(Activity activity,
			List<Item> list,
			OnFoodCallbackListener listener) {
		super();
		this.activity = activity;
		this.list = list;
		this.listener = listener;
	}

	public List<Item> getList() {
		return list;
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the caller must notify the
	 * view for the rows to change.
	 */
	public void setList(List<Item> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// list must be non-null. getItemId uses the position itself as the id.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_resaustgood, null);
			holder.iv_resaustgood_head = (ImageView) convertView.findViewById(R.id.iv_resaustgood_head);
			holder.tv_resaustgood_name = (TextView) convertView.findViewById(R.id.tv_resaustgood_name);
			holder.tv_resaustgood_price = (TextView) convertView.findViewById(R.id.tv_resaustgood_price);
			holder.tv_resaustgood_guoshi = (TextView) convertView.findViewById(R.id.tv_resaustgood_guoshi);		
			holder.iv_resaustgood_jian = (ImageView) convertView.findViewById(R.id.iv_resaustgood_jian);
			holder.tv_resaustgood_num = (TextView) convertView.findViewById(R.id.tv_resaustgood_num);
			holder.iv_resaustgood_jia = (ImageView) convertView.findViewById(R.id.iv_resaustgood_jia);
			convertView.setTag(holder);
		}else {
			holder =(ViewHolder) convertView.getTag();
		}
		
		// Throws ClassCastException if the entry is any other Item type.
		final DishTypeItem food = (DishTypeItem) list.get(position);
		
		holder.tv_resaustgood_name.setText(food.dishName);
		holder.tv_resaustgood_price.setText(activity.getString(R.string.merchant_comm_price,food.favPrice));
		holder.tv_resaustgood_guoshi.setText(activity.getString(R.string.merchant_comm_price, food.price));
		// The count is written as a plain integer, which onClick later parses back from this text.
		holder.tv_resaustgood_num.setText(Cart.getInstance().getItemAmount(food)+"");
		
		// imgUrl must be non-null. Only the first image is shown; with none, the placeholder.
		if (food.imgUrl.length > 0) {
			ImageLoader.getInstance().displayImage("http://images.example/img/" + food.imgUrl[0].imgUrl,
					holder.iv_resaustgood_head,	ImageUtil.getErrorSmall());
		} else {
			ImageLoader.getInstance().displayImage(null, holder.iv_resaustgood_head, ImageUtil.getErrorSmall());
		}
		
		// Applied on each bind, so the normal-price view is struck through whether it is new or
		// recycled.
		holder.tv_resaustgood_guoshi.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除线  
		final ViewHolder finalHolder = holder;
		
		// A new listener is made on each bind so it captures this row's food and holder. A
		// recycled row's buttons then act on the item the row now shows.
		OnClickListener wsclickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count is read from the text, not from the cart. For example, at 3 a minus
				// tap shows 2 and calls minusFoodListener, and a plus tap shows 4 and calls
				// addFoodListener.
				int foodNum = Integer.parseInt(finalHolder.tv_resaustgood_num.getText().toString());
				switch (v.getId()) {	
					case R.id.iv_resaustgood_jian:
						// At 1 the text stays unchanged, and the delete callback decides what
						// happens to the dish.
						if(foodNum == 1){
							listener.dleFoodListener(food);
							
						}else {
							foodNum--;
							finalHolder.tv_resaustgood_num.setText(foodNum + "");
							listener.minusFoodListener(food, 2);
						}
						break;
					case R.id.iv_resaustgood_jia:
						foodNum++;
						finalHolder.tv_resaustgood_num.setText(foodNum + "");
						listener.addFoodListener(food, 1);
						break;
				default:
					break;
				}
			}
		};
		
		holder.iv_resaustgood_jian.setOnClickListener(wsclickListener);
		holder.iv_resaustgood_jia.setOnClickListener(wsclickListener);
		
		return convertView;
	}

	class ViewHolder{
		ImageView iv_resaustgood_head;
		TextView tv_resaustgood_name;
		TextView tv_resaustgood_price;
		TextView tv_resaustgood_guoshi;
		ImageView iv_resaustgood_jian;
		TextView tv_resaustgood_num;
		ImageView  iv_resaustgood_jia;
	}

}
