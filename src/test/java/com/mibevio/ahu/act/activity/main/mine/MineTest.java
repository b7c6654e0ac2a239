/*
 * Robolectric tests of the Mine tab and of the settings screen opened from its action bar, using
 * the helpers inherited from SignedInTest. Each test first sets server state with postAs, then
 * logs in and polls the UI, because loads finish asynchronously. openMine, settingIcon,
 * openSettings and logOut are chained in that order and are also used by other test classes
 * through static imports. logOut expects the settings activity that openSettings returned for the
 * same main screen.
 */
package com.mibevio.ahu.act.activity.main.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.F;
import com.mibevio.ahu.R;
import com.mibevio.ahu.SignedInTest;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.assist.setting.SettingActivity;
import com.mibevio.ahu.act.activity.chat.singlechat.SPUtil;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.premain.entrance.EntranceActivity;
import com.mibevio.ahu.act.widget.ActionBarLayout;
import com.mibevio.ahu.model.Account;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.requst.RequestFactoryUser;
import com.mibevio.ahu.network.requst.RequestFactotySns;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends SignedInTest {

    /** Taps the mine tab; returns its page. */
    public static View openMine(MainActivity main) {
        // The tab is clicked before the fragment list is searched, so the search runs after the
        // switch. The first MineFrament found is returned, and if there is none the test fails
        // with an AssertionError instead of getting null.
        main.findViewById(R.id.tab4).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFrament)
                return f.getView();
        }
        throw new AssertionError("no mine tab");
    }

    static View settingIcon(View mine) {
        // The settings icon is taken to be the first right-side button of the action bar, so
        // reordering those buttons breaks every caller.
        return ((ActionBarLayout) mine.findViewById(R.id.actionbar)).getRightOperateButtonList().get(0);
    }

    static void waitForCount(final View mine, final int id, final String count) {
        // Polls until a TextView with this id exists and its text equals count exactly. For
        // example, count "1" matches "1" but not " 1".
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView tv = (TextView) mine.findViewById(id);
                return tv != null && count.equals(tv.getText().toString());
            }
        });
    }

    @Test
    public void cardAndToolsShowAndPullReloads() {
        JSONObject me = register("STU001", "甲");
        JSONObject other = register("STU002", "乙");
        // me gets one follower and one lollipop from other, so the card should read one fan, zero
        // follows and one lollipop.
        postAs(other, RequestFactotySns.FollowAdd(me.getLong("userId")));
        postAs(other, RequestFactotySns.LollipopSend(me.getLong("userId")));
        View mine = openMine(login("STU001"));
        waitForText(mine, "甲");
        // Only the fan count is awaited; once it shows, the other counters are expected from the
        // same load and are read directly.
        waitForCount(mine, R.id.tvBeingFocus, "1");
        assertEquals("0", ((TextView) mine.findViewById(R.id.tvFocusNum)).getText().toString());
        // the lollipops received
        assertEquals("1", ((TextView) mine.findViewById(R.id.tvBlogNum)).getText().toString());
        // the server's tools, then the local groups
        for (String name : new String[]{"棒棒糖", "我的话题", "课程表", "收藏", "话题"})
            waitForText(mine, name);

        // A third user follows after the first load, so the fan count can only go from "1" to "2"
        // if the pull reloads the card.
        postAs(register("STU003", "丙"), RequestFactotySns.FollowAdd(me.getLong("userId")));
        pull(mine.findViewById(R.id.ptrListView), 400);
        waitForCount(mine, R.id.tvBeingFocus, "2");
    }

    @Test
    public void pullWithAnEndedSessionShowsTheServersTipAndKeepsTheCard() {
        register("STU001", "甲");
        View mine = openMine(login("STU001"));
        waitForText(mine, "甲");
        // the account logs in on another device
        assertTrue(NetWork.post(RequestFactoryUser.Login("STU001", PASSWORD)).isSucc());
        // Reset so that the wait below matches only a toast raised by this pull.
        ShadowToast.reset();
        pull(mine.findViewById(R.id.ptrListView), 400);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The name loaded before the failed pull must still be on the card.
        assertNotNull(findText(mine, "甲"));
    }

    /** Taps the settings icon of the mine tab; returns the settings screen. */
    public static Activity openSettings(MainActivity main) {
        settingIcon(openMine(main)).performClick();
        // Settings is started for a result, so its intent is read with
        // getNextStartedActivityForResult; Robolectric does not launch it, so it is built from
        // that intent and set up here.
        Intent toSetting = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
    }

    /** Taps 退出登录 on the settings screen; returns what the main screen started. */
    public static Intent logOut(MainActivity main, Activity setting) {
        tap(findText(setting.getWindow().getDecorView(), "退出登录"));
        // The settings screen must finish on logout; its result code is then handed to main,
        // matched by the settings intent, and main reacts by starting its next screen.
        assertTrue(setting.isFinishing());
        shadowOf(main).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void settingsStoreSoundAndLogOut() {
        register("STU001", "甲");
        MainActivity main = login("STU001");
        Activity setting = openSettings(main);
        // The flag is read before the tap, so the test holds whichever value the sound setting
        // starts with.
        boolean sound = UserManager.loadEnableRemindSound();
        tap(findText(setting.getWindow().getDecorView(), "声音"));
        assertEquals(!sound, UserManager.loadEnableRemindSound());

        assertEquals(EntranceActivity.class.getName(), logOut(main, setting).getComponent().getClassName());
        // Logging out must also reset the account's user id to 0.
        assertEquals(0L, (long) Account.getInstance().getUserId());
    }

    @Test
    public void environmentSwitchStoresChoiceAndLogsOut() {
        register("STU001", "甲");
        MainActivity main = login("STU001");
        View icon = settingIcon(openMine(main));
        icon.performClick();
        icon.performLongClick();
        // The long press should raise an alert dialog, which is taken as the latest one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        // Picking item 1 stores index 1 under "ahus" before the dialog is confirmed; the 0 passed
        // to get is only the default.
        assertEquals(1, new SPUtil().get(F.AppContext, "ahus", "index", 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm click.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Main may start several screens, so intents are skipped until the entrance screen; if
        // none comes, the null intent fails the test.
        while (!intent.getComponent().getClassName().equals(EntranceActivity.class.getName()))
            intent = shadowOf(main).getNextStartedActivity();
        // A stored uid of 0 shows that the switch logged the user out.
        assertEquals(0L, (long) UserManager.loadUid());
    }
}
