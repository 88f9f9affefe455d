/*
 * Shows one reservation order from an OrderSummary passed in the intent, loading its dishes only
 * for dish orders. Tapping the merchant opens its detail page, and tapping the phone line asks
 * whether to call it. The action button is shown only for cancellable paid orders; it asks for
 * confirmation and then sends CancelOrderRequest. The request field also marks a cancellation in
 * progress: it is set when cancelling starts and cleared in the callback, so a tap in between only
 * shows a toast.
 */
package com.bm.xsg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.BaseDialog;
import com.bm.xsg.R;
import com.bm.xsg.bean.Order;
import com.bm.xsg.bean.OrderDish;
import com.bm.xsg.bean.OrderSummary;
import com.bm.xsg.bean.request.CancelOrderRequest;
import com.bm.xsg.bean.request.OrderDetailRequest;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, OrderDetailRequest.RequestCallback{
	private TextView tvMerchant;
	private TextView tvDeposit;
	private TextView tvAddress;
	private TextView tvTableType;
	private TextView tvMealTime;
	private TextView tvCreateTime;
	private TextView tvDishesDeposit;
	private TextView tvRealName;
	private TextView tvMobile;
	private TextView tvOrderNumber;
	private TextView tvOrderComment;
	private LinearLayout llDishes;
	private Button btnAction;

	private OrderSummary summary;

	private int orderType;

	CancelOrderRequest request;
	/**
	 * Kept separately from the inherited mContext and used for the cancel request and its toasts.
	 */
	Context mcontext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addChildView(R.layout.ac_order_detail);
		mcontext=this;
		Intent intent = getIntent();
		// When the extra is missing, order_type defaults to TYPE_SCHEDULE, which shows the plain detail
		// title and every other value shows the with-dishes title.
		orderType = intent.getIntExtra("order_type", Order.TYPE_SCHEDULE);
		summary = (OrderSummary) intent.getParcelableExtra("order_summary");

		if (orderType == Order.TYPE_SCHEDULE) {
			setTitle(R.string.order_detail);
		} else {
			setTitle(R.string.order_with_dishes_detail);
		}
		initialise();
	}

	@Override
	public void initialise(){

		tvMerchant = (TextView) findViewById(R.id.tv_merchant);
		tvMerchant.setOnClickListener(this);

		tvDeposit = (TextView) findViewById(R.id.tv_deposit);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvAddress.setOnClickListener(this);
		tvTableType = (TextView) findViewById(R.id.tv_table_type);
		tvMealTime = (TextView) findViewById(R.id.tv_meal_time);
		tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
		tvDishesDeposit = (TextView) findViewById(R.id.tv_dishes_deposit);

		tvRealName = (TextView) findViewById(R.id.tv_real_name);
		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
		tvOrderComment = (TextView) findViewById(R.id.tv_order_comment);

		llDishes = (LinearLayout) findViewById(R.id.ll_dishes);
		btnAction = (Button) findViewById(R.id.btn_action);
		btnAction.setOnClickListener(this);
		// The action button starts hidden; a paid order that the list would let be cancelled shows it.
		btnAction.setVisibility(View.GONE);
		// Any backTag other than null, "0" or "4" keeps the button hidden, even for a paid order.
		if (summary.status == OrderSummary.ST_PAID && (summary.backTag == null || "0".equals(summary.backTag) || "4".equals(summary.backTag))) {
			btnAction.setVisibility(View.VISIBLE);
		}
		
		bindData();
	}

	private void bindData() {
		tvMerchant.setText(summary.merchantName);
		tvDeposit.setText(getString(R.string.how_much_yuan,summary.amount));
		tvAddress.setText(summary.merchantTelephone);
		tvTableType.setText(summary.tableType);
		tvMealTime.setText(summary.mealTime);
		tvCreateTime.setText(summary.createTime);
		tvRealName.setText(summary.contactName);
		tvMobile.setText(summary.contactTelephone);
		tvOrderNumber.setText(summary.orderNum);
		tvOrderComment.setText(TextUtils.isEmpty(summary.description)? "无" :summary.description);

		// Only TYPE_DISHES loads its dishes. For every other type the dish section is hidden.
		if (orderType== Order.TYPE_DISHES) {
			
			// The dishes arrive in success, which appends one row per dish to llDishes and fills
			// in the dish deposit.
			new OrderDetailRequest(this, this).execute(summary.orderId);
		} else {
			llDishes.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.tv_merchant:
			Intent intent = new Intent(OrderDetailActivity.this, MerchantDetailActivity.class);
			intent.putExtra("merchentId", summary.merchantId);
			startActivity(intent);
			break;

		case R.id.tv_address:
			// The call dialog opens only when the phone has non-space characters. mContext is set
			// to this activity before showDialog is called.
			if(!TextUtils.isEmpty(summary.merchantTelephone) && summary.merchantTelephone.trim().length()>0){
				mContext=this;
				showDialog("确定要拨打电话吗？", summary.merchantTelephone);
			}
			break;
		case R.id.btn_action:
			// A non-null request means a cancellation is still waiting for its callback.
			if(request==null){
				showCancelDialog(summary);
			}else{
				AbToastUtil.showToast(this,R.string.canceling);
			}
			
			break;
		default:
			break;
		}
	}

	private void showCancelDialog(final OrderSummary summary) {
		BaseDialog dialog = new BaseDialog(OrderDetailActivity.this, getResources().getString(R.string.confirm_cancel_order),3);
		dialog.setCallback(new BaseDialog.Callback() {
			@Override
			public void onConfirm() {
				cancel(summary);
			}

			@Override
			public void onCancel() {

			}
		});
		dialog.show();
	}
	
	/**
	 * On success the screen closes. On failure it stays open, and because request has been cleared
	 * the button can be tried again.
	 */
	final void cancel(final OrderSummary summary){
		
		request = new CancelOrderRequest(mcontext, new CancelOrderRequest.RequestCallback() {
			
			@Override
			public void complete(boolean success, String message) {
				request=null;
				if(success){
					AbToastUtil.showToast(mcontext, "取消成功");
					finish();
				}else{
					AbToastUtil.showToast(mcontext, "取消失败");
				}
				
			}
		});
		request.execute(summary.orderId);
	}
	
	
	@Override
	public void success(OrderDish[] dishs) {
		if(dishs==null|| dishs.length==0)
			return;
		// Each dish gets one inflated row. The dish deposit is the sum of price times amount; for
		// example, 2 portions at 15 and 1 at 20 give 50.
		double total = 0.00;
		for (int i = 0; i < dishs.length; i++) {
			OrderDish dish = dishs[i];
			View view = View.inflate(this, R.layout.item_order_dish, null);
			TextView tvLineName = (TextView) view.findViewById(R.id.tv_line_name);
			tvLineName.setText(dish.dishName);

			TextView tvLineCount = (TextView) view.findViewById(R.id.tv_line_count);
			tvLineCount.setText(Integer.toString(dish.amount)+"份");

			TextView tvLinePrice = (TextView) view.findViewById(R.id.tv_line_price);
			tvLinePrice.setText(getString(R.string.how_much_yuan,dish.price));

			llDishes.addView(view);

			total += (dish.price*dish.amount);
		}

		tvDishesDeposit.setText(getString(R.string.how_much_yuan,total));
	}

	@Override
	public void failure(String message) {

	}

	@Override
	public void complete() {

	}
}
