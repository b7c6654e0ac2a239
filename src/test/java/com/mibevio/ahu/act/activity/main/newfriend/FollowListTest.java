/*
 * Robolectric tests of the list of followed accounts and of the fans list, reached from the Mine
 * tab through MineTest's static helpers. Each test sets follows on the server with postAs before
 * logging in, opens a list through rlguanzhu or rlfans, and polls for rows because loads arrive
 * asynchronously. The first test expects the following list to stay empty until a pull, while the
 * fans list shows its rows after opening without a pull. followingList wraps the open step for
 * tests that check nothing on the Mine tab first.
 */
package com.mibevio.ahu.act.activity.main.newfriend;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.R;
import com.mibevio.ahu.SignedInTest;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.user.homepage.Focus.FoucsActivity;
import com.mibevio.ahu.network.requst.RequestFactotySns;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.mibevio.ahu.act.activity.main.mine.MineTest.logOut;
import static com.mibevio.ahu.act.activity.main.mine.MineTest.openMine;
import static com.mibevio.ahu.act.activity.main.mine.MineTest.openSettings;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowListTest extends SignedInTest {

    /** the organisation account that the server's seed holds */
    static final long ORG = 9001;

    @Test
    public void followingListShowsOrganisationsAndPeopleAfterPull() {
        JSONObject me = register("STU001", "甲");
        JSONObject other = register("STU002", "乙");
        postAs(me, RequestFactotySns.FollowAdd(ORG));
        // One organisation and one person are followed, so both sections are expected: the
        // organisation header, its row, then the people header.
        postAs(me, RequestFactotySns.FollowAdd(other.getLong("userId")));
        MainActivity main = login("STU001");
        View mine = openMine(main);
        waitForText(mine, "甲");
        mine.findViewById(R.id.rlguanzhu).performClick();
        // rlguanzhu must start Act_NewFriend, taken from main with next.
        Activity following = next(main);
        assertTrue(following instanceof Act_NewFriend);
        View list = following.findViewById(R.id.listview);
        // Nothing about the followed person may show before the first pull.
        assertNull(findText(list, "乙"));

        pull(list, 400);
        waitForText(list, "乙");
        for (String row : new String[]{"关注的组织", "校学生会", "关注的人"})
            assertNotNull(row, findText(list, row));

        // an organisation's homepage
        tap(findText(list, "校学生会"));
        // Tapping the organisation row starts its homepage, whose list is polled for the intro row
        // and the organisation's name.
        Activity org = next(following);
        later();
        waitForText(org.findViewById(R.id.listview), "组织介绍 : ");
        assertNotNull(findText(org.findViewById(R.id.listview), "校学生会"));
    }

    @Test
    public void followingListWithoutOrganisationsShowsEveryPerson() {
        JSONObject me = register("STU001", "甲");
        postAs(me, RequestFactotySns.FollowAdd(register("STU002", "乙").getLong("userId")));
        postAs(me, RequestFactotySns.FollowAdd(register("STU003", "丙").getLong("userId")));
        MainActivity main = login("STU001");
        View list = followingList(main, "甲");
        pull(list, 400);
        waitForText(list, "乙");
        assertNotNull(findText(list, "丙"));
        // With no organisation followed, the organisation header must not appear at all.
        assertNull(findText(list, "关注的组织"));
    }

    @Test
    public void failedPullEndsSoTheNextPullLoads() {
        JSONObject me = register("STU001", "甲");
        postAs(me, RequestFactotySns.FollowAdd(register("STU002", "乙").getLong("userId")));
        MainActivity main = login("STU001");
        View list = followingList(main, "甲");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so that it can be restored; setting it to null makes the app
        // see no connection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Reset so that only the offline toast from this pull matches.
        ShadowToast.reset();
        pull(list, 400);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        shadowOf(cm).setActiveNetworkInfo(network);
        // The second pull must load, which shows that the failed pull ended its refresh instead of
        // leaving the list stuck.
        pull(list, 400);
        waitForText(list, "乙");
    }

    @Test
    public void fansListShowsWhoFollowsMe() {
        JSONObject me = register("STU001", "甲");
        postAs(register("STU002", "乙"), RequestFactotySns.FollowAdd(me.getLong("userId")));
        MainActivity main = login("STU001");
        View mine = openMine(main);
        waitForText(mine, "甲");
        mine.findViewById(R.id.rlfans).performClick();
        Activity fans = next(main);
        // rlfans must start FoucsActivity, titled "我的粉丝" in its action bar.
        assertTrue(fans instanceof FoucsActivity);
        later();
        waitForText(fans.findViewById(R.id.listview), "乙");
        assertNotNull(findText(fans.findViewById(R.id.actionbar), "我的粉丝"));
    }

    @Test
    public void nextUserSeesNoneOfThePreviousUsersFollows() {
        JSONObject me = register("STU001", "甲");
        postAs(me, RequestFactotySns.FollowAdd(register("STU002", "乙").getLong("userId")));
        register("STU003", "丙");
        MainActivity main = login("STU001");
        View list = followingList(main, "甲");
        pull(list, 400);
        waitForText(list, "乙");
        // Logging out goes through the settings screen so that the next login starts from the
        // entrance screen.
        logOut(main, openSettings(main));

        main = login("STU003");
        list = followingList(main, "丙");
        // No pull here, so any "乙" row could only come from what the previous session left behind.
        later();
        assertNull(findText(list, "乙"));
    }

    /** Opens the list of whom the signed-in user (shown by that name on the Mine tab) follows. */
    private static View followingList(MainActivity main, String name) {
        // openMine is called twice: first to wait until the name shows, meaning the profile has
        // loaded, then to get the view to click. next(main) is the list screen that click started.
        waitForText(openMine(main), name);
        openMine(main).findViewById(R.id.rlguanzhu).performClick();
        return next(main).findViewById(R.id.listview);
    }
}
