/*
 * Drives the user homepage and post list screens under Robolectric: accounts and posts are made
 * directly through register and postAs, then the app signs in and screens are opened by clicks or
 * built from intents. The static helpers count list rows without header and footer rows, wait for
 * an exact row count, read a follower count from the server, pick an item in the homepage's menu
 * dialog and find an edit field by its label. Each test follows the same order: seed data, sign
 * in, open the screen, wait, act, then wait for the result.
 */
package com.mibevio.ahu.act.activity.user.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.R;
import com.mibevio.ahu.SignedInTest;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.user.editinfo.EditInfoUserActivity;
import com.mibevio.ahu.act.activity.user.homepage.Blog.BlogActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.component.push2refresh.PullToRefreshListView;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.network.requst.RequestFactoryUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.mibevio.ahu.act.activity.main.mine.MineTest.openMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonPageTest extends SignedInTest {

    /**
     * Posts count blogs as user, numbered from 1 so that post i carries the text "第i条", and fails
     * at the first post the server does not accept.
     */
    static void post(JSONObject user, int count) {
        for (int i = 1; i <= count; i++)
            assertTrue(postAs(user, RequestFactoryUgc.BlogAddWithExt(0L, "", "{\"string\":\"第" + i + "条\"}", "", "")).isSucc());
    }

    /**
     * Only the wrapped adapter is counted, so header and footer rows are left out; the list's
     * adapter must be a HeaderViewListAdapter or the cast throws.
     */
    static int rows(final ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Waits for exactly count rows, not at least count, so a list that loads more rows than
     * expected never satisfies it.
     */
    static void waitForRows(final ListView list, final int count) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == count;
            }
        });
    }

    /**
     * Asks for the user's details as that user and reads followersCount from the data string of
     * the reply.
     */
    static long followers(JSONObject user) {
        Response r = postAs(user, RequestFactoryUser.DetailInfoGet(user.getLong("userId")));
        return JSONObject.parseObject(r.getDataString()).getLongValue("followersCount");
    }

    /** Opens the homepage's menu and taps the item. */
    static void menu(Activity page, String item) {
        ((ActionBarLayout) page.findViewById(R.id.actionbar)).getRightOperateButtonList().get(0).performClick();
        // The menu button's dialog is the latest one shown; the item is matched by its exact text.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
    }

    /** The editor's field under the title. */
    static EditText field(Activity edit, String title) {
        // The field is taken to be the sibling right after its label in the same parent, so a
        // change in the form's layout breaks this lookup.
        View label = findText(edit.getWindow().getDecorView(), title);
        ViewGroup form = (ViewGroup) label.getParent();
        return (EditText) form.getChildAt(form.indexOfChild(label) + 1);
    }

    @Test
    public void authorsHomepagePagesPostsAndFollows() {
        JSONObject author = register("STU002", "乙");
        // With 21 posts the first load brings 20 of them, and one more is left for the load at the
        // end of the list.
        post(author, 21);
        register("STU001", "甲");
        MainActivity main = login("STU001");
        later();
        waitForText(main.getWindow().getDecorView(), "乙").performClick();
        final Activity page = next(main);
        assertTrue(page instanceof Act_PersonPage);
        later();
        PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.listview);
        // The count is three rows plus the first 20 posts; it grows from 23 to 24 when the 21st
        // post arrives.
        waitForRows(ptr.getRefreshableView(), 3 + 20);
        // the last page, after a pull up at the end of the list
        ptr.getRefreshableView().setSelection(22);
        later();
        pull(ptr, -400);
        waitForRows(ptr.getRefreshableView(), 3 + 21);

        // The button's label goes from "关注一下" to "已关注" once the follow is accepted, and the
        // server's follower count goes from 0 to 1.
        final Button follow = (Button) page.findViewById(R.id.btLeft);
        assertEquals("关注一下", follow.getText().toString());
        follow.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已关注".equals(follow.getText().toString());
            }
        });
        assertEquals(1, followers(author));
        // waitForText searches the list's views, so the list returns to its first row before the
        // count text "1人关注" is looked for.
        ptr.getRefreshableView().setSelection(0);
        later();
        waitForText(ptr, "1人关注");

        // Unfollowing goes through the menu, not the button; the label and the server's count both
        // go back, and the button must be enabled again.
        menu(page, "取消关注");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "关注一下".equals(follow.getText().toString());
            }
        });
        assertEquals(0, followers(author));
        assertTrue(follow.isEnabled());
    }

    @Test
    public void myHomepageEditsAndShowsTheEditedField() {
        register("STU001", "甲");
        MainActivity main = login("STU001");
        View mine = openMine(main);
        waitForText(mine, "甲");
        // The row rl1 on the mine tab opens the signed-in user's own homepage.
        mine.findViewById(R.id.rl1).performClick();
        Activity page = next(main);
        later();
        // A new account has no sign yet, so the row shows the default text.
        waitForText(page.findViewById(R.id.listview), "个人签名 :  这个人很懒，什么也没有留下");

        menu(page, "修改资料");
        // The edit screen is built from the very intent the page started for a result, so that the
        // result handed back later matches the page's request.
        Intent toEdit = shadowOf(page).getNextStartedActivityForResult().intent;
        final Activity edit = Robolectric.buildActivity(EditInfoUserActivity.class, toEdit).setup().get();
        View save = ((ActionBarLayout) edit.findViewById(R.id.actionbar)).getRightOperateButtonList().get(0);
        // the server refuses an empty nickname
        field(edit, "昵称").setText("");
        save.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "昵称不能为空".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After a refused save the editor stays open, and the same screen is used for the second
        // try.
        assertFalse(edit.isFinishing());

        field(edit, "昵称").setText("甲");
        field(edit, "个人签名").setText("今天很开心");
        save.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // The editor's result code is handed back to the page by hand, with no data intent; the
        // page must then show the new sign.
        shadowOf(page).receiveResult(toEdit, shadowOf(edit).getResultCode(), null);
        waitForText(page.findViewById(R.id.listview), "个人签名 :  今天很开心");
        // and the mine tab's card shows it as the sign
        assertEquals("今天很开心", ((TextView) mine.findViewById(R.id.tvSign)).getText().toString());
    }

    @Test
    public void myPostsListLoadsMoreAndEndsLoading() {
        JSONObject me = register("STU001", "甲");
        post(me, 21);
        login("STU001");
        // nothing in this version of the app opens the list; it is started as the system would
        Activity posts = Robolectric.buildActivity(BlogActivity.class).setup().get();
        later();
        final PullToRefreshListView ptr = (PullToRefreshListView) posts.findViewById(R.id.listview);
        ListView list = ptr.getRefreshableView();
        // The first load fills 20 rows of the 21 posts.
        waitForRows(list, 20);
        // a scroll that stops at the end asks for the rest
        list.setSelection(rows(list) - 1);
        later();
        // The idle scroll state is delivered by hand while the last row is selected, which is what
        // starts the load of the remaining post.
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForRows(list, 21);
        assertTrue(findText(list, "第2条") != null);
        // and the footer no longer shows loading
        assertTrue(findText(ptr.getFooterLoadingLayout(), "正在加载...") == null);
    }

    @Test
    public void sharedPostLoadsItsImageFromASecureLink() {
        JSONObject me = register("STU001", "甲");
        // A loopback https link; the test checks only which link the loader was given for the
        // view, not whether the image arrives.
        String image = "https://127.0.0.1/share.jpg";
        JSONObject ext = new JSONObject();
        ext.put("title", "好文");
        ext.put("content", "值得一读");
        ext.put("imageUrl", image);
        // The share's title, content and image link go in the post's extra JSON, and the post's
        // own text goes in its third argument.
        assertTrue(postAs(me, RequestFactoryUgc.BlogAddWithExt(0L, ext.toJSONString(), "{\"string\":\"推荐\"}", "", "")).isSucc());
        login("STU001");
        Activity posts = Robolectric.buildActivity(BlogActivity.class).setup().get();
        later();
        ListView list = ((PullToRefreshListView) posts.findViewById(R.id.listview)).getRefreshableView();
        waitForRows(list, 1);
        later();
        ImageView shared = (ImageView) list.findViewById(R.id.blog_item_trans).findViewById(R.id.ivImage);
        // getLoadingUriForView gives the key the loader keeps for the view, which may carry more
        // after the link, so only its start is compared.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(shared).startsWith(image));
    }
}
