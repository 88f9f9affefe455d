/*
 * Lets the user confirm a seat reservation, optionally with dishes, and submit it as an order. The
 * reservation details live in the OrderParams held by the Cart singleton. onCreate fills the form
 * from them, and falls back to the logged-in user's data when no user id is set yet. Before it
 * opens DishListActivity, saveUserInfo copies the form back into OrderParams. Confirming builds a
 * dish list from the cart, checks the total against the seat price, and sends the order through
 * OnlineRequest; its success callback then opens the payment screen.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.FoodListAdapter;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.Item;
import com.bm.xsg.bean.OrderDish;
import com.bm.xsg.bean.OrderInfo;
import com.bm.xsg.bean.OrderItem;
import com.bm.xsg.bean.OrderParams;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.request.OnlineRequest;
import com.bm.xsg.multiphotopicker.PublicWay;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.view.MyRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>预订座位</p>
 */

public class OnlineReserveSeatActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, OnlineRequest.RequestCallback {
	private ListView foodView;
	private EditText tvOnlinePhone;
	private TextView bt_onlineserver_locations, bt_onlineserver_Seats, bt_onlineserver_timess;
	private Button bt_onlinerserver_sures;
	private RadioGroup radioGroup;
	private OnlineRequest request;

	private RadioButton selectRBSit, selectRBFood;

	private UserInfo userInfo;
	private BMApplication app;

	private EditText btOnlineserverName;

	private TextView totalPrice;
	private FoodListAdapter adapter;
	private List<Item> list;

	private RelativeLayout continueOrder;

