/*
 * Exercises the Me tab and the screens behind it: the dashboard counts, personal info editing with
 * a city and an avatar pick, following users, the follow-list search and the message list. setUp
 * starts a fresh replacement server and logs out, so each test begins as a guest and logs in
 * through TestSupport. Follows, posts and comments are created by posting straight to the server's
 * services. Results are checked both on the views and in the server's own records, such as
 * follows, posts and messages.
 */
package com.bm.xsg;

import static com.bm.xsg.TestSupport.await;
import static com.bm.xsg.TestSupport.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xsg.activity.AddressActivity;
import com.bm.xsg.activity.LoginActivity;
import com.bm.xsg.activity.MessageActivity;
import com.bm.xsg.activity.PersonalInfoActivity;
import com.bm.xsg.activity.PostDetailActivity;
import com.bm.xsg.activity.TabMainActivity;
import com.bm.xsg.activity.UserInfoActivity;
import com.bm.xsg.activity.UserListActivity;
import com.bm.xsg.bean.Message;
import com.bm.xsg.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import xsgserver.XsgServer;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Read for the server's own records, such as follows and messages, after the screens act.
     */
    private XsgServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Logging out keeps a user stored by an earlier test from showing on this test's screens.
        BMApplication.logout();
    }

    /** A post by the user, and another user's comment on it (which makes a message). */
    private String postWithComment(UserInfo author, UserInfo commenter) throws Exception {
        // The new post is read back as the first entry of server.posts; that holds because setUp
        // made a fresh server and this is the test's only post.
        TestSupport.post("PostService/publishMessage", "messageType", "0", "custUuid", author.uuid, "merUuid", "m1",
                "content", "鱼丸很好吃", "starLevel", "5");
        String postId = (String) server.posts.get(0).get("uuid");
        // The comment is by commenter, on that post, with messageType 1, which is what gives the
        // author a message.
        TestSupport.post("XiangShiGuangService/publishCommentsAndReply", "custUuid", commenter.uuid, "content", "同意",
                "objectUuid", postId, "messageType", "1", "merUuid", "m1");
        return postId;
    }

    /** J12: the Me tab shows the stored user, fans and unread messages; logged out, entries ask for a login. */
    @Test
    public void meDashboard() throws Exception {
        TabMainActivity guest = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        guest.findViewById(R.id.tab_5).performClick();
        // A guest sees the default nickname, and tapping the messages entry sends them to the
        // login screen.
        TestSupport.settle();
        // the Me page's own nickname (the feed's rows have views of that id too)
        assertEquals("游客", ((TextView) guest.findViewById(R.id.editInfo).findViewById(R.id.tv_nickname)).getText().toString());
        guest.findViewById(R.id.rl_message).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // Both users log in so that they exist; the last login, the author, is the current user
        // the Me tab shows.
        UserInfo b = TestSupport.loginAs("13900000302", "小B");
        UserInfo a = TestSupport.loginAs("13900000301", "小A");
        // The first user follows the second, so the second user's dashboard shows one fan and no
        // follows.
        TestSupport.post("XSGService/toBeFans", "attentionID", b.uuid, "beAttentionID", a.uuid);
        postWithComment(a, b);
        // A new main screen is built so that the Me tab loads for the logged-in user.
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        main.findViewById(R.id.tab_5).performClick();
        final TextView count = (TextView) main.findViewById(R.id.tv_message_count);
        // The unread count turns visible only once the messages have loaded, so it is the signal
        // to read the other values.
        await(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("小A", ((TextView) main.findViewById(R.id.editInfo).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_fans)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_follows)).getText().toString());
        assertTrue(Integer.parseInt(count.getText().toString()) >= 2); // the follow and the comment
    }

    /** J13: edit the nickname, the city (picked in AddressActivity) and the avatar; a bad e-mail is refused. */
    @Test
    public void editMyPersonalInfo() throws Exception {
        TestSupport.loginAs("13900000303", "旧名字");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The first click turns on editing; the next click below tries to save.
        info.findViewById(R.id.btn_save_or_edit).performClick();
        TestSupport.settle();
        ((EditText) info.findViewById(R.id.et_email)).setText("not-an-email");
        info.findViewById(R.id.btn_save_or_edit).performClick();
        assertEquals("亲，您输入的邮箱不正确", dialogMessage());
        ((EditText) info.findViewById(R.id.et_email)).setText("me@example.com");
        ((EditText) info.findViewById(R.id.et_nickname)).setText("新名字");

        // Tapping the city field starts the address picker for a result; its two-level choice
        // comes back through receiveResult.
        info.findViewById(R.id.et_city).performClick();
        Intent pickCity = shadowOf(info).getNextStartedActivity();
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, pickCity).setup().get();
        ((ListView) address.findViewById(R.id.lv1)).performItemClick(null, 0, 0);   // 浙江省
        ((ListView) address.findViewById(R.id.lv2)).performItemClick(null, 2, 2);   // 温州市
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        shadowOf(info).receiveResult(pickCity, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        // The city the picker returns is written into the field.
        assertEquals("温州市", ((EditText) info.findViewById(R.id.et_city)).getText().toString());

        info.findViewById(R.id.riv_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        // Choosing a photo starts a gallery pick, and the image uri it returns leads on to a crop
        // request.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // The crop's result carries the bitmap in its data extra, which becomes the new avatar.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        info.findViewById(R.id.btn_save_or_edit).performClick();
        final Button button = (Button) info.findViewById(R.id.btn_save_or_edit);
        // The button's text going back to its edit label marks the end of the save.
        await(() -> "编辑".equals(button.getText().toString()));
        Field cached = BMApplication.class.getDeclaredField("userInfo");
        cached.setAccessible(true);
        cached.set(null, null); // a restart
        UserInfo saved = BMApplication.getUserInfo();
        assertEquals("新名字", saved.nickName);
        assertEquals("温州市", saved.city);
        assertEquals("me@example.com", saved.mail);
        // Read after the cache is dropped, these values come from what the save persisted, and the
        // avatar path now starts with upload/.
        assertTrue(saved.userImg.startsWith("upload/"));

        // a save answered by an error page instead of the server's reply says it failed
        info.findViewById(R.id.btn_save_or_edit).performClick();
        // The first click reopens editing, and the settle lets that finish before the error page
        // takes over the replies.
        TestSupport.settle();
        TestSupport.answerWithPage("<html><body>502 Bad Gateway</body></html>");
        try {
            info.findViewById(R.id.btn_save_or_edit).performClick();
            // The failing save shows its own dialog, and the finally block restores normal
            // replies.
            await(() -> "资料保存失败".equals(dialogMessage()));
        } finally {
            TestSupport.server();
        }
    }

    /** J14: another user's profile; follow, then unfollow after the confirm. */
    @Test
    public void followAndUnfollowAnotherUser() throws Exception {
        UserInfo other = TestSupport.loginAs("13900000305", "被关注");
        UserInfo me = TestSupport.loginAs("13900000304", "关注者");
        // While offline the profile cannot load, and a tap on its fans row must start nothing.
        TestSupport.offline();
        try {
            UserInfoActivity unloaded = Robolectric.buildActivity(UserInfoActivity.class,
                    new Intent().putExtra("user_id", other.uuid)).setup().get();
            TestSupport.settle();
            unloaded.findViewById(R.id.ll_fans).performClick(); // a profile that did not come: nothing opens
            assertTrue(shadowOf(unloaded).getNextStartedActivity() == null);
        } finally {
            TestSupport.server();
        }
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("user_id", other.uuid)).setup().get();
        final Button follow = (Button) profile.findViewById(R.id.btn_follow);
        // The button's label tells the state: the follow label before the follow, the unfollow
        // label after it.
        await(() -> "关注".equals(follow.getText().toString()));
        assertEquals("被关注", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
        follow.performClick();
        await(() -> "取消关注".equals(follow.getText().toString()));
        // The server records a follow as the follower's uuid, a bar, then the followed user's
        // uuid.
        assertTrue(server.follows.contains(me.uuid + "|" + other.uuid));
        // The profile's fan count rises to 1 after the follow.
        await(() -> "1".equals(((TextView) profile.findViewById(R.id.tv_fans)).getText().toString()));

        // A second click asks for confirmation first, and the dialog's confirm button sends the
        // unfollow.
        follow.performClick();
        assertEquals("确定不再关注TA吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(() -> "关注".equals(follow.getText().toString()));
        // After the unfollow, the pair is gone from the server's records.
        assertTrue(!server.follows.contains(me.uuid + "|" + other.uuid));
    }

    /** J15: my follows, searched by nickname. */
    @Test
    public void followListWithNicknameSearch() throws Exception {
        UserInfo red = TestSupport.loginAs("13900000307", "小红");
        UserInfo blue = TestSupport.loginAs("13900000308", "小蓝");
        UserInfo me = TestSupport.loginAs("13900000306", "看客");
        // The viewer follows both other users, so the list starts with two rows.
        TestSupport.post("XSGService/toBeFans", "attentionID", me.uuid, "beAttentionID", red.uuid);
        TestSupport.post("XSGService/toBeFans", "attentionID", me.uuid, "beAttentionID", blue.uuid);
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, new Intent().putExtra("list_type", 0)).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lv_user);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        ((EditText) list.findViewById(R.id.et_searchContent)).setText("红");
        // Searching for one character of a nickname narrows the list to the single match.
        list.findViewById(R.id.tv_searchContent).performClick();
        await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("小红", ((UserInfo) rows.getAdapter().getItem(0)).nickName);
    }

    /** J16: my messages show another user's comment, which opens its post. */
    @Test
    public void readMyMessages() throws Exception {
        UserInfo b = TestSupport.loginAs("13900000310", "评论者");
        UserInfo a = TestSupport.loginAs("13900000309", "作者");
        String postId = postWithComment(a, b);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView rows = (ListView) messages.findViewById(R.id.lv_message);
        // One comment exists so far, so the list first shows one message.
        await(() -> rows.getAdapter().getCount() == 1);
        // a new comment shows after a finger's pull down that starts on a row
        TestSupport.post("XiangShiGuangService/publishCommentsAndReply", "custUuid", b.uuid, "content", "同意",
                "objectUuid", postId, "messageType", "1", "merUuid", "m1");
        // The second comment is posted after the list has loaded, so it can only show after a
        // refresh.
        TestSupport.settle();
        View first = rows.getChildAt(0);
        // y is the vertical middle of the first row: the list's top plus the row's top plus half
        // the row's height. The drag then pulls 150 pixels down from there.
        float y = rows.getTop() + first.getTop() + first.getHeight() / 2f;
        TestSupport.drag(messages.findViewById(R.id.pull_refresh_view), 100, y, 100, y + 150);
        // After the refresh there are two rows, and the newest comment is first.
        await(() -> rows.getAdapter().getCount() == 2);
        Message m = (Message) rows.getAdapter().getItem(0);
        assertEquals("评论者", m.nickName);
        assertEquals("同意", m.content);
        // Clicking the message opens the post it refers to, passing the post's uuid as curuuid.
        rows.performItemClick(null, 0, 0);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(postId, open.getStringExtra("curuuid"));
        // Every server message addressed to the author must be marked read by now.
        for (Map<String, Object> msg : server.messages) {
            if (a.uuid.equals(msg.get("to"))) {
                assertEquals(Boolean.TRUE, msg.get("read"));
            }
        }
    }
}
