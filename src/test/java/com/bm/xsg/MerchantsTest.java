/*
 * Covers the merchant screens: the filtered and sorted list, paging, the nearby map with its
 * markers and bubbles, details with the phone, favourites, footprints, reviews, navigation routes
 * and sharing. setUp gives each test a fresh replacement server, logs out, and opens the home
 * screen until its three cuisine tiles load. The helper details builds one merchant's detail
 * screen and waits for its name, and names reads merchant names from a list's adapter. Tests that
 * take the server offline, swap in an error page, change the selected city or clear the cuisine
 * names put the old state back in a finally block.
 */
package com.bm.xsg;

import static com.bm.xsg.TestSupport.await;
import static com.bm.xsg.TestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.bm.xsg.activity.CommentActivity;
import com.bm.xsg.activity.FavouriteRestaurantActivity;
import com.bm.xsg.activity.FootmarkActivity;
import com.bm.xsg.activity.MerchantDetailActivity;
import com.bm.xsg.activity.MerchantListActivity;
import com.bm.xsg.activity.NaviActivity;
import com.bm.xsg.activity.NearbyMerchantActivity;
import com.bm.xsg.activity.TabMainActivity;
import com.bm.xsg.bean.BNaviInfo;
import com.bm.xsg.bean.Merchant;
import com.bm.xsg.bean.MerchantCollect;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.utils.Gps;
import com.bm.xsg.utils.PositionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import xsgserver.XsgServer;