	private OrderParams orderParams;
	/**
	 * Sex code that saveUserInfo writes into OrderParams: 0 when the men button is checked and 1
	 * for women. initWtData and the sex group listener keep it in step with the buttons.
	 */
	int sex = 1;
	private MyRadioGroup seXRadioGroup;
	private RadioButton selectMen, selectWoMen;
	private EditText etNote;

	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.zaixianyuding);
		app = (BMApplication) getApplication();
		mContext = this;
		userInfo = BMApplication.getUserInfo();
		PublicWay.payActivityList.add(this);
		// A FLAGTAG of 3 makes initCheckRadio preselect the dishes option. Any other value, or a
		// missing extra, preselects seat only.
		intentTag=getIntent().getIntExtra("FLAGTAG",0);
		orderParams=Cart.getInstance().getOrderParams();
		
		// initialise must come first because every later step uses the views it looks up. click
		// attaches the order type listener before initCheckRadio runs, so the check call there can
		// already trigger onCheckedChanged.
		addChildView(R.layout.activity_onlinereserveseat);
		initialise();
		click();
		initCheckRadio();
		initAdapterData();
		isShowOrder();
		initWtData();
	}

	private void initWtData() {

		// Name, phone and sex come from the logged-in user only when OrderParams has no user id
		// yet; otherwise the values saved earlier are kept. The phone field is filled from the
		// account's userName.
		if(TextUtils.isEmpty(orderParams.userId)){
			orderParams.userId = userInfo.uuid;
			String realName = userInfo.realName;
			if (TextUtils.isEmpty(realName)) realName = "";
			
			orderParams.userName = realName;
			orderParams.phone = userInfo.userName;
			orderParams.sex=String.valueOf(userInfo.sex);
		}
		// Any sex other than "0", including null, checks the women button and sets sex to 1.
		if("0".equals(orderParams.sex)){
			selectMen.setChecked(true);
			sex=0;
		}else{
			selectWoMen.setChecked(true);
			sex=1;
		}
		
		bt_onlineserver_locations.setText(orderParams.merName);
		bt_onlineserver_Seats.setText(orderParams.getSeatName());
		bt_onlineserver_timess.setText(DateUtil.getStrByStrDate(orderParams.seatTime));
		if(!TextUtils.isEmpty(orderParams.userName)){
			btOnlineserverName.setText(orderParams.userName);
		}
		tvOnlinePhone.setText(orderParams.phone);
		etNote.setText(orderParams.note);
		
	}

	private void initAdapterData() {
		list = Cart.getInstance().getItemList();
		adapter = new FoodListAdapter(OnlineReserveSeatActivity.this, list);
		foodView.setAdapter(adapter);

		setTotalPrice();
		setListViewHeightBasedOnChildren(foodView);

	}

	/**
	 * Sent as OrderType, and it decides whether the seat price or the cart total is submitted.
	 */
	private int orderType = 0;// 0 占座 1点菜

	/**
	 * Shows the cart total when it is above zero, whatever the selected order type. Otherwise it
	 * falls back to the seat price, which must then parse as a number. For example, a cart total
	 * of 0 and a seat price of "50" show the rounded 50 in the online_total_price format.
	 */
	private void setTotalPrice() {
		String pricestr = getResources().getString(R.string.online_total_price);

		double alltotal = Cart.getInstance().calcTotalPrice();// 最终的购物车总价

		if (alltotal > 0) {
			pricestr = String.format(pricestr, Cart.getInstance().getRoundedPrice(alltotal));
			totalPrice.setText(pricestr);
		} else {
			double realPay = Double.parseDouble(orderParams.getSeatPrice());
			pricestr = String.format(pricestr, Cart.getInstance().getRoundedPrice(realPay));
			totalPrice.setText(pricestr);
		}
	}

	private void isShowOrder() {
		if (Cart.getInstance().isEmpty()) {
			continueOrder.setVisibility(View.GONE);
		} else {
			continueOrder.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the list's height to the sum of its rows' unconstrained measured heights plus one
	 * divider between each pair of rows. For example, 3 rows of 60px with a 2px divider give 184.
	 * Any exception is printed and ignored.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		try {
			if (listView == null)
				return;
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int intentTag=0;
	private void initCheckRadio() {
		switch (intentTag) {
		
		// Only tag 3 selects the dishes option; orderType follows the selection.
		case 3:
			radioGroup.check(selectRBFood.getId());
			orderType = 1;
			break;

		default:
			radioGroup.check(selectRBSit.getId());
			orderType = 0;
			break;
		}
	}

	@Override
	public void initialise() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		bt_onlineserver_locations=(TextView) findViewById(R.id.bt_onlineserver_locations);
		bt_onlineserver_Seats=(TextView) findViewById(R.id.bt_onlineserver_Seats);
		bt_onlineserver_timess=(TextView) findViewById(R.id.bt_onlineserver_timess);
		bt_onlinerserver_sures=(Button) findViewById(R.id.bt_onlinerserver_sures);
		continueOrder = (RelativeLayout) findViewById(R.id.rl_continue_food);
		radioGroup = (RadioGroup) findViewById(R.id.rg_onlineres);
		selectRBSit = (RadioButton) findViewById(R.id.cb_online_one);
		selectRBFood = (RadioButton) findViewById(R.id.cb_online_two);
		foodView = (ListView) findViewById(R.id.lv_cart_food);
		totalPrice = (TextView) findViewById(R.id.tv_online_total);
		btOnlineserverName = (EditText) findViewById(R.id.et_online_name);
		tvOnlinePhone = (EditText) findViewById(R.id.et_seat_phone);

		etNote = (EditText) findViewById(R.id.et_online_teshumust);
		seXRadioGroup = (MyRadioGroup) findViewById(R.id.mrg_onliner_sex);
		selectMen = (RadioButton) findViewById(R.id.rb_online_men);
		selectWoMen = (RadioButton) findViewById(R.id.rb_online_women);
		seXRadioGroup.setOnCheckedChangeListener(onCheckedListener);
	}

	private void click() {

		bt_onlinerserver_sures.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		continueOrder.setOnClickListener(this);
	}

	private MyRadioGroup.OnCheckedChangeListener onCheckedListener = new MyRadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(MyRadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_online_women:
				sex = 1;
				break;
			case R.id.rb_online_men:
				sex = 0;
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The form is saved into the shared OrderParams before the dish list opens, so the entries
		// are kept.
		case R.id.rl_continue_food:

			saveUserInfo();
			Intent intent = new Intent(OnlineReserveSeatActivity.this, DishListActivity.class);
			intent.putExtra("FLAGTAG", 3);
			startActivity(intent);
			break;
		case R.id.bt_onlinerserver_sures:
			// orderInfo is the same OrderParams object held by the Cart, so the type, total, user
			// id and dish list set here stay in the Cart's parameters.
			OrderInfo orderInfo=orderParams;
			orderInfo.OrderType=String.valueOf(orderType);
			if (orderType == 0) {
				orderInfo.totalPrice = orderParams.getSeatPrice();
			} else {
				orderInfo.totalPrice = String.valueOf(Cart.getInstance().calcTotalPrice());
			}
			
			// When the total is below the seat price, a small-amount dialog is shown and nothing
			// is sent.
			if (isOrder(orderInfo.totalPrice)) {
				
				showDialog(getResources().getString(R.string.str_small_money), false, false);
			} else {
				saveUserInfo();
				orderInfo.userId = userInfo.uuid;
				
				List<OrderDish> l = new ArrayList<OrderDish>();
				List<Item> itemList = Cart.getInstance().getItemList();
				OrderDish orderDish;
				
				DishTypeItem dishItem;
				// Every cart item is cast to DishTypeItem, and its favPrice must parse as a
				// number. With an empty cart, dishList is left as it was.
				if (itemList!=null && itemList.size()>0) {
					for (Item item : itemList) {
						orderDish = new OrderDish();
						dishItem = (DishTypeItem) item;
						orderDish.amount = Cart.getInstance().getItemAmount(dishItem);
						orderDish.dishId = dishItem.getItemId();
						orderDish.price = Double.parseDouble(dishItem.favPrice);
						l.add(orderDish);
					}
					orderInfo.dishList = l;
				}
				
				// The request is created once and reused for later confirmations.
				if (request == null) {
					request = new OnlineRequest(mContext, this);
				}
				request.execute(orderInfo);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 总价低于座位价格时返回 true
	 */
	private boolean isOrder(String totalPrice) {
		// An empty string counts as 0, so an empty seat price never blocks the order. An equal
		// amount passes: total "30" against seat "30" returns false, while "20" against "30"
		// returns true.
		Double totalprice=0.0,realPay=0.0;
		totalprice=TextUtils.isEmpty(totalPrice)?0.0:Double.parseDouble(totalPrice);
		realPay=TextUtils.isEmpty(orderParams.getSeatPrice())?0.0:Double.parseDouble(orderParams.getSeatPrice());
		return (totalprice>=realPay)?false:true;
	}

	@Override
	// 触发订单类型选中事件
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Choosing dishes with an empty cart sends the user to pick dishes without changing
		// orderType. Only a non-empty cart sets it to 1 and shows the list.
		if (checkedId == R.id.cb_online_two) {
			if (Cart.getInstance().isEmpty()) {
				saveUserInfo();
				Intent intent = new Intent();
				intent.setClass(mContext, DishListActivity.class);
				intent.putExtra("FLAGTAG",3);
				startActivity(intent);
			} else {
				foodView.setVisibility(View.VISIBLE);
				orderType = 1;
				continueOrder.setVisibility(View.VISIBLE);
				setTotalPrice();
			}

		} else {
			// Any other selection means seat only. The dish list and the continue link are hidden,
			// and the price is recalculated.
			foodView.setVisibility(View.GONE);
			orderType = 0;
			continueOrder.setVisibility(View.GONE);
			setTotalPrice();
		}
	}

	/**
	 * <p>
	 * 保存用户填写的信息
	 * </p>
	 */

	private void saveUserInfo() {

		orderParams.userName = btOnlineserverName.getText().toString();

		orderParams.phone = tvOnlinePhone.getText().toString();

		orderParams.note = etNote.getText().toString();
		// Sex comes from the field kept by the radio listeners, not from reading the buttons.
		orderParams.sex = String.valueOf(sex);
	}

	@Override
	public void success(OrderItem[] items) {
		Toast.makeText(mContext, "下单成功!", Toast.LENGTH_LONG).show();
		Intent intent = new Intent();
		intent.setClass(OnlineReserveSeatActivity.this, OnlineReservePayActivity.class);
		// The payment screen opens only when at least one item is returned; the first item's
		// number and status are stored in OrderParams. SHOWFOOD is 7 for seat only and 6 for
		// dishes, and it is left unset if neither button is checked.
		if(items!=null && items.length>0){
			orderParams.setOrderNum(items[0].orderNum);
			orderParams.setOrderStatus(items[0].orderStatus);
		
			
			switch (radioGroup.getCheckedRadioButtonId()) {
			case R.id.cb_online_one:
				intent.putExtra("SHOWFOOD", 7);
				
				break;
			case R.id.cb_online_two:
				intent.putExtra("SHOWFOOD", 6);
				break;
			default:
				break;
			}
			startActivity(intent);
		}
	}

	@Override
	public void failure(String message) {
		// The server message is not shown; only a fixed failure toast appears.
		Toast.makeText(mContext, "下单失败!", Toast.LENGTH_LONG).show();
	}

	@Override
	public void complete() {

	}

	@Override
	public void noData() {

	}

}
