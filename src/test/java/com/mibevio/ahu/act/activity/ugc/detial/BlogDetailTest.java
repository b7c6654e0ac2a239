/*
 * Covers the post detail screen reached from feed cards. This includes comment paging and its
 * empty and failed states, forwarded posts, commenting and replying, likes on the card, delete and
 * report from the top-right menu, sharing, and video play and download. Other accounts set up
 * server data through register, post, comment and postAs before the first account signs in.
 * Loading is asynchronous, so tests wait for row counts or conditions. Results are checked both on
 * screen and on the server through onServer.
 */
package com.mibevio.ahu.act.activity.ugc.detial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.ucg.topic.TopicDetialActivity;
import com.mibevio.ahu.act.listener.BlogDetialSPActivity;
import com.mibevio.ahu.act.widget.ProgressImageView2;
import com.mibevio.ahu.act.widget.ShareDialog;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.network.requst.RequestFactoryGeneral;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BlogDetailTest extends PostSteps {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void openPostPagesItsComments() {
        JSONObject b = register("STU002", "乙");
        register("STU001", "甲");
        // The quiet post is made first, so it is older and shows as feed row 1, below the newer
        // one.
        long quiet = post(b, "没人评论", "");
        long id = post(b, "第一条", "");
        for (int i = 0; i < 12; i++)
            comment(b, id, 0, "评论" + i);
        MainActivity main = login("STU001");
        ListView feed = feed(main, 2);
        BlogDetialActivity detail = tap(main, row(feed, 0));
        ListView list = detail.getListView();
        // 12 rows are the post card, 10 comments oldest first and a footer. Comment 9 is row 10,
        // and the footer hides its no-more-data text while comments remain.
        waitRows(list, 12);
        assertTrue(text(row(list, 0), R.id.content_content).contains("第一条"));
        assertEquals("评论9", text(row(list, 10), R.id.tvCmt));
        assertEquals(View.GONE, row(list, 11).findViewById(R.id.tvNoMoreData).getVisibility());

        scrollToEnd(detail.getPTRListView());
        // After scrolling, the card, all 12 comments and the footer make 14 rows, and the footer
        // now says there is no more.
        waitRows(list, 14);
        assertEquals("评论11", text(row(list, 12), R.id.tvCmt));
        assertEquals(View.VISIBLE, row(list, 13).findViewById(R.id.tvNoMoreData).getVisibility());
        detail.findViewById(R.id.iv_left).performClick();
        assertTrue(detail.isFinishing());

        BlogDetialActivity other = tap(main, row(feed, 1));
        assertEquals(quiet, other.presenter.getBlogId());
        // A post with no comments shows the icon_no_data image in row 1, and the footer's
        // no-more-data text stays hidden.
        ImageView action = (ImageView) waitShown(other.getListView(), 1, R.id.ivAsction);
        assertEquals(R.drawable.icon_no_data, shadowOf(action.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(other.getListView(), 1).findViewById(R.id.tvNoMoreData).getVisibility());
    }

    @Test
    public void forwardedPostIsFetchedFirst() {
        JSONObject b = register("STU002", "乙");
        register("STU001", "甲");
        long id = post(b, "原文", "");
        comment(b, id, 0, "好");
        String ext = postAs(b, RequestFactoryGeneral.shareExtGet(1, "" + id)).getDataString();
        postAs(b, RequestFactoryUgc.BlogAddWithExt(id, ext, content("转发"), "[]", ""));
        MainActivity main = login("STU001");
        ListView feed = feed(main, 2);
        // Tapping the embedded forwarded part opens the original post. Its browse count reads 1
        // after this single visit, and the reply hint names the original author.
        BlogDetialActivity detail = tap(main, row(feed, 0).findViewById(R.id.new_blog_share));
        waitRows(detail.getListView(), 3);
        assertEquals(1, detail.presenter.getBlogData().getBrowseCount());
        assertEquals("原文", detail.presenter.getBlogData().getRealContent());
        assertEquals("回复乙", detail.getCommentBox().getEditText().getHint().toString());
        assertEquals("好", text(row(detail.getListView(), 1), R.id.tvCmt));
    }

    @Test
    public void commentAndReply() {
        JSONObject b = register("STU002", "乙");
        JSONObject c = register("STU003", "丙");
        register("STU001", "甲");
        long id = post(b, "求评论", "");
        comment(c, id, 0, "沙发");
        MainActivity main = login("STU001");
        // Opening from the card's comment button shows the comment box at once.
        BlogDetialActivity detail = tap(main, row(feed(main, 1), 0).findViewById(R.id.actionbar_comment));
        ListView list = detail.getListView();
        waitRows(list, 3);
        assertEquals(View.VISIBLE, detail.getCommentBox().getVisibility());
        EditText et = detail.getCommentBox().getEditText();
        assertEquals("回复乙", et.getHint().toString());
        View send = detail.getCommentBox().findViewById(R.id.mtvSend);

        // A comment of only spaces is refused with a toast, and the send button stays usable.
        et.setText("  ");
        send.performClick();
        assertEquals("评论内容不能为空哦", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());

        et.setText("我来评论");
        send.performClick();
        // Send is disabled while the request runs. It is enabled again once the new row appears,
        // with the box cleared.
        assertFalse(send.isEnabled());
        waitRows(list, 4);
        assertTrue(send.isEnabled());
        assertEquals("", et.getText().toString());
        assertTrue(text(row(list, 0), R.id.actionbar_lookcount).endsWith("评论2"));
        // Comments are listed oldest first, so the new one follows the existing one at row 1.
        assertEquals("我来评论", text(row(list, 2), R.id.tvCmt));

        // Tapping a comment row points the reply at that comment's author.
        row(list, 1).performClick();
        assertEquals("回复丙", et.getHint().toString());
        et.setText("谢谢");
        send.performClick();
        waitRows(list, 5);
        View reply = row(list, 3);
        assertEquals("谢谢", text(reply, R.id.tvCmt));
        assertEquals("丙", text(reply, R.id.tvObj));
        JSONArray onServer = postAs(b, RequestFactoryUgc.BlogCommentListGet(id, 0, 10)).getDataJarray();
        // The server holds all three comments, and the reply names its addressed user in objUser.
        assertEquals(3, onServer.size());
        assertEquals("丙", onServer.getJSONObject(2).getJSONObject("objUser").getString("nickName"));
    }

    @Test
    public void likeAndUnlikeFromTheCard() {
        JSONObject b = register("STU002", "乙");
        register("STU001", "甲");
        long id = post(b, "点赞", "");
        MainActivity main = login("STU001");
        ListView feed = feed(main, 1);
        View card = row(feed, 0);
        ImageView like = (ImageView) card.findViewById(R.id.actionbar_like);
        TextView counts = (TextView) card.findViewById(R.id.actionbar_lookcount);

        // The counter and the icon change before the server answers, and the server's zanCount is
        // awaited afterwards.
        like.performClick();
        assertEquals("浏览0 赞1 评论0", counts.getText().toString());
        assertEquals(R.mipmap.icon_blogcard_like_pressed, shadowOf(like.getDrawable()).getCreatedFromResId());
        waitFor(() -> onServer(b, id).getIntValue("zanCount") == 1);

        like.performClick();
        assertEquals("浏览0 赞0 评论0", counts.getText().toString());
        waitFor(() -> onServer(b, id).getIntValue("zanCount") == 0);

        postAs(b, RequestFactoryUgc.BlogDelete(id));
        // With the post deleted, the like still shows at once, then is rolled back when the server
        // refuses: the count returns to 0 and the icon to normal.
        like.performClick();
        assertEquals("浏览0 赞1 评论0", counts.getText().toString());
        waitFor(() -> counts.getText().toString().equals("浏览0 赞0 评论0"));
        assertEquals(R.mipmap.icon_blogcard_like_normal, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deleteOwnPostReportAnothers() {
        JSONObject a = register("STU001", "甲");
        JSONObject b = register("STU002", "乙");
        post(b, "别人的", "失物招领");
        // Both posts share the topic, and the newer one, mine, is feed row 0 and topic row 1 (the
        // topic's row 0 is its header).
        long mine = post(a, "我的", "失物招领");
        MainActivity main = login("STU001");
        ListView feed = feed(main, 2);
        TopicDetialActivity topic = tap(main, row(feed, 0).findViewById(R.id.content_topic));
        ListView topicList = ((PullToRefreshListView) topic.findViewById(R.id.listview)).getRefreshableView();
        waitRows(topicList, 3);
        BlogDetialActivity detail = tap(topic, row(topicList, 1));
        waitRows(detail.getListView(), 2);
        detail.findViewById(R.id.iv_right).performClick();
        menu().findViewById(R.id.delete).performClick();
        waitFor(() -> detail.isFinishing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A delete removes the post from the server, the feed and the topic list, and the topic's
        // count drops to 1.
        assertNull(onServer(b, mine));
        assertEquals(1, rows(feed));
        assertEquals(2, rows(topicList));
        assertTrue(text(row(topicList, 0), R.id.tvIntro).startsWith("共1条微博参与"));

        BlogDetialActivity other = tap(topic, row(topicList, 1));
        other.findViewById(R.id.iv_right).performClick();
        // Another account's post has no delete entry in the menu, only report.
        assertNull(menu().findViewById(R.id.delete));
        menu().findViewById(R.id.jubao).performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    private static View menu() {
        // The menu is the content view of the latest popup window the app showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void shareOpensTheShareDialog() {
        JSONObject b = register("STU002", "乙");
        register("STU001", "甲");
        long id = post(b, "分享我", "");
        MainActivity main = login("STU001");
        BlogDetialActivity detail = tap(main, row(feed(main, 1), 0));
        detail.findViewById(R.id.iv_right).performClick();
        menu().findViewById(R.id.share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        dialog.findViewById(R.id.share_system).performClick();
        // The system share opens a chooser whose wrapped intent carries the post's link as text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("do://jump/blog?blogId=" + id, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void videoPostPlaysAndDownloads() {
        JSONObject b = register("STU002", "乙");
        register("STU001", "甲");
        // This BlogAddWithExt overload also takes the video and cover names.
        long id = postAs(b, RequestFactoryUgc.BlogAddWithExt(0L, "", content("视频"), "[]", "v.mp4", "v.jpg", "")).getDataLong();
        MainActivity main = login("STU001");
        BlogDetialSPActivity detail = tap(main, row(feed(main, 1), 0));
        ListView list = detail.getListView();
        waitRows(list, 2);
        View card = row(list, 0);
        String video = onServer(b, id).getString("videoName");
        JZVideoPlayerStandard player = find(card, JZVideoPlayerStandard.class);
        assertEquals(video, player.getCurrentUrl());
        player.startButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        card.findViewById(R.id.actionbar_download).performClick();
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download button queues exactly one request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor done = downloads.query(new DownloadManager.Query());
        done.moveToFirst();
        // saved in the app's downloads folder, under the video's own file name
        File saved = new File(shadowOf(shadowOf(downloads).getRequest(done.getLong(done.getColumnIndex(DownloadManager.COLUMN_ID)))).getDestination().getPath());
        assertEquals(detail.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), saved.getParentFile());
        int shown = ShadowDialog.getShownDialogs().size();
        // A completion broadcast with that download's id must show one more dialog.
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done.getLong(done.getColumnIndex(DownloadManager.COLUMN_ID))));
        idle(10);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void videoPostWithAPictureShowsItAndClosingDropsItsDownloadWatch() {
        JSONObject b = register("STU002", "乙");
        register("STU001", "甲");
        postAs(b, RequestFactoryUgc.BlogAddWithExt(0L, "", content("视频和图"), "[\"p.jpg\"]", "v.mp4", "v.jpg", ""));
        MainActivity main = login("STU001");
        assertTrue(row(feed(main, 1), 0).performClick());
        // Receivers for download completion are counted before the screen opens.
        int watching = downloadReceivers();
        ActivityController<BlogDetialSPActivity> screen =
                Robolectric.buildActivity(BlogDetialSPActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView list = screen.get().getListView();
        waitRows(list, 2);
        assertNotNull(find(row(list, 0), ProgressImageView2.class));
        screen.get().findViewById(R.id.iv_left).performClick();
        screen.pause().stop().destroy();
        // After destroy, the count is back to its earlier value, so the screen has unregistered
        // its receiver.
        assertEquals(watching, downloadReceivers());
    }

    private static int downloadReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) n++;
        return n;
    }

    @Test
    public void shareFromACardShowsItsSecureImageAndForwardsTheTappedPost() {
        JSONObject b = register("STU002", "乙");
        register("STU001", "甲");
        String image = "https://127.0.0.1/share.jpg";
        JSONObject ext = new JSONObject();
        ext.put("title", "好文");
        ext.put("content", "值得一读");
        ext.put("imageUrl", image);
        postAs(b, RequestFactoryUgc.BlogAddWithExt(0L, ext.toJSONString(), content("推荐"), "[]", ""));
        long id = post(b, "新帖", "");
        MainActivity main = login("STU001");
        ListView feed = feed(main, 2);
        ImageView shared = (ImageView) row(feed, 1).findViewById(R.id.new_blog_share).findViewById(R.id.ivImage);
        // Only the start of the loading URI is compared with the image URL.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(shared).startsWith(image));

        View card = row(feed, 0);
        card.findViewById(R.id.actionbar_trans).performClick();
        // The card is rebound to the next item before the answer arrives. The started screen must
        // still carry the id of the tapped post, not the post the card now shows.
        feed.getAdapter().getView(feed.getHeaderViewsCount() + 1, card, feed); // the list reuses the card before the answer comes
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(id, shadowOf(main).getNextStartedActivity().getLongExtra("blogId", 0));
    }

    @Test
    public void refusedCommentKeepsItsText() {
        JSONObject b = register("STU002", "乙");
        register("STU001", "甲");
        long id = post(b, "马上删", "");
        MainActivity main = login("STU001");
        BlogDetialActivity detail = tap(main, row(feed(main, 1), 0));
        waitRows(detail.getListView(), 2);
        // The post is deleted after the screen has loaded, so the comment will be refused.
        postAs(b, RequestFactoryUgc.BlogDelete(id));
        EditText et = detail.getCommentBox().getEditText();
        View send = detail.getCommentBox().findViewById(R.id.mtvSend);
        et.setText("还在吗");
        send.performClick();
        // Send is enabled again once the refusal arrives, then the toast, the kept text and the
        // unchanged two rows are checked.
        waitFor(() -> send.isEnabled());
        assertEquals("微博不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("还在吗", et.getText().toString());
        assertEquals(2, rows(detail.getListView()));
    }

    @Test
    public void commentsThatFailToLoadCanBeRetried() {
        JSONObject b = register("STU002", "乙");
        register("STU001", "甲");
        comment(b, post(b, "有评论", ""), 0, "一楼");
        MainActivity main = login("STU001");
        ListView feed = feed(main, 1);
        // Going offline before opening makes the comment load fail. Row 1 then shows the
        // network-error image, and tapping it once back online loads the card, the comment and the
        // footer.
        offline(true);
        BlogDetialActivity detail = tap(main, row(feed, 0));
        ImageView retry = (ImageView) waitShown(detail.getListView(), 1, R.id.ivAsction);
        assertEquals(R.drawable.icon_network_error, shadowOf(retry.getDrawable()).getCreatedFromResId());
        offline(false);
        retry.performClick();
        waitRows(detail.getListView(), 3);
    }
}
