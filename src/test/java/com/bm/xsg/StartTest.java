/*
 * Tests the launch flow in native graphics mode: the guide pager on first launch and skipping it
 * on later launches, tab switching on a pager that ignores swipes, and leaving by a double back
 * press. The server is started before each test so the home tab can load its city. The exit test
 * turns System.exit into an exception with a temporary security manager and always restores the
 * previous one.
 */
package com.bm.xsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bm.xsg.activity.TabMainActivity;
import com.bm.xsg.activity.WelcomeActivity;
import com.bm.xsg.constant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // The tabs' home page requests data on setup, so the server must be running and the app
        // must point at it.
        TestSupport.server();
    }

    /** J1: the guide on the first launch, its last page enters the tabs; later launches skip it. */
    @Test
    public void firstLaunchShowsTheGuideThenLaterLaunchesOpenTheTabs() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
        // The guide has four pages.
        assertEquals(4, pager.getAdapter().getCount());
        // setup() already stored the first launch as done, which the default value of true would
        // otherwise hide.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SP_MAIN, Context.MODE_PRIVATE)
                .getBoolean(Constants.KEY_FIRST_LAUNCH, true));
        // a finger swipes through the pages; only the last one, which enters on a tap, says so
        View label = welcome.findViewById(R.id.ll_welcome);
        // Three swipes move from page 0 to page 3. The label stays hidden until the last page.
        for (int i = 1; i < 4; i++) {
            assertEquals(View.GONE, label.getVisibility());
            // Each swipe goes from right to left, from 20 px inside the right edge to x = 20.
            TestSupport.drag(pager, pager.getWidth() - 20, 200, 20, 200);
            TestSupport.settle();
            assertEquals(i, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, label.getVisibility());
        // each page's view sits in the support library's wrapper frame; only the last one takes taps
        View lastPage = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Child 0 of each wrapper is the page's own view.
            View page = ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (page.hasOnClickListeners()) {
                lastPage = page;
            }
        }
        // performClick returns true only when a listener ran.
        assertTrue(lastPage.performClick());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The flag is now stored, so a second launch goes straight to the tabs and finishes.
        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(TabMainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    /** J2: each tab shows its page; the home page loads the seeded city. */
    @Test
    public void eachTabShowsItsPage() throws Exception {
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        TestSupport.settle();
        // Needs the native graphics mode declared on the class and writes
        // target/screenshots/home.png.
        TestSupport.screenshot(main, "home");
        // The order starts at tab 2, so every click changes the page, and tab_1 comes last to
        // return to page 0. The expression (i + 1) % 5 maps loop index i to the page index.
        int[] tabs = { R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5, R.id.tab_1 };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            TestSupport.settle();
            assertEquals((i + 1) % 5, pager.getCurrentItem());
        }
        // a sideways swipe does not turn the page, so the checked tab and the page agree
        TestSupport.drag(pager, pager.getWidth() - 20, 200, 20, 200);
        TestSupport.settle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tab_1)).isChecked());
    }

    /** J3: the first back press warns, the warning expires after two seconds, two quick presses leave. */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        ActivityController<TabMainActivity> c = Robolectric.buildActivity(TabMainActivity.class).setup();
        TabMainActivity main = c.get();
        // The first press is consumed and only shows the warning.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Advancing the clock 2.1 seconds passes the two-second window, so the next press warns
        // again instead of exiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Clears the toast record, so the next check sees a new warning.
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        SecurityManager old = System.getSecurityManager();
        // A quick second press calls System.exit. Throwing in checkExit keeps the test JVM alive
        // and exposes the status. The empty checkPermission allows everything else, including
        // restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // This is reached only if the press returned without exiting.
            throw new AssertionError("the second press did not leave");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // The home screen intent is started before the exit.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(main).getNextStartedActivity().getCategories().iterator().next());
    }
}
