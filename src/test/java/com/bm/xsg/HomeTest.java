/*
 * Drives the home tab, the city picker, the discovery articles, the update check and merchant
 * search under Robolectric. They run against a replacement server that setUp starts afresh before
 * each test. Each test builds a screen, waits with await for its loads, clicks views, then builds
 * the next screen from the intent the shadow recorded, so one screen's output becomes the next
 * one's input. Two helpers read the cuisine tiles and the article rows straight from the views.
 * Tests that change the server's answers, by its version or by an error page, put them back in a
 * finally block so later tests see normal replies.
 */
package com.bm.xsg;

import static com.bm.xsg.TestSupport.await;
import static com.bm.xsg.TestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xsg.activity.MerchantListActivity;
import com.bm.xsg.activity.NewsDetailActivity;
import com.bm.xsg.activity.SearchActivity;
import com.bm.xsg.activity.SettingActivity;
import com.bm.xsg.activity.TabMainActivity;
import com.bm.xsg.bean.Discover;
import com.bm.xsg.bean.Merchant;
import com.bm.xsg.citylist.CityListActivity;
import com.bm.xsg.db.dao.HistoryMechant;
import com.bm.xsg.utils.LocationUtil;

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
public class HomeTest {
    /**
     * Kept so a test can change what the server answers, as the update check does with its
     * version.
     */
    private XsgServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /**
     * Reads each cuisine tile's label in child order; every child of the tile row must hold a
     * tv_chainess text view, or the cast or getText call throws.
     */
    private static List<String> tileNames(Activity main) {
        LinearLayout tiles = (LinearLayout) main.findViewById(R.id.dish_list_layotu);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            names.add(((TextView) tiles.getChildAt(i).findViewById(R.id.tv_chainess)).getText().toString());
        }
        return names;
    }

    private static List<Discover> articles(Activity main) {
        ListView lv = (ListView) main.findViewById(R.id.lv_discover);
        List<Discover> out = new ArrayList<Discover>();
        // The adapter is checked on every pass because it stays null until the first load. Rows
        // whose info is null are skipped, so the returned size counts article rows only.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            Discover d = (Discover) lv.getAdapter().getItem(i);
            if (d.info != null) {
                out.add(d);
            }
        }
        return out;
    }

    /** J29: the home page shows the city's cuisines and newest merchants; a cuisine opens its merchants. */
    @Test
    public void homePageShowsTheCitysCuisinesAndNewestMerchants() throws Exception {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        final GridView newest = (GridView) main.findViewById(R.id.home_new_order_gv);
        // The wait covers both the grid's adapter and the three tiles, because the newest
        // merchants and the tiles come from separate loads.
        await(() -> newest.getAdapter() != null && tileNames(main).size() == 3);
        assertEquals("温州市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("[浙菜 Zhejiang, 火锅 Hotpot, 西餐 Western]", tileNames(main).toString());
        assertEquals(5, newest.getAdapter().getCount()); // four merchants of the city, then "more"
        ((LinearLayout) main.findViewById(R.id.dish_list_layotu)).getChildAt(1).performClick();
        // Clicking the second tile (index 1) must start the merchant list for that cuisine, with
        // the cuisine's uuid as dishUuid.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MerchantListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("k2", next.getStringExtra("dishUuid"));
    }

    /** J30 with J27 and J28: choosing another city reloads home and discovery; an article opens its page. */
    @Test
    public void chooseAnotherCityThenBrowseItsArticles() throws Exception {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        await(() -> tileNames(main).size() == 3);
        // Tapping the city label starts the picker. The intent pick is reused for every later
        // pick, so each receiveResult answers that same request.
        main.findViewById(R.id.tv_city).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());

        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        final ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
        // The city list fills in the background; at least two rows show it has loaded before the
        // filter text is typed.
        await(() -> list.getAdapter().getCount() >= 2);
        ((EditText) cities.findViewById(R.id.filter_edit)).setText("杭州");
        // The filter narrows the list at once to a single city, so position 0 is the row clicked
        // next.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals("杭州市", result.getStringExtra("result"));
        // Besides the result intent, the choice is saved as LocationUtil's selected city.
        assertEquals("杭州市", LocationUtil.getInstance(cities).getSelectInfo().city);

        // Handing the picker's result to main, as the answer to pick, is what reloads home for the
        // new city.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
        await(() -> "杭州市".equals(((TextView) main.findViewById(R.id.tv_city)).getText().toString()));
        final GridView newest = (GridView) main.findViewById(R.id.home_new_order_gv);
        // The new city has two newest merchants, so a count of 2 shows the grid was refilled and
        // not left over from the first city.
        await(() -> newest.getAdapter() != null && newest.getAdapter().getCount() == 2);

        // tab_2 brings up the discovery list; its one article and two category tabs belong to the
        // new city.
        main.findViewById(R.id.tab_2).performClick();
        await(() -> articles(main).size() == 1);
        assertEquals("西湖边的杭帮菜", articles(main).get(0).info.title);
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.ll_category);
        assertEquals(2, tabs.getChildCount());
        TestSupport.settle(); // the city's reload and the shown tab both load the articles

        // a city without articles shows the no-data view
        cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        final ListView list3 = (ListView) cities.findViewById(R.id.country_lvcountry);
        await(() -> list3.getAdapter().getCount() >= 2);
        ((EditText) cities.findViewById(R.id.filter_edit)).setText("丽水");
        // The filter again leaves the wanted city alone at position 0.
        list3.performItemClick(null, 0, 0);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        main.findViewById(R.id.tab_2).performClick();
        View discover = main.findViewById(R.id.lv_discover);
        // The empty view lies outside the list, so the loop climbs parents until an ancestor
        // contains ll_refresh_empty; the view found there is the one checked below.
        while (discover.findViewById(R.id.ll_refresh_empty) == null) {
            discover = (View) discover.getParent();
        }
        final View empty = discover.findViewById(R.id.ll_refresh_empty);
        // This city has no articles, so the empty view must turn visible.
        await(() -> empty.getVisibility() == View.VISIBLE);
        TestSupport.settle();

        // back to the located city: its articles by category
        cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        final ListView list2 = (ListView) cities.findViewById(R.id.country_lvcountry);
        await(() -> list2.getAdapter().getCount() >= 2);
        ((EditText) cities.findViewById(R.id.filter_edit)).setText("温州");
        list2.performItemClick(null, 0, 0);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        main.findViewById(R.id.tab_2).performClick();
        await(() -> articles(main).size() == 3);
        TestSupport.settle(); // the city's reload and the shown tab both load the articles
        // The same empty view found for the previous city must be hidden again once this city's
        // three articles arrive.
        assertEquals(View.GONE, empty.getVisibility());
        // The second category tab narrows the articles to that category's single one.
        tabs.getChildAt(1).performClick();
        await(() -> articles(main).size() == 1);
        assertEquals("探店：娄桥牛排屋", articles(main).get(0).info.title);

        ListView lv = (ListView) main.findViewById(R.id.lv_discover);
        int position = 0;
        // Adapter positions include rows that are not articles, so the first article's position is
        // found by skipping rows whose info is null, as articles does.
        while (((Discover) lv.getAdapter().getItem(position)).info == null) {
            position++;
        }
        // Clicking that position starts the article page. Built from the recorded intent, its web
        // view must load a page containing the article's text.
        lv.performItemClick(null, position, position);
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        NewsDetailActivity page = Robolectric.buildActivity(NewsDetailActivity.class, news).setup().get();
        assertTrue(TestSupport.loadedPage((android.webkit.WebView) page.findViewById(R.id.webview)).contains("一块好牛排"));
    }

    /** J31: the same version is the latest; a newer one on the server offers its download. */
    @Test
    public void checkForAnUpdate() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_update).performClick();
        // With the server on the app's own version, the dialog's text reports that the app is
        // current.
        await(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString().equals("已经是最新版本"));

        // Version 2 on the server makes the check offer a download. The finally block sets it back
        // to 1 so other tests see an up-to-date app.
        server.setVersion("2");
        try {
            settings.findViewById(R.id.tv_update).performClick();
            await(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString().equals("发现新版本，是否下载？"));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            // The app keeps the download's id under apk_download_id in the app preferences, and -1
            // comes back if none was stored. The request found by that id must point at the apk
            // path.
            long id = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).getLong("apk_download_id", -1);
            assertTrue(shadowOf(shadowOf(dm).getRequest(id)).getUri().toString().endsWith("/XSG/uploadFiles/app/xsg.apk"));
        } finally {
            server.setVersion("1");
        }
    }

    /** J32: a blank keyword is refused; a merchant's name is kept in the history and lists it. */
    @Test
    public void searchMerchantsByKeyword() throws Exception {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        await(() -> tileNames(main).size() == 3);
        // hot merchants answered by an error page instead of the server's reply
        TestSupport.answerWithPage("<html><body>502 Bad Gateway</body></html>");
        try {
            // The search screen loads hot merchants when it is created; with the error page as the
            // reply, that load fails and a toast reports it.
            Robolectric.buildActivity(SearchActivity.class).setup();
            await(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Starting the replacement server again brings back normal replies, even if the wait
            // above fails.
            TestSupport.server();
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final GridView hot = (GridView) search.findViewById(R.id.gv_popular);
        // A fresh search screen, now with normal replies, shows four hot merchants.
        await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 4);
        assertEquals("江滨老火锅", ((Merchant) hot.getAdapter().getItem(0)).stringName);

        search.findViewById(R.id.tv_search_layout).performClick();
        // With the box still empty, the search shows the refusal dialog.
        assertEquals("请输入搜索关键字", dialogMessage());
        ((EditText) search.findViewById(R.id.et_search_msg)).setText("牛排");
        search.findViewById(R.id.tv_search_layout).performClick();
        // Once a keyword is typed, the search starts the merchant list with it as search_keyword,
        // and the keyword is saved as the history's first entry.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("牛排", next.getStringExtra("search_keyword"));
        assertEquals("牛排", HistoryMechant.getInstance(search).query().get(0).stringName);

        MerchantListActivity list = Robolectric.buildActivity(MerchantListActivity.class, next).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_salespages);
        // Built from that intent, the list shows only the merchant that matches the keyword.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("娄桥牛排屋", ((Merchant) rows.getAdapter().getItem(0)).merName);

        // J33 in search mode: the title bar's box takes a new keyword; a blank one is refused
        EditText box = (EditText) list.findViewById(R.id.et_search);
        // Opened with a keyword, the list shows its own search box and button in the title bar.
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_search).getVisibility());
        box.setText("火锅");
        list.findViewById(R.id.tv_search).performClick();
        // A new keyword reloads the same rows, and the first row's name shows that the reload
        // happened.
        await(() -> "江滨老火锅".equals(((Merchant) rows.getAdapter().getItem(0)).merName));
        // The dialog shown so far is kept, so the next check can tell a new refusal dialog from an
        // old one.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        box.setText("");
        list.findViewById(R.id.tv_search).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != shown);
        assertEquals("请输入搜索关键字", dialogMessage());

        // the search row's own back arrow closes the screen
        search.findViewById(R.id.iv_arrow_left).performClick();
        // The arrow belongs to the search screen built earlier, which is still open at this point.
        assertTrue(search.isFinishing());
    }
}
