/*
 * Shows one dish per page in a swipeable pager, built from the shared dish list, starting at the
 * index passed in the intent. Each page shows the dish's banner images, prices, description and
 * cart controls. Add and remove taps on a page send messages to the application-wide handler,
 * tagged with the dish type and the current page index. The pager listener keeps foodIndex equal
 * to the selected page, so click handlers act on the visible dish rather than on the page that
 * built them.
 */
package com.bm.xsg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.ShareInfo;
import com.bm.xsg.constant.Constants;
import com.bm.xsg.utils.FinalUtil;
import com.bm.xsg.utils.ShareUtil;
import com.bm.xsg.view.PointBannerView;

import java.util.ArrayList;
import java.util.List;

public class DishDetailActivity extends BaseActivity {

    private ViewPager viewPager;
    private int foodCount;
    private BMApplication app = null;
    List<DishTypeItem> listDish;
    /**
     * Index of the page on screen. It starts from the intent and is then rewritten by
     * PagerListener on every page change, and every click handler reads it.
     */
    int foodIndex;
    int foodType;
    private Intent intent;
    /**
     * Handler owned by the application; add and remove messages sent here carry arg1 = foodType,
     * arg2 = foodIndex, and what = 1 for add or 2 for remove.
     */
    Handler handler;
    ShareUtil share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        intent = getIntent();
        setContentView(R.layout.activity_dish_details);

