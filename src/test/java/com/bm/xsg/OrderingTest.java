/*
 * Drives the app's ordering screens under Robolectric against the XsgServer returned by
 * TestSupport.server(). The tests cover browsing a merchant's menu, filling the Cart from the list
 * and the detail pager, reserving a table slot with or without dishes, placing an online dish
 * order, and ordering by scanning a table QR code. Every screen reads and writes the Cart
 * singleton and its order params, so fields set there before an activity is built are what that
 * activity works from. Screens are chained by building the next activity from the Intent the
 * previous one started, and asynchronous loads are waited on with await and a condition.
 * Assertions then check views, toasts, dialog messages and the orders the server recorded.
 */
package com.bm.xsg;

import static com.bm.xsg.TestSupport.await;
import static com.bm.xsg.TestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.xsg.activity.DishDetailActivity;
import com.bm.xsg.activity.DishListActivity;
import com.bm.xsg.activity.OnlineReserveActivity;
import com.bm.xsg.activity.OnlineReservePayActivity;
import com.bm.xsg.activity.OnlineReserveSeatActivity;
import com.bm.xsg.activity.OrderListActivity;
import com.bm.xsg.activity.ResaustGoodActivity;
import com.bm.xsg.activity.ReserveTimeActivity;
import com.bm.xsg.activity.TabMainActivity;
import com.bm.xsg.bean.Cart;
import com.bm.xsg.bean.DishTypeItem;
import com.bm.xsg.bean.OrderParams;
import com.bm.xsg.bean.TabbleInfo;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.ercode.ErcodeScanActivity;
import com.bm.xsg.utils.DateUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import xsgserver.XsgServer;

