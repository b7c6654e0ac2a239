package com.mibevio.ahu.act.activity.ugc.detial;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.SignedInTest;
import com.mibevio.ahu.R;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.main.square.SquareFragment;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the post tests share: log in from the launcher, see the feed, tap rows, post as another user. */
public abstract class PostSteps extends SignedInTest {

    protected static SquareFragment square(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SquareFragment) return (SquareFragment) f;
        throw new AssertionError("no square tab");
    }

    /** The square tab's feed once it holds the given number of cards. */
    protected static ListView feed(MainActivity main, int cards) {
        ListView list = square(main).getListView();
        waitRows(list, cards);
        return list;
    }

    /** Waits until the list shows the given number of rows (its own footers aside). */
    protected static void waitRows(ListView list, int rows) {
        waitFor(() -> {
            idle(50);
            return rows(list) == rows;
        });
    }

    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    /** The row on screen at the given position of a list. */
    protected static View row(ListView list, int position) {
        list.setSelection(position);
        idle(50);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Waits until the row at the position shows the view with the id; returns that view. */
    protected static View waitShown(ListView list, int position, int id) {
        waitFor(() -> row(list, position).findViewById(id).getVisibility() == View.VISIBLE);
        return row(list, position).findViewById(id);
    }

    /** Once the pull-down spinner is gone, scrolls to the end of the list and lets go, which asks for more. */
    protected static void scrollToEnd(PullToRefreshListView ptr) {
        waitFor(() -> {
            idle(50);
            return ptr.getChildAt(0).getLayoutParams().height == 0;
        });
        ListView list = ptr.getRefreshableView();
        list.setSelection(list.getHeaderViewsCount() + rows(list) - 1);
        idle(50);
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the view; returns the screen that it opened. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T tap(Activity from, View view) {
        assertTrue(view.performClick());
        return (T) next(from);
    }

    /** The first view of the type in the tree. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Lets the main looper's clock run on, for delayed posts and layout. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static NetworkInfo network;

    /** Takes the device off the network, or puts it back. */
    protected static void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(off ? null : network);
    }

    /** Another user posts; returns the post's id. */
    protected static long post(JSONObject user, String text, String topic) {
        Response r = postAs(user, RequestFactoryUgc.BlogAddWithExt(0L, "", content(text), "[]", topic));
        assertTrue(r.getTip(), r.isSucc());
        return r.getDataLong();
    }

    protected static long comment(JSONObject user, long blogId, long cmtId, String text) {
        Response r = postAs(user, RequestFactoryUgc.BlogCommentAdd(0, blogId, cmtId, content(text)));
        assertTrue(r.getTip(), r.isSucc());
        return r.getDataLong();
    }

    /** The post as the user sees it in the newest list, or null when it is gone. */
    protected static JSONObject onServer(JSONObject user, long blogId) {
        JSONArray cards = postAs(user, RequestFactoryUgc.CardListGet(1, 0, 50, "")).getDataJarray();
        for (int i = 0; i < cards.size(); i++)
            if (cards.getJSONObject(i).getJSONObject("blog").getLongValue("blogId") == blogId)
                return cards.getJSONObject(i).getJSONObject("blog");
        return null;
    }

    protected static String content(String text) {
        JSONObject o = new JSONObject();
        o.put("string", text);
        return o.toJSONString();
    }
}
