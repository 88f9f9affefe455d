/*
 * Shows a restaurant's details and routes the screen's actions. The share icon opens a bottom
 * popup, the star toggles a collect state, and the buttons and comment row open reservation, dish
 * and comment screens. onCreate sets up the title bar and child layout, then initialise finds
 * views and builds a horizontal photo strip. That strip is a GridView sized to one row whose
 * columns equal the item count, fed by a fixed list of sample items.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.GridViewPagesAdapter;
import com.bm.xsg.bean.LunchItem;
import com.bm.xsg.view.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：餐厅详情界面
 */
public class ResaustDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Filled by setData and read by setGridView, so it must be built before the grid is sized.
	 */
	private List<LunchItem> dinnerList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.restaurantone);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.ic_share);
		// The child layout has to be added before initialise, because the findViewById calls there
		// look up views that exist only after this inflation.
		addChildView(R.layout.activity_resaustdetail);
		initialise();
		// Must follow initialise, since it registers listeners on the fields that initialise
		// assigns; called earlier, those fields would still be null.
		click();
	}

	private void click() {
		iv_right.setOnClickListener(this);
		iv_resausautdetail_share.setOnClickListener(this);
		rl_all_pingjia.setOnClickListener(this);
		bt_orderdish.setOnClickListener(this);
		bt_reservert_reserve.setOnClickListener(this);
	}

	private SelectPicPopupWindow menuWindow;

	/**
	 * Only onClick changes it, flipping between 1 and 0 and swapping the star drawable to match;
	 * it is not saved anywhere, so it resets whenever the activity is recreated.
	 */
	public int tag = 1; // 1未选中，0选中

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:// 弹窗
			menuWindow = new SelectPicPopupWindow(ResaustDetailActivity.this);
			// The popup is anchored to the window of the rl_threee view and pinned to the bottom
			// centre with no offset.
			menuWindow.showAtLocation((View) findViewById(R.id.rl_threee),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.iv_resausautdetail_share:// 收藏
			if (tag == 1) {
				iv_resausautdetail_share
						.setBackgroundResource(R.drawable.ic_star_orange_selected);
				tag = 0;
			} else if (tag == 0) {
				iv_resausautdetail_share
						.setBackgroundResource(R.drawable.ic_star_orange_normal);
				tag = 1;
			}
			break;
		case R.id.bt_reservert_reserve:// 预约
			Intent intent = new Intent(ResaustDetailActivity.this,
					ReserveTimeActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_orderdish:// 点菜
			Intent intent1 = new Intent(ResaustDetailActivity.this,
					DishListActivity.class);
			startActivity(intent1);
			break;
		case R.id.rl_all_pingjia: { // 评论
			Intent intent2 = new Intent(ResaustDetailActivity.this,
					CommentActivity.class);
			// The comment screen receives the extra "name", set to the heading text for reviews.
			intent2.putExtra("name", "点评");
			startActivity(intent2);
			break;
		}
		default:
			break;
		}
	}


	private GridView gridView;
	private RelativeLayout rl_all_pingjia;
	private ImageView iv_resausautdetail_share;
	private Button bt_reservert_reserve, bt_orderdish;

	@Override
	public void initialise() {
		bt_reservert_reserve = (Button) findViewById(R.id.bt_reservert_reserve);
		bt_orderdish = (Button) findViewById(R.id.bt_orderdish);
		rl_all_pingjia = (RelativeLayout) findViewById(R.id.rl_all_pingjia);
		iv_resausautdetail_share = (ImageView) findViewById(R.id.iv_resausautdetail_share);
		gridView = (GridView) findViewById(R.id.gv_photo_grid);
		// setData has to run first, because setGridView reads dinnerList.size() to size the grid.
		setData();
		setGridView();
	}

	/**
	 * Lays the grid out as a single horizontal row: one column per item, each column `length` dp
	 * wide, with the total width set by hand so the parent can scroll it sideways.
	 */
	private void setGridView() {
		int size = dinnerList.size();
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Allows 4 dp of gap per column on top of the item width. For example, 6 items at density
		// 2.0 give 6 × 104 × 2 = 1248 px, and itemWidth becomes 100 × 2 = 200 px.
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		gridView.setColumnWidth(itemWidth); // 设置列表项宽
		gridView.setHorizontalSpacing(10); // 设置列表项水平间距
		// NO_STRETCH keeps every column at exactly itemWidth, so the computed total width stays
		// accurate.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size); // 设置列数量=列表集合数
		GridViewPagesAdapter adapter = new GridViewPagesAdapter(this, dinnerList,
				gridView);
		// 设置适配器
		gridView.setAdapter(adapter);
	}

	/**
	 * 设置数据
	 *
	 */
	private void setData() {
		// Builds six identical sample dishes that differ only in image; lunchItem5 is added before
		// lunchItem4, so list order is not name order.
		dinnerList = new ArrayList<LunchItem>();
		LunchItem lunchItem = new LunchItem();
		lunchItem.setLunchName("糖醋里脊");
		lunchItem.setLunchNameE("English ...");
		lunchItem.setLunchNum("253");
		lunchItem.setLunchURL("http://pic8.nipic.com/20100807/2386634_194801001837_2.jpg");
		dinnerList.add(lunchItem);

		LunchItem lunchItem1 = new LunchItem();
		lunchItem1.setLunchName("糖醋里脊");
		lunchItem1.setLunchNameE("English ...");
		lunchItem1.setLunchNum("253");
		lunchItem1.setLunchURL("http://pic16.nipic.com/20110924/7675514_114700441000_2.jpg");
		dinnerList.add(lunchItem1);
		LunchItem lunchItem2 = new LunchItem();
		lunchItem2.setLunchName("糖醋里脊");
		lunchItem2.setLunchNameE("English ...");
		lunchItem2.setLunchNum("253");
		lunchItem2.setLunchURL("http://pica.nipic.com/2008-05-28/2008528184644354_2.jpg");
		dinnerList.add(lunchItem2);
		LunchItem lunchItem3 = new LunchItem();
		lunchItem3.setLunchName("糖醋里脊");
		lunchItem3.setLunchNameE("English ...");
		lunchItem3.setLunchNum("253");
		lunchItem3.setLunchURL("http://pic8.nipic.com/20100725/2557310_092644048595_2.jpg");
		dinnerList.add(lunchItem3);

		LunchItem lunchItem5 = new LunchItem();
		lunchItem5.setLunchName("糖醋里脊");
		lunchItem5.setLunchNameE("English ...");
		lunchItem5.setLunchNum("253");
		lunchItem5.setLunchURL("http://pic8.nipic.com/20100725/2557310_092644048595_2.jpg");
		dinnerList.add(lunchItem5);
		LunchItem lunchItem4 = new LunchItem();
		lunchItem4.setLunchName("糖醋里脊");
		lunchItem4.setLunchNameE("English ...");
		lunchItem4.setLunchNum("253");
		lunchItem4.setLunchURL("http://pic18.nipic.com/20111203/6983422_104332734000_2.jpg");
		dinnerList.add(lunchItem4);
	}

}
