/*
 * Shows a merchant's dishes in two linked lists, categories on one side and the matching dishes on
 * the other, and keeps a cart bar (count bubble, current total and struck-through original price)
 * in step with the shared Cart singleton. onCreate reads the launch extras, hands the handler to
 * BMApplication and requests the data. The request callbacks fill itemList and the category list
 * and bind both adapters; dishSuccess needs itemSuccess to have run first because it reads
 * itemList. Handler messages carry a row position into currentItemList, and the add, minus and
 * delete callbacks change Cart before redrawing the bar and the dish list.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.CartAdapter;
import com.bm.xsg.adpter.ContentResaustAdpter;
import com.bm.xsg.adpter.NameResaustAdpter;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishType;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.Item;
import com.bm.xsg.bean.OrderParams;
import com.bm.xsg.bean.request.DishListRequest;
import com.bm.xsg.listener.OnFoodCallbackListener;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.view.PopupWindows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DishListActivity extends BaseActivity implements
		View.OnClickListener, DishListRequest.RequestCallback, OnFoodCallbackListener {

	private ListView lv_resaust_name;
	private ListView lv_resaust_content;
	private Button bt_suregood;
	private TextView tv_resaust_price;
	private TextView tvPrice;
	private Button bt_classone;
	private Button bt_contentone;

	/**
	 * Category rows in display order: index 0 is "all", index 1 is "recommended", then the
	 * server's types, so a position in lv_resaust_name indexes this list directly.
	 */
	private List<DishType> list;
	/**
	 * Every dish from the server, a fixed-size list from Arrays.asList; the category filters read
	 * it but never change it.
	 */
	private List<DishTypeItem> itemList;
	private ContentResaustAdpter resaustAdpter;
	public NameResaustAdpter adpter;
	private TextView bt_shopping_qipao;

	private int foodCount;
	private DishListRequest request;
	private OrderParams orderParams;

	private RelativeLayout cartLayout;
	private ListView cartListView;
	private RelativeLayout cartListParent;
	private PopupWindows menuWindow;

	private CartAdapter cartAdapter;
	/**
	 * FLAGTAG extra: 3 shows the seat banner, 12 closes the screen in onStop, and the value is
	 * passed on to ResaustGoodActivity.
	 */
	private int tag;
	private LinearLayout toastTitle;
	private TextView tableView;
	private TextView timeView;
	private int tagBoos = 0;// 为1时默认显示推荐菜

	/**
	 * 处理菜品加减消息，arg2为当前列表中的位置
	 */
	Handler hander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg2 indexes currentItemList, so it stays valid only while currentItemList holds the
			// dishes currently shown; what 2 passes flag 2, so the dish list is redrawn after the
			// removal.
			switch (msg.what) {
			case 1:
				addFoodListener(currentItemList.get(msg.arg2), 1);
				break;
			case 2:
				minusFoodListener(currentItemList.get(msg.arg2), 2);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Intent intent = getIntent();
		isRecommend = intent.getIntExtra("isRecommend", 0);
		tag = intent.getIntExtra("FLAGTAG", 0);
		tagBoos = intent.getIntExtra("boosDish", 0);
		orderParams = Cart.getInstance().getOrderParams();
		BMApplication.setHanler(hander);
		setTitle(R.string.resaustfoot);
		if (!TextUtils.isEmpty((orderParams.merName))) {
			setTitle(orderParams.merName);
		}
		addChildView(R.layout.activity_resaustcomment);
		initialise();
		click();

		request = new DishListRequest(mContext, this);
		// The recommend flag is sent as text, e.g. 0 becomes "0".
		request.getDishList(orderParams.merUUid, String.valueOf(isRecommend));
		Log.e("TAG", "onCreate");
		initTaost();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Cart is shared, so the bar is rebuilt whenever this screen becomes visible again, e.g.
		// after items were changed on ResaustGoodActivity.
		refreshCart();
		Log.e("TAG", "onStart()(");
	}

	/**
	 * 监听事件
	 */
	private void click() {
		bt_suregood.setOnClickListener(this);
		cartLayout.setOnClickListener(this);
	}

	private void initTaost() {
		if (tag == 3) {
			toastTitle.setVisibility(View.VISIBLE);
			tableView.setText(orderParams.getSeatName());
			timeView.setText(DateUtil.getStrByStrDate(orderParams.seatTime));
		} else {
			toastTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置菜品分类列表
	 */
	private void setDishType(List<DishType> list) {
		// The adapter is built only on the first call and is filled from the field list that
		// dishSuccess has just set. Later calls only re-register the click listener. In the
		// default branch itemList is copied into currentItemList so handler positions match the
		// rows shown; getRecommendList fills currentItemList itself.
		if (adpter == null) {
			adpter = new NameResaustAdpter(DishListActivity.this, this.list);
			if (tagBoos == 1) {
				adpter.setCurrentItem(1);
				selectDefault(getRecommendList("1"));
			} else {
				currentItemList.clear();
				currentItemList.addAll(itemList);
				adpter.setCurrentItem(0);
				selectDefault(itemList);
			}
			lv_resaust_name.setAdapter(adpter);
		}
		lv_resaust_name
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Invalidating rather than just notifying makes the category list rebind
						// its rows, so the selected highlight moves.
						adpter.setCurrentItem(position);
						adpter.notifyDataSetInvalidated();
						refresh(position);
					}

				});
	}

	/**
	 * 刷新数据
	 * 
	 * @param position
	 */
	final void refresh(int position) {
		// Example: with categories [all, recommended, A, B], position 2 shows only dishes whose
		// typeUuid equals A's uuid, position 1 only those whose recommend is "1".
		switch (position) {
		case 0: {
			currentItemList.clear();
			currentItemList.addAll(itemList);
			selectDefault(itemList);
			break;
		}
		case 1:// 推荐菜
			selectDefault(getRecommendList("1"));
			break;
		default:
			// This local tag hides the activity's tag field.
			String tag = list.get(position).uuid;
			selectDefault(getList(tag));
			break;
		}

		// The dish adapter is told which category position is selected after its list has been
		// replaced.
		resaustAdpter.setFoodType(position);

	}

	/**
	 * 设置菜品列表
	 * 
	 * @param list
	 */
	private void selectDefault(List<DishTypeItem> list) {
		// A null list counts as 0 dishes in the total label.
		bt_contentone.setText(getString(R.string.dish_item_total,
				list != null ? list.size() : 0));
		if (resaustAdpter == null) {
			resaustAdpter = new ContentResaustAdpter(DishListActivity.this,
					this, list);
			lv_resaust_content.setAdapter(resaustAdpter);
		} else {
			resaustAdpter.setList(list);
			resaustAdpter.notifyDataSetChanged();
		}
	}

	/**
	 * Shared buffer: getList and getRecommendList clear and refill this same object and return it,
	 * so a later filter overwrites what an earlier call returned.
	 */
	List<DishTypeItem> currentItemList = new ArrayList<DishTypeItem>();

	/**
	 * 按分类筛选菜品
	 * 
	 * @param tag
	 * @return
	 */
	private List<DishTypeItem> getList(String tag) {
		currentItemList.clear();
		for (DishTypeItem dishTypeItem : itemList) {
			// tag must not be null; a dish with a null typeUuid never matches.
			if (tag.equals(dishTypeItem.typeUuid))
				currentItemList.add(dishTypeItem);
		}
		return currentItemList;
	}

	/**
	 * 得到推荐菜
	 * 
	 * @param tag
	 * @return
	 */
	private List<DishTypeItem> getRecommendList(String tag) {
		currentItemList.clear();
		for (DishTypeItem dishTypeItem : itemList) {
			// Only dishes whose recommend field is exactly "1" are kept.
			if (tag.equals(dishTypeItem.recommend))
				currentItemList.add(dishTypeItem);
		}
		return currentItemList;
	}

	@Override
	public void initialise() {
		bt_suregood = (Button) findViewById(R.id.bt_suregood);
		tv_resaust_price = (TextView) findViewById(R.id.tv_resaust_price);
		tvPrice = (TextView) findViewById(R.id.tv_yuan_price);
		// The original price is drawn struck through, next to the current total.
		tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_classone = (Button) findViewById(R.id.bt_classone);
		bt_contentone = (Button) findViewById(R.id.bt_contentone);
		lv_resaust_name = (ListView) findViewById(R.id.lv_resaust_name);
		lv_resaust_content = (ListView) findViewById(R.id.lv_resaust_content);
		bt_shopping_qipao = (TextView) findViewById(R.id.bt_shopping_qipao);

		cartLayout = (RelativeLayout) findViewById(R.id.cart_layout);
		cartListView = (ListView) findViewById(R.id.lv_cart_list);
		cartListParent = (RelativeLayout) findViewById(R.id.cart_list_parent);
		toastTitle = (LinearLayout) findViewById(R.id.layout_seat_title);
		tableView = (TextView) findViewById(R.id.toast_table_name);
		timeView = (TextView) findViewById(R.id.toast_table_time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cart_layout:
			if (Cart.getInstance().isEmpty()) {
				Toast.makeText(mContext, "还没有点餐！！！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The panel toggles open or shut, and its data is rebound in both cases.
			if (cartListParent.getVisibility() == View.VISIBLE) {
				cartListParent.setVisibility(View.GONE);
			} else {
				cartListParent.setVisibility(View.VISIBLE);
			}
			initCartViewData();
			break;
		case R.id.bt_suregood:
			if (Cart.getInstance().isEmpty()) {
				Toast.makeText(mContext, "还没有点餐！！！", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, ResaustGoodActivity.class);
			// The flag travels on so the confirmation screen knows how this screen was opened.
			intent.putExtra("FLAGTAG", tag);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void initCartViewData() {
		List<Item> orderItemList = Cart.getInstance().getItemList();
		// The cart adapter is created once; later calls hand it the current item list and redraw.
		if (cartAdapter == null) {
			cartAdapter = new CartAdapter(this, orderItemList, this);
			cartListView.setAdapter(cartAdapter);
		} else {
			cartAdapter.setList(orderItemList);
			cartAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void addFoodListener(Item orderItem, int flag) {

		// Flag 1 comes from the handler; the dish list, once it has arrived, is redrawn so its
		// counts follow the cart.
		if (flag == 1) {
			if (resaustAdpter != null) {
				resaustAdpter.notifyDataSetChanged();
			}
		}

		// Cart is updated before the bar is written, so the bubble and both prices already include
		// the added dish.
		Cart.getInstance().addOne(orderItem);

		bt_shopping_qipao.setVisibility(View.VISIBLE);
		bt_shopping_qipao.setText(String.valueOf(Cart.getInstance()
				.getTotalAmount()));
		tv_resaust_price.setText(getString(R.string.online_price, Cart
				.getInstance().calcTotalPrice()));
		tvPrice.setText(getString(R.string.online_fav_price, Cart.getInstance()
				.calcOriginalPrice()));
	}

	@Override
	public void minusFoodListener(Item orderItem, int flag) {
		Cart.getInstance().removeOne(orderItem);
		// INVISIBLE rather than GONE keeps the bubble's layout space. Flag 4 also collapses the
		// cart panel once the last item is removed.
		if (Cart.getInstance().isEmpty()) {
			bt_shopping_qipao.setVisibility(View.INVISIBLE);
			bt_shopping_qipao.setText("");
			tv_resaust_price.setText(getString(R.string.online_price, Cart
					.getInstance().calcTotalPrice()));
			tvPrice.setText(getString(R.string.online_fav_price, Cart
					.getInstance().calcOriginalPrice()));
			if (flag == 4) {
				cartListParent.setVisibility(View.GONE);
			}
		} else {
			bt_shopping_qipao.setText(String.valueOf(Cart.getInstance()
					.getTotalAmount()));
			tv_resaust_price.setText(getString(R.string.online_price, Cart
					.getInstance().calcTotalPrice()));
			tvPrice.setText(getString(R.string.online_fav_price, Cart
					.getInstance().calcOriginalPrice()));
		}

		// Flag 3 leaves the dish list as it is; any other flag redraws it so its counts follow the
		// cart.
		if (flag != 3) {
			if (resaustAdpter != null) {
				resaustAdpter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void dleFoodListener(Item orderItem) {
		// After the removal the cart list is rebound, collapsed if the cart is now empty, and the
		// bar and dish list are redrawn.
		Cart.getInstance().removeItem(orderItem);
		initCartViewData();
		if (Cart.getInstance().isEmpty()) {
			cartListParent.setVisibility(View.GONE);
		}
		refreshCart();
		if (resaustAdpter != null) {
			resaustAdpter.notifyDataSetChanged();
		}
	}

	private void refreshCart() {
		// Both branches write the two prices; only the bubble's visibility and text differ.
		if (Cart.getInstance().isEmpty()) {
			bt_shopping_qipao.setVisibility(View.INVISIBLE);
			bt_shopping_qipao.setText("");
			tv_resaust_price.setText(getString(R.string.online_price, Cart
					.getInstance().calcTotalPrice()));
			tvPrice.setText(getString(R.string.online_fav_price, Cart
					.getInstance().calcOriginalPrice()));
		} else {
			bt_shopping_qipao.setVisibility(View.VISIBLE);
			bt_shopping_qipao.setText(String.valueOf(Cart.getInstance()
					.getTotalAmount()));
			tv_resaust_price.setText(getString(R.string.online_price, Cart
					.getInstance().calcTotalPrice()));
			tvPrice.setText(getString(R.string.online_fav_price, Cart
					.getInstance().calcOriginalPrice()));
		}
	}

	/**
	 * isRecommend extra, sent with the dish request.
	 */
	private int isRecommend = 0;

	@Override
	public void itemSuccess(DishTypeItem[] items, String msg) {
		// items must not be null; the resulting list is backed by the array and cannot grow or
		// shrink.
		itemList = Arrays.asList(items);
		bt_contentone.setText(getString(R.string.dish_item_total,
				itemList.size()));
	}

	@Override
	public void dishSuccess(DishType[] types) {

		// The two placeholder categories take positions 0 and 1, which refresh handles by position
		// rather than by uuid.
		DishType dishType = new DishType("全部", "", "", "");
		DishType dishType_recommend = new DishType("推荐菜", "", "", "1");
		list = new ArrayList<DishType>();

		list.add(dishType);
		list.add(dishType_recommend);

		// types must not be null; the server's categories follow the two placeholders.
		ArrayList<DishType> list2 = new ArrayList<DishType>(Arrays.asList(types));
		list.addAll(list2);

		setDishType(list);
	}

	@Override
	public void failure(String msg) {
	}

	@Override
	public void complete() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		// With tag 12 the screen is finished as soon as another one covers it, so it is not left
		// in the back stack.
		if (tag == 12) {
			finish();
		}
	}

	@Override
	public void empty() {
		// An empty response shows "no data" and closes the screen.
		Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT).show();
		finish();
	}

}
