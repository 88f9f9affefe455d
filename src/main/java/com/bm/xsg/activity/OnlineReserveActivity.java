/*
 * Online reservation form that collects the diner's name, phone, sex, note and table time, lists
 * the dishes to order, and submits the order. Its state is the OrderParams object held by the Cart
 * singleton: onCreate fetches it and every step edits it in place, so entries survive trips to
 * ReserveTimeActivity and DishListActivity. With a "money" extra, the dishes and price come from a
 * SpecilatiesListRequest keyed by seat id, whose callback also adds them to the cart; without it
 * they come from the cart. Submitting checks the form, builds OrderDish entries from cart items
 * and runs OnlineRequest, whose success callback records the order number and opens
 * OnlineReservePayActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.xsg.BMApplication;
import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.adpter.FoodListAdapter;
import com.bm.xsg.adpter.SpecilatiesListAdapter;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.Item;
import com.bm.xsg.bean.OrderDish;
import com.bm.xsg.bean.OrderInfo;
import com.bm.xsg.bean.OrderItem;
import com.bm.xsg.bean.OrderParams;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.bean.request.OnlineRequest;
import com.bm.xsg.bean.request.SpecilatiesListRequest;
import com.bm.xsg.multiphotopicker.PublicWay;
import com.bm.xsg.utils.CheckUtils;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.view.MyRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线预定
 */

