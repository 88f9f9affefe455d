/*
 * Displays one dish: an image banner built from the passed image list, the name, prices and
 * description from intent extras, and a quantity counter. onCreate sets the layout, takes the
 * handler shared by the application and reads the extras, then calls initialise before
 * setFoodCount and initViewData, because both of those use the views it finds. Each counter change
 * is posted to that handler with arg1 = foodType, arg2 = foodIndex and what = 1 for an increase or
 * 2 for a decrease. The share action uses the first image's name and URL.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.bean.ShareInfo;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.ShareUtil;
import com.bm.xsg.view.PointBannerView;

import java.util.ArrayList;
import java.util.List;

public class ImagePhotoDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private PointBannerView gl_images_view;
	private List<ImgInfo> dinnerList;
	private BMApplication app;
	private TextView tvDishName, tvPrice, tvFavPrice, tvDes, shareView;
	private ImageView minusFood, addFood, iv_imagesphotodetails_chacha;
	private TextView foodCountV;
	/**
	 * Handler shared across the application; this screen only sends messages to it.
	 */
	private Handler handler;
	private String des;
	private int foodCount, foodIndex, foodType;
	private Button addOneFood;
	private RelativeLayout opFoodLayout;
	private ShareUtil share;
	private Intent intent;
	private DishTypeItem dishFoodItem;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		setContentView(R.layout.activity_imagephotodetails);
		app = (BMApplication) getApplication();

		handler = BMApplication.getHanler();
		foodType = intent.getIntExtra("foodType", 0);// 从哪个列表点击的标示
		foodIndex = intent.getIntExtra("foodIndex", 0);// 点击的是列表的第几项
		dinnerList = this.getIntent().getParcelableArrayListExtra("imgList");
		// The "foodCount" extra must hold a decimal integer string, or Integer.parseInt throws.
		foodCount = Integer.parseInt(intent.getStringExtra("foodCount"));
		initialise();
		setFoodCount(foodCount);
		initViewData(dinnerList);
	}

	private void initViewData(List<ImgInfo> dinnerList) {

		// A null list leaves the banner and all text views as the layout defines them.
		if (dinnerList != null) {

			List<String> datas = new ArrayList<String>();
			for (ImgInfo dinner : dinnerList) {
				datas.add(dinner.imgUrl);
			}
			gl_images_view.setImageUrls(datas);
			tvDishName.setText(intent.getStringExtra("dishName"));
			String price = intent.getStringExtra("price");
			String favPrice = intent.getStringExtra("favPrice");
			// tvPrice shows favPrice, while tvFavPrice shows price and is drawn with a
			// strike-through.
			tvPrice.setText(getString(R.string.merchant_comm_price,favPrice));
			tvFavPrice.setText(getString(R.string.merchant_comm_price,price));
			des = intent.getStringExtra("description");
			tvFavPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			if (TextUtils.isEmpty(des)) {
				tvDes.setText(R.string.str_no_des);
			} else {
				tvDes.setText(des);
			}
		}
	}

	/**
	 * 设置窗口透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * A positive count shows the counter with that number; zero or a negative count shows the
	 * single add button and "0".
	 */
	private void setFoodCount(int foodCount) {
		if (foodCount > 0) {
			addOneFood.setVisibility(View.GONE);
			opFoodLayout.setVisibility(View.VISIBLE);
			foodCountV.setText(foodCount + "");
		} else {
			addOneFood.setVisibility(View.VISIBLE);
			opFoodLayout.setVisibility(View.GONE);
			foodCountV.setText("0");
		}
	}

	@Override
	public void initialise() {
		iv_imagesphotodetails_chacha = (ImageView) findViewById(R.id.iv_imagesphotodetails_chacha);
		gl_images_view = (PointBannerView) findViewById(R.id.gl_imagesphotodetails_view);
		addFood = (ImageView) findViewById(R.id.iv_add_food);
		minusFood = (ImageView) findViewById(R.id.iv_minus_food);
		foodCountV = (TextView) findViewById(R.id.tv_content_num);
		addOneFood = (Button) findViewById(R.id.tv_add_one);
		opFoodLayout = (RelativeLayout) findViewById(R.id.rl_operation_layout);
		shareView = (TextView) findViewById(R.id.tv_photo_share);

		tvDishName = (TextView) findViewById(R.id.tv_content_name);
		tvPrice = (TextView) findViewById(R.id.tv_content_price);
		tvFavPrice = (TextView) findViewById(R.id.tv_guoshi_price);
		tvDes = (TextView) findViewById(R.id.tv_dish_des);

		addFood.setOnClickListener(this);
		minusFood.setOnClickListener(this);
		addOneFood.setOnClickListener(this);
		iv_imagesphotodetails_chacha.setOnClickListener(this);
		shareView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A message is obtained on every click, but only the three counter cases send it.
		Message msg = handler.obtainMessage();
		// The displayed text is the counter's only store, so each add or minus works from what is
		// on screen.
		String num = foodCountV.getText().toString();
		switch (v.getId()) {

		case R.id.iv_imagesphotodetails_chacha:

			setExit();
			break;
		case R.id.tv_photo_share:
			try {

				if (share == null) {
					share = new ShareUtil(this);
				}
				ShareInfo shareInfo = new ShareInfo();
				// Sharing uses index 0; if the list is empty, get throws and the catch below
				// swallows it.
				shareInfo.setContent(dinnerList.get(0).name);
				shareInfo.setPicUrl(R.drawable.ic_launcher);
				shareInfo.setWebPicUrl(Constants.getImageUrl(dinnerList.get(0).imgUrl));
				shareInfo.setTitle("【享食光】口袋里的美食专家，味蕾上的高品质体验。");
				share.setShareContent(shareInfo);
				share.showShare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.tv_add_one:
			addOneFood.setVisibility(View.GONE);
			opFoodLayout.setVisibility(View.VISIBLE);
			// The first add moves the count from hidden to 1 and reports an increase.
			foodCountV.setText("1");
			msg.arg1 = foodType;
			msg.arg2 = foodIndex;
			msg.what = 1;// 增加
			handler.sendMessage(msg);
			break;
		case R.id.iv_minus_food:
			int num_ = Integer.parseInt(num);
			// Example: at "1", minus shows the add button again, hides the counter, sets the text
			// to "0" and sends what = 2.
			if (num_ == 1) {
				addOneFood.setVisibility(View.VISIBLE);
				opFoodLayout.setVisibility(View.GONE);
			}
			foodCountV.setText(--num_ + "");
			msg.arg1 = foodType;
			msg.arg2 = foodIndex;
			msg.what = 2;// 减少
			handler.sendMessage(msg);
			break;
		case R.id.iv_add_food:
			int countNum = Integer.parseInt(num);
			// Example: "3" becomes "4", and what = 1 is sent.
			foodCountV.setText(++countNum + "");
			msg.arg1 = foodType;
			msg.arg2 = foodIndex;
			msg.what = 1;// 增加
			handler.sendMessage(msg);
			break;
		default:
			break;

		}
	}

}
