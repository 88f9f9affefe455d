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
 * Robolectric; prints the screen's visible texts and saves its screenshot. Run with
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
    }
}
