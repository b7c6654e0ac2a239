/*
 * Robolectric tests of the square tab: its card feed, paging, pull-down refresh and cache, card
 * actions, quick comments, the headlines page, the action-bar icons, search and deletion. login
 * seeds the server with two users and twenty posts, signs in through the entrance screen as a user
 * would, and returns the tab once square sees cards. Feed checks go through cards, which unwraps
 * the list's HeaderViewListAdapter, and content, which turns a card's stored content back into
 * plain text. Gestures are simulated by dispatching MotionEvents to the pull-to-refresh view and
 * idling the main looper. The fields me, other, newest and main are set by login and must not be
 * read before it runs.
 */
package com.mibevio.ahu.act.activity.main.square;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.AppTest;
import com.mibevio.ahu.F;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.commom.search.SearchActivity;
import com.mibevio.ahu.act.activity.commom.sendbox.Act_SendBox;
import com.mibevio.ahu.act.activity.ucg.msg.BlogMsgActivity;
import com.mibevio.ahu.act.activity.ucg.topic.TopicDetialActivity;
import com.mibevio.ahu.act.activity.ugc.detial.BlogDetialActivity;
import com.mibevio.ahu.act.activity.user.homepage.Act_PersonPage;
import com.mibevio.ahu.act.event.PostLaterUpdateEvent;
import com.mibevio.ahu.act.item.Item_Blog;
import com.mibevio.ahu.act.listener.BlogDetialSPActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.act.widget.CommentBox;
import com.mibevio.ahu.act.widget.IconWithRedot;
import com.mibevio.ahu.component.gallerypager.GalleryPagerDialog;
import com.mibevio.ahu.model.db.DbTask;
import com.mibevio.ahu.model.dbmodel.Task;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.model.Card;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.StringUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SquareTest extends AppTest {

    /**
     * me and other are the JSON objects register returns for the two users, newest is the id of
     * the last post seeded, and main is the main screen reached after signing in.
     */
    private JSONObject me, other;
    private long newest;
    private MainActivity main;

    /** Content as the app sends it. */
    private static String text(String s) {
        // Builds the JSON form the app stores. For example, text("帖子1") gives {"string":"帖子1"}. No
        // escaping is done, so s must not contain quotes or backslashes.
        return "{\"string\":\"" + s + "\"}";
    }

    /**
     * Two users, 20 posts (the newest by 甲, with a topic, a picture and a comment by 乙; the one before
     * it a video); logs in as 甲, a guest if asked, from the launcher and returns the square tab once its
     * feed has loaded.
     */
    private SquareFragment login(boolean guest) {
        me = register("STU001", "甲");
        other = register("STU002", "乙");
        // The guest type is set on the server before any post or login, so the app's login already
        // sees it.
        if (guest) TestServer.setUserType("STU001", 0);
        // Posts 1 to 18 alternate by the parity of i: even i by me, odd i by other. So 帖子18 is by
        // 甲 and 帖子17 by 乙.
        for (int i = 1; i < 19; i++) {
            postAs(i % 2 == 0 ? me : other, RequestFactoryUgc.BlogAddWithExt(0L, "", text("帖子" + i), "[]", ""));
        }
        // Post 19, by 乙, carries a video file and its cover image.
        postAs(other, RequestFactoryUgc.BlogAddWithExt(0L, "", text("帖子19"), "[]", "v.mp4", "v.jpg", ""));
        // The newest post has one picture and a topic; its id is kept in newest for the detail,
        // comment and delete checks.
        newest = postAs(me, RequestFactoryUgc.BlogAddWithExt(0L, "", text("帖子20"), "[\"p.jpg\"]", "运动会")).getDataLong();
        // 乙's comment on the newest post is the single comment row the comment tests tap.
        postAs(other, RequestFactoryUgc.BlogCommentAdd(0, newest, 0, text("沙发")));
        final Activity entrance = startApp();
        ((EditText) entrance.findViewById(R.id.etAccount)).setText("STU001");
        ((EditText) entrance.findViewById(R.id.etPassword)).setText(PASSWORD);
        entrance.findViewById(R.id.btLogin).performClick();
        // Login finishes the entrance screen asynchronously; waiting for that makes next(entrance)
        // return the main screen it started.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return entrance.isFinishing();
            }
        });
        main = (MainActivity) next(entrance);
        return square(main);
    }

    /** The square tab of a main screen, once its feed shows cards. */
    static SquareFragment square(MainActivity main) {
        SquareFragment square = null;
        // The last SquareFragment in the list is kept; if there is none, s is null and the wait
        // fails.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SquareFragment) square = (SquareFragment) f;
        }
        final SquareFragment s = square;
        // After the 300 ms delay, the wait requires both cards in the adapter and a laid-out list
        // child, so callers can use getChildAt(0) at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the tab starts its pull-down after 300 ms
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cards(s).getCount() > 0 && s.getListView().getChildCount() > 0;
            }
        });
        return square;
    }

    static ListAdapter cards(SquareFragment square) {
        // The list's adapter wraps the real one with header and footer views; unwrapping gives
        // indexes that match card order.
        return ((HeaderViewListAdapter) square.getListView().getAdapter()).getWrappedAdapter();
    }

    static String content(SquareFragment square, int i) {
        // Reads card i's stored content as plain text. For example, {"string":"新帖"} comes back as
        // "新帖".
        return StringUtil.getRealContent(((Card) cards(square).getItem(i)).getBlog().getContent());
    }

    /** A finger dragging down over the view. */
    static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        // Pairs of action and y at x 50, all at one timestamp: down at 10, moves to 110 and 400,
        // up at 400, which is a 390-pixel drag down.
        int[] ys = {MotionEvent.ACTION_DOWN, 10, MotionEvent.ACTION_MOVE, 110, MotionEvent.ACTION_MOVE, 400, MotionEvent.ACTION_UP, 400};
        for (int i = 0; i < ys.length; i += 2) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, ys[i], 50, ys[i + 1], 0));
        }
    }

    /** A finger dragging up over the view, slowly (no fling). */
    static void dragUp(View v) {
        long t = SystemClock.uptimeMillis();
        // The drag goes from y 300 to 20 with event times t + i*500 for i = 0, 2, 4, 6, so 0,
        // 1000, 2000 and 3000 ms. That keeps the speed low enough that no fling starts.
        int[] ys = {MotionEvent.ACTION_DOWN, 300, MotionEvent.ACTION_MOVE, 250, MotionEvent.ACTION_MOVE, 20, MotionEvent.ACTION_UP, 20};
        for (int i = 0; i < ys.length; i += 2) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, ys[i], 50, ys[i + 1], 0));
        }
        // Idling applies the scroll and lets any load it triggers be posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void scrollToEnd(SquareFragment square) {
        ListView list = square.getListView();
        // Drags at most 40 times while the last visible item is short of the list's end; the
        // assertion fails the test if 40 drags were not enough.
        for (int i = 0; i < 40 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            dragUp(square.getPTRListView());
        }
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
    }

    static String header(SquareFragment square) {
        return ((TextView) ((ViewGroup) square.getPTRListView().getChildAt(0)).getChildAt(1)).getText().toString();
    }

    @Test
    public void feedShowsNewestCardsAndPages() {
        final SquareFragment square = login(false);
        // Twenty posts are seeded but the first page holds 15 cards.
        assertEquals(15, cards(square).getCount());
        Item_Blog card = (Item_Blog) square.getListView().getChildAt(0);
        assertEquals("甲", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
        assertEquals("帖子20", ((TextView) card.findViewById(R.id.content_content)).getText().toString());
        assertEquals("话题：运动会", ((TextView) card.findViewById(R.id.content_topic)).getText().toString());
        // Counters for views, likes and comments; the one comment is 乙's.
        assertEquals("浏览0 赞0 评论1", ((TextView) card.findViewById(R.id.actionbar_lookcount)).getText().toString());
        ViewGroup comments = (ViewGroup) card.findViewById(R.id.comment_layout);
        assertEquals("乙：沙发", ((TextView) comments.getChildAt(0)).getText().toString());

        postAs(other, RequestFactoryUgc.BlogAddWithExt(0L, "", text("新帖"), "[]", ""));
        // The new post must come first after the pull while the count stays 15, so the refresh
        // replaces the page rather than appending.
        pullDown(square.getPTRListView());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return content(square, 0).equals("新帖");
            }
        });
        assertEquals(15, cards(square).getCount());

        // Scrolling to the end loads the rest: 21 posts exist after the new one, and the footer
        // then says there is no more data.
        scrollToEnd(square);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cards(square).getCount() == 21;
            }
        });
        TextView footer = (TextView) square.getPTRListView().getFooterLoadingLayout().getChildAt(1);
        assertEquals("没有更多数据了", footer.getText().toString());
    }

    @Test
    public void cachedFeedShowsBeforeTheReply() {
        login(false);
        postAs(other, RequestFactoryUgc.BlogAddWithExt(0L, "", text("新帖"), "[]", ""));
        // The restart is expected to open MainActivity directly, since login left the session and
        // the feed cached.
        MainActivity again = (MainActivity) startApp();
        SquareFragment found = null;
        for (android.support.v4.app.Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof SquareFragment) found = (SquareFragment) f;
        }
        final SquareFragment square = found;
        final List<String> tops = new ArrayList<>();
        // Each adapter change records the count plus the top card's text, so the order of updates
        // can be checked afterwards.
        cards(square).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                tops.add(cards(square).getCount() + content(square, 0));
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tops.contains("15新帖");
            }
        });
        // The first update must be the cached page topped by 帖子20, before the server reply puts 新帖
        // first.
        assertEquals("15帖子20", tops.get(0));
    }

    @Test
    public void cardOpensDetailTopicHomepageAndGalleryAndCopiesText() {
        SquareFragment square = login(false);
        Item_Blog card = (Item_Blog) square.getListView().getChildAt(0);
        card.performClick();
        // The card tap must start the detail screen with the card's post id as the blogId extra.
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(BlogDetialActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(newest, it.getLongExtra("blogId", 0));
        card.findViewById(R.id.content_topic).performClick();
        assertEquals(TopicDetialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        card.findViewById(R.id.tvName).performClick();
        it = shadowOf(main).getNextStartedActivity();
        assertEquals(Act_PersonPage.class.getName(), it.getComponent().getClassName());
        // A long press on the content should copy its plain text to the clipboard.
        card.findViewById(R.id.content_content).performLongClick();
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("帖子20", clip.getText().toString());
        ViewGroup content = (ViewGroup) card.findViewById(R.id.content_parent);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GalleryPagerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ListView list = square.getListView();
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Subtracting the first visible position maps list position 1 to its child view; that card
        // is expected to open BlogDetialSPActivity.
        list.getChildAt(1 - list.getFirstVisiblePosition()).performClick();
        assertEquals(BlogDetialSPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestSeesAtMostTheCapAndItsPullDownEnds() {
        final SquareFragment square = login(true);
        scrollToEnd(square);
        // A guest's feed must stop at exactly 20 cards, even though scrolling to the end keeps
        // asking for more.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cards(square).getCount() == 20;
            }
        });
        main.findViewById(R.id.tab1).performClick(); // the square tab again: back to the top and pull down
        // The 300 ms idle lets the pull started by the tab tap run; for a guest it must be refused
        // with a toast, the header reset and the count kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("游客账号只能浏览这么多了，抱歉思密达~", ShadowToast.getTextOfLatestToast());
        assertEquals("下拉刷新", header(square));
        assertEquals(20, cards(square).getCount());
        ActionBarLayout bar = (ActionBarLayout) square.getView().findViewById(R.id.new_actionbar);
        // For a guest, the message icon shows a dialog and starts no screen.
        bar.getLeftOperateButtonList().get(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlinePullDownKeepsTheCardsAndSaysSo() {
        final SquareFragment square = login(false);
        // With no active network, a pull must toast, reset the header and keep all 15 cards.
        shadowOf((ConnectivityManager) F.AppContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullDown(square.getPTRListView());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("下拉刷新", header(square));
        assertEquals(15, cards(square).getCount());
    }

    @Test
    public void quickCommentFromACommentRow() {
        SquareFragment square = login(false);
        Item_Blog card = (Item_Blog) square.getListView().getChildAt(0);
        final ViewGroup rows = (ViewGroup) card.findViewById(R.id.comment_layout);
        // Tapping 乙's row must open the comment box as a reply to 乙.
        rows.getChildAt(0).performClick();
        final CommentBox box = square.getCommentBox();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("回复乙", box.getEditText().getHint().toString());
        box.findViewById(R.id.mtvSend).performClick();
        // An empty comment is refused with a toast and the box stays open.
        assertEquals("评论内容不能为空哦", ShadowToast.getTextOfLatestToast());
        box.getEditText().setText("谢谢");
        box.findViewById(R.id.mtvSend).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The box hides once the send succeeds; then the new row is appended under 乙's,
                // and the server lists two comments with the new one second.
                return box.getVisibility() == View.GONE;
            }
        });
        assertEquals(2, rows.getChildCount());
        assertEquals("甲：谢谢", ((TextView) rows.getChildAt(1)).getText().toString());
        JSONArray list = postAs(other, RequestFactoryUgc.BlogCommentListGet(newest, 0, 10)).getDataJarray();
        assertEquals(2, list.size());
        assertEquals("谢谢", StringUtil.getRealContent(list.getJSONObject(1).getString("content")));
    }

    @Test
    public void refusedCommentKeepsTheBoxAndItsText() {
        SquareFragment square = login(false);
        // The post is deleted through the test's own network client while its card still shows, so
        // the comment is refused by the server.
        assertTrue(NetWork.post(RequestFactoryUgc.BlogDelete(newest)).isSucc()); // deleted meanwhile, the card still shows
        final ViewGroup rows = (ViewGroup) square.getListView().getChildAt(0).findViewById(R.id.comment_layout);
        rows.getChildAt(0).performClick();
        CommentBox box = square.getCommentBox();
        box.getEditText().setText("谢谢");
        box.findViewById(R.id.mtvSend).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "微博不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the refusal, the box stays open and editable, keeps its text, and no row is added.
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.getEditText().isEnabled());
        assertEquals("谢谢", box.getEditText().getText().toString());
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void headlinesListTheServersArticles() {
        SquareFragment square = login(false);
        View root = square.getView();
        ((ViewGroup) root.findViewById(R.id.slidingTab)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) root.findViewById(R.id.viewpager)).getCurrentItem());
        final ListView list = (ListView) root.findViewById(R.id.l_retail_me_not);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;
            }
        });
        assertEquals("新学期选课开始", ((CustomObject) list.getAdapter().getItem(0)).getTitle());
        // The first article's date field is also checked.
        assertEquals("2024-09-01", ((TextView) root.findViewById(R.id.tv_sudate)).getText().toString());
    }

    @Test
    public void msgBoxDotAndSendBoxIcon() {
        SquareFragment square = login(false);
        ActionBarLayout bar = (ActionBarLayout) square.getView().findViewById(R.id.new_actionbar);
        View sendBox = bar.getLeftOperateButtonList().get(0);
        IconWithRedot msgBox = (IconWithRedot) bar.getLeftOperateButtonList().get(1);
        // The red dot is the icon's second child; it starts hidden and must show after the push.
        View dot = msgBox.getChildAt(1);
        assertEquals(View.GONE, dot.getVisibility());
        push("2", "");
        assertEquals(View.VISIBLE, dot.getVisibility());
        msgBox.performClick();
        assertEquals(BlogMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertEquals(View.GONE, sendBox.getVisibility());
        // The send-box icon follows the presenter's task list, but only when a
        // PostLaterUpdateEvent is posted on the Otto bus. A task is queued, the event posted, and
        // the icon shows; the list is then cleared and the event posted again to hide it.
        Task task = new Task(0L, "", text("待发"), "", false); // queued as the writer does
        DbTask.getInstance().saveOne(task);
        com.mibevio.ahu.act.activity.commom.sendbox.Presenter.getTaskList().add(task);
        AppManager.getOtto().post(new PostLaterUpdateEvent());
        assertEquals(View.VISIBLE, sendBox.getVisibility());
        sendBox.performClick();
        assertEquals(Act_SendBox.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        com.mibevio.ahu.act.activity.commom.sendbox.Presenter.getTaskList().clear();
        AppManager.getOtto().post(new PostLaterUpdateEvent());
        assertEquals(View.GONE, sendBox.getVisibility());
    }

    @Test
    public void searchFromTheActionBar() {
        SquareFragment square = login(false);
        ActionBarLayout bar = (ActionBarLayout) square.getView().findViewById(R.id.new_actionbar);
        bar.getRightOperateButtonList().get(0).performClick();
        Activity search = next(main);
        assertTrue(search instanceof SearchActivity);
        // Searching with an empty field is refused with a toast.
        search.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入要搜索的名字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.etSearch)).setText("乙");
        search.findViewById(R.id.tvSearch).performClick();
        final ListView list = (ListView) search.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("乙", ((User) list.getAdapter().getItem(0)).getNickName());
        ((EditText) search.findViewById(R.id.etSearch)).setText("丙");
        search.findViewById(R.id.tvSearch).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "没有找到相关的人".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void deletedPostLeavesTheFeed() {
        final SquareFragment square = login(false);
        square.getListView().getChildAt(0).performClick();
        Activity detail = next(main);
        detail.findViewById(R.id.iv_right).performClick();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // The menu opened by iv_right is a window of its own, so it is found as the last root view
        // in WindowManagerGlobal rather than in the activity's views.
        windows.getRootView(names[names.length - 1]).findViewById(R.id.delete).performClick(); // the menu that popped up
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Deleting the newest post must drop it from the feed: 帖子19 comes first and 14
                // cards remain.
                return content(square, 0).equals("帖子19");
            }
        });
        assertEquals(14, cards(square).getCount());
    }
}
