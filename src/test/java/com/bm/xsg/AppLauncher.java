/*
 * Runs the app for a look, with no assertions: it starts the replacement server, builds the
 * launcher screen, lets pending work settle, then prints the visible texts and the screenshot's
 * path. It then drags the guide pager three times and prints the texts of the page it lands on.
 */
package com.bm.xsg;

import android.app.Activity;

import com.bm.xsg.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app here: the replacement server, then BMApplication and the launcher screen under
 * Robolectric; prints the screen's visible texts, saves its screenshot, then prints the texts of the
 * guide's last page. Run with
 * mvn -B -q test -Dtest=AppLauncher (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        TestSupport.server();
        Activity launcher = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.settle();
        System.out.println("Launcher screen texts: " + TestSupport.visibleTexts(launcher.getWindow().getDecorView()));
        System.out.println("Screenshot: " + TestSupport.screenshot(launcher, "launcher").getAbsolutePath());
        // a finger swipes to the guide's last page, whose tap enters the app
        android.view.View pager = launcher.findViewById(R.id.vp_welcome);
        // Each pass drags right to left, from 20 px inside the pager's right edge to x=20 at
        // height 200. It settles before the next drag, so three passes move the pager on three
        // pages.
        for (int i = 0; i < 3; i++) {
            TestSupport.drag(pager, pager.getWidth() - 20, 200, 20, 200);
            TestSupport.settle();
        }
        System.out.println("Last guide page texts: " + TestSupport.visibleTexts(launcher.getWindow().getDecorView()));
    }
}
