/*
 * Binds a list of dish items to rows that show the name, prices, the first image and a cart
 * quantity control. getView reads each dish's current quantity from the Cart singleton. It then
 * shows either the first-add button or the counter, and wires plus and minus clicks. Each click
 * updates the displayed count at once and then reports the dish to the OnFoodCallbackListener
 * given to the constructor. Tapping the image copies the whole list into FinalUtil.currentItemList
 * and opens DishDetailActivity with the dish's fields. Images load through ImageLoader, and a
 * shared listener fades each URI in only the first time it completes.
 */
package com.bm.xsg.adpter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.xsg.BMApplication;
import com.bm.xsg.R;
import com.bm.xsg.activity.DishDetailActivity;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.listener.OnFoodCallbackListener;
import com.bm.xsg.utils.FinalUtil;
import com.bm.xsg.utils.ImageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ContentResaustAdpter extends BaseAdapter {
	String tag = "ContentResaustAdpter";
	List<DishTypeItem> list;
	Activity activity;
	/**
	 * Never branched on here; getView only forwards it unchanged to the detail screen as the
	 * "foodType" extra.
	 */
	public int foodType;
	public List<Integer> numList;
	public List<BigDecimal> moneyList;
	private BMApplication app;

	/**
	 * One listener instance per adapter, but the record of shown URIs inside it is static, so the
	 * fade-once rule spans every adapter instance.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * The list is kept by reference, so the adapter reflects the caller's later changes to it once
	 * the view is refreshed.
	 */
	public ContentResaustAdpter(Activity activity, OnFoodCallbackListener listener, List<DishTypeItem> list) {
		this.activity = activity;
		this.list = list;
		this.listener = listener;
		app = (BMApplication) activity.getApplication();
	}

	public int getFoodType() {
		return foodType;
	}

	public void setFoodType(int foodType) {
		this.foodType = foodType;
	}

	public List<DishTypeItem> getList() {
		return list;
	}

	public void setList(List<DishTypeItem> list) {
		this.list = list;
	}

	/**
	 * Receives every add and minus from the rows, always with the value 3 as the second argument.
	 */
	OnFoodCallbackListener listener;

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
		// The id is just the position, so ids do not stay with a dish if the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_contenresaust, null);

			holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
			holder.iv_content_jian = (ImageView) convertView.findViewById(R.id.iv_content_jian);
			holder.iv_content_jia = (ImageView) convertView.findViewById(R.id.iv_content_jia);
			holder.tv_content_name = (TextView) convertView.findViewById(R.id.tv_content_name);

			holder.tv_content_price = (TextView) convertView.findViewById(R.id.tv_content_price);
			holder.tv_guoshi_price = (TextView) convertView.findViewById(R.id.tv_guoshi_price);
			holder.tv_meter_content = (Button) convertView.findViewById(R.id.tv_meter_content);
			holder.rl_content_num = (RelativeLayout) convertView.findViewById(R.id.rl_content_num);
			holder.tv_content_num = (TextView) convertView.findViewById(R.id.tv_content_num);
			holder.rlContent = (LinearLayout) convertView.findViewById(R.id.rl_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		final DishTypeItem item = list.get(position);
		holder.tv_content_name.setText(item.dishName);
		// The count comes from Cart rather than from the recycled view, so a row shows the right
		// quantity. For example, 0 shows the add button with "0", and 2 hides the button and shows
		// "2".
		int itemAmount = Cart.getInstance().getItemAmount(item);
		if (itemAmount == 0) {
			holder.tv_meter_content.setVisibility(View.VISIBLE);
			holder.tv_content_num.setText("0");
		} else {
			holder.tv_meter_content.setVisibility(View.GONE);
			holder.tv_content_num.setText(itemAmount + "");
		}
		// A recommend value of "1" puts a marker drawable to the right of the name. Its bounds
		// must be set because setCompoundDrawables uses them as given. The else branch clears the
		// marker so a recycled row does not keep it.
		if (item.recommend.equals("1")) {
			Drawable nav_up = activity.getResources().getDrawable(R.drawable.ic_good_red);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			holder.tv_content_name.setCompoundDrawables(null, null, nav_up, null);
		} else {
			holder.tv_content_name.setCompoundDrawables(null, null, null, null);
		}

		// position and item are captured at bind time, so the click opens the dish this row was
		// bound to.
		holder.iv_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, DishDetailActivity.class);
				intent.putExtra("foodType", foodType);
				intent.putExtra("foodIndex", position);
				ArrayList<ImgInfo> imageList = new ArrayList<ImgInfo>();
				for (int i = 0; i < item.imgUrl.length; i++) {
					imageList.add(item.imgUrl[i]);
				}
				// The detail screen receives foodIndex as a position, and the current list is
				// copied into the shared FinalUtil.currentItemList to match it.
				FinalUtil.currentItemList.clear();
				FinalUtil.currentItemList.addAll(list);
				intent.putParcelableArrayListExtra("imgList", imageList);
				// The quantity is read again at click time, since it may have changed since
				// binding, and is sent as a string.
				int itemAmount = Cart.getInstance().getItemAmount(item);
				intent.putExtra("foodCount", itemAmount + "");
				intent.putExtra("dishName", item.dishName);
				intent.putExtra("price", item.price);
				intent.putExtra("favPrice", item.favPrice);
				intent.putExtra("description", item.description);

				activity.startActivity(intent);
			};
		});
		// Only the first image is shown. A dish with no images shows the placeholder.
		if (item.imgUrl.length > 0) {
			ImageLoader.getInstance().displayImage("http://img.example/images/" + item.imgUrl[0].imgUrl, holder.iv_content,
					ImageUtil.getErrorBig(), animateFirstListener);
		} else {
			ImageLoader.getInstance().displayImage(null, holder.iv_content, ImageUtil.getErrorBig());
		}

		// One listener serves every control in the row and dispatches on the view id. It reads the
		// current count from the counter text, so the label carries the count between clicks until
		// the row is bound again.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String count = holder.tv_content_num.getText().toString().trim();
				switch (v.getId()) {
				case R.id.iv_content_jian:
					// A count of 1 or less, for example "1", returns the row to "0" and shows the
					// add button. A count of "3" becomes "2". The listener is told in both cases.
					int num = Integer.parseInt(count);
					if (num <= 1) {
						holder.tv_meter_content.setVisibility(View.VISIBLE);
						holder.tv_content_num.setText("0");
					} else {
						num--;
						holder.tv_content_num.setText(num + "");
					}
					listener.minusFoodListener(list.get(position), 3);
					break;
				case R.id.iv_content_jia:
					// Adds one to the shown count, so "4" becomes "5", then reports the add.
					int countNum = Integer.parseInt(count);
					countNum++;
					holder.tv_content_num.setText(countNum + "");
					listener.addFoodListener(list.get(position), 3);
					break;
				// The first add hides the button, shows "1" and reports it like a plus click.
				case R.id.tv_meter_content:
					holder.tv_meter_content.setVisibility(View.GONE);
					holder.tv_content_num.setText("1");
					listener.addFoodListener(list.get(position), 3);
					break;
				}
			}
		};
		// With status "1", quantity controls are shown unless the dish is season-priced; with any
		// other status they are always hidden.
		if (item.status.equals("1")) {

			// When seasonTag is 1, a fixed label and the seasonPrice text replace the prices.
			// setFlags replaces all paint flags, so this also clears a strike-through left by a
			// recycled row.
			if (item.seasonTag == 1) {
				holder.tv_content_price.setText("时令价格");
				holder.tv_guoshi_price.setText(item.seasonPrice);
				holder.tv_guoshi_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				holder.rl_content_num.setVisibility(View.GONE);
			} else {
				// favPrice is the main price and price is shown struck through beside it.
				holder.tv_content_price.setText(activity.getString(R.string.merchant_comm_price, item.favPrice));
				holder.tv_guoshi_price.setText(activity.getString(R.string.merchant_comm_price, item.price));
				holder.tv_guoshi_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_meter_content.setOnClickListener(clickListener);
				holder.tv_meter_content.setBackgroundResource(R.drawable.yellow);
				holder.rl_content_num.setVisibility(View.VISIBLE);

			}

		} else {
			if (item.seasonTag == 1) {
				holder.tv_content_price.setText("时令价格");
				holder.tv_guoshi_price.setText(item.seasonPrice);
				holder.tv_guoshi_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			} else {
				holder.tv_content_price.setText(activity.getString(R.string.merchant_comm_price, item.favPrice));
				holder.tv_guoshi_price.setText(activity.getString(R.string.merchant_comm_price, item.price));
				holder.tv_guoshi_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			// For any status other than "1", the quantity controls are hidden whatever the price
			// type.
			holder.rl_content_num.setVisibility(View.GONE);
		}
		// Set on every bind, so the shared listener uses this call's holder, position and list.
		holder.iv_content_jian.setOnClickListener(clickListener);
		holder.iv_content_jia.setOnClickListener(clickListener);
		holder.rlContent.setOnClickListener(clickListener);
		return convertView;
	}

	private static class AnimateFirstDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

		/**
		 * Synchronized list of URIs that have already faded in. Entries are only added, never
		 * removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of each URI animates, for 500 ms. Later loads of
				// the same URI, such as when scrolling back, appear without the fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public ImageView iv_content;
		public ImageView iv_content_jian;
		public ImageView iv_content_jia;
		public TextView tv_content_name;
		public TextView tv_content_price;
		public TextView tv_guoshi_price;
		public Button tv_meter_content;
		public RelativeLayout rl_content_num;
		public TextView tv_content_num;
		public LinearLayout rlContent;

	}
}