public class OnlineReserveActivity extends BaseActivity implements
        View.OnClickListener, OnlineRequest.RequestCallback,
        SpecilatiesListRequest.SpecilatiesRequestCallback {
    private RadioButton men, women;

    private Button bt_onlinerserver_sure;
    /**
     * selectTime opens the time picker; continueOrder goes back to the dish list to add more.
     */
    private RelativeLayout selectTime, continueOrder;

    private TextView tv_title, foodCount, deskView, timeView, merNameView,
            totalMoney;
    private EditText et_onlineserve_name,
            et_onlineserve_phones, et_onlineserve_teshumust;

    /**
     * The launching intent; it is also reused to start ReserveTimeActivity, so its extras travel
     * along.
     */
    private Intent intent;
    /**
     * Created on the first submit and reused afterwards.
     */
    private OnlineRequest request;
    private UserInfo userInfo;
    /**
     * The rows shown in foodView: either the list the cart returns, or a new list that the
     * specialty callback fills.
     */
    private List<Item> list;
    private ListView foodView;
    private FoodListAdapter adapter;

    private SpecilatiesListAdapter spAdapter;
    /**
     * The same object the cart holds, so the writes made here are seen by any screen that reads
     * Cart.getOrderParams().
     */
    private OrderParams orderParams;

    private SpecilatiesListRequest spRrequest;

    /**
     * 性别：0 男，1 女
     */
    int sex = 1;

    /**
     * The "FLAGTAG" received at launch, passed on to the pay screen after a successful order.
     */
    private int tag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublicWay.payActivityList.add(this);
        setTitle(R.string.zaixianyuding);

        intent = getIntent();
        mContext = this;

        addChildView(R.layout.activity_onlinereserve);

        tag = intent.getIntExtra("FLAGTAG", 0);
        BMApplication application = (BMApplication) this.getApplication();
        userInfo = application.getUserInfo();

        orderParams = Cart.getInstance().getOrderParams();

        // initialise must come first, because the calls after it use the views it looks up.
        // initTimeData runs last so that an already chosen time shows up at once.
        initialise();
        click();
        initAdapterData();
        initViewData();
        initTimeData();
    }

    /**
     * When orderParams has no userId yet, it is seeded from the logged-in UserInfo. The real name
     * falls back to the nickname when empty, and the phone is taken from the account's userName.
     * The form is then filled from orderParams, so values typed on an earlier visit are kept.
     */
    private void initViewData() {
        if (TextUtils.isEmpty(orderParams.userId)) {
            orderParams.userId = userInfo.uuid;
            String realName = userInfo.realName;
            if (TextUtils.isEmpty(realName)) {
                realName = userInfo.nickName;
            }
            orderParams.userName = realName;
            orderParams.phone = userInfo.userName;
            orderParams.sex = String.valueOf(userInfo.sex);
        }

        et_onlineserve_name.setText(orderParams.userName);
        et_onlineserve_phones.setText(orderParams.phone);
        merNameView.setText(orderParams.merName);
        // Any value other than "0", null included, checks women, which matches the default sex of
        // 1.
        if ("0".equals(orderParams.sex)) {
            men.setChecked(true);
            sex = 0;
        } else {
            women.setChecked(true);
            sex = 1;
        }
        et_onlineserve_teshumust.setText(orderParams.note);

        foodCount.setText("预定点菜（" + Cart.getInstance().getTotalAmount() + "份）");

        // A "money" extra is shown as given; otherwise the cart total is formatted through
        // how_much_yuan.
        if (getIntent().getExtras() != null
                && getIntent().getExtras().getString("money") != null) {
            totalMoney.setText("总价:" + getIntent().getExtras().getString("money") + " 元");
        } else {
            totalMoney.setText("总价:"
                    + getResources().getString(R.string.how_much_yuan,
                    Cart.getInstance().calcTotalPrice()));
        }
    }

    private void click() {
        bt_onlinerserver_sure.setOnClickListener(this);
        selectTime.setOnClickListener(this);
        continueOrder.setOnClickListener(this);
    }

    /**
     * The specialty request runs asynchronously, so the adapter is first bound to an empty list.
     * success(DishTypeItem[]) later swaps in a new adapter and measures the height again.
     */
    private void initAdapterData() {

        list = new ArrayList<Item>();

        if (getIntent().getExtras() != null
                && getIntent().getExtras().getString("money") != null) {
            if (spRrequest == null) {
                spRrequest = new SpecilatiesListRequest(mContext, this);
            }
            spRrequest.execute(orderParams.seatId);
        } else {
            list = Cart.getInstance().getItemList();
        }

        adapter = new FoodListAdapter(OnlineReserveActivity.this, list);
        foodView.setAdapter(adapter);

        setListViewHeightBasedOnChildren(foodView);

    }

    @Override
    public void initialise() {
        merNameView = (TextView) findViewById(R.id.bt_onlineserver_location);
        bt_onlinerserver_sure = (Button) findViewById(R.id.bt_onlinerserver_sure);
        et_onlineserve_teshumust = (EditText) findViewById(R.id.et_onlineserve_teshumust);
        et_onlineserve_phones = (EditText) findViewById(R.id.et_onlineserve_phones);
        et_onlineserve_name = (EditText) findViewById(R.id.et_onlineserve_name);
        foodView = (ListView) findViewById(R.id.lv_onlineserver);
        selectTime = (RelativeLayout) findViewById(R.id.rl_onlineserver_time);
        deskView = (TextView) findViewById(R.id.tv_line_desk);
        timeView = (TextView) findViewById(R.id.tv_line_time);
        continueOrder = (RelativeLayout) findViewById(R.id.rl_onlineserver_jixu);
        foodCount = (TextView) findViewById(R.id.bt_onlineserver_fenshu);
        totalMoney = (TextView) findViewById(R.id.tv_online_total);

        women = (RadioButton) findViewById(R.id.rb_onlineserve_women);
        men = (RadioButton) findViewById(R.id.rb_onlineserve_men);
        MyRadioGroup mrg = (MyRadioGroup) findViewById(R.id.mrg_onlinerserve);
        mrg.setOnCheckedChangeListener(onCheckedListener);

    }

    // 性别选择
    private MyRadioGroup.OnCheckedChangeListener onCheckedListener = new MyRadioGroup.OnCheckedChangeListener() {

        // Keeps sex in step with the radio group; saveUserInfo copies it into orderParams.
        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {

            switch (checkedId) {
                case R.id.rb_onlineserve_men:
                    sex = 0;
                    break;
                case R.id.rb_onlineserve_women:
                    sex = 1;
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_onlineserver_time:
                // Reuses the launching intent with FLAGTAG replaced by 1. Any returned data makes
                // onActivityResult refresh the table and time.
                intent.setClass(this, ReserveTimeActivity.class);
                intent.putExtra("FLAGTAG", 1);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_onlineserver_jixu:
                // Saves the typed fields first, so they are still in orderParams when this screen
                // is shown again.
                saveUserInfo();
                Intent goodsIntent = new Intent();
                goodsIntent.putExtra("FLAGTAG", 4);
                goodsIntent.setClass(this, DishListActivity.class);
                startActivity(goodsIntent);
                break;
            case R.id.bt_onlinerserver_sure:// 提交订单
                // 判断时间是否选择
                if (TextUtils.isEmpty(timeView.getText().toString())) {
                    showDialog("请选择就餐时间", false, false);
                    return;
                }
                // 判断姓名是否输入
                if ("".equals(et_onlineserve_name.getText().toString())) {
                    showDialog("请输入您的姓名", false, false);
                    return;
                }
                // 判断手机号，留电话
                if (!CheckUtils.checkPhoneNumber(et_onlineserve_phones
                        .getText().toString())) {
                    showDialog(getString(R.string.error_phone_number), false,
                            false);
                    return;
                }
                saveUserInfo();
                // This local name hides the field but refers to the same object.
                OrderInfo orderParams = this.orderParams;
                // Type 1 is what OnlinePayMoneySureActivity reads to open the dishes tab of the
                // order list.
                orderParams.OrderType = String
                        .valueOf(1);

                if (getIntent().getExtras() != null
                        && getIntent().getExtras().getString("money") != null) {
                    orderParams.totalPrice = getIntent().getExtras().getString(
                            "money");
                } else {
                    orderParams.totalPrice = String.valueOf(Cart.getInstance()
                            .calcTotalPrice());
                }

                orderParams.userId = userInfo.uuid;
                List<OrderDish> list = new ArrayList<OrderDish>();

                // Each cart item is cast to DishTypeItem and sent with its cart amount. An empty
                // favPrice sends price 0, while "12.5" sends 12.5.
                final List<Item> itemList = Cart.getInstance().getItemList();
                if (itemList != null && itemList.size() > 0) {
                    for (Item item : itemList) {
                        OrderDish dish = new OrderDish();
                        DishTypeItem dishType = (DishTypeItem) item;
                        dish.amount = Cart.getInstance().getItemAmount(
                                dishType);
                        dish.dishId = dishType.getItemId();
                        if (TextUtils.isEmpty(dishType.favPrice)) {
                            dish.price = 0;
                        } else {
                            dish.price = Double
                                    .parseDouble(dishType.favPrice);
                        }
                        list.add(dish);
                    }
                    // Only set when the cart has items; otherwise dishList keeps whatever it
                    // already held.
                    orderParams.dishList = list;
                }
                if (request == null) {
                    request = new OnlineRequest(mContext, this);
                }
                // Blocks repeat submits while the request runs; only failure() turns the button
                // back on.
                bt_onlinerserver_sure.setEnabled(false);
                request.execute(orderParams);
                break;
            default:
                break;
        }
    }

    /**
     * 保存订单信息
     */
    private void saveUserInfo() {
        orderParams.userName = et_onlineserve_name.getText()
                .toString();
        orderParams.sex = String.valueOf(sex);
        orderParams.note = et_onlineserve_teshumust.getText()
                .toString();
        orderParams.phone = et_onlineserve_phones
                .getText().toString();
    }

    /**
     * Makes a ListView as tall as all its rows together. It adds up each row's measured height,
     * then adds one divider between each pair of rows. For example, 3 rows of 100px with 2px
     * dividers give 300 + 2 × 2 = 304. Any exception is printed and the layout is left as it was.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null)
            return;

        try {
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
            int dividerHeight = listView.getDividerHeight();
            params.height = totalHeight
                    + ((listAdapter.getCount() - 1) * dividerHeight);

            listView.setLayoutParams(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data triggers a refresh, whatever the result code. The values are read from
        // the shared orderParams, not from data.
        if (data != null) {
            initTimeData();
        }
    }

    private void initTimeData() {
        // The views stay empty until a seatTime exists, and the submit check treats empty time
        // text as no time chosen.
        if (orderParams != null
                && !TextUtils.isEmpty(orderParams.seatTime)) {
            deskView.setText(orderParams.getSeatName());
            timeView.setText(DateUtil.getStrByStrDate(orderParams.seatTime));
            deskView.setVisibility(View.VISIBLE);
            timeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void success(OrderItem[] items) {
        Toast.makeText(mContext, "下单成功!", Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        orderParams.OrderType = String
                .valueOf(1);

        intent.setClass(OnlineReserveActivity.this,
                OnlineReservePayActivity.class);
        if (items != null && items.length > 0) {
            orderParams.setOrderNum(items[0].orderNum);
            orderParams.setOrderStatus(items[0].orderStatus);
            orderParams.setOrderUUId(items[0].uuid);
            intent.putExtra("SHOWFOOD", 6);
            intent.putExtra("FLAGTAG", tag);
            startActivity(intent);
        }

    }

    /**
     * Turns the submit button back on so the user can try again.
     */
    @Override
    public void failure(String message) {
        Toast.makeText(mContext, "下单失败!", Toast.LENGTH_LONG).show();
        bt_onlinerserver_sure.setEnabled(true);
    }

    @Override
    public void complete() {

    }

    @Override
    public void noData() {

    }

    /**
     * Each returned dish is added to the shown list and to the cart with its own amount.
     */
    @Override
    public void success(DishTypeItem[] items) {
        if (items != null && items.length > 0) {

            for (int i = 0; i < items.length; i++) {
                DishTypeItem item = items[i];
                list.add(item);
                Cart.getInstance().addItem(item, items[i].amount);
            }
        }
        // The adapter is cleared first, then replaced by a SpecilatiesListAdapter over the same
        // list.
        foodView.setAdapter(null);
        spAdapter = new SpecilatiesListAdapter(OnlineReserveActivity.this,
                list);
        foodView.setAdapter(spAdapter);
        // This counts list entries, while initViewData counts the cart's total amount.
        foodCount.setText("预定点菜（" + list.size() + "份）");
        double total = 0;
        for (int i = 0; i < list.size(); i++) {
            DishTypeItem item = (DishTypeItem) list.get(i);
            // A blank favPrice is replaced by the regular price. Each line then adds amount ×
            // favPrice, so an amount of 2 at "15" adds 30.
            if (TextUtils.isEmpty(item.favPrice)) {
                item.favPrice = item.price;
            }
            total += Cart.getInstance().getItemAmount(item)
                    * Double.parseDouble(item.favPrice);
        }
        totalMoney.setText("总价:"
                + getResources().getString(R.string.how_much_yuan, total));
        setListViewHeightBasedOnChildren(foodView);

    }
}
