/*
 * Robolectric tests for the app's smaller screens: the Wi-Fi tab, feedback, cache clearing, the
 * about page and the rate entry. Each test starts from a fresh local XsgServer obtained through
 * TestSupport and a logged-out session. It then builds the activity under test, drives it with
 * clicks or drags, and checks what the app leaves behind: started intents, the latest dialog or
 * toast, the clipboard, files, or records the server collected. Network work finishes
 * asynchronously, so results are polled with await instead of being read right after a click.
 */
package com.bm.xsg;

import static com.bm.xsg.TestSupport.await;
import static com.bm.xsg.TestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xsg.activity.AboutActivity;
import com.bm.xsg.activity.FeedBackActivity;
import com.bm.xsg.activity.LoginActivity;
import com.bm.xsg.activity.SettingActivity;
import com.bm.xsg.activity.TabMainActivity;
import com.bm.xsg.bean.WifiInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import xsgserver.XsgServer;

@RunWith(RobolectricTestRunner.class)
public class OtherTest {
    /**
     * The server from setUp; sendFeedback reads its feedback list to see exactly what the app
     * submitted.
     */
    private XsgServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Clears any user a previous test logged in, so login-gated paths such as feedback start
        // from the logged-out state.
        BMApplication.logout();
    }

    /** J55: the Wi-Fi tab lists the nearest entries; copying one puts its password on the clipboard, then the picker. */
    @Test
    public void freeWifiNearbyAndCopyItsPassword() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the tab is clicked.
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        main.findViewById(R.id.tab_4).performClick();
        final ListView list = (ListView) main.findViewById(R.id.lv_wifi);
        // The list fills from a network load, so the test waits until an adapter exists and has at
        // least one row before reading item 0.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        WifiInfo nearest = (WifiInfo) list.getAdapter().getItem(0);
        assertEquals("OuCai-Free", nearest.ssid);
        // Every later row must be at least as far as the first, so the list is checked to be
        // sorted nearest first, not only to start with the expected entry.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            assertTrue(((WifiInfo) list.getAdapter().getItem(i)).distance >= nearest.distance);
        }
        // The row view is built straight from the adapter with no convertView, so the click runs
        // that row's listener without depending on the ListView having laid out its children.
        TextView copy = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_copy_password);
        copy.performClick();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("oucai888", cm.getText().toString());
        // Copying also opens a confirm dialog; confirming it must start the system Wi-Fi picker,
        // read from the application's shadow where started intents are recorded.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // a refresh that fails says so
        TestSupport.offline();
        try {
            // The pull gesture is handled by the list's parent, so the drag is sent to it, from 20
            // down to 400, a 380-pixel pull at the list's horizontal middle.
            View pull = (View) list.getParent();
            TestSupport.drag(pull, list.getWidth() / 2f, 20, list.getWidth() / 2f, 400);
            await(() -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Calling server() again ends the offline state; being in finally, it runs even when
            // the await times out.
            TestSupport.server();
        }
    }

    /** J56: feedback needs a login, refuses an empty text, and is stored by the server. */
    @Test
    public void sendFeedback() throws Exception {
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Submitting while logged out must open the login screen instead of sending anything.
        fb.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(fb).getNextStartedActivity().getComponent().getClassName());

        // After login the same activity instance is reused; an empty text must raise a dialog and
        // no request.
        TestSupport.loginAs("13900000101", "反馈者");
        fb.findViewById(R.id.btn_feedback_submit).performClick();
        assertEquals("请输入您的意见或建议", dialogMessage());
        ((EditText) fb.findViewById(R.id.et_feedback_content)).setText("菜单图片太小了");
        fb.findViewById(R.id.btn_feedback_submit).performClick();
        // The activity finishes only after the server answers, so the test waits for isFinishing
        // before reading the toast.
        await(fb::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Only the last stored feedback is checked, so earlier entries on the server do not affect
        // the result.
        assertEquals("菜单图片太小了", server.feedback.get(server.feedback.size() - 1).get("content"));
    }

    /** J57: the settings show the cache's size, and confirming removes the cached files. */
    @Test
    public void clearTheCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A 2048-byte file inside a subfolder gives the size line a nonzero value and checks that
        // clearing reaches nested files, not only top-level ones.
        File cached = new File(app.getCacheDir(), "images/one.jpg");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_clear_cache).performClick();
        // Only the prefix and the KB unit are checked, not the figure itself.
        assertTrue(dialogMessage(), dialogMessage().startsWith("确定清除缓存吗(") && dialogMessage().contains("KB"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
        assertFalse(cached.exists());
        // Zero entries means the images subfolder itself is gone too, not just the file written
        // above.
        assertEquals(0, app.getCacheDir().listFiles().length);
    }

    /** J58: the about screen loads the server's about page. */
    @Test
    public void aboutTheApp() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_about).performClick();
        // The started intent is reused to build the about activity, so whatever extras settings
        // put on it reach the new screen.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // loadedPage reads what the WebView was given; the check looks for a title text the
        // server's about page contains.
        assertTrue(TestSupport.loadedPage((android.webkit.WebView) about.findViewById(R.id.webview)).contains("关于享食光"));
    }

    /** J59: rating the app says it comes with the store release. */
    @Test
    public void rateTheApp() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Rating only raises a dialog here; no activity start is checked.
        settings.findViewById(R.id.tv_grade).performClick();
        assertEquals("此功能在应用商店上线后实现", dialogMessage());
    }
}
