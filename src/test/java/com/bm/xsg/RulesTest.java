/*
 * Checks the app's helpers and beans directly with no server: input validation, date formatting
 * and relative publish times, conversion between Baidu, WGS-84 and GCJ-02 coordinates, the unicode
 * escaping used for comment text, Parcelable round trips, and one fragment edge case. Robolectric
 * supplies the Context and Parcel these need. Each test is independent and only calls static
 * helpers or plain bean constructors.
 */
package com.bm.xsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bm.xsg.utils.CheckUtils;
import com.bm.xsg.utils.DateUtil;
import com.bm.xsg.utils.Gps;
import com.bm.xsg.utils.MyUtil;
import com.bm.xsg.utils.PositionUtil;
import com.bm.xsg.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The rules the jobs rest on: input checks, the reservation dates, coordinates, comment text. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void inputChecks() {
        // Eleven digits with a mobile prefix pass, while ten digits or another leading digit fail.
        assertTrue(CheckUtils.checkPhoneNumber("13912345678"));
        assertFalse(CheckUtils.checkPhoneNumber("1391234567"));   // ten digits
        assertFalse(CheckUtils.checkPhoneNumber("23912345678"));  // not a mobile prefix
        // Six characters pass and five fail. Seventeen characters or a space also fail.
        assertTrue(CheckUtils.checkPassword("abc123"));
        assertFalse(CheckUtils.checkPassword("abc12"));           // too short
        assertFalse(CheckUtils.checkPassword("abc12345678901234")); // too long
        assertFalse(CheckUtils.checkPassword("abc 123"));
        // Exactly six digits, a leading zero included, pass. A letter fails.
        assertTrue(CheckUtils.checkVerification("012345"));
        assertFalse(CheckUtils.checkVerification("12345a"));
        assertTrue(MyUtil.isEmail("a.b@food.example.com"));
        assertFalse(MyUtil.isEmail("a@b"));
    }

    @Test
    public void reservationDates() throws Exception {
        // Month and day are padded to two digits.
        assertEquals("2015-03-05", DateUtil.getFormatStr("2015-3-5"));
        // The output is the month, the day and the weekday, then the time. That date fell on a
        // Thursday.
        assertEquals("03月05日 周四 18:00", DateUtil.getStrByStrDate("2015-03-05 18:00"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), DateUtil.getCurrentDateStr());
        // isSelect is true only for a date and time still ahead. A past date or the text null
        // fails.
        assertFalse(DateUtil.isSelect("2015-03-05 18:00"));
        assertTrue(DateUtil.isSelect("2099-03-05 18:00"));
        assertFalse(DateUtil.isSelect("null 18:00"));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        // The extra second puts each age just past the whole unit. For example, 5 minutes and 1
        // second reads 5分钟前. An old date prints as the date alone.
        assertEquals("刚刚", DateUtil.getPublishTime(RuntimeEnvironment.getApplication(), f.format(new Date(now))));
        assertEquals("5分钟前", DateUtil.getPublishTime(RuntimeEnvironment.getApplication(), f.format(new Date(now - 5 * 60000 - 1000))));
        assertEquals("3小时前", DateUtil.getPublishTime(RuntimeEnvironment.getApplication(), f.format(new Date(now - 3 * 3600000 - 1000))));
        assertEquals("2天前", DateUtil.getPublishTime(RuntimeEnvironment.getApplication(), f.format(new Date(now - 2 * 86400000L - 1000))));
        assertEquals("2015-03-05", DateUtil.getPublishTime(RuntimeEnvironment.getApplication(), "2015-03-05 18:00:00"));
    }

    @Test
    public void coordinateConversion() {
        // Tian'anmen: Baidu (39.915, 116.404) is about GCJ-02 (39.9087, 116.3975) and WGS-84 (39.9073, 116.3913)
        Gps wgs = PositionUtil.bd09_To_Gps84(39.915, 116.404);
        // The tolerance of 0.0005 degrees covers the approximate reference values.
        assertEquals(39.9073, wgs.getWgLat(), 0.0005);
        assertEquals(116.3913, wgs.getWgLon(), 0.0005);
        Gps gcj = PositionUtil.gps84_To_Gcj02(wgs.getWgLat(), wgs.getWgLon());
        assertEquals(39.9087, gcj.getWgLat(), 0.0005);
        assertEquals(116.3975, gcj.getWgLon(), 0.0005);
        // A point outside China comes back exactly unchanged, hence the delta of 0.
        Gps abroad = PositionUtil.gps84_To_Gcj02(48.8584, 2.2945); // outside China: unchanged
        assertEquals(48.8584, abroad.getWgLat(), 0);
    }

    @Test
    public void commentTextSurvivesItsEscaping() {
        String text = "鱼丸好吃! \"5星\"";
        String sent = Tools.T_String.string2unicode(text);
        assertTrue(sent.startsWith("\\u9c7c"));
        assertEquals(text, Tools.T_String.unicode2string(sent));
        // Text without escapes passes through unescaping unchanged.
        assertEquals("plain 文字", Tools.T_String.unicode2string("plain 文字"));
    }

    /** Beans read back from a parcel what they wrote, so the value after each one still reads right. */
    @Test
    public void beansComeBackFromAParcel() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.bm.xsg.bean.EnjoyTime post = new com.bm.xsg.bean.EnjoyTime();   // no images
        post.content = "好吃";
        post.collectionUuid = "c1";
        com.bm.xsg.bean.BuyerComment comment = new com.bm.xsg.bean.BuyerComment("b1", "m1", "不错", "0", "u1", "0", "o1",
                "2026-01-01", "5", null);
        // Gson fills private fields that no constructor takes.
        com.bm.xsg.bean.DishKind kind = gson.fromJson("{\"kindName1\":\"瓯菜\"}", com.bm.xsg.bean.DishKind.class);
        com.bm.xsg.bean.DishItem dish = gson.fromJson("{\"mealKind\":\"汤\",\"englishName1\":\"Soup\",\"number\":3}",
                com.bm.xsg.bean.DishItem.class);
        com.bm.xsg.bean.TabbleInfo table = new com.bm.xsg.bean.TabbleInfo("50", "t1", "二人桌");
        // All five beans go into one parcel back to back, so a bean that reads back more or less
        // than it wrote shifts every later read and the trailing end marker.
        android.os.Parcel p = android.os.Parcel.obtain();
        for (android.os.Parcelable x : new android.os.Parcelable[] { post, comment, kind, dish, table }) {
            p.writeParcelable(x, 0);
        }
        p.writeString("end");
        // The parcel is rewound to the start before reading.
        p.setDataPosition(0);
        ClassLoader loader = getClass().getClassLoader();
        assertEquals("c1", ((com.bm.xsg.bean.EnjoyTime) p.readParcelable(loader)).collectionUuid);
        assertEquals("不错", ((com.bm.xsg.bean.BuyerComment) p.readParcelable(loader)).content);
        assertEquals("瓯菜", ((com.bm.xsg.bean.DishKind) p.readParcelable(loader)).getKindName1());
        com.bm.xsg.bean.DishItem dish2 = p.readParcelable(loader);
        assertEquals("汤", dish2.getMealKind());
        assertEquals("Soup", dish2.getEnglishName1());
        assertEquals(3, dish2.getNumber());
        assertEquals("二人桌", ((com.bm.xsg.bean.TabbleInfo) p.readParcelable(loader)).seatName);
        assertEquals("end", p.readString());
        // Returns the parcel to Android's pool.
        p.recycle();
        // the order list's local statuses as the server's filter
        assertEquals("0,1,3", com.bm.xsg.bean.OrderSummary.convertLocalStatus(new int[] {
                com.bm.xsg.bean.Order.STATUS_CREATED, com.bm.xsg.bean.Order.STATUS_PAID, 999 }));
    }

    /** A pager may mark a page shown before its view exists; the page loads when the view comes. */
    @Test
    public void pagesShownBeforeTheirViewExist() {
        // Fresh fragments have no view yet; marking them visible must not throw, and loading waits
        // until the view exists.
        new com.bm.xsg.fragment.EnjoyTimeFragment().setUserVisibleHint(true);
        new com.bm.xsg.fragment.PersonalCenterFragment().setUserVisibleHint(true);
    }
}
