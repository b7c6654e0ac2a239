/*
 * Checks the message box opened from the red-dot icon in the main action bar. Other accounts like,
 * forward, mention and comment on a post through server requests. Then the post's author signs in
 * and a push of a given type arrives, and the tests read the box's rows, the unread count, the red
 * dots, the notification and the cached list offline. Rows load asynchronously, so every check
 * waits for a row count first.
 */
package com.mibevio.ahu.act.activity.ucg.msg;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.ugc.detial.BlogDetialActivity;
import com.mibevio.ahu.act.activity.ugc.detial.PostSteps;
import com.mibevio.ahu.act.widget.IconWithRedot;
import com.mibevio.ahu.component.getui.JumpActivity;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.network.requst.RequestFactoryGeneral;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.UnreadUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BlogMsgTest extends PostSteps {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The box is opened by tapping the IconWithRedot that find locates inside the action bar.
     */
    private static BlogMsgActivity openBox(MainActivity main) {
        return tap(main, find(main.findViewById(R.id.new_actionbar), IconWithRedot.class));
    }

    private static ListView list(BlogMsgActivity box) {
        // Rows live in the inner ListView of the pull-to-refresh wrapper, not in the wrapper
        // itself.
        return ((PullToRefreshListView) box.findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    public void messageBoxListsWhatHappenedToMyPosts() {
        JSONObject a = register("STU001", "甲");
        JSONObject b = register("STU002", "乙");
        JSONObject c = register("STU003", "丙");
        long id = post(a, "我的", "");
        postAs(b, RequestFactoryUgc.BlogZanAdd(id));
        // A forward needs the share ext fetched for the original post first; it is then passed
        // with the post id to BlogAddWithExt.
        String ext = postAs(b, RequestFactoryGeneral.shareExtGet(1, "" + id)).getDataString();
        postAs(b, RequestFactoryUgc.BlogAddWithExt(id, ext, content("转发"), "[]", ""));
        // The mention is written as markup holding the author's userId.
        post(c, "[a=" + a.getString("userId") + "]@甲[/a] 看", "");
        for (int i = 0; i < 7; i++)
            comment(c, id, 0, "评论" + i);
        // Together there are 8 comments, 1 mention, 1 forward and 1 like, so 11 messages in all.
        long last = comment(c, id, 0, "最后");

        MainActivity main = login("STU001");
        feed(main, 3);
        push("2", "");
        BlogMsgActivity box = openBox(main);
        ListView list = list(box);
        // The first page holds 10 rows, newest first: rows 0 to 7 are comments, row 8 the mention
        // and row 9 the forward. The oldest message, the like, only arrives after scrolling.
        waitRows(list, 10);
        // Opening the box resets the unread count to 0.
        assertEquals(0, UnreadUtil.loadDynamicMsgUnreadCount());
        assertEquals("最后", text(row(list, 0), R.id.tvContent));
        assertEquals("评论了你的微博", text(row(list, 0), R.id.tvType));
        assertEquals("在微博中提到了你", text(row(list, 8), R.id.tvType));
        assertEquals("转发了你的微博", text(row(list, 9), R.id.tvType));
        scrollToEnd((PullToRefreshListView) box.findViewById(R.id.listview));
        waitRows(list, 11);
        assertEquals("赞了你的微博", text(row(list, 10), R.id.tvType));

        // Tapping a comment message opens the post set up to reply to that commenter: cmtObjId is
        // the commenter's uid and cmtId the comment.
        BlogDetialActivity detail = tap(box, row(list, 0));
        Intent it = detail.getIntent();
        assertEquals(c.getLongValue("userId"), it.getLongExtra("cmtObjId", 0));
        assertEquals(last, it.getLongExtra("cmtId", 0));
        assertEquals("回复丙", detail.getCommentBox().getEditText().getHint().toString());
    }

    @Test
    public void pushedMessagesRaiseNoticeAndDotsAndTheNoticeOpensThePost() {
        JSONObject a = register("STU001", "甲");
        JSONObject b = register("STU002", "乙");
        long id = post(a, "推送说的帖子", "");
        MainActivity main = login("STU001");
        feed(main, 1);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        push("20", "");
        // A push of type "20" raises no notification and adds nothing to the unread count.
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertEquals(0, UnreadUtil.loadDynamicMsgUnreadCount());

        comment(b, id, 0, "好");
        postAs(b, RequestFactoryUgc.BlogZanAdd(id));
        push("2", "do://jump/blog?blogId=" + id);
        push("8", "do://jump/blog?blogId=" + id);
        // Two pushes of types "2" and "8" make one notification whose title counts both messages.
        Notification notice = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("你有2条新消息", shadowOf(notice).getContentTitle().toString());
        // The tab's dot is the fourth child of tab1, and the box's dot is the second child of the
        // icon.
        View tabDot = ((ViewGroup) main.findViewById(R.id.tab1)).getChildAt(3);
        View boxDot = find(main.findViewById(R.id.new_actionbar), IconWithRedot.class).getChildAt(1);
        assertEquals(View.VISIBLE, tabDot.getVisibility());
        assertEquals(View.VISIBLE, boxDot.getVisibility());

        ListView list = list(openBox(main));
        waitRows(list, 2);
        // The comment is row 1, so the like that came after it is row 0.
        assertEquals("评论了你的微博", text(row(list, 1), R.id.tvType));
        // Opening the box hides both dots, the tab dot as INVISIBLE and the box dot as GONE.
        assertEquals(View.INVISIBLE, tabDot.getVisibility());
        assertEquals(View.GONE, boxDot.getVisibility());

        // Starting JumpActivity with the notification's saved intent acts like tapping the notice,
        // and it must open the linked post.
        Activity jump = Robolectric.buildActivity(JumpActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        waitForText(next(jump).findViewById(android.R.id.content), "推送说的帖子");
    }

    @Test
    public void cachedMessagesShowOffline() {
        JSONObject a = register("STU001", "甲");
        JSONObject b = register("STU002", "乙");
        long id = post(a, "我的", "");
        postAs(b, RequestFactoryUgc.BlogZanAdd(id));
        MainActivity main = login("STU001");
        feed(main, 1);
        push("8", "");
        BlogMsgActivity box = openBox(main);
        waitRows(list(box), 1);
        // The box is finished so that reopening it builds a fresh screen.
        box.finish();

        offline(true);
        BlogMsgActivity again = openBox(main);
        // While offline, the reopened box shows the cached row at once, without waiting.
        assertEquals("赞了你的微博", text(row(list(again), 0), R.id.tvType));
    }
}
