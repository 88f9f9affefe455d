/*
 * Screen shown after a successful online payment that sends the user on to another screen and
 * empties the cart. onCreate stores the "FLAGTAG" extra that says which screen led here. onClick
 * serves both the header back button and the page button: back picks its target from that flag,
 * and the page button picks an order-list tab from the cart's order type. The Cart singleton is
 * cleared after either tap.
 */
package com.bm.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.bm.xsg.BaseActivity;
import com.bm.xsg.R;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.Order;
import com.bm.xsg.bean.OrderParams;

/**
 * 支付成功
 */

public class OnlinePayMoneySureActivity extends BaseActivity implements
        View.OnClickListener {
    private Button bt_onlinepay_rever;
    /**
     * Only the value 8 sends back navigation to the order list; every other value, including the
     * default 0, goes to merchant detail.
     */
    private int operationTAG;// 记录从哪个页面跳转过来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.successpay);
        // 返回按钮的监听事件
        iv_back.setOnClickListener(this);

        operationTAG = getIntent().getIntExtra("FLAGTAG", 0);

        addChildView(R.layout.activity_onlinepaymoneysure);
        initialise();
    }

    @Override
    public void initialise() {
        bt_onlinepay_rever = (Button) findViewById(R.id.bt_onlinepay_rever);

        // 按钮的监听事件
        bt_onlinepay_rever.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays -1 when there are no order params or the type is empty. For example "1" gives 1
        // and opens the dishes tab, while "2" or a missing type falls to the schedule tab.
        int OrderType = -1;
        // Read before Cart.clear() at the end of onClick, because the clear would drop these
        // params.
        OrderParams orderParams = Cart.getInstance().getOrderParams();
        if (orderParams != null && !TextUtils.isEmpty(orderParams.OrderType)) {
            OrderType = Integer.parseInt(orderParams.OrderType);
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                if (operationTAG == 8) {
                    intent.setClass(this, OrderListActivity.class);
                } else {
                    intent.setClass(this, MerchantDetailActivity.class);
                }
                // If the target is already in the back stack, the activities above it are removed;
                // finish then also closes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
                break;
            case R.id.bt_onlinepay_rever:

                if (OrderType == 1) {
                    intent.setClass(this, OrderListActivity.class);
                    intent.putExtra("order_type", Order.TYPE_DISHES);
                } else {
                    intent.setClass(this, OrderListActivity.class);
                    intent.putExtra("order_type", Order.TYPE_SCHEDULE);
                }
                // Unlike the back branch, this one leaves the current screen open.
                startActivity(intent);
                break;
            default:
                break;
        }
        // Runs for every view id, including the default case, so the cart is always emptied after
        // any click.
        Cart.getInstance().clear();
    }
}
