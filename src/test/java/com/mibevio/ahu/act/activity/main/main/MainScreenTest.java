/*
 * Robolectric tests of the main screen: tab switching, badge dots, the jump-screen ad, the update
 * dialog, the post menu and its permission path, IM status callbacks, the guest prompt and
 * double-back exit. The private helpers synchronise with asynchronous work. `answered` counts
 * "Network" log lines and watches `ThreadUtil`'s pool until every reply is handled. `shown` and
 * `showing` pick the newest showing dialog of a type from `ShadowDialog`. `fragment` and `child`
 * locate a tab's fragment and its button parts. Tests that reseed `TestServer` do so before
 * `startApp`, so the next launch reads the new data.
 */
package com.mibevio.ahu.act.activity.main.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.AppTest;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.chat.singlechat.DialogActivity;
import com.mibevio.ahu.act.activity.main.discover.DiscoverFragment;
import com.mibevio.ahu.act.activity.main.mine.MineFrament;
import com.mibevio.ahu.act.activity.main.square.SquareFragment;
import com.mibevio.ahu.act.activity.premain.SignIn;
import com.mibevio.ahu.act.activity.premain.entrance.EntranceActivity;
import com.mibevio.ahu.act.activity.ugc.write.BlogWriteActivity;
import com.mibevio.ahu.act.event.UnreadCountUpdateEvent;
import com.mibevio.ahu.component.update.UpdateDialog;
import com.mibevio.ahu.component.x5web.WebAcitivity;
import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.network.requst.RequestFactoryUgc;
import com.mibevio.ahu.util.SpUtil;
import com.mibevio.ahu.util.ThreadUtil;
import com.mibevio.ahu.util.UnreadUtil;
import com.tencent.TIMManager;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /**
     * The order fixes tab indexes 0 to 3, which `child` and the parallel `names` and `types`
     * arrays rely on.
     */
    private static final int[] TABS = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};

    /**
     * Waits until the app has sent the call (path) so many times in this test and every request in
     * flight has had its reply handled: a worker is busy from its log line until it hands the reply on.
     */
    private static void answered(final String path, final int times) {
        // Reads `ThreadUtil`'s private static `pool` field by reflection. If that field is renamed
        // or missing, the test fails with an `AssertionError`.
        try {
            Field field = ThreadUtil.class.getDeclaredField("pool");
            field.setAccessible(true);
            final ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Each poll advances the main looper by 50 ms, so posted callbacks and delayed
                    // tasks run between checks.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    int sent = 0;
                    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Network")) {
                        // A send counts only if the message contains "_url==" and ends with "/"
                        // plus the path. For example, "card/list" must be the last part of the
                        // logged text.
                        if (item.msg.contains("_url==") && item.msg.endsWith("/" + path)) sent++;
                    }
                    // Both conditions must hold. With times 2 and only one send logged, the wait
                    // goes on even when no worker is busy.
                    return sent >= times && pool.getActiveCount() == 0;
                }
            });
            // A last idle runs whatever the final reply posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The dialog of that type that shows (the newest), once one does. */
    private static <T extends Dialog> T shown(final Class<T> type) {
        // Polls until a matching dialog is showing, then returns that same newest match.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return showing(type) != null;
            }
        });
        return type.cast(showing(type));
    }

    /**
     * Walks every dialog ever shown and keeps the last one that matches and is still showing. It
     * returns null when none does, which tests use to assert absence.
     */
    private static Dialog showing(Class<?> type) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) found = d;
        }
        return found;
    }

    /**
     * Returns the first attached fragment of the type, or fails with the type as the message.
     */
    private static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type);
    }

    /**
     * In a tab button, child 0 is the icon `ImageView`, child 1 the label `TextView` and child 3
     * the badge dot.
     */
    private static View child(MainActivity main, int tab, int index) {
        return ((ViewGroup) main.findViewById(TABS[tab])).getChildAt(index);
    }

    /**
     * The list adapter is wrapped in a `HeaderViewListAdapter`, so counting through
     * `getWrappedAdapter` leaves out header and footer rows.
     */
    private static int cards(SquareFragment square) {
        return ((HeaderViewListAdapter) square.getListView().getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void tabsFromAccountSwitchAndSquareAgainRefreshes() {
        // The second account only posts content later. `STU301` is the one signed in.
        JSONObject other = register("STU302", "乙");
        final MainActivity main = SignIn.main("STU301");
        String[] names = {"广场", "聊天", "发现", "我"};
        Class<?>[] types = {SquareFragment.class, ComFragment.class, DiscoverFragment.class, MineFrament.class};
        // Tabs are clicked from last to first, with an idle after each so the fragment switch
        // completes. Only the clicked tab's label may then be selected, and only its fragment
        // visible.
        for (int i = 3; i >= 0; i--) {
            main.findViewById(TABS[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(names[i], ((TextView) child(main, i, 1)).getText().toString());
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, child(main, j, 1).isSelected());
                assertEquals(i == j, fragment(main, types[j]).isVisible());
            }
        }
        // Tab icons load asynchronously, so this waits until all four have a drawable.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int j = 0; j < 4; j++) {
                    if (((ImageView) child(main, j, 0)).getDrawable() == null) return false;
                }
                return true;
            }
        });
        // Waiting for the first card/list reply makes the zero count come from the server, not
        // from the list's initial empty state.
        answered("card/list", 1);
        final SquareFragment square = (SquareFragment) fragment(main, SquareFragment.class);
        assertEquals(0, cards(square));
        // Another user posts a card, and then the already shown square tab is clicked again. The
        // wait passes once the list has refetched and shows exactly one card.
        postAs(other, RequestFactoryUgc.BlogAddWithExt(0L, "", "{\"string\":\"新帖\"}", "[]", ""));
        main.findViewById(R.id.tab1).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return cards(square) == 1;
            }
        });
    }

    @Test
    public void badgesFollowStoredCounts() {
        MainActivity main = SignIn.main("STU303");
        push("2", "");
        // Both tool lists hold service 1 at version 1, while its clicked version is stored as 0.
        // That marks it as new on the discover and mine tabs.
        SpUtil.saveString(SpKey.DISCOVER_TOOL_LIST, "[{\"serviceId\":1,\"version\":1}]");
        SpUtil.saveString(SpKey.MINE_TOOL_LIST, "[{\"serviceId\":1,\"version\":1}]");
        SpUtil.saveLong(SpKey.TOOL_CLICKED_VERSION_.setAppend("1"), 0);
        // Stored values alone do not change the dots: posting this event on the Otto bus makes the
        // screen re-read them.
        AppManager.getOtto().post(new UnreadCountUpdateEvent());
        // Tab 1 is not checked in this first round.
        for (int tab : new int[]{0, 2, 3}) {
            assertEquals(View.VISIBLE, child(main, tab, 3).getVisibility());
        }
        // Clearing the dynamic message unread count and storing clicked version 1, equal to the
        // tool's version, removes every reason for a dot, so all four hide.
        UnreadUtil.saveDynamicMsgUnreadCount(0);
        SpUtil.saveLong(SpKey.TOOL_CLICKED_VERSION_.setAppend("1"), 1);
        AppManager.getOtto().post(new UnreadCountUpdateEvent());
        for (int tab = 0; tab < 4; tab++) {
            assertEquals(View.INVISIBLE, child(main, tab, 3).getVisibility());
        }
    }

    @Test
    public void jumpScreenAdShowsFollowsAndCloses() {
        MainActivity main = SignIn.main("STU304");
        // With the server's default seed, the ad dialog appears right after sign-in.
        final MainActivity.AdDialog ad = shown(MainActivity.AdDialog.class);
        // The ad image loads asynchronously, and the click is made only once it has a drawable.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) ad.findViewById(R.id.iv_1)).getDrawable() != null;
            }
        });
        // `iv_1` follows the ad's link to a `WebAcitivity` page, while `iv_2` closes the dialog.
        ad.findViewById(R.id.iv_1).performClick();
        Activity page = next(main);
        assertTrue(page instanceof WebAcitivity);
        assertTrue(page.getIntent().getStringExtra("startUrl").endsWith("/pages/lollipop_intro.html"));
        ad.findViewById(R.id.iv_2).performClick();
        assertFalse(ad.isShowing());

        // With an empty jump-screen list and the shadow dialog record cleared, a fresh launch
        // should show no ad. Waiting for the second jumpscreen/list call (the first came from the
        // earlier sign-in) makes the absence meaningful.
        TestServer.setSeed("jumpScreens", "[]");
        ShadowDialog.reset();
        startApp();
        answered("jumpscreen/list", 2);
        assertNull(showing(MainActivity.AdDialog.class));
    }

    @Test
    public void updateDialogFollowsServerVersions() {
        SignIn.main("STU305");
        // The default seed produces no update dialog.
        answered("app/version/list", 1);
        assertNull(showing(UpdateDialog.class));

        String v1 = "{versionCode:1,versionName:'1.0',forceUpdate:0,url:'$HOST/files/ahu-1.0.apk',intro:'首个版本'}";
        // With an unforced newer entry, the dialog shows the newest entry's intro and keeps its
        // negative button.
        TestServer.setSeed("versions", "[" + v1 + ",{versionCode:2,versionName:'1.1',forceUpdate:0,url:'$HOST/files/ahu-1.1.apk',intro:'修了些问题'}]");
        startApp();
        UpdateDialog dialog = shown(UpdateDialog.class);
        assertEquals("修了些问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Dismissing it keeps `shown` from returning this dialog after the next launch.
        dialog.dismiss();

        // A forced entry among the newer versions hides the negative button and makes the dialog
        // not cancelable, even though the newest entry itself is not forced.
        TestServer.setSeed("versions", "[" + v1 + ",{versionCode:2,versionName:'1.1',forceUpdate:1,url:'$HOST/files/ahu-1.1.apk',intro:'必须更新'},"
                + "{versionCode:3,versionName:'1.2',forceUpdate:0,url:'$HOST/files/ahu-1.2.apk',intro:'新功能'}]");
        startApp();
        dialog = shown(UpdateDialog.class);
        assertEquals("新功能", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void postMenuOpensItsScreens() {
        MainActivity main = SignIn.main("STU306");
        // Camera and audio are granted so the camera entry opens `Camera2Activity` directly. The
        // next test covers the ungranted case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Class<?>[] screens = {BlogWriteActivity.class, Camera2Activity.class, ImgChoose2Activity.class};
        int[] entries = {R.id.ll_1, R.id.ll_2, R.id.ll_3};
        for (int i = 0; i < 3; i++) {
            // Child 2 of the main layout is the post button. The menu is reopened for each entry
            // and dismissed afterwards, so `shown` finds the fresh one.
            main.getMainLayout().getChildAt(2).performClick();
            PopDialog menu = shown(PopDialog.class);
            menu.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            menu.dismiss();
        }
    }

    @Test
    public void cameraEntryWithoutPermissionOpensThePermissionScreen() {
        MainActivity main = SignIn.main("STU310");
        main.getMainLayout().getChildAt(2).performClick();
        // Without granted permissions, the camera entry starts `PermissionActivity` instead. It is
        // started through the application context, so the intent is read from the application
        // shadow after an idle.
        shown(PopDialog.class).findViewById(R.id.ll_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        // `resolveActivity` returning non-null means the permission screen's intent resolves to a
        // declared activity.
        assertNotNull(main.getPackageManager().resolveActivity(asked, 0));
    }

    @Test
    public void imForcedOfflineLeadsToLogin() {
        MainActivity main = SignIn.main("STU311");
        // The IM SDK's status listener is invoked directly, as if the account had been logged in
        // elsewhere.
        TIMManager.getInstance().getUserStatusListener().onForceOffline();
        AlertDialog dialog = shown(AlertDialog.class);
        assertEquals("您的账号已在其他设备登录，请重新登录！", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next(main) instanceof EntranceActivity);
        // A stored uid of 0 after confirming means the user was signed out.
        assertEquals(0L, (long) UserManager.loadUid());
    }

    @Test
    public void imExpiredSignatureLeadsToLogin() {
        MainActivity main = SignIn.main("STU312");
        // An expired signature shows the `tls_expire` string as the dialog message. Confirming
        // finishes the main screen and opens the entrance.
        TIMManager.getInstance().getUserStatusListener().onUserSigExpired();
        AlertDialog dialog = shown(AlertDialog.class);
        assertEquals(main.getString(R.string.tls_expire), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertTrue(next(main) instanceof EntranceActivity);
    }

    @Test
    public void guestGetsRegisterPrompt() {
        register("STU307", "游客");
        // The user type must be set before logging in, so this test drives the entrance screen
        // itself instead of using `SignIn.main`.
        TestServer.setUserType("STU307", 0);
        Activity entrance = startApp();
        SignIn.typeAndLogin(entrance, "STU307", PASSWORD);
        MainActivity main = (MainActivity) SignIn.whenDone(entrance);
        main.getMainLayout().getChildAt(2).performClick();
        AlertDialog prompt = shown(AlertDialog.class);
        assertEquals("游客不能使用此功能，请先注册", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // A guest gets only the prompt, and the post menu never opens.
        assertNull(showing(PopDialog.class));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next(main) instanceof EntranceActivity);
        assertEquals(0L, (long) UserManager.loadUid());
    }

    @Test
    public void imReloginDialogSignsInOrLogsOut() {
        SignIn.main("STU308");
        // `DialogActivity` is built on its own. `btnOk` signs in again and finishes, while
        // `btnCancel` signs out and opens the entrance.
        Activity ok = Robolectric.buildActivity(DialogActivity.class).setup().get();
        ok.findViewById(R.id.btnOk).performClick();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ok.isFinishing());
        assertTrue(UserManager.loadUid() != 0);

        Activity cancel = Robolectric.buildActivity(DialogActivity.class).setup().get();
        cancel.findViewById(R.id.btnCancel).performClick();
        assertTrue(next(cancel) instanceof EntranceActivity);
        assertEquals(0L, (long) UserManager.loadUid());
    }

    @Test
    public void backOnceShowsToastTwiceLeaves() throws Exception {
        MainActivity main = SignIn.main("STU309");
        // The first back only toasts and leaves the activity running.
        main.onBackPressed();
        assertEquals("再按一次退出口袋小安", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // the second back within two seconds ends the process: stopped here at System.exit
        SecurityManager system = System.getSecurityManager();
        // This security manager allows every permission but turns `System.exit` into a
        // `SecurityException` carrying the status. The `finally` block restores the previous
        // manager.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(system);
        }
        // The activity is already finishing by the time exit is called.
        assertTrue(main.isFinishing());
        // The static `isExit` flag is reset after the back timeout, and the wait keeps later tests
        // from starting with it still set.
        final Field isExit = MainActivity.class.getDeclaredField("isExit");
        isExit.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !isExit.getBoolean(null);
            }
        });
    }
}