@RunWith(RobolectricTestRunner.class)
public class MerchantsTest {
    private XsgServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        BMApplication.logout();
        // the home page fills the cuisine names the map markers are coloured by
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // Three tiles mean the cuisine names are in place before any test runs.
        await(() -> ((android.widget.LinearLayout) main.findViewById(R.id.dish_list_layotu)).getChildCount() == 3);
    }

    private static List<String> names(ListView rows) {
        List<String> out = new ArrayList<String>();
        // A null adapter gives an empty list, so a wait on the size can begin before the first
        // load.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            out.add(((Merchant) rows.getAdapter().getItem(i)).merName);
        }
        return out;
    }

    private static MerchantDetailActivity details(String merchantId) throws Exception {
        MerchantDetailActivity d = Robolectric.buildActivity(MerchantDetailActivity.class,
                new Intent().putExtra("merchentId", merchantId)).setup().get();
        // A non-empty name is taken as the sign that the details arrived, so callers get a filled
        // screen.
        await(() -> ((TextView) d.findViewById(R.id.tv_resaustdetails_name)).getText().length() > 0);
        return d;
    }

    /** J33: the list filters by cuisine, area and sort. */
    @Test
    public void merchantListFiltersByCuisineAreaAndSort() throws Exception {
        // Without extras the list opens in its default order, nearest first, with the city's four
        // merchants.
        MerchantListActivity list = Robolectric.buildActivity(MerchantListActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_salespages);
        await(() -> names(rows).size() == 4);
        assertEquals("[五马街瓯菜馆, 潮汕牛肉锅, 江滨老火锅, 娄桥牛排屋]", names(rows).toString()); // nearest first

        final ListView left = (ListView) list.findViewById(R.id.merchant_left_list);
        final ListView right = (ListView) list.findViewById(R.id.merchant_right_list);
        // Each filter is chosen by opening its menu, then clicking one row of the left list and
        // one of the right.
        list.findViewById(R.id.merchant_food_type).performClick();
        left.performItemClick(null, 1, 1);          // 火锅
        right.performItemClick(null, 0, 0);         // 全部
        // The whole hotpot group matches two merchants.
        await(() -> names(rows).size() == 2);
        assertEquals("[潮汕牛肉锅, 江滨老火锅]", names(rows).toString());
        list.findViewById(R.id.merchant_food_type).performClick();
        left.performItemClick(null, 1, 1);
        right.performItemClick(null, 2, 2);         // 潮汕牛肉锅 (second level)
        // The second-level choice narrows the list to one.
        await(() -> names(rows).size() == 1);

        list.findViewById(R.id.merchant_food_type).performClick();
        left.performItemClick(null, 0, 0);          // 浙菜, whole
        right.performItemClick(null, 0, 0);
        await(() -> "[五马街瓯菜馆]".equals(names(rows).toString()));
        list.findViewById(R.id.merchant_area_type).performClick();
        // The area menu fills its left list in the background, so two areas must be there before
        // the second is clicked.
        await(() -> left.getAdapter().getCount() == 2);
        left.performItemClick(null, 1, 1);          // 瓯海区
        right.performItemClick(null, 0, 0);
        final View empty = list.findViewById(R.id.ll_data_empty);
        await(() -> empty.getVisibility() == View.VISIBLE); // no 浙菜 in 瓯海区

        // With FLAGTAG set to MORE the list opens in another order, in which the merchant listed
        // last by distance comes first.
        MerchantListActivity sorted = Robolectric.buildActivity(MerchantListActivity.class,
                new Intent().putExtra("FLAGTAG", "MORE")).setup().get();
        final ListView newest = (ListView) sorted.findViewById(R.id.lv_salespages);
        await(() -> names(newest).size() == 4);
        assertEquals("娄桥牛排屋", names(newest).get(0));
        sorted.findViewById(R.id.merchant_sort_type).performClick();
        ((ListView) sorted.findViewById(R.id.merchant_right_list)).performItemClick(null, 4, 4); // 人均最低
        // Both ends of the list are checked in one wait, so it passes only once the sorted reload
        // is in: the first merchant of the default order leads, and the former leader is last.
        await(() -> "五马街瓯菜馆".equals(names(newest).get(0)) && "娄桥牛排屋".equals(names(newest).get(3)));
    }

    /** J33: fifteen merchants a page; a pull at the end loads the next page. */
    @Test
    public void merchantListPagesOn() throws Exception {
        // The selected city is switched to one with sixteen merchants, which is one more than a
        // page; the finally block restores the old choice.
        com.bm.xsg.bean.LocationInfo city = new com.bm.xsg.bean.LocationInfo();
        city.city = "丽水市";
        com.bm.xsg.utils.LocationUtil location = com.bm.xsg.utils.LocationUtil.getInstance(RuntimeEnvironment.getApplication());
        com.bm.xsg.bean.LocationInfo home = location.getSelectInfo();
        location.setSelectInfo(city);
        try {
            MerchantListActivity list = Robolectric.buildActivity(MerchantListActivity.class).setup().get();
            final ListView rows = (ListView) list.findViewById(R.id.lv_salespages);
            // The first page holds fifteen of the sixteen.
            await(() -> names(rows).size() == 15);
            String first = names(rows).get(0);
            // a next page that fails shows the retry layout, and a retry starts again from the first page
            TestSupport.offline();
            // While offline, the push past the last row asks for page two, and that request fails.
            TestSupport.pushUpAtTheEnd(list.findViewById(R.id.m_PullRefreshView_salespage), rows);
            await(() -> list.findViewById(R.id.ll_refresh_empty).getVisibility() == View.VISIBLE);
            TestSupport.server();
            list.findViewById(R.id.tv_refresh_button).performClick();
            // The retry reloads page one: fifteen rows again, the same first name, and the retry
            // layout hidden.
            await(() -> names(rows).size() == 15 && list.findViewById(R.id.ll_refresh_empty).getVisibility() != View.VISIBLE);
            assertEquals(first, names(rows).get(0));
            TestSupport.pushUpAtTheEnd(list.findViewById(R.id.m_PullRefreshView_salespage), rows);
            // Back online, the push loads page two, which holds only the sixteenth merchant.
            await(() -> names(rows).size() == 16);
            TestSupport.settle();
            // A further push finds nothing more, so the count stays at 16.
            TestSupport.pushUpAtTheEnd(list.findViewById(R.id.m_PullRefreshView_salespage), rows);
            TestSupport.settle();
            assertEquals(16, names(rows).size());
        } finally {
            location.setSelectInfo(home);
        }
    }

    /** J34: a marker per nearby merchant; a tap opens its bubble, the bubble its details. */
    @Test
    public void nearbyMerchantsOnTheMap() throws Exception {
        NearbyMerchantActivity map = Robolectric.buildActivity(NearbyMerchantActivity.class).setup().get();
        final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.baidu_map_view)).getMap();
        // Four merchants are nearby, so the map gets four markers.
        await(() -> baiduMap.getMarkers().size() == 4);
        Marker marker = baiduMap.getMarkers().get(0);
        baiduMap.performMarkerClick(marker);
        await(() -> baiduMap.getInfoWindow() != null);
        // The info window's view wraps the bubble as its first child; clicking the bubble starts
        // the details screen with the merchant's id.
        View bubble = ((android.view.ViewGroup) baiduMap.getInfoWindow().getView()).getChildAt(0);
        bubble.performClick();
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(MerchantDetailActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("merchentId"));

        // a merchant whose picture does not come still gets its bubble
        baiduMap.hideInfoWindow();
        TestSupport.offline();
        try {
            baiduMap.performMarkerClick(baiduMap.getMarkers().get(1));
            await(() -> baiduMap.getInfoWindow() != null);
        } finally {
            TestSupport.server();
        }

        // without the cuisine names, each merchant still gets a marker, on the map and in my footprints
        String[] cuisines = BMApplication.getInstance().getDish();
        BMApplication.getInstance().setDish(null);
        try {
            NearbyMerchantActivity plain = Robolectric.buildActivity(NearbyMerchantActivity.class).setup().get();
            final BaiduMap plainMap = ((MapView) plain.findViewById(R.id.baidu_map_view)).getMap();
            await(() -> plainMap.getMarkers().size() == 4);
            // Logging in and opening one merchant's details makes a single footprint, shown as one
            // marker.
            TestSupport.loginAs("13900000204", "路过");
            details("m3");
            FootmarkActivity foot = Robolectric.buildActivity(FootmarkActivity.class).setup().get();
            final BaiduMap footMap = ((MapView) foot.findViewById(R.id.baidu_map_view)).getMap();
            await(() -> footMap.getMarkers().size() == 1);
        } finally {
            BMApplication.getInstance().setDish(cuisines);
        }
    }

    /** Details that fail to come show the retry layout, and the screen's buttons wait for them. */
    @Test
    public void merchantDetailsThatFailToCome() throws Exception {
        MerchantDetailActivity d = Robolectric.buildActivity(MerchantDetailActivity.class,
                new Intent().putExtra("merchentId", "no-such-merchant")).setup().get();
        // An unknown merchant id makes the details fail, which shows the retry layout and hides
        // the progress one.
        await(() -> d.findViewById(R.id.ll_refresh_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, d.findViewById(R.id.ll_refresh_progress).getVisibility());
        d.findViewById(R.id.iv_right).performClick();
        // The title bar's right button starts nothing while the details are missing.
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /** J35 and J39: details show photos, hours, phone, recommended dish; the phone row dials the number. */
    @Test
    public void merchantDetailsAndPhone() throws Exception {
        MerchantDetailActivity d = details("m1");
        assertEquals("五马街瓯菜馆", ((TextView) d.findViewById(R.id.tv_resaustdetails_name)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.tv_resaustdetails_time)).getText().toString().contains("10:00-21:30"));
        // This merchant has two photos in the grid.
        assertEquals(2, ((GridView) d.findViewById(R.id.gv_photo_grid)).getAdapter().getCount());
        assertEquals("温州鱼丸", ((TextView) d.findViewById(R.id.tv_reasust_boss_name)).getText().toString());
        assertEquals("0577-88001001", ((TextView) d.findViewById(R.id.tv_merchant_phone)).getText().toString());

        d.findViewById(R.id.boos_merchant_phonenumber).performClick();
        // The phone row asks for confirmation first; the confirm button then starts a dial intent
        // with the number as a tel: uri.
        assertEquals("确定要拨打电话吗？", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0577-88001001", dial.getData().toString());
    }

    /** J36, J37 and J41: a favourite shows in my favourites and leaves when unfavourited; opened merchants are footprints. */
    @Test
    public void favouritesAndFootprints() throws Exception {
        UserInfo me = TestSupport.loginAs("13900000201", "吃货");
        MerchantDetailActivity d = details("m2");
        d.findViewById(R.id.iv_resausautdetail_share).performClick();
        // iv_resausautdetail_share toggles the favourite; the server stores it as the user's uuid,
        // a bar, then the merchant id.
        await(() -> server.favourites.contains(me.uuid + "|m2"));

        FavouriteRestaurantActivity fav = Robolectric.buildActivity(FavouriteRestaurantActivity.class).setup().get();
        final ListView rows = (ListView) fav.findViewById(R.id.lv_restaurant);
        // The favourites screen lists the one saved merchant.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("江滨老火锅", ((MerchantCollect) rows.getAdapter().getItem(0)).merchantName);

        d.findViewById(R.id.iv_resausautdetail_share).performClick();
        // A second click removes the favourite on the server.
        await(() -> !server.favourites.contains(me.uuid + "|m2"));
        TestSupport.answerWithPage("<html><body>502 Bad Gateway</body></html>");
        try {
            d.findViewById(R.id.iv_resausautdetail_share).performClick();   // an error page instead of the answer
            // A third click is answered by the error page, which cannot be parsed, so it shows a
            // toast.
            await(() -> "数据解析异常,请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.server();
        }
        FavouriteRestaurantActivity again = Robolectric.buildActivity(FavouriteRestaurantActivity.class).setup().get();
        TestSupport.settle();
        ListView none = (ListView) again.findViewById(R.id.lv_restaurant);
        // An empty list may have no adapter at all, so either case counts as no favourites.
        assertTrue(none.getAdapter() == null || none.getAdapter().getCount() == 0);

        details("m3");
        FootmarkActivity foot = Robolectric.buildActivity(FootmarkActivity.class).setup().get();
        final BaiduMap map = ((MapView) foot.findViewById(R.id.baidu_map_view)).getMap();
        // m2 and m3 were both opened while logged in, which makes two footprints.
        await(() -> map.getMarkers().size() == 2);
    }

    /** J38: the reviews page lists a merchant's posts, ten a page, and loads the next page. */
    @Test
    public void merchantReviewsPage() throws Exception {
        UserInfo me = TestSupport.loginAs("13900000202", "点评家");
        // Twelve posts for one merchant: the details count all twelve, the reviews page shows ten,
        // and a push at the end loads the other two.
        for (int i = 0; i < 12; i++) {
            TestSupport.post("PostService/publishMessage", "messageType", "0", "custUuid", me.uuid, "merUuid", "m4",
                    "content", "第" + i + "次来", "starLevel", "4");
        }
        MerchantDetailActivity d = details("m4");
        assertEquals("12条评论", ((TextView) d.findViewById(R.id.tv_merchant_buyercomm_total)).getText().toString());
        d.findViewById(R.id.rl_all_buyercomm).performClick();
        // The all-reviews row starts the reviews screen, which is built from that intent.
        Intent next = shadowOf(d).getNextStartedActivity();
        CommentActivity reviews = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        final ListView rows = (ListView) reviews.findViewById(R.id.lv_pages_comment);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10);
        TestSupport.pushUpAtTheEnd(reviews.findViewById(R.id.m_PullRefreshView_comment), rows);
        await(() -> rows.getAdapter().getCount() == 12);
    }

    /** J40: navigation offers the map apps; without them the web routes open with converted coordinates. */
    @Test
    public void navigateToAMerchant() throws Exception {
        MerchantDetailActivity d = details("m1");
        d.findViewById(R.id.boos_merchant_address).performClick();
        // Confirming the address dialog starts the navigation screen, whose naviObj extra carries
        // the end coordinates used in the expected urls.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), next.getComponent().getClassName());
        BNaviInfo info = (BNaviInfo) next.getSerializableExtra("naviObj");

        // a browser, and no map app: starting an intent nothing can handle fails, as on a phone
        android.content.ComponentName browser = new android.content.ComponentName("org.example.browser", "Browser");
        // The filter lets the browser answer http view intents in the default category, so web
        // routes resolve while intents for the map apps do not.
        android.content.IntentFilter http = new android.content.IntentFilter(Intent.ACTION_VIEW);
        http.addDataScheme("http");
        http.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, http);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        NaviActivity navi = Robolectric.buildActivity(NaviActivity.class, next).setup().get();
        TestSupport.settle();
        navi.findViewById(R.id.ll_navi).performClick();
        TestSupport.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bd_navi).performClick();
        // This route is started through the application and not through the navigation screen, so
        // it is read from the application's shadow.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(web.getDataString().startsWith("http://api.map.baidu.com/direction?origin=latlng:28.0,120.65"));
        // This route's destination is the stored coordinates as they are, unconverted.
        assertTrue(web.getDataString().contains("destination=latlng:" + info.endLatitude + "," + info.endLongitude));

        navi.findViewById(R.id.ll_navi).performClick();
        TestSupport.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gd_navi).performClick();
        web = shadowOf(navi).getNextStartedActivity();
        // For the next routes the end point is converted from BD-09 to WGS-84 and then to GCJ-02.
        // The expected latitude is that result minus 0.0005, and the longitude is used as
        // converted.
        Gps end = PositionUtil.gps84_To_Gcj02(PositionUtil.bd09_To_Gps84(info.endLatitude, info.endLongitude).getWgLat(),
                PositionUtil.bd09_To_Gps84(info.endLatitude, info.endLongitude).getWgLon());
        assertTrue(web.getDataString(), web.getDataString().startsWith("http://m.amap.com/?from="));
        assertTrue(web.getDataString().contains("&to=" + (end.getWgLat() - 0.0005) + "," + end.getWgLon()));

        // the QQ route is given the same GCJ-02 values and says so (coord_type 2)
        navi.findViewById(R.id.ll_navi).performClick();
        TestSupport.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qq_navi).performClick();
        web = shadowOf(navi).getNextStartedActivity();
        assertTrue(web.getDataString(), web.getDataString().contains("coord_type=2&"));
        // The route uses the same shifted latitude as the previous one.
        assertTrue(web.getDataString().contains("&tocoord=" + (end.getWgLat() - 0.0005) + "," + end.getWgLon()));
    }

    /** J40: a post's route through the navigation SDK; without its engine, nothing opens. */
    @Test
    public void navigationEngineIsNotInstalled() throws Exception {
        com.bm.xsg.bean.UserInfo author = TestSupport.loginAs("13900000203", "导航");
        TestSupport.post("PostService/publishMessage", "messageType", "0", "custUuid", author.uuid, "merUuid", "m3", "content", "去吃牛排", "starLevel", "5");
        com.bm.xsg.activity.EnjoyTimeActivity posts = Robolectric.buildActivity(com.bm.xsg.activity.EnjoyTimeActivity.class).setup().get();
        final ListView list = (ListView) posts.findViewById(R.id.lv_enjoy_time);
        // One post by the user for m3 gives one row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TestSupport.settle();
        // A row view is built straight from the adapter and its distance text is clicked, which
        // asks whether to navigate.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_distance).performClick();
        assertEquals("是否导航到该商家？", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
        // Confirming starts no activity, because the navigation engine is not there.
        assertEquals(null, shadowOf(posts).getNextStartedActivity());
        // Opened directly with an empty bundle, the navigation screen reports the failure in a
        // toast and finishes itself.
        com.bm.xsg.activity.BaiduNaviActivity navi = Robolectric.buildActivity(com.bm.xsg.activity.BaiduNaviActivity.class,
                new Intent().putExtras(new android.os.Bundle())).setup().get();
        assertEquals("导航启动失败", ShadowToast.getTextOfLatestToast());
        assertTrue(navi.isFinishing());
    }

    /** J42: sharing a merchant reaches no platform, and the app says so. */
    @Test
    public void shareAMerchant() throws Exception {
        MerchantDetailActivity d = details("m1");
        d.findViewById(R.id.iv_right).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
