/*
 * Drives the app's food-post features end to end under Robolectric against the local XsgServer:
 * the feed tab with likes, deletion and paging, a post's detail page with comments and replies,
 * one user's post list, publishing with a merchant and a photo, and the full-screen photo viewer.
 * Each test seeds data by posting straight to the server, switches the current user through
 * BMApplication, builds the activity, and then waits with await or settle for the background
 * requests to answer before it reads views. The server is shared by all tests, so rows are found
 * by their content rather than their position, and server.posts is read directly to check what the
 * app sent.
 */
package com.bm.xsg;

import static com.bm.xsg.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xsg.activity.EnjoyTimeActivity;
import com.bm.xsg.activity.ImagePhotoActivity;
import com.bm.xsg.activity.LoginActivity;
import com.bm.xsg.activity.NewPostActivity;
import com.bm.xsg.activity.PostDetailActivity;
import com.bm.xsg.activity.TabMainActivity;
import com.bm.xsg.activity.UserInfoActivity;
import com.bm.xsg.bean.EnjoyTime;
import com.bm.xsg.bean.ImgInfo;
import com.bm.xsg.bean.Reply;
import com.bm.xsg.bean.UserInfo;
import com.bm.xsg.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import xsgserver.XsgServer;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    /**
     * The server that TestSupport.server() returns; its posts and likes collections are read to
     * confirm what reached the server, not just what the screen shows.
     */
    private XsgServer server;

    @Before
    public void setUp() throws Exception {
        // This runs before every test, so the app's server address is restored after an earlier
        // test pointed it elsewhere with offline().
        server = TestSupport.server();
        // Every test starts as a guest and logs in only the users it needs.
        BMApplication.logout();
    }

    /**
     * Publishes a four-star post by a form POST that bypasses the app's screens, then returns its
     * uuid from the head of server.posts. This assumes the newest post sits at index 0 and that
     * nothing else was published in between.
     */
    private String publish(UserInfo author, String merchant, String content) throws Exception {
        TestSupport.post("PostService/publishMessage", "messageType", "0", "custUuid", author.uuid, "merUuid", merchant,
                "content", content, "starLevel", "4");
        return (String) server.posts.get(0).get("uuid");
    }

    /**
     * Walks the adapter for the first EnjoyTime whose content matches and skips items of other
     * types. It returns null when the list has no adapter yet, so it can be polled inside await
     * before the first load arrives.
     */
    private static EnjoyTime row(ListView list, String content) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof EnjoyTime && content.equals(((EnjoyTime) o).content)) {
                return (EnjoyTime) o;
            }
        }
        return null;
    }

    /**
     * Builds a fresh view for the matching row by calling getView with no recycled view, so clicks
     * reach the listeners the adapter binds. Items are compared by identity with row's result.
     * Unlike row, this needs the adapter to be set already.
     */
    private static View rowView(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == row(list, content)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /** J17, J20 and J21: the feed shows others' posts with distance; like and unlike; the author deletes a post. */
    @Test
    public void feedLikeAndDelete() throws Exception {
        // The author publishes and a second user then opens the feed, so the post belongs to
        // someone else.
        UserInfo author = TestSupport.loginAs("13900000401", "美食家");
        publish(author, "m2", "火锅很辣");
        TestSupport.loginAs("13900000402", "路人");
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        main.findViewById(R.id.tab_3).performClick();
        final ListView feed = (ListView) main.findViewById(R.id.lv_enjoy_time);
        await(() -> row(feed, "火锅很辣") != null);
        // Without this extra load, a later refresh could replace the adapter's items after post is
        // read.
        TestSupport.settle(); // the tab loads the feed once more as it is shown
        EnjoyTime post = row(feed, "火锅很辣");
        // The server fills in the nickname and the merchant name from the author and from merchant
        // m2 in the seed.
        assertEquals("美食家", post.nickName);
        assertEquals("江滨老火锅", post.merchantName);
        // The distance is measured from the fixed location that TestSupport.server() sets.
        assertTrue(((TextView) rowView(feed, "火锅很辣").findViewById(R.id.tv_distance)).getText().toString().endsWith("KM"));
        // The viewer is not the author, so the delete control is hidden.
        assertEquals(View.GONE, rowView(feed, "火锅很辣").findViewById(R.id.tv_delete).getVisibility());

        // The first tap likes and the second tap unlikes. Each tap is checked through the count on
        // the item, which the app updates after the server answers.
        rowView(feed, "火锅很辣").findViewById(R.id.tv_like_amonut).performClick();
        await(() -> "1".equals(row(feed, "火锅很辣").likeAmount));
        rowView(feed, "火锅很辣").findViewById(R.id.tv_like_amonut).performClick();
        await(() -> "0".equals(row(feed, "火锅很辣").likeAmount));
        // The server keys a like as the user's uuid, a bar, and the post id.
        assertTrue(server.likes.isEmpty() || !server.likes.contains(BMApplication.getUserInfo().uuid + "|" + post.enjoyTimeId));

        // As the author, the same row shows the delete control, and the confirm dialog removes the
        // post.
        BMApplication.login(author);
        TabMainActivity mine = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        mine.findViewById(R.id.tab_3).performClick();
        final ListView feed2 = (ListView) mine.findViewById(R.id.lv_enjoy_time);
        await(() -> row(feed2, "火锅很辣") != null);
        TestSupport.settle();
        rowView(feed2, "火锅很辣").findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
        await(() -> row(feed2, "火锅很辣") == null);
        // Deletion is checked on the server too, not only in the list.
        assertTrue(server.posts.stream().noneMatch(p -> "火锅很辣".equals(p.get("content"))));

        // a next page of the feed that failed to come is asked for again by the next pull
        for (int i = 0; i < 16; i++) {
            // Sixteen posts are one more than the first page of 15 rows, so a second page with one
            // row exists.
            publish(author, "m1", "第" + i + "道菜");
        }
        TabMainActivity many = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        many.findViewById(R.id.tab_3).performClick();
        final ListView feed3 = (ListView) many.findViewById(R.id.lv_enjoy_time);
        await(() -> feed3.getAdapter() != null && feed3.getAdapter().getCount() == 15);
        TestSupport.settle();
        // With the server address pointing at a dead port, this pull asks for page two and fails.
        TestSupport.offline();
        try {
            TestSupport.pushUpAtTheEnd((View) feed3.getParent(), feed3);
            TestSupport.settle();
        } finally {
            // Points the app back at the live server even if the drag throws, so later tests still
            // reach it.
            TestSupport.server();
        }
        // Only a repeat request for the page that failed can bring the list past 15 rows.
        TestSupport.pushUpAtTheEnd((View) feed3.getParent(), feed3);
        await(() -> feed3.getAdapter().getCount() > 15);
    }

    /** J22 and J14 for a guest: a post's author avatar opens that user's profile; 关注 asks for a login. */
    @Test
    public void aGuestOpensTheAuthorsProfile() throws Exception {
        UserInfo author = TestSupport.loginAs("13900000408", "店主");
        // The post is built by hand as the feed would pass it in the enjoy_time extra; only
        // enjoyTimeId comes from the server.
        EnjoyTime post = new EnjoyTime();
        post.enjoyTimeId = publish(author, "m1", "新菜上市");
        post.merchantId = "m1";
        post.userId = author.uuid;
        post.nickName = "店主";
        post.content = "新菜上市";
        post.likeAmount = "0";
        post.commentAmount = "0";
        // Logging out before the detail page opens makes the viewer a guest.
        BMApplication.logout();
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("enjoy_time", post)).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.listview);
        // One item means the post itself with no comments yet.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.riv_avatar).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), open.getComponent().getClassName());
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        final TextView name = (TextView) profile.findViewById(R.id.tv_nickname);
        await(() -> "店主".equals(name.getText().toString()));
        // For a guest, follow starts LoginActivity instead of sending a request.
        profile.findViewById(R.id.btn_follow).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // a guest's own post list (no user given) is empty, and a post that is gone can be left
        EnjoyTimeActivity none = Robolectric.buildActivity(EnjoyTimeActivity.class).setup().get();
        TestSupport.settle();
        assertTrue(row((ListView) none.findViewById(R.id.lv_enjoy_time), "新菜上市") == null);
        // flag 1 with curuuid makes the page load a post by id, and here that id does not exist. A
        // refresh and the back button must still work without an exception.
        PostDetailActivity gone = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("flag", 1)
                .putExtra("curuuid", "no-such-post").putExtra("lon", "120.65").putExtra("lat", "28.0")).setup().get();
        TestSupport.settle();
        gone.onHeaderRefresh((com.ab.view.pullview.AbPullToRefreshView) gone.findViewById(R.id.pull_refresh_view));
        gone.findViewById(R.id.iv_back).performClick();
        assertTrue(gone.isFinishing());
    }

    /** J18: a user's own posts only. */
    @Test
    public void aUsersPosts() throws Exception {
        UserInfo one = TestSupport.loginAs("13900000403", "甲");
        // Both users register, but loginAs leaves the second one logged in, so the first user's
        // list is viewed by someone else, which gives the other-user title.
        UserInfo two = TestSupport.loginAs("13900000404", "乙");
        publish(one, "m1", "甲的帖子");
        publish(two, "m1", "乙的帖子");
        // The user_id extra picks whose posts are listed.
        EnjoyTimeActivity posts = Robolectric.buildActivity(EnjoyTimeActivity.class, new Intent().putExtra("user_id", one.uuid)).setup().get();
        final ListView list = (ListView) posts.findViewById(R.id.lv_enjoy_time);
        await(() -> row(list, "甲的帖子") != null);
        assertTrue(row(list, "乙的帖子") == null);
        assertEquals("TA发布的", ((TextView) posts.findViewById(R.id.tv_title)).getText().toString());
    }

    /** J19: a new post needs text; with a photo and a merchant it is published. */
    @Test
    public void publishANewPost() throws Exception {
        TestSupport.loginAs("13900000405", "发帖人");
        NewPostActivity np = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        // With empty content, publishing stops at a toast.
        np.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) np.findViewById(R.id.et_content)).setText("牛排五分熟正好");
        // The fourth star gives the starLevel of 4 that is checked on the server below.
        np.findViewById(R.id.iv_star_4).performClick();
        // The address field opens a dialog that lists the merchants from the seed. The index is
        // found by name, not assumed.
        np.findViewById(R.id.tv_address).performClick();
        final ListView merchants = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_location);
        await(() -> merchants.getAdapter().getCount() == 4);
        int steak = 0;
        while (!"娄桥牛排屋".equals(merchants.getAdapter().getItem(steak))) {
            steak++;
        }
        merchants.performItemClick(null, steak, steak);
        assertEquals("娄桥牛排屋", ((TextView) np.findViewById(R.id.tv_address)).getText().toString());

        android.widget.GridView photos = (android.widget.GridView) np.findViewById(R.id.gv_pic);
        // The first grid cell opens a chooser, and its first item starts the pick intent that is
        // answered below.
        photos.performItemClick(null, 0, 0);
        android.app.AlertDialog chooser = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(0);
        Intent pick = shadowOf(np).getNextStartedActivity();
        // The content URI is registered with the bytes of a seed image, so the app can read it as
        // if it were a gallery photo.
        Uri photo = Uri.parse("content://media/external/images/media/9");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo,
                new ByteArrayInputStream(Files.readAllBytes(new java.io.File("stubs/xsgserver/img/d1.png").toPath())));
        shadowOf(np).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // After one photo the grid holds two cells, yet the server receives a single image.
        assertEquals(2, photos.getAdapter().getCount());

        np.findViewById(R.id.btn_publish).performClick();
        // A successful publish finishes the activity with RESULT_OK.
        await(np::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(np).getResultCode());
        Map<String, Object> post = server.posts.get(0);
        assertEquals("牛排五分熟正好", post.get("content"));
        // m3 is the id the server gives the chosen merchant.
        assertEquals("m3", post.get("merUuid"));
        // starLevel arrives on the server as the number 4, not as text.
        assertEquals(4, post.get("starLevel"));
        assertEquals(1, ((java.util.List<?>) post.get("images")).size());
    }

    /** J22, J23 and J24: a post with its comments; comment, reply to a comment, delete my own comment. */
    @Test
    public void commentsAndReplies() throws Exception {
        UserInfo author = TestSupport.loginAs("13900000406", "楼主");
        String postId = publish(author, "m1", "求推荐");
        // The second user logs in after the post is published and writes the first comment.
        UserInfo guest = TestSupport.loginAs("13900000407", "热心人");
        EnjoyTime post = new EnjoyTime();
        post.enjoyTimeId = postId;
        post.merchantId = "m1";
        post.userId = author.uuid;
        post.nickName = "楼主";
        post.content = "求推荐";
        post.likeAmount = "0";
        post.commentAmount = "0";
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("enjoy_time", post)).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        detail.findViewById(R.id.btn_send).performClick();
        // An empty comment stops at a toast.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_comment)).setText("鱼丸必点");
        detail.findViewById(R.id.btn_send).performClick();
        // Item 0 is the post, so the comment appears as item 1.
        await(() -> list.getAdapter().getCount() == 2);
        Reply mine = (Reply) list.getAdapter().getItem(1);
        // Comment content comes back in escaped form, so it is unescaped before it is compared.
        assertEquals("鱼丸必点", com.bm.xsg.utils.Tools.T_String.unicode2string(mine.content));

        // the author replies to that comment
        BMApplication.login(author);
        PostDetailActivity authorView = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("enjoy_time", post)).setup().get();
        final ListView list2 = (ListView) authorView.findViewById(R.id.listview);
        await(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 2);
        // Tapping a comment row as the author sets the reply target, which shows in the input's
        // hint.
        list2.performItemClick(null, 1, 1);
        assertEquals("回复 热心人", ((EditText) authorView.findViewById(R.id.et_comment)).getHint().toString());
        ((EditText) authorView.findViewById(R.id.et_comment)).setText("谢谢");
        authorView.findViewById(R.id.btn_send).performClick();
        await(() -> list2.getAdapter().getCount() == 3);
        Reply reply = (Reply) list2.getAdapter().getItem(2);
        // messageType 2 marks a reply, and plrUuid names the commenter being replied to.
        assertEquals(2, reply.messageType);
        assertEquals(guest.uuid, reply.plrUuid);

        // the guest deletes the comment
        BMApplication.login(guest);
        PostDetailActivity again = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("enjoy_time", post)).setup().get();
        final ListView list3 = (ListView) again.findViewById(R.id.listview);
        await(() -> list3.getAdapter() != null && list3.getAdapter().getCount() == 3);
        // The commenter taps their own comment, which opens a delete confirmation instead of a
        // reply.
        list3.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dg_confirm).performClick();
        // Only the comment is removed: the list drops from three items to two, and the reply moves
        // to index 1.
        await(() -> list3.getAdapter().getCount() == 2); // the author's reply stays
        assertEquals("谢谢", com.bm.xsg.utils.Tools.T_String.unicode2string(((Reply) list3.getAdapter().getItem(1)).content));

        // a guest's tap on 回复 does nothing
        BMApplication.logout();
        // As a guest, the tap on reply leaves the default hint, so no reply target was set.
        PostDetailActivity guestView = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("enjoy_time", post)).setup().get();
        final ListView list4 = (ListView) guestView.findViewById(R.id.listview);
        await(() -> list4.getAdapter() != null && list4.getAdapter().getCount() == 2);
        list4.getAdapter().getView(1, null, list4).findViewById(R.id.tv_reply).performClick();
        assertEquals("说点什么吧…", ((EditText) guestView.findViewById(R.id.et_comment)).getHint().toString());
    }

    /** J25 and J26: photos full screen, and a long press saves one to the device. */
    @Test
    public void viewAndSaveAPhoto() throws Exception {
        ArrayList<ImgInfo> images = new ArrayList<ImgInfo>();
        // The paths are relative and are fetched through the server.
        for (String p : new String[] { "img/d1.png", "img/d2.png" }) {
            ImgInfo i = new ImgInfo();
            i.imgUrl = p;
            images.add(i);
        }
        // position 1 opens the pager on the second image.
        ImagePhotoActivity photos = Robolectric.buildActivity(ImagePhotoActivity.class,
                new Intent().putParcelableArrayListExtra("imgList", images).putExtra("position", 1).putExtra("title", "享食光图片")).setup().get();
        ViewPager pager = (ViewPager) photos.findViewById(R.id.gl_images_view);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        java.io.File saved = FileUtils.getFilePath("img/d2.png");
        // Any copy from an earlier run is deleted, so a length above zero proves that this long
        // press saved it.
        saved.delete();
        View page = null;
        // Keeps the last pager child that holds an image view, and that view receives the long
        // press.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.image);
            if (image != null) {
                page = image;
            }
        }
        page.performLongClick();
        await(() -> saved.length() > 0);
        assertTrue(saved.length() > 0);
    }
}
