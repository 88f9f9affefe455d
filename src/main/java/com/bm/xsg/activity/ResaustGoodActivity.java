/*
 * Lists what is in the shared Cart singleton, with the dish count, the current total and the
 * original total drawn struck through. The adapter reports plus, minus and delete taps back here;
 * each one changes the Cart, and refreshAdapter then re-reads the list and labels, closing the
 * screen once the list is empty. The confirm button acts on the FLAGTAG extra. For 3 it opens seat
 * reservation, and for 4 it goes back to ordering. For 12 it checks login, builds an order from
 * the Cart's OrderParams and its items, and submits it with OnlineRequest. A successful submit
 * opens the order list and closes this screen.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.ResaustGoodAdapter;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.Item;
import com.bm.xsg.bean.Order;
import com.bm.xsg.bean.OrderDish;
import com.bm.xsg.bean.OrderItem;
import com.bm.xsg.bean.OrderParams;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.request.OnlineRequest;
import com.bm.xsg.listener.OnFoodCallbackListener;
import com.bm.xsg.multiphotopicker.PublicWay;

import java.util.ArrayList;
import java.util.List;

/**
 * functon 菜谱详情
 * 
 */
public class ResaustGoodActivity extends BaseActivity implements
		OnClickListener,OnlineRequest.RequestCallback,
		OnFoodCallbackListener {
	// 价格显示TextView

	/** 显示现在的价格 */
	private TextView tvAllPrices;
	/** 显示原来的价格 */
	private TextView tvoldPrices;
	/** 显示菜的种类个数 */
	private TextView tvFoodType;
	
	private Button bt_resaustgood_sure;

	/** 标志位，表示此类是从哪个栏目跳转过来的，默认为0 */
	private int TAG=0;
	/** 餐厅名 */
	private String merName;

	private ResaustGoodAdapter adapter;
	private List<Item> list;
	private ListView lv_resaust_good;

	private OnlineRequest request;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		PublicWay.payActivityList.add(this);
		TAG=getIntent().getIntExtra("FLAGTAG", 0);
		// The Cart must already hold OrderParams, because merName is read from it before the
		// layout is set up.
		OrderParams orderParams = Cart.getInstance().getOrderParams();
		merName =orderParams.merName;
		setTitle(merName);
		addChildView(R.layout.activity_resaustgood);
		initialise();
		initViewData();
	}

	@Override
	public void initialise() {
		tvAllPrices = (TextView) findViewById(R.id.tv_food_new_prices);
		tvoldPrices = (TextView) findViewById(R.id.tv_food_old_prices);
		tvFoodType = (TextView) findViewById(R.id.tv_food_type);

		bt_resaustgood_sure = (Button) findViewById(R.id.bt_resaustgood_sure);
		lv_resaust_good = (ListView) findViewById(R.id.lv_resaust_good);

		bt_resaustgood_sure.setOnClickListener(this);

		
		tvFoodType.setText("共计"+Cart.getInstance().getTotalAmount()+"个菜");
		tvAllPrices.setText(getResources().getString(R.string.double_new_price,Cart.getInstance().calcTotalPrice()));
		
		tvoldPrices.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tvoldPrices.setText(getResources().getString(R.string.double_old_price, Cart.getInstance().calcOriginalPrice()));
	}
	/**
	 * Each call takes the Cart's current item list, but the adapter is created only the first
	 * time; later calls leave the list in the field for refreshAdapter to push into the adapter.
	 */
	private void initViewData(){
		list = Cart.getInstance().getItemList();
		if (adapter == null) {
			adapter = new ResaustGoodAdapter(this, list,
					this);
			lv_resaust_good.setAdapter(adapter);
		}
	}
	@Override
	public void addFoodListener(Item item, int total) {//点击加号
		Cart.getInstance().addOne(item);
		refreshAdapter();
	}

	@Override
	public void dleFoodListener(Item item) {//点击删除
		Cart.getInstance().removeItem(item);
		refreshAdapter();
	}

	@Override
	public void minusFoodListener(Item item, int position) {//点击减号
		Cart.getInstance().removeOne(item);
		refreshAdapter();
	}

	/**
	 * Runs after every Cart change. An empty or null list finishes the activity, yet the labels
	 * below are still updated. The zero display depends on Cart.isEmpty, not on the list check.
	 */
	private void refreshAdapter() {
		initViewData();
		if(list!=null&&!list.isEmpty()){
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}else{
			finish();
		}
		int total = Cart.getInstance().getTotalAmount();
		
		double pric = Cart.getInstance().calcTotalPrice();
		if(Cart.getInstance().isEmpty()){
			tvFoodType.setText("共计 0 个菜");
			tvAllPrices.setText(getResources().getString(R.string.double_new_price, 0.00));
			tvoldPrices.setText(getResources().getString(R.string.double_old_price,0.00));
		}else{
			tvFoodType.setText("共计"+total+"个菜");
			tvAllPrices.setText(getResources().getString(R.string.double_new_price,Cart.getInstance().calcTotalPrice()));
			tvoldPrices.setText(getResources().getString(R.string.double_old_price, Cart.getInstance().calcOriginalPrice()));
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// With FLAGTAG 4 the view is re-read from the Cart each time the screen starts, so Cart
		// changes made while it was hidden show up.
		if(TAG==4){//点了 一律点 栏目菜谱详情跳转过来刷新
			refreshAdapter();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();;
		switch (TAG) {
		case 3://餐检预定座位
			intent.putExtra("FLAGTAG", 3);
			intent.setClass(ResaustGoodActivity.this, OnlineReserveSeatActivity.class);
			// CLEAR_TOP means that if OnlineReserveSeatActivity is already in the task, the
			// activities above it are closed and that instance is brought forward instead of
			// stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 4://点菜
			intent.putExtra("FLAGTAG",TAG);
			intent.setClass(ResaustGoodActivity.this, OnlineReserveActivity.class);
			startActivity(intent);
			break;
		case 12:
			//下单
			BMApplication application = (BMApplication)getApplication();
			UserInfo userInfo = BMApplication.getUserInfo();
			if(userInfo==null){
				startActivity(new Intent(mContext,LoginActivity.class));
				return;
			}
			orderInfo(userInfo);
			
			break;
		default:
			break;
		}
		
		
	}
	/**
	 * Fills the Cart's shared OrderParams in place. OrderType is "1", seatId comes from
	 * getSeatNum, totalPrice is the current total as a string, and userId is the logged-in uuid.
	 * Each cart item is cast to DishTypeItem, and its favPrice must parse as a double. An item
	 * with favPrice "12.5" held twice becomes an OrderDish with amount 2 and price 12.5. If the
	 * Cart is empty, dishList is not touched.
	 */
	private void orderInfo(UserInfo userInfo) {
		OrderParams orderParams = Cart.getInstance().getOrderParams();
		orderParams.OrderType = String.valueOf(1);
		orderParams.seatId = orderParams.getSeatNum();
		orderParams.totalPrice = String.valueOf(Cart.getInstance().calcTotalPrice());
		orderParams.userId = userInfo.uuid;
		List<OrderDish> dishes = new ArrayList<OrderDish>();
		List<Item> itemList = Cart.getInstance().getItemList();
		if (itemList != null && itemList.size() > 0) {
			for (Item item : itemList) {
				OrderDish dish = new OrderDish();
				DishTypeItem dti = (DishTypeItem) item;
				dish.amount = Cart.getInstance().getItemAmount(dti);
				dish.dishId = dti.getItemId();
				dish.price = Double.parseDouble(dti.favPrice);
				dishes.add(dish);
			}
			orderParams.dishList = dishes;
		}
		// One OnlineRequest is made and then reused for later submissions from this screen.
		if(request==null){
			request = new OnlineRequest(mContext, this);
		}
		request.execute(orderParams);
	}

	@Override
	public void success(OrderItem[] orderItems) {
		Toast.makeText(mContext, "下单成功!", Toast.LENGTH_LONG).show();
		Intent intent = new Intent();
		// Opens the order list with the scan order type and FLAGTAG 12, then finishes this screen.
		Intent intent2 = new Intent(mContext,OrderListActivity.class);
		intent2.putExtra("order_type", Order.TYPE_SCAN);
		intent2.putExtra("FLAGTAG", 12);
		startActivity(intent2);
		finish();
	}

	@Override
	public void failure(String message) {
		Toast.makeText(mContext, "下单失败!", Toast.LENGTH_LONG).show();
	}

	@Override
	public void complete() {
		
	}

	@Override
	public void noData() {
		
	}
}