        app = (BMApplication) getApplication();
        // The pager reads this shared list directly, so it must already hold the dishes of the
        // chosen type before the activity starts.
        listDish = FinalUtil.currentItemList;
        handler = BMApplication.getHanler();
        foodType = intent.getIntExtra("foodType", 0);
        foodIndex = intent.getIntExtra("foodIndex", 0);
        // The "foodCount" extra is passed as a string; if it is absent or not numeric,
        // Integer.parseInt throws and onCreate fails.
        foodCount = Integer.parseInt(intent.getStringExtra("foodCount"));
        share = new ShareUtil(this);
        initialise();
    }

    /**
     * Collects the image URL of each entry in the dish's imgUrl array, in order, for the banner; a
     * dish with an empty array yields an empty list.
     */
    private List<String> getStrList(int index) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < listDish.get(index).imgUrl.length; i++) {
            list.add(listDish.get(index).imgUrl[i].imgUrl);
        }
        return list;
    }

    @Override
    public void initialise() {
        viewPager = (ViewPager) findViewById(R.id.dish_detail_view);
        viewPager.setAdapter(new MyViewPagerAdapter(mContext));
        viewPager.setOnPageChangeListener(new PagerListener());
        // The adapter is set first so the starting index falls inside getCount(); with index 0 the
        // first dish shows.
        viewPager.setCurrentItem(foodIndex);
    }

    class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private Context context;

        public MyViewPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // One page per dish in the shared list, so the list must not change size while the
            // pager is shown.
            return listDish.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.dish_detail_item, container, false);
            PointBannerView bannerViews = (PointBannerView) view.findViewById(R.id.item_dish_banner_view);
            ImageView closeBanner = (ImageView) view.findViewById(R.id.item_dish_banner_close);
            TextView phototShare = (TextView) view.findViewById(R.id.item_tv_photo_share);

            TextView contentName = (TextView) view.findViewById(R.id.item_tv_content_name);
            TextView guoshiPrice = (TextView) view.findViewById(R.id.item_tv_guoshi_price);
            TextView contentPrice = (TextView) view.findViewById(R.id.item_tv_content_price);

            Button addOne = (Button) view.findViewById(R.id.item_tv_add_one);
            ImageView iv_minus_food = (ImageView) view.findViewById(R.id.item_iv_minus_food);
            ImageView iv_add_food = (ImageView) view.findViewById(R.id.item_iv_add_food);
            TextView tv_dish_des = (TextView) view.findViewById(R.id.item_tv_dish_des);
            TextView tv_content_num = (TextView) view.findViewById(R.id.item_tv_content_num);
            RelativeLayout rl_operation_layout = (RelativeLayout) view.findViewById(R.id.item_rl_operation_layout);

            // The banner uses the images of the dish at this page's position, not foodIndex.
            bannerViews.setImageUrls(getStrList(position));

            // One listener serves all five controls on the page and branches on the tapped view's
            // id. Every branch uses foodIndex, the selected page, to choose the dish and fill the
            // message.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = handler.obtainMessage();
                    String des;
                    int tmp;
                    des = tv_content_num.getText().toString();

                    switch (v.getId()) {
                        case R.id.item_dish_banner_close:
                            // 退出Activity
                            setExit();
                            break;
                        case R.id.item_tv_photo_share:
                            try {
                                DishTypeItem detail = listDish.get(foodIndex);
                                // The share target is a query string of the dish's itemId and
                                // first image path. An item with no images throws at imgUrl[0],
                                // which the catch below logs, and no share sheet opens.
                                ShareInfo shareInfo = new ShareInfo();
                                shareInfo.setContent(detail.dishName);
                                shareInfo.setPicUrl(R.drawable.ic_launcher);
                                //分享
                                shareInfo.setTargetUrl("merUuid=" + detail.itemId + "&menuImgUrl=" + detail.imgUrl[0].imgUrl);
                                shareInfo.setWebPicUrl(Constants.getImageUrl(detail.imgUrl[0].imgUrl));
                                shareInfo.setTitle("【享食光】口袋里的美食专家，味蕾上的高品质体验。");
                                shareInfo.setType(1);
                                share.setShareContent(shareInfo);
                                share.showShare();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case R.id.item_tv_add_one:
                            // Adding is allowed only for a dish that is not seasonal and has
                            // status "1"; it swaps the button for the counter, which starts at 1.
                            if (listDish.get(foodIndex).seasonTag != 1 && listDish.get(foodIndex).status.equals("1")) {
                                addOne.setVisibility(View.GONE);
                                rl_operation_layout.setVisibility(View.VISIBLE);
                                tv_content_num.setText("1");
                                msg.arg1 = foodType;
                                msg.arg2 = foodIndex;
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                            break;
                        case R.id.item_iv_minus_food:   //减去1种菜
                            msg.arg1 = foodType;
                            msg.arg2 = foodIndex;
                            msg.what = 2;
                            // The counter text drives the decision; for example "3" becomes "2"
                            // and a remove message is sent.
                            tmp = Integer.parseInt(des);

                            // At 0 the handler returns without sending anything. At 1 the counter
                            // goes to 0 and the add button returns; this case still sends one
                            // remove message.
                            if (tmp <= 1) {
                                if (tmp == 0) {
                                    // nothing to remove
                                    break;
                                } else {
                                    tv_content_num.setText("0");
                                    addOne.setVisibility(View.VISIBLE);
                                    rl_operation_layout.setVisibility(View.GONE);
                                }
                            } else {
                                tv_content_num.setText((--tmp) + "");
                            }
                            handler.sendMessage(msg);
                            break;
                        case R.id.item_iv_add_food:
                            // There is no upper limit here; each tap adds one to the shown count
                            // and sends one add message.
                            tmp = Integer.parseInt(des);

                            tv_content_num.setText((++tmp) + "");
                            msg.arg1 = foodType;
                            msg.arg2 = foodIndex;
                            msg.what = 1;
                            handler.sendMessage(msg);
                            break;
                    }

                }
            };
            // Page content comes from the dish at this page's position; prices are formatted
            // through the merchant_comm_price string resource.
            DishTypeItem itemDish = listDish.get(position);
            contentPrice.setText(mContext.getResources().getString(R.string.merchant_comm_price, itemDish.favPrice));
            guoshiPrice.setText(mContext.getResources().getString(R.string.merchant_comm_price, itemDish.price));
            contentName.setText(itemDish.dishName);
            String des = itemDish.description;
            if (TextUtils.isEmpty(des)) {
                tv_dish_des.setText(mContext.getResources().getString(R.string.str_no_des));//图片无描述
            } else {
                tv_dish_des.setText(itemDish.description);
            }
            // Restores the counter from the cart, so a dish already in the cart opens with its
            // amount shown instead of the add button.
            int num = Cart.getInstance().getItemAmount(itemDish);
            if (num > 0) {
                // 已经添加到購物车中
                addOne.setVisibility(View.GONE);
                rl_operation_layout.setVisibility(View.VISIBLE);
                tv_content_num.setText(num+"");
            } else {
                addOne.setVisibility(View.VISIBLE);
                rl_operation_layout.setVisibility(View.GONE);
                tv_content_num.setText("0");
            }
            // Status and season tag decide the final visibility, overriding what the cart check
            // set. A seasonal dish hides both add button and counter. An available normal dish
            // shows a yellow add button. A dish with any other status is drawn grey, and its
            // button is hidden.
            if (itemDish.status.equals("1")){
                if(itemDish.seasonTag == 1){
                    contentPrice.setText("时令价格");
                    guoshiPrice.setText(itemDish.seasonPrice);
                    // setFlags replaces every paint flag, so only anti-aliasing stays and no
                    // strike-through is drawn on the seasonal price.
                    guoshiPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    addOne.setVisibility(View.GONE);
                    rl_operation_layout.setVisibility(View.GONE);

                }else {
                    contentPrice.setText(mContext.getResources().getString(R.string.merchant_comm_price, itemDish.favPrice));
                    guoshiPrice.setText(mContext.getResources().getString(R.string.merchant_comm_price, itemDish.price));
                    // The regular price is struck through, and the favPrice text above it is the
                    // price charged.
                    guoshiPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    addOne.setOnClickListener(listener);
                    addOne.setBackgroundResource(R.drawable.yellow);
                    addOne.setVisibility(View.VISIBLE);
                    rl_operation_layout.setVisibility(View.GONE);
                }
            }else{
                // The grey style marks a dish that cannot be ordered.
                addOne.setOnClickListener(null);
                addOne.setBackgroundResource(R.drawable.grey);
                addOne.setVisibility(View.VISIBLE);
                if(itemDish.seasonTag == 1){
                    contentPrice.setText("时令价格");
                    guoshiPrice.setText(itemDish.seasonPrice);
                    guoshiPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    addOne.setVisibility(View.GONE);
                    rl_operation_layout.setVisibility(View.GONE);

                }else{
                    contentPrice.setText(mContext.getResources().getString(R.string.merchant_comm_price, itemDish.favPrice));
                    guoshiPrice.setText(mContext.getResources().getString(R.string.merchant_comm_price, itemDish.price));
                    guoshiPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    addOne.setVisibility(View.GONE);
                    rl_operation_layout.setVisibility(View.GONE);
                }
            }


            // All controls share the one listener, which tells them apart by view id.
            closeBanner.setOnClickListener(listener);
            addOne.setOnClickListener(listener);
            phototShare.setOnClickListener(listener);
            iv_minus_food.setOnClickListener(listener);
            iv_add_food.setOnClickListener(listener);
            // The inflated view is both the page and the key object, which lets isViewFromObject
            // match it by equality and destroyItem remove it directly.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // True only for the exact view that instantiateItem returned for that page.
            return view.equals(object);
        }


    }

    class PagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps foodIndex in step with the visible page. Sharing, adding and removing all read
            // it, so without this they would act on the dish the activity opened with.
            foodIndex = position;
        }

    }


}