@RunWith(RobolectricTestRunner.class)
public class OrderingTest {
    /**
     * The server's orders list is read after a submit to check what the ordering screens actually
     * sent.
     */
    private XsgServer server;
    private UserInfo me;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        me = TestSupport.loginAs("13900000501", "订餐人");
        // Cart is a singleton that outlives each test, so it is cleared here; otherwise dishes
        // added in one test would change the counts and totals asserted in the next.
        Cart.getInstance().clear();
    }

    /**
     * Writes the merchant into the shared order params before building the activity, so they are
     * in place when it starts. It returns only after the dish list has at least one row. The
     * merchant name is always set to the same fixed value, whatever merchant is passed.
     */
    private static DishListActivity menu(String merchant, int flag) throws Exception {
        OrderParams p = Cart.getInstance().getOrderParams();
        p.merUUid = merchant;
        p.merName = "五马街瓯菜馆";
        DishListActivity d = Robolectric.buildActivity(DishListActivity.class, new Intent().putExtra("FLAGTAG", flag)).setup().get();
        final ListView dishes = (ListView) d.findViewById(R.id.lv_resaust_content);
        await(() -> dishes.getAdapter() != null && dishes.getAdapter().getCount() > 0);
        return d;
    }

    /**
     * Linear search by dishName over the adapter's current items, so it only finds dishes in the
     * category selected at that moment. A missing dish fails the test with an AssertionError
     * naming it, rather than returning -1.
     */
    private static int indexOf(ListView dishes, String name) {
        for (int i = 0; i < dishes.getAdapter().getCount(); i++) {
            if (name.equals(((DishTypeItem) dishes.getAdapter().getItem(i)).dishName)) {
                return i;
            }
        }
        throw new AssertionError("no dish " + name);
    }

    private static void addDish(DishListActivity d, String name) {
        ListView dishes = (ListView) d.findViewById(R.id.lv_resaust_content);
        // Builds a fresh row with a null convertView instead of using an on-screen child, then
        // clicks that row's plus button. The test relies on that button's handler updating the
        // Cart.
        dishes.getAdapter().getView(indexOf(dishes, name), null, dishes).findViewById(R.id.iv_content_jia).performClick();
    }

    /** Whether v and each parent up to the row are visible. */
    private static boolean shown(View v, View row) {
        // Walks from v up through its parents until it reaches row, so v must be a descendant of
        // row. The row's own visibility is not checked.
        for (; v != row; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** Tomorrow in the date strip, then a slot of the first table. */
    private static String pickTomorrowsSlot(ReserveTimeActivity reserve, int slot) throws Exception {
        final ListView tables = (ListView) reserve.findViewById(R.id.lv_reserve_time);
        // Waits until exactly two tables are listed for the initial day before it touches the date
        // strip.
        await(() -> tables.getAdapter() != null && tables.getAdapter().getCount() == 2);
        // The item is kept by reference, so the later await detects a reload even if the new data
        // would compare equal.
        final Object today = tables.getAdapter().getItem(0);
        ((GridView) reserve.findViewById(R.id.gv_reserve_calendar)).performItemClick(null, 1, 1);
        await(() -> tables.getAdapter().getItem(0) != today);
        // Slots live in a GridView inside the first table's row. That row is built fresh, and its
        // slot click is what records the choice.
        GridView slots = (GridView) tables.getAdapter().getView(0, null, tables).findViewById(R.id.gv_itemreserve_time);
        slots.performItemClick(null, slot, slot);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        // Builds the date without zero padding and adds 1 to Calendar.MONTH because it counts from
        // 0. DateUtil.getFormatStr then turns it into the form that seatTime strings begin with.
        return DateUtil.getFormatStr(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));
    }

    /** J43 and J44: the menu by category, and a dish's details. */
    @Test
    public void browseTheMenuAndADish() throws Exception {
        DishListActivity d = menu("m1", 4);
        ListView types = (ListView) d.findViewById(R.id.lv_resaust_name);
        ListView dishes = (ListView) d.findViewById(R.id.lv_resaust_content);
        // Four category rows and four dishes under the first, all-dishes category.
        assertEquals(4, types.getAdapter().getCount()); // 全部, 推荐菜, 热菜, 海鲜
        assertEquals(4, dishes.getAdapter().getCount());
        View row = dishes.getAdapter().getView(indexOf(dishes, "灯盏糕"), null, dishes); // no discount: its list price is paid
        assertEquals("¥12", ((TextView) row.findViewById(R.id.tv_content_price)).getText().toString());
        // For a dish with a price, the tv_meter_content view and every parent up to the row are
        // visible.
        assertTrue(shown(row.findViewById(R.id.tv_meter_content), row));
        types.performItemClick(null, 1, 1);
        // Selecting category 1 narrows the list to two dishes.
        assertEquals(2, dishes.getAdapter().getCount());
        types.performItemClick(null, 3, 3);
        assertEquals("清蒸江蟹", ((DishTypeItem) dishes.getAdapter().getItem(0)).dishName);
        // the seasonal dish, drawn in a recycled row, offers no add button
        row = dishes.getAdapter().getView(0, row, dishes);
        assertEquals("时令价格", ((TextView) row.findViewById(R.id.tv_content_price)).getText().toString());
        assertTrue(!shown(row.findViewById(R.id.tv_meter_content), row));

        types.performItemClick(null, 0, 0);
        // Clicks the picture of the second dish in the all-dishes list, which should open its
        // detail page.
        dishes.getAdapter().getView(1, null, dishes).findViewById(R.id.iv_content).performClick();
        Intent detail = shadowOf(d).getNextStartedActivity();
        assertEquals(DishDetailActivity.class.getName(), detail.getComponent().getClassName());
        DishDetailActivity page = Robolectric.buildActivity(DishDetailActivity.class, detail).setup().get();
        ViewPager pager = (ViewPager) page.findViewById(R.id.dish_detail_view);
        // The pager holds all four dishes and starts on index 1, the dish that was clicked.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** J45: dishes from the list and from the detail pager reach the cart; removing the last empties it. */
    @Test
    public void cartFromListAndDetail() throws Exception {
        DishListActivity d = menu("m1", 4);
        addDish(d, "温州鱼丸");
        addDish(d, "温州鱼丸");
        addDish(d, "灯盏糕");
        assertEquals(3, Cart.getInstance().getTotalAmount());
        // The badge shows total units (3), not the number of distinct dishes.
        assertEquals("3", ((TextView) d.findViewById(R.id.bt_shopping_qipao)).getText().toString());
        assertEquals("¥62.00", ((TextView) d.findViewById(R.id.tv_resaust_price)).getText().toString()); // 25*2 + 12

        ListView dishes = (ListView) d.findViewById(R.id.lv_resaust_content);
        // Opens the detail page for the fourth dish in the all-dishes list.
        dishes.getAdapter().getView(3, null, dishes).findViewById(R.id.iv_content).performClick();
        DishDetailActivity page = Robolectric.buildActivity(DishDetailActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) page.findViewById(R.id.dish_detail_view);
        View current = null;
        // Pager pages are matched by dish name because ViewPager children are only the pages it
        // has created, and their order need not follow page order. If no page matches, current
        // stays null and the click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View add = pager.getChildAt(i).findViewById(R.id.item_tv_add_one);
            if ("炒粉干".equals(((TextView) pager.getChildAt(i).findViewById(R.id.item_tv_content_name)).getText().toString())) {
                current = add;
            }
        }
        current.performClick();
        TestSupport.settle();
        assertEquals(4, Cart.getInstance().getTotalAmount());
        // 84 - 62 = 22, the price added by the one unit of the dish chosen on the detail page.
        assertEquals("¥84.00", ((TextView) d.findViewById(R.id.tv_resaust_price)).getText().toString());

        d.findViewById(R.id.bt_suregood).performClick();
        ResaustGoodActivity review = Robolectric.buildActivity(ResaustGoodActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        // Three review rows, one per distinct dish, while the cart holds four units.
        assertEquals(3, ((ListView) review.findViewById(R.id.lv_resaust_good)).getAdapter().getCount());

        d.findViewById(R.id.cart_layout).performClick();
        ListView cart = (ListView) d.findViewById(R.id.lv_cart_list);
        // Deletes row 0 again and again. The loop ends only if each delete removes a whole line
        // and the cart adapter's count drops.
        while (cart.getAdapter().getCount() > 0) {
            cart.getAdapter().getView(0, null, cart).findViewById(R.id.iv_dialog_delete).performClick();
        }
        assertTrue(Cart.getInstance().isEmpty());
        // Once the cart is empty the badge is hidden, and confirming shows a toast instead of
        // starting the review screen.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.bt_shopping_qipao).getVisibility());
        d.findViewById(R.id.bt_suregood).performClick();
        assertEquals("还没有点餐！！！", ShadowToast.getTextOfLatestToast());
    }

    /** A cart change made before the menu has arrived; a recycled row shows its own dish's count and picture. */
    @Test
    public void cartBeforeTheMenuAndRecycledRows() throws Exception {
        DishListActivity d = menu("m1", 4);
        addDish(d, "温州鱼丸");
        addDish(d, "温州鱼丸");
        ListView dishes = (ListView) d.findViewById(R.id.lv_resaust_content);
        View row = dishes.getAdapter().getView(indexOf(dishes, "温州鱼丸"), null, dishes);
        dishes.getAdapter().getView(indexOf(dishes, "灯盏糕"), row, dishes);
        // Two units were added to the first dish, but after rebinding that row for another dish
        // the count shows 0, so no count carries over.
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_content_num)).getText().toString());

        // While offline the second list activity gets no menu, yet its cart popup still lists the
        // Cart's single line, which holds two units of one dish.
        TestSupport.offline();
        try {
            DishListActivity waiting = Robolectric.buildActivity(DishListActivity.class, new Intent().putExtra("FLAGTAG", 4)).setup().get();
            TestSupport.settle();
            waiting.findViewById(R.id.cart_layout).performClick();
            ListView cart = (ListView) waiting.findViewById(R.id.lv_cart_list);
            cart.getAdapter().getView(0, null, cart).findViewById(R.id.iv_dialog_delete).performClick();
            assertTrue(Cart.getInstance().isEmpty());
        } finally {
            // Runs in finally, so later steps and tests see the server again even when an
            // assertion above fails.
            TestSupport.server();
        }

        // each row first shows another picture, then a dish, order line or reply that has none
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // A red marker drawable. After rebinding, each image must hold something other than this
        // exact object, so a row for an item with no picture must not keep the previous one.
        android.graphics.drawable.ColorDrawable earlier = new android.graphics.drawable.ColorDrawable(0xffff0000);
        // The dish has an empty imgUrl array, so there is no picture to load.
        List<com.bm.xsg.bean.Item> good = Collections.<com.bm.xsg.bean.Item>singletonList(
                gson.fromJson("{\"dishName\":\"清汤\",\"price\":\"8\",\"favPrice\":\"8\",\"imgUrl\":[]}", DishTypeItem.class));
        android.widget.BaseAdapter[] adapters = {
                new com.bm.xsg.adpter.ResaustGoodAdapter(d, good, d),
                new com.bm.xsg.adpter.OrderScanDishAdapter(d, Collections.singletonList(gson.fromJson("{\"dishName\":\"清汤\"}", com.bm.xsg.bean.OrderScanDish.class))),
                new com.bm.xsg.adpter.ReplyAdapter(d, Collections.singletonList(gson.fromJson("{\"nickName\":\"路人\",\"content\":\"好\"}", com.bm.xsg.bean.Reply.class))) };
        // Image view ids match the adapters by index.
        int[] images = { R.id.iv_resaustgood_head, R.id.iv_dish, R.id.riv_avatar };
        for (int i = 0; i < adapters.length; i++) {
            View recycled = adapters[i].getView(0, null, dishes);
            ((android.widget.ImageView) recycled.findViewById(images[i])).setImageDrawable(earlier);
            adapters[i].getView(0, recycled, dishes);
            // The adapter's class name is the failure message, so a failure shows which adapter
            // kept the stale image.
            assertTrue(adapters[i].getClass().getSimpleName(), ((android.widget.ImageView) recycled.findViewById(images[i])).getDrawable() != earlier);
        }
    }

    /** A slot picked on one day is not booked for another day that the strip switches to. */
    @Test
    public void aSlotDoesNotCarryOverToAnotherDay() throws Exception {
        Cart.getInstance().getOrderParams().merUUid = "m1";
        Cart.getInstance().getOrderParams().merName = "五马街瓯菜馆";
        ReserveTimeActivity reserve = Robolectric.buildActivity(ReserveTimeActivity.class, new Intent().putExtra("FLAGTAG", 2)).setup().get();
        // Slot 3 is picked on tomorrow's tables before the strip moves on.
        pickTomorrowsSlot(reserve, 3);
        final ListView tables = (ListView) reserve.findViewById(R.id.lv_reserve_time);
        final Object tomorrow = tables.getAdapter().getItem(0);
        ((GridView) reserve.findViewById(R.id.gv_reserve_calendar)).performItemClick(null, 2, 2);
        // Waits for the tables of strip position 2 to replace tomorrow's.
        await(() -> tables.getAdapter().getItem(0) != tomorrow);
        reserve.findViewById(R.id.tv_action).performClick();
        assertEquals("选择就餐时间", ShadowToast.getTextOfLatestToast());
        // The confirm is refused with a toast asking for a time, and nothing is started, so the
        // slot chosen on the other day was dropped.
        assertEquals(null, shadowOf(reserve).getNextStartedActivity());
    }

    /** J46 and J47: a date and a free slot reserve a table, seat only; the booked slot is then taken for that day. */
    @Test
    public void reserveATableSeatOnly() throws Exception {
        Cart.getInstance().getOrderParams().merUUid = "m1";
        Cart.getInstance().getOrderParams().merName = "五马街瓯菜馆";
        ReserveTimeActivity reserve = Robolectric.buildActivity(ReserveTimeActivity.class, new Intent().putExtra("FLAGTAG", 2)).setup().get();
        String day = pickTomorrowsSlot(reserve, 3);
        // a second slot on the same table replaces the first
        ListView tableList = (ListView) reserve.findViewById(R.id.lv_reserve_time);
        ((GridView) tableList.getAdapter().getView(0, null, tableList).findViewById(R.id.gv_itemreserve_time)).performItemClick(null, 4, 4);
        // the party-size wheel only changes its label
        reserve.findViewById(R.id.rl_reserve_personmore).performClick();
        // The party-size panel is visible while the wheel is open and is hidden again on finish.
        assertEquals(View.VISIBLE, reserve.findViewById(R.id.reserve_bottom).getVisibility());
        ((com.bm.xsg.wheelview.WheelView) reserve.findViewById(R.id.menu_select_wheel)).setCurrentItem(3);
        reserve.findViewById(R.id.tv_pop_finish).performClick();
        assertEquals("3人", ((TextView) reserve.findViewById(R.id.tv_reservet_persons)).getText().toString());
        assertEquals(View.GONE, reserve.findViewById(R.id.reserve_bottom).getVisibility());

        reserve.findViewById(R.id.tv_action).performClick();
        Intent seat = shadowOf(reserve).getNextStartedActivity();
        assertEquals(OnlineReserveSeatActivity.class.getName(), seat.getComponent().getClassName());
        // seatTime is the returned date, a space, and the slot time. Slot 4 maps to 12:30 here,
        // which replaced the earlier slot 3.
        assertEquals(day + " 12:30", Cart.getInstance().getOrderParams().seatTime);

        OnlineReserveSeatActivity form = Robolectric.buildActivity(OnlineReserveSeatActivity.class, seat).setup().get();
        ((EditText) form.findViewById(R.id.et_online_name)).setText("王先生");
        ((EditText) form.findViewById(R.id.et_seat_phone)).setText("13900000501");
        form.findViewById(R.id.bt_onlinerserver_sures).performClick();
        // The order submit completes asynchronously, so the test waits until the form has started
        // its next screen.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(OnlineReservePayActivity.class.getName(), pay.getComponent().getClassName());
        // The SHOWFOOD extra differs between flows: 7 here, 6 for the online dish order.
        assertEquals(7, pay.getIntExtra("SHOWFOOD", 0));
        assertEquals("下单成功!", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = server.orders.get(0);
        assertEquals("s1", order.get("seatId"));
        // assertEquals(Object, Object) needs the boxed types to match, so amount is stored as a
        // Double and orderStatus as an Integer.
        assertEquals(50.0, order.get("amount"));
        assertEquals(0, order.get("orderStatus"));

        // the slot is booked for that day now
        String answer = TestSupport.post("XSGService/makeSchedule", "merUuid", "m1", "orderDate", day);
        TabbleInfo[] tables = new com.google.gson.Gson().fromJson(answer, com.bm.xsg.bean.response.TabbleResponse.class).data;
        // The first table's first time point for that day is now 12:30, the slot just booked.
        assertEquals("12:30", tables[0].timePoint[0].orderDate);
        ReserveTimeActivity again = Robolectric.buildActivity(ReserveTimeActivity.class, new Intent().putExtra("FLAGTAG", 2)).setup().get();
        pickTomorrowsSlot(again, 4);
        // Picking the same slot again brings up the not-bookable dialog. Its actual text is the
        // failure message.
        assertTrue(dialogMessage(), "该时间段不可预订。".equals(dialogMessage()));

        // "more" opens the calendar; a later day comes back and its tables load
        again.findViewById(R.id.rl_reserve_cenlendermore).performClick();
        Intent calendar = shadowOf(again).getNextStartedActivity();
        com.bm.xsg.activity.CalenderActivity month = Robolectric.buildActivity(com.bm.xsg.activity.CalenderActivity.class, calendar).setup().get();
        // Moves the calendar on by one month.
        month.findViewById(R.id.iv_cv_right).performClick();
        GridView days = (GridView) month.findViewById(R.id.gv_calendar);
        int first = 0;
        // Leading null cells are blanks before the month's first day, so the first non-null cell
        // is day 1, which is why the picked date ends in -01.
        while (days.getAdapter().getItem(first) == null) {
            first++;
        }
        days.performItemClick(null, first, first);
        assertEquals(12301, shadowOf(month).getResultCode());
        String picked = shadowOf(month).getResultIntent().getStringExtra("selectDate");
        assertTrue(picked.endsWith("-01"));
        // The calendar's result is fed back to the reserve screen by hand, and its date label must
        // then show the picked date.
        shadowOf(again).receiveResult(calendar, 12301, shadowOf(month).getResultIntent());
        assertEquals(picked, ((TextView) again.findViewById(R.id.tv_select_date)).getText().toString());
    }

    /** J46 with dishes: the seat form's dishes choice opens the menu; dishes without a discount are ordered at their list price. */
    @Test
    public void reserveATableWithDishes() throws Exception {
        Cart.getInstance().getOrderParams().merUUid = "m1";
        Cart.getInstance().getOrderParams().merName = "五马街瓯菜馆";
        ReserveTimeActivity reserve = Robolectric.buildActivity(ReserveTimeActivity.class, new Intent().putExtra("FLAGTAG", 2)).setup().get();
        // Slot 2 maps to 11:30, as the seatTime check at the end expects.
        pickTomorrowsSlot(reserve, 2);
        reserve.findViewById(R.id.tv_action).performClick();
        OnlineReserveSeatActivity form = Robolectric.buildActivity(OnlineReserveSeatActivity.class, shadowOf(reserve).getNextStartedActivity()).setup().get();
        ((RadioButton) form.findViewById(R.id.cb_online_two)).setChecked(true);
        Intent menuIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(3, menuIntent.getIntExtra("FLAGTAG", 0));
        DishListActivity d = Robolectric.buildActivity(DishListActivity.class, menuIntent).setup().get();
        final ListView dishes = (ListView) d.findViewById(R.id.lv_resaust_content);
        await(() -> dishes.getAdapter() != null && dishes.getAdapter().getCount() > 0);
        // Five units of one dish make a single cart line at 12 each.
        for (int i = 0; i < 5; i++) {
            addDish(d, "灯盏糕");
        }
        d.findViewById(R.id.bt_suregood).performClick();
        ResaustGoodActivity review = Robolectric.buildActivity(ResaustGoodActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        review.findViewById(R.id.bt_resaustgood_sure).performClick();
        // Confirming the review returns to a new seat form built from the review's intent, and the
        // order is submitted from there.
        OnlineReserveSeatActivity back = Robolectric.buildActivity(OnlineReserveSeatActivity.class, shadowOf(review).getNextStartedActivity()).setup().get();
        ((EditText) back.findViewById(R.id.et_online_name)).setText("王先生");
        ((EditText) back.findViewById(R.id.et_seat_phone)).setText("13900000501");
        back.findViewById(R.id.bt_onlinerserver_sures).performClick();
        await(() -> shadowOf(back).peekNextStartedActivity() != null);
        Map<String, Object> order = server.orders.get(0);
        // OrderType is stored as the String "1", not a number.
        assertEquals("1", order.get("OrderType"));
        assertEquals(60.0, order.get("amount")); // 5 * 12, at least the seat's 50
        assertTrue(((String) order.get("seatTime")).endsWith(" 11:30"));
    }

    /** J48: an online dish order needs a time and a name; with them it is placed with its dishes. */
    @Test
    public void placeAnOnlineDishOrder() throws Exception {
        DishListActivity d = menu("m1", 4);
        addDish(d, "温州鱼丸");
        addDish(d, "灯盏糕");
        OnlineReserveActivity form = Robolectric.buildActivity(OnlineReserveActivity.class, new Intent().putExtra("FLAGTAG", 4)).setup().get();
        form.findViewById(R.id.bt_onlinerserver_sure).performClick();
        // Submitting with no time chosen shows a dialog and stops before the name check.
        assertEquals("请选择就餐时间", dialogMessage());

        form.findViewById(R.id.rl_onlineserver_time).performClick();
        Intent pickTime = shadowOf(form).getNextStartedActivity();
        ReserveTimeActivity reserve = Robolectric.buildActivity(ReserveTimeActivity.class, pickTime).setup().get();
        // Slot 1 maps to 11:00, the time the form's label should then end with.
        pickTomorrowsSlot(reserve, 1);
        reserve.findViewById(R.id.tv_action).performClick();
        // The result is delivered with RESULT_CANCELED, and the test still expects the form to
        // take the time from the returned intent.
        shadowOf(form).receiveResult(pickTime, Activity.RESULT_CANCELED, shadowOf(reserve).getResultIntent());
        assertTrue(((TextView) form.findViewById(R.id.tv_line_time)).getText().toString().endsWith("11:00"));

        ((EditText) form.findViewById(R.id.et_onlineserve_name)).setText("");
        form.findViewById(R.id.bt_onlinerserver_sure).performClick();
        assertEquals("请输入您的姓名", dialogMessage());
        ((EditText) form.findViewById(R.id.et_onlineserve_name)).setText("李女士");
        ((EditText) form.findViewById(R.id.et_onlineserve_phones)).setText("13900000501");
        ((RadioButton) form.findViewById(R.id.rb_onlineserve_women)).setChecked(true);
        form.findViewById(R.id.bt_onlinerserver_sure).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(6, shadowOf(form).getNextStartedActivity().getIntExtra("SHOWFOOD", 0));
        Map<String, Object> order = server.orders.get(0);
        assertEquals("1", order.get("OrderType"));
        assertEquals(37.0, order.get("amount")); // 25 + 12
        // Checking the women option is recorded as contactSex 1.
        assertEquals(1, order.get("contactSex"));
        // One order line per distinct dish, the two added above.
        assertEquals(2, ((List<?>) order.get("lines")).size());
    }

    /** J49: a table's QR code, fed to the scan screen, opens the merchant's menu; the order lands in the scan orders. */
    @Test
    public void orderByScanningATableCode() throws Exception {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        main.findViewById(R.id.iv_saomiao).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivity();
        ErcodeScanActivity scan = Robolectric.buildActivity(ErcodeScanActivity.class, scanIntent).setup().get();
        // The scan activity's private camera field is read through reflection so the test can set
        // its preview size and feed it a frame.
        Field f = ErcodeScanActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(scan);
        // The preview and the QR image share a 240 by 240 size, so each code pixel maps to one
        // luminance byte.
        int size = 240;
        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(size, size);
        camera.setParameters(params);
        BitMatrix qr = new QRCodeWriter().encode("tableUuid=s1&merUuid=m1&tableNum=8&merName=五马街瓯菜馆", BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // An NV21 frame of width*height*3/2 bytes, here 240*240*3/2 = 86400. Only the first 57600
        // luminance bytes are filled (0 for dark modules, 255 for light) and the rest stay zero.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // One decoded frame is enough for the scan activity to finish with a result.
        assertTrue(scan.isFinishing());
        shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        Intent menuIntent = shadowOf(main).getNextStartedActivity();
        // The main screen parses the scanned text into the order params: merUuid m1 and table 8.
        // It then opens the menu with FLAGTAG 12.
        assertEquals(12, menuIntent.getIntExtra("FLAGTAG", 0));
        assertEquals("m1", Cart.getInstance().getOrderParams().merUUid);
        assertEquals("8", Cart.getInstance().getOrderParams().getSeatNum());

        DishListActivity d = Robolectric.buildActivity(DishListActivity.class, menuIntent).setup().get();
        final ListView dishes = (ListView) d.findViewById(R.id.lv_resaust_content);
        await(() -> dishes.getAdapter() != null && dishes.getAdapter().getCount() > 0);
        addDish(d, "灯盏糕");
        d.findViewById(R.id.bt_suregood).performClick();
        ResaustGoodActivity review = Robolectric.buildActivity(ResaustGoodActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        review.findViewById(R.id.bt_resaustgood_sure).performClick();
        // Confirming a scan order submits asynchronously and then opens the order list.
        await(() -> shadowOf(review).peekNextStartedActivity() != null);
        Intent orders = shadowOf(review).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The order list is opened with order_type 22, and it must show the single order just
        // placed.
        assertEquals(22, orders.getIntExtra("order_type", 0));
        OrderListActivity scanOrders = Robolectric.buildActivity(OrderListActivity.class, orders).setup().get();
        final ListView rows = (ListView) scanOrders.findViewById(R.id.lv_orders);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Intent detail = shadowOf(scanOrders).getNextStartedActivity();
        com.bm.xsg.activity.OrderByScanDetailActivity page = Robolectric.buildActivity(com.bm.xsg.activity.OrderByScanDetailActivity.class, detail).setup().get();
        final ListView lines = (ListView) page.findViewById(R.id.lv_dishes);
        await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        assertEquals("桌号: 8", ((TextView) page.findViewById(R.id.tv_table_type)).getText().toString());
        // One dish at 12, so the detail totals one line and ¥12.00, labelled with table 8 from the
        // scanned code.
        assertEquals("共1个菜 合计: ¥12.00", ((TextView) page.findViewById(R.id.tv_total)).getText().toString());
    }
}
