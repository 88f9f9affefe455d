/*
 * Drives the account screens end to end under Robolectric against an XsgServer from TestSupport:
 * registering with an SMS code, logging in, the input checks, third-party binding, reading the
 * agreement, resetting a password and logging out. Each test fills EditTexts through type, presses
 * buttons with performClick, and reads results from dialogMessage, the latest toast, the next
 * started Intent or BMApplication's user. Codes are read back from server.codes rather than typed,
 * and await is handed the condition that marks the server's reply before any assert. setUp logs
 * out first, so every test begins with no user.
 */
package com.bm.xsg;

import static com.bm.xsg.TestSupport.await;
import static com.bm.xsg.TestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bm.xsg.activity.AgreementActivity;
import com.bm.xsg.activity.BindingMobilActivity;
import com.bm.xsg.activity.ForgetPwdActivity;
import com.bm.xsg.activity.ForgetPwdNextActivity;
import com.bm.xsg.activity.LoginActivity;
import com.bm.xsg.activity.RegisterActivity;
import com.bm.xsg.activity.RegisterNextActivity;
import com.bm.xsg.activity.SettingActivity;
import com.bm.xsg.activity.TabMainActivity;
import com.bm.xsg.bean.ThreeLoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xsgserver.XsgServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Its codes map, keyed by phone number, holds the verification code the server sent to each
     * phone.
     */
    private XsgServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        BMApplication.logout();
    }

    /**
     * Sets the text directly on the view with that id, which must be an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Peeks, so the Intent stays queued for a later getNextStartedActivity; null means no screen
     * was started.
     */
    private static String started(Activity a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * A fresh LoginActivity on every call, so each attempt starts from blank fields.
     */
    private void login(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_sign_in).performClick();
    }

    /** J8 then J5: a new phone gets a code, sets a password, then logs in with it. */
    @Test
    public void registerWithTheSmsCodeThenLogIn() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone_number, "13900000001");
        reg.findViewById(R.id.tv_gain_verification).performClick();
        // The code exists only once the server has sent it, so the test waits for the entry before
        // reading it.
        await(() -> server.codes.containsKey("13900000001"));
        TestSupport.settle();
        type(reg, R.id.et_verification, server.codes.get("13900000001"));
        reg.findViewById(R.id.btn_next).performClick();
        // The next screen starts only after the server accepts the code, hence await rather than
        // an immediate check.
        await(() -> shadowOf(reg).peekNextStartedActivity() != null);
        // get consumes the Intent, which then opens RegisterNextActivity, so the second screen
        // gets whatever extras the first one set.
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(RegisterNextActivity.class.getName(), next.getComponent().getClassName());

        RegisterNextActivity pwd = Robolectric.buildActivity(RegisterNextActivity.class, next).setup().get();
        type(pwd, R.id.et_pwd, "secret88");
        type(pwd, R.id.et_pwd_two, "secret88");
        pwd.findViewById(R.id.btn_reg_confirm).performClick();
        await(() -> "注册成功".equals(dialogMessage()));

        login("13900000001", "secret88");
        // The login reply comes later; the user name checked is the phone number typed.
        await(() -> BMApplication.getUserInfo() != null);
        assertEquals("13900000001", BMApplication.getUserInfo().userName);
    }

    /** J5: a wrong password shows the server's message and logs nobody in. */
    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // loginAs makes sure the account exists, and the logout after it leaves the account in
        // place with no signed-in user.
        TestSupport.loginAs("13900000002", "阿强");
        BMApplication.logout();
        login("13900000002", "wrong99");
        await(() -> "密码错误".equals(dialogMessage()));
        assertNull(BMApplication.getUserInfo());
    }

    /** The checks the account screens make before asking the server. */
    @Test
    public void accountScreensRefuseBadInput() throws Exception {
        // These checks run before any request, so dialogMessage is read at once with no await: a
        // four-digit phone, an empty password, then a two-character one.
        login("1234", "abc123");
        assertEquals("请输入正确的手机号", dialogMessage());
        login("13900000003", "");
        assertEquals("请输入密码", dialogMessage());
        login("13900000003", "ab");
        assertEquals("密码须为6-16位字母或数字", dialogMessage());

        // The already-registered check needs the server and is awaited; the missing-code check
        // after it is local.
        TestSupport.loginAs("13900000004", "已注册");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone_number, "13900000004");
        reg.findViewById(R.id.tv_gain_verification).performClick();
        await(() -> ("该用户已注册, 请重新输入手机号").equals(dialogMessage()));
        type(reg, R.id.et_phone_number, "13900000005");
        reg.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入验证码", dialogMessage());
        reg.findViewById(R.id.tv_gain_verification).performClick();
        await(() -> server.codes.containsKey("13900000005"));
        TestSupport.settle();
        // Picks a well-formed six-digit code that cannot equal the sent one: if the server sent
        // 000000 it types 111111, otherwise 000000.
        type(reg, R.id.et_verification, server.codes.get("13900000005").equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.btn_next).performClick();
        await(() -> "验证码错误".equals(dialogMessage())); // a well-formed code that is not the one sent

        // Opens the password step directly with the extras it reads, skipping the code step, to
        // test the mismatch rule on its own.
        Intent i = new Intent().putExtra("name", "输入密码").putExtra("mobile_number", "13900000005");
        RegisterNextActivity pwd = Robolectric.buildActivity(RegisterNextActivity.class, i).setup().get();
        type(pwd, R.id.et_pwd, "secret88");
        type(pwd, R.id.et_pwd_two, "secret89");
        pwd.findViewById(R.id.btn_reg_confirm).performClick();
        assertEquals("两次输入的密码不一致", dialogMessage());

        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_phone_number, "13900000099");
        forget.findViewById(R.id.tv_gain_verification).performClick();
        // No test registers this phone, so the server refuses it; contains is used because only
        // part of the message is fixed.
        await(() -> dialogMessage() != null && dialogMessage().contains("用户不存在"));
    }

    /** J6: a third-party sign-in does not complete here; the screen says so and stays. */
    @Test
    public void thirdPartySignInReportsItDidNotComplete() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qq_login).performClick();
        // The same text ShareUtil shows when authorization fails or brings no uid; no screen
        // starts and no user is set.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(started(login));
        assertNull(BMApplication.getUserInfo());
    }

    /** J7: binding a phone that has no account leads to setting its password, which logs in. */
    @Test
    public void bindAPhoneToAThirdPartyAccount() throws Exception {
        ThreeLoginInfo info = new ThreeLoginInfo();
        info.uid = "qq-openid-1";
        // 1 is ShareUtil.TYPE_QQ, the accountType the server stores the binding under.
        info.type = 1;
        BindingMobilActivity bind = Robolectric.buildActivity(BindingMobilActivity.class,
                new Intent().putExtra("threeInfo", info)).setup().get();
        type(bind, R.id.et_phone_number, "13900000006");
        bind.findViewById(R.id.btn_next).performClick();
        // A phone with no account leads to ForgetPwdNextActivity, where its password is set.
        await(() -> started(bind) != null);
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(ForgetPwdNextActivity.class.getName(), next.getComponent().getClassName());

        ForgetPwdNextActivity set = Robolectric.buildActivity(ForgetPwdNextActivity.class, next).setup().get();
        type(set, R.id.et_new_pwd_forget, "bind1234");
        type(set, R.id.et_new_pwd_two_forget, "bind1234");
        set.findViewById(R.id.btn_forget_confirm).performClick();
        await(() -> BMApplication.getUserInfo() != null);
        assertEquals("13900000006", BMApplication.getUserInfo().userName);
        // Setting the password here logs the phone in and opens the main tabs, not the login
        // screen.
        assertEquals(TabMainActivity.class.getName(), started(set));
        // Asks the server directly, with the same accountType and accountId, that the binding was
        // stored against this phone.
        assertTrue(TestSupport.post("OtherLoginService/queryAccountExist", "accountType", "1", "accountId", "qq-openid-1").contains("13900000006"));
    }

    /** J9: the agreement page, which the server serves. */
    @Test
    public void readTheAgreement() throws Exception {
        AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // The WebView's last URL must end with the agreement path, and the page TestSupport loads
        // from it must carry the agreement title.
        assertTrue(shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/XSG/jsp/mobi/protocolInfo.html"));
        assertTrue(TestSupport.loadedPage((android.webkit.WebView) a.findViewById(R.id.webview)).contains("用户协议"));
    }

    /** J10: a forgotten password is reset with the code and the new one logs in. */
    @Test
    public void resetAForgottenPassword() throws Exception {
        // The account must exist and be logged out before a reset is asked for.
        TestSupport.loginAs("13900000007", "忘记");
        BMApplication.logout();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_phone_number, "13900000007");
        forget.findViewById(R.id.tv_gain_verification).performClick();
        await(() -> server.codes.containsKey("13900000007"));
        TestSupport.settle();
        type(forget, R.id.et_verification, server.codes.get("13900000007"));
        forget.findViewById(R.id.btn_next).performClick();
        await(() -> started(forget) != null);
        Intent next = shadowOf(forget).getNextStartedActivity();
        ForgetPwdNextActivity set = Robolectric.buildActivity(ForgetPwdNextActivity.class, next).setup().get();
        type(set, R.id.et_new_pwd_forget, "newpass1");
        type(set, R.id.et_new_pwd_two_forget, "newpass1");
        set.findViewById(R.id.btn_forget_confirm).performClick();
        // Success shows only in the dialog text; the login after it proves the new password works.
        await(() -> "密码重置成功".equals(dialogMessage()));

        login("13900000007", "newpass1");
        await(() -> BMApplication.getUserInfo() != null);
        assertEquals("13900000007", BMApplication.getUserInfo().userName);
    }

    /** J11: logging out from the settings forgets the user and opens the login screen. */
    @Test
    public void logOutFromTheSettings() throws Exception {
        TestSupport.loginAs("13900000008", "退出");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Checked at once after the click: the user is cleared and LoginActivity is started
        // without waiting on the server.
        settings.findViewById(R.id.tv_logout).performClick();
        assertNull(BMApplication.getUserInfo());
        assertEquals(LoginActivity.class.getName(), started(settings));
        // Clears the dialogs Robolectric recorded during this test.
        ShadowDialog.reset();
    }
}
