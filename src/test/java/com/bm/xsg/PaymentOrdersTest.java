/*
 * Robolectric tests for paying, listing, cancelling and re-booking table orders. Each test logs a
 * user into the me field, then places orders directly on the server with order. It changes their
 * state either through further endpoints or by writing into the server's stored maps, and opens
 * OrderListActivity on them. row and rowButton find an order's summary and its action button in
 * the list by id, and the tests follow the started intents into the payment, detail, re-book and
 * menu screens. The Cart singleton is cleared before each test because re-booking fills it and
 * totals are asserted exactly.
 */
package com.bm.xsg;

import static com.bm.xsg.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.xsg.activity.DishListActivity;
import com.bm.xsg.activity.OnlinePayMoneySureActivity;
import com.bm.xsg.activity.OnlineReserveActivity;
import com.bm.xsg.activity.OnlineReservePayActivity;
import com.bm.xsg.activity.OrderDetailActivity;
import com.bm.xsg.activity.OrderListActivity;
import com.bm.xsg.activity.ReserveTimeActivity;
import com.bm.xsg.activity.UMSActivity;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.OrderSummary;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import xsgserver.XsgServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentOrdersTest {
    private XsgServer server;
    /**
     * Set by each test's login before order is called; order reads its uuid as the userId.
     */
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The cart outlives a single test and rebookAndAddDishes asserts its exact totals, so it
        // must start empty.
        Cart.getInstance().clear();
    }

    /** An order placed on the server for the logged-in user: seat only (type 0) or with one dish (type 1). */
    private Map<String, Object> order(String type, String slot) throws Exception {
        // Type 1 adds one dish line, f2 at unit price 12 times amount 2, which is the 24 seen
        // later as the dish deposit and as the re-book money.
        String dishes = "1".equals(type) ? ",\"dishList\":[{\"uuid\":\"f2\",\"unitPrice\":12,\"amount\":2}]" : "";
        // The order is sent as hand-built JSON for merchant m1 and seat s2 on a far-future day;
        // the calls in these tests each use a different time slot.
        TestSupport.post("XSGService/order", "orderInfo", "{\"userId\":\"" + me.uuid + "\",\"userName\":\"张三\",\"phone\":\"13900000600\",\"sex\":\"0\","
                + "\"OrderType\":\"" + type + "\",\"merUUid\":\"m1\",\"merName\":\"五马街瓯菜馆\",\"seatId\":\"s2\",\"seatTime\":\"2099-01-01 " + slot + "\"" + dishes + "}");
        // get(0) is taken as the order just placed, and the map returned is the server's own
        // stored record, so tests can change its status directly.
        return server.orders.get(0);
    }

    private static OrderSummary row(ListView list, Object orderId) {
        // The adapter is checked for null on every pass, so this can be polled by await before the
        // first load sets one; it returns null until the order shows up.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            OrderSummary o = (OrderSummary) list.getAdapter().getItem(i);
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private static TextView rowButton(ListView list, Object orderId) {
        // Unlike row, this expects the adapter to be set; it is only called after row has found
        // the order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((OrderSummary) list.getAdapter().getItem(i)).orderId.equals(orderId)) {
                // The row view is built fresh from the adapter, so clicking the button runs the
                // listener for that position without the row being laid out.
                return (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.btn_action);
            }
        }
        return null;
    }

    /** J50: each pay method ends unpaid with the app's message, and the order stays unpaid; a provider's paid answer shows the result screen. */
    @Test
    public void payAnOrdersDeposit() throws Exception {
        me = TestSupport.loginAs("13900000601", "付款人");
        // A seat-only order placed unpaid, so its list button leads to payment.
        Map<String, Object> o = order("0", "10:30");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_orders);
        await(() -> row(rows, o.get("uuid")) != null);
        rowButton(rows, o.get("uuid")).performClick();
        Intent payIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(8, payIntent.getIntExtra("FLAGTAG", 0));
        // The pay screen is built from the exact intent the list started, so it reads the same
        // extras, FLAGTAG 8 included.
        OnlineReservePayActivity pay = Robolectric.buildActivity(OnlineReservePayActivity.class, payIntent).setup().get();
        assertEquals("五马街瓯菜馆", ((TextView) pay.findViewById(R.id.bt_onlineserver_locationss)).getText().toString());
        // The order has no dish lines, yet the total shows 200.00.
        assertEquals("¥200.00", ((TextView) pay.findViewById(R.id.tv_onlinerserpay_total)).getText().toString());

        pay.findViewById(R.id.bt_onlinerserverpay_sures).performClick(); // 银联
        Intent ums = shadowOf(pay).getNextStartedActivity();
        assertEquals(UMSActivity.class.getName(), ums.getComponent().getClassName());
        // The UnionPay page is built from its started intent; its order request fails, the page
        // finishes and leaves a failure toast.
        UMSActivity umsPage = Robolectric.buildActivity(UMSActivity.class, ums).setup().get();
        await(umsPage::isFinishing);
        assertEquals("银联下单失败", ShadowToast.getTextOfLatestToast());

        ((RadioButton) pay.findViewById(R.id.cb_onlinepay_two)).setChecked(true);
        pay.findViewById(R.id.bt_onlinerserverpay_sures).performClick();
        assertEquals("未安装微信，支付失败", ShadowToast.getTextOfLatestToast());
        ((RadioButton) pay.findViewById(R.id.cb_onlinepay_three)).setChecked(true);
        pay.findViewById(R.id.bt_onlinerserverpay_sures).performClick();
        assertEquals("未安装支付宝，支付失败", ShadowToast.getTextOfLatestToast());
        // After all three failed attempts the server's record still has status 0, unpaid.
        assertEquals(0, o.get("orderStatus"));

        // setTestResponse supplies the answer the pay entry screen receives: with error code 0 it
        // stays open on the result title, with -2 it finishes at once.
        WXAPIFactory.setTestResponse(new BaseResp(5, 0, "wx-transaction-1"));
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertFalse(paid.isFinishing());
        assertEquals("支付结果", ((TextView) paid.findViewById(R.id.tv_title)).getText().toString());
        WXAPIFactory.setTestResponse(new BaseResp(5, -2, null));
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertTrue(cancelled.isFinishing());
    }

    /** J51 and J52: my orders by type and status; an order's details with its dishes. */
    @Test
    public void myOrdersByTypeAndStatusAndTheirDetails() throws Exception {
        me = TestSupport.loginAs("13900000602", "查单人");
        Map<String, Object> seat = order("0", "11:00");
        Map<String, Object> dishes = order("1", "11:30");
        // Paying the seat order's deposit puts it in the default list; the dish order, type 1, is
        // expected to be absent there.
        TestSupport.post("XSGService/payDeposit", "uuid", (String) seat.get("uuid"), "depositType", "1");

        OrderListActivity reservations = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final ListView rows = (ListView) reservations.findViewById(R.id.lv_orders);
        await(() -> row(rows, seat.get("uuid")) != null);
        assertTrue(row(rows, dishes.get("uuid")) == null);
        // The closed tab must drop the paid order; settle lets that load finish before the trading
        // tab is tapped.
        reservations.findViewById(R.id.tv_closed).performClick();
        await(() -> row(rows, seat.get("uuid")) == null);
        TestSupport.settle();
        reservations.findViewById(R.id.tv_trading).performClick();
        await(() -> row(rows, seat.get("uuid")) != null);

        // a tab tapped while the first list is still on its way gets its own list
        OrderListActivity hasty = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        hasty.findViewById(R.id.tv_closed).performClick();
        final ListView hastyRows = (ListView) hasty.findViewById(R.id.lv_orders);
        // Requiring a non-null adapter keeps this wait from passing merely because nothing has
        // loaded yet.
        await(() -> hastyRows.getAdapter() != null && row(hastyRows, seat.get("uuid")) == null);

        // order_type 21 opens the list in which the type 1 dish order appears.
        OrderListActivity dishOrders = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("order_type", 21)).setup().get();
        final ListView rows2 = (ListView) dishOrders.findViewById(R.id.lv_orders);
        await(() -> row(rows2, dishes.get("uuid")) != null);
        // settle lets the rows lay out, since the tap point below is read from the first child's
        // position and size.
        TestSupport.settle();
        View first = rows2.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        TestSupport.drag(rows2, first.getWidth() / 4f, y, first.getWidth() / 4f, y);   // a finger's tap left of the button
        // Idling the main looper for a second lets the list's delayed click handling run before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent detail = shadowOf(dishOrders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        final LinearLayout lines = (LinearLayout) page.findViewById(R.id.ll_dishes);
        // Two children are expected; the dish's name is read from child 1.
        await(() -> lines.getChildCount() == 2);
        assertEquals(View.VISIBLE, lines.getVisibility());
        assertEquals("灯盏糕", ((TextView) lines.getChildAt(1).findViewById(R.id.tv_line_name)).getText().toString());
        // The dish deposit is 12 × 2 = 24, from the dish line order puts in every type 1 body.
        assertEquals("¥24.00", ((TextView) page.findViewById(R.id.tv_dishes_deposit)).getText().toString());
        // The name shown is the userName from the order JSON, not the logged-in user's nickname.
        assertEquals("张三", ((TextView) page.findViewById(R.id.tv_real_name)).getText().toString());
    }

    /** J53: cancelling a paid order after the confirm closes it and frees its slot. */
    @Test
    public void cancelAnOrder() throws Exception {
        me = TestSupport.loginAs("13900000603", "退订人");
        Map<String, Object> o = order("0", "12:00");
        // Paying the deposit turns the row's button into the cancel action checked below.
        TestSupport.post("XSGService/payDeposit", "uuid", (String) o.get("uuid"), "depositType", "1");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_orders);
        await(() -> row(rows, o.get("uuid")) != null);
        assertEquals("取消订单", rowButton(rows, o.get("uuid")).getText().toString());
        rowButton(rows, o.get("uuid")).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Status 3 is what cancelling leaves on both the row and the server record; the wait
        // covers the list's reload.
        await(() -> row(rows, o.get("uuid")) != null && row(rows, o.get("uuid")).status == 3);
        assertEquals(3, o.get("orderStatus"));
        // makeSchedule's answer for that day must no longer contain the 12:00 slot once the order
        // is cancelled.
        assertFalse(TestSupport.post("XSGService/makeSchedule", "merUuid", "m1", "orderDate", "2099-01-01").contains("\"12:00\""));

        // the details of a paid order offer the cancel too; one the server refuses stays open and says so
        OrderSummary gone = new OrderSummary();
        // A summary for an id the server does not have: status 1 with backTag 0 is the paid,
        // not-refunded case that shows the cancel button, and the server refuses the cancel.
        gone.orderId = "no-such-order";
        gone.status = 1;
        gone.backTag = "0";
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_summary", gone)).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_action).getVisibility());
        page.findViewById(R.id.btn_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    /** A next page that failed to come is asked for again by the next pull. */
    @Test
    public void aFailedNextPageIsLoadedAgain() throws Exception {
        me = TestSupport.loginAs("13900000605", "常客");
        Map<String, Object> o = order("0", "14:00");
        // The original plus sixteen copies make 17 orders for the user: 15 on the first page, 2
        // left for the next.
        for (int i = 0; i < 16; i++) {
            Map<String, Object> copy = new java.util.HashMap<String, Object>(o);
            // Each copy gets its own uuid suffix, so the list treats them as separate orders.
            copy.put("uuid", o.get("uuid") + "-" + i);
            server.orders.add(copy);
        }
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_orders);
        // 15 rows is the first page; the other two need a next-page load.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 15);
        TestSupport.settle();
        TestSupport.offline();
        try {
            // The next-page pull happens offline and fails; settle lets the failure be handled
            // before the server is restored.
            TestSupport.pushUpAtTheEnd(list.findViewById(R.id.pull_refresh_view), rows);
            TestSupport.settle();
        } finally {
            TestSupport.server();
        }
        // The same pull online must ask for that page again; 17 rows means the two missing orders
        // arrived once each, with no duplicates.
        TestSupport.pushUpAtTheEnd(list.findViewById(R.id.pull_refresh_view), rows);
        await(() -> rows.getAdapter().getCount() == 17);
    }

    /** J54: re-book a closed order and add dishes to a finished one. */
    @Test
    public void rebookAndAddDishes() throws Exception {
        me = TestSupport.loginAs("13900000604", "回头客");
        Map<String, Object> closed = order("1", "12:30");
        // A dish order cancelled through the server shows as closed, with the re-book button.
        TestSupport.post("PersonCenterService/cancelOrderForV2", "uuid", (String) closed.get("uuid"));
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("order_type", 21)).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_orders);
        await(() -> row(rows, closed.get("uuid")) != null);
        assertEquals("再订", rowButton(rows, closed.get("uuid")).getText().toString());
        rowButton(rows, closed.get("uuid")).performClick();
        Intent rebook = shadowOf(list).getNextStartedActivity();
        assertEquals(OnlineReserveActivity.class.getName(), rebook.getComponent().getClassName());
        // money is the dish total, 12 × 2 = 24, passed as a string with one decimal.
        assertEquals("24.0", rebook.getStringExtra("money"));
        OnlineReserveActivity form = Robolectric.buildActivity(OnlineReserveActivity.class, rebook).setup().get();
        final ListView dishes = (ListView) form.findViewById(R.id.lv_onlineserver);
        await(() -> dishes.getAdapter() != null && dishes.getAdapter().getCount() == 1);
        // Opening the re-book form loads the old dish line into the shared cart, so its total
        // amount is 2.
        assertEquals(2, Cart.getInstance().getTotalAmount());

        Map<String, Object> finished = order("1", "13:00");
        // Writing into the server's own map is enough for the next list load to see status 2.
        finished.put("orderStatus", 2); // the merchant closed the meal
        OrderListActivity list2 = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("order_type", 21)).setup().get();
        final ListView rows2 = (ListView) list2.findViewById(R.id.lv_orders);
        await(() -> row(rows2, finished.get("uuid")) != null);
        // The cart is emptied so the total below counts only what adding dishes to this order puts
        // in.
        Cart.getInstance().clear();
        rowButton(rows2, finished.get("uuid")).performClick();
        // The menu is started after an asynchronous step, so the test waits with peek before
        // taking the intent.
        await(() -> shadowOf(list2).peekNextStartedActivity() != null);
        Intent menu = shadowOf(list2).getNextStartedActivity();
        assertEquals(DishListActivity.class.getName(), menu.getComponent().getClassName());
        // The menu intent carries FLAGTAG 4, unlike the 2 of the seat-only re-book at the end.
        assertEquals(4, menu.getIntExtra("FLAGTAG", 0));
        assertEquals(2, Cart.getInstance().getTotalAmount());

        // a paid order that was refunded shows 再订 and re-books too
        Map<String, Object> refunded = order("0", "14:30");
        // Status 1 with backTag 1 is the paid-then-refunded case, which shows re-book instead of
        // cancel.
        refunded.put("orderStatus", 1);
        refunded.put("backTag", "1");
        OrderListActivity list4 = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final ListView rows4 = (ListView) list4.findViewById(R.id.lv_orders);
        await(() -> row(rows4, refunded.get("uuid")) != null);
        assertEquals("再订", rowButton(rows4, refunded.get("uuid")).getText().toString());
        rowButton(rows4, refunded.get("uuid")).performClick();
        // A seat-only re-book goes to the time picker, not to the dish form used for the dish
        // order above.
        assertEquals(ReserveTimeActivity.class.getName(), shadowOf(list4).getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> seatOnly = order("0", "13:30");
        TestSupport.post("PersonCenterService/cancelOrderForV2", "uuid", (String) seatOnly.get("uuid"));
        OrderListActivity list3 = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        final ListView rows3 = (ListView) list3.findViewById(R.id.lv_orders);
        await(() -> row(rows3, seatOnly.get("uuid")) != null);
        rowButton(rows3, seatOnly.get("uuid")).performClick();
        Intent again = shadowOf(list3).getNextStartedActivity();
        assertEquals(ReserveTimeActivity.class.getName(), again.getComponent().getClassName());
        // A cancelled seat-only order also re-books through the time picker, with FLAGTAG 2.
        assertEquals(2, again.getIntExtra("FLAGTAG", 0));
    }
}
