/*
 * A single Robolectric test that builds screens from other versions of the app, each from the
 * intent extras it reads, and checks one visible result per screen. It starts a fresh local server
 * and opens several screens only to see their setup completes. It then checks a dish-row count, a
 * dish name and a popup window. Finally it covers a reply thread: it publishes a post and a
 * comment on it through the server's endpoints, opens the reply screen on that comment, sends a
 * reply from the screen, and pulls the list to reload it.
 */
package com.bm.xsg;

import static com.bm.xsg.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.xsg.activity.ConfirmArrivalActivity;
import com.bm.xsg.activity.ImagePhotoDetailsActivity;
import com.bm.xsg.activity.MainActivity;
import com.bm.xsg.activity.OnlinePayMoneySureActivity;
import com.bm.xsg.activity.ReplyActivity;
import com.bm.xsg.activity.ResaustDetailActivity;
import com.bm.xsg.activity.ReservePopupWindowsActivity;
import com.bm.xsg.bean.Order;
import com.bm.xsg.bean.Reply;
import com.bm.xsg.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xsgserver.XsgServer;

/** Screens of other versions of the app: each opens from its intent and shows what its code shows. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {

    @Test
    public void olderScreensOpenFromTheirIntents() throws Exception {
        XsgServer server = TestSupport.server();
        // These screens are only built; the test fails only if their setup throws.
        Robolectric.buildActivity(MainActivity.class).setup();
        // WXEntryActivity must finish during setup when started with an empty intent.
        assertTrue(Robolectric.buildActivity(com.bm.xsg.wxapi.WXEntryActivity.class).setup().get().isFinishing());
        Robolectric.buildActivity(ReservePopupWindowsActivity.class).setup();
        // FLAGTAG 8 is the same value the order list puts on its pay intent in payAnOrdersDeposit.
        Robolectric.buildActivity(OnlinePayMoneySureActivity.class, new Intent().putExtra("FLAGTAG", 8)).setup();

        // Only the order type is set; every other order field keeps its default.
        Order order = new Order();
        order.orderType = Order.ORDER_TYPE_BOOKDISH;
        ConfirmArrivalActivity arrival = Robolectric.buildActivity(ConfirmArrivalActivity.class, new Intent().putExtra("order", order)).setup().get();
        assertEquals(4, ((android.widget.LinearLayout) arrival.findViewById(R.id.ll_dishes)).getChildCount()); // a header, three dish rows

        java.util.ArrayList<com.bm.xsg.bean.ImgInfo> photos = new java.util.ArrayList<com.bm.xsg.bean.ImgInfo>();
        photos.add(new com.bm.xsg.bean.ImgInfo());
        // One photo with a relative image path fills imgList; count and prices are passed as
        // strings.
        photos.get(0).imgUrl = "img/d1.png";
        ImagePhotoDetailsActivity dish = Robolectric.buildActivity(ImagePhotoDetailsActivity.class, new Intent()
                .putParcelableArrayListExtra("imgList", photos).putExtra("foodCount", "2").putExtra("dishName", "温州鱼丸").putExtra("price", "28").putExtra("favPrice", "25")).setup().get();
        assertEquals("温州鱼丸", ((TextView) dish.findViewById(R.id.tv_content_name)).getText().toString());

        ResaustDetailActivity detail = Robolectric.buildActivity(ResaustDetailActivity.class).setup().get();
        detail.findViewById(R.id.iv_right).performClick();
        // The popup is looked up on the application shadow, which records the latest popup window
        // shown.
        assertNotNull(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // a comment with its replies, and a reply to it
        UserInfo author = TestSupport.loginAs("13900000701", "帖主");
        // The logged-in author's uuid is sent as custUuid so the post and the comment below belong
        // to that user.
        TestSupport.post("PostService/publishMessage", "messageType", "0", "custUuid", author.uuid, "merUuid", "m1", "content", "好吃", "starLevel", "5");
        // The first stored post is taken as the one just published; its uuid is the objectUuid the
        // comment attaches to.
        String post = (String) server.posts.get(0).get("uuid");
        TestSupport.post("XiangShiGuangService/publishCommentsAndReply", "custUuid", author.uuid, "content", "同感", "objectUuid", post, "messageType", "1", "merUuid", "m1");
        Reply comment = new Reply();
        // The comment's uuid comes from the last stored reply, so the screen opens on the record
        // the server just created.
        comment.uuid = (String) server.replies.get(server.replies.size() - 1).get("uuid");
        comment.nickName = "帖主";
        comment.content = "同感";
        ReplyActivity replies = Robolectric.buildActivity(ReplyActivity.class,
                new Intent().putExtra("reply", comment).putExtra("merchentId", "m1")).setup().get();
        TestSupport.settle(); // its first load
        // The count is taken after the first load settles, so the await below reacts only to the
        // reply sent from the screen.
        final int before = server.replies.size();
        ((android.widget.EditText) replies.findViewById(R.id.et_reply)).setText("我也觉得");
        replies.findViewById(R.id.btn_send).performClick();
        await(() -> server.replies.size() > before);
        TestSupport.settle();
        // a finger's pull down on the list reloads it
        TestSupport.drag(replies.findViewById(R.id.pull_refresh_view), 100, 50, 100, 200);
        final ListView list = (ListView) replies.findViewById(R.id.lv_replies);
        // After the reload exactly one row is expected under the comment: the reply just sent.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The server side is checked on its own: some stored reply must carry the sent text with
        // the comment's uuid as its parent.
        assertTrue(server.replies.stream().anyMatch(r -> "我也觉得".equals(r.get("content")) && comment.uuid.equals(r.get("parent"))));
    }
}
