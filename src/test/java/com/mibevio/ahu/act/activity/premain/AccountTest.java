/*
 * Drives the sign-in flow through the real screens as a user would, with accounts created
 * beforehand by register. Each test starts the app, fills fields and clicks, then waits for the
 * current screen to finish and takes the screen it started. It then checks what UserManager,
 * Account and DbUser hold. The register and find-password screens are opened for a result, so
 * submit fills them and answer passes their result code back to the login screen before reading
 * where it went.
 */
package com.mibevio.ahu.act.activity.premain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.AppTest;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.premain.entrance.EntranceActivity;
import com.mibevio.ahu.act.activity.user.register.RegisterActivity;
import com.mibevio.ahu.component.x5web.WebAcitivity;
import com.mibevio.ahu.model.Account;
import com.mibevio.ahu.model.db.DbUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Test
    public void startShowsLoginThenMainOnceSignedIn() {
        // With no signed-in user, startApp lands on the login screen.
        Activity entrance = startApp();
        assertTrue(entrance instanceof EntranceActivity);
        // The account is registered in upper case but typed in lower case; the loadFunId check
        // below expects the upper-case form to be what gets stored.
        long uid = register("STU201", "乙").getLong("userId");
        SignIn.typeAndLogin(entrance, "stu201", PASSWORD);
        // whenDone returns the activity the login screen started once it has finished.
        assertTrue(SignIn.whenDone(entrance) instanceof MainActivity);
        // the signed-in user: the account with its tab list, the user row with its userSig, the login account
        assertEquals(uid, (long) UserManager.loadUid());
        assertEquals(4, Account.getInstance().getTabList().size());
        assertEquals("乙", UserManager.getSelf().getNickName());
        // The userSig held in memory must match the one written to the user row for the same uid.
        assertEquals(Account.getInstance().getUserSig(), DbUser.getInstance().loadUser(uid).getUserSig());
        assertEquals("STU201", UserManager.loadFunId());
        // A second start with a stored uid and its user row skips the login screen.
        assertTrue(startApp() instanceof MainActivity);
        // a uid whose user row is gone (the database was rebuilt) is no signed-in user
        DbUser.getInstance().deleteAllUser();
        assertTrue(startApp() instanceof EntranceActivity);
    }

    /** Fills the register or find-password screen and submits it. */
    private static void submit(Activity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.etAccount)).setText(account);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        // Register and find-password are the same RegisterActivity, so one helper serves both.
        screen.findViewById(R.id.btSubmit).performClick();
    }

    /** Hands the finished screen's result back to the login screen, as the system does. */
    private static Activity answer(Activity entrance, Activity screen) {
        // Waiting for the finish first matters, since the result code is only final once the
        // screen has closed.
        SignIn.waitFinished(screen);
        // The screen's own intent stands in as the request intent and no data is passed, so the
        // login screen reacts to the result code alone.
        shadowOf(entrance).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        return SignIn.whenDone(entrance);
    }

    @Test
    public void registerLogsInAtOnce() {
        Activity entrance = startApp();
        entrance.findViewById(R.id.tvRegister).performClick();
        Activity register = next(entrance);
        ((EditText) register.findViewById(R.id.etNickName)).setText("丙");
        // bsGirl selects the sex, which is checked below as "女".
        register.findViewById(R.id.bsGirl).performClick();
        submit(register, "stu202", PASSWORD);
        // A successful registration goes straight to the main screen with no second login.
        assertTrue(answer(entrance, register) instanceof MainActivity);
        assertEquals("丙", UserManager.getSelf().getNickName());
        assertEquals("女", UserManager.getSelf().getSex());
    }

    @Test
    public void registerTakenAccountShowsTip() {
        register("STU203", "丁");
        Activity entrance = startApp();
        entrance.findViewById(R.id.tvRegister).performClick();
        final Activity register = next(entrance);
        // The lower-case entry must still count as the already registered upper-case account.
        submit(register, "stu203", "other");
        // The request is asynchronous, so the test polls until the toast appears.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "该账号已注册".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused registration keeps the form open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void loginRefusedShowsTipAndStays() {
        register("STU204", "戊");
        final Activity entrance = startApp();
        for (String password : new String[]{"wrong", ""}) {
            // The toast is reset on each pass so the previous refusal cannot satisfy the wait.
            ShadowToast.reset();
            SignIn.typeAndLogin(entrance, "stu204", password);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return "账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
                }
            });
            assertFalse(entrance.isFinishing());
        }
        // A uid of 0 means no one is signed in; refused logins store nothing.
        assertEquals(0L, (long) UserManager.loadUid());
    }

    @Test
    public void findPasswordThenLogIn() {
        register("STU205", "己");
        Activity entrance = startApp();
        // tvForget opens RegisterActivity in find-password mode, where the llRegister block is
        // hidden.
        entrance.findViewById(R.id.tvForget).performClick();
        Activity find = next(entrance);
        assertTrue(find instanceof RegisterActivity);
        assertEquals(View.GONE, find.findViewById(R.id.llRegister).getVisibility());
        // Submitting an existing account with a new password resets it and signs in, and the new
        // password is what gets stored.
        submit(find, "STU205", "newpass1");
        assertTrue(answer(entrance, find) instanceof MainActivity);
        assertEquals("newpass1", UserManager.loadPassword());
    }

    @Test
    public void agreementLinkOpensWebPage() {
        Activity entrance = startApp();
        entrance.findViewById(R.id.xieyi).performClick();
        Activity web = next(entrance);
        assertTrue(web instanceof WebAcitivity);
        // The WebView is taken to be the first child of the content root.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://app-terms.example/agreement.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void logoutReturnsToLogin() {
        MainActivity main = SignIn.main("STU206");
        AppManager.logout(main);
        // Only the two flags are masked out, so other flags may be set; both must be present so
        // the login screen opens in a fresh task.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, shadowOf(main).peekNextStartedActivity().getFlags() & clear);
        assertTrue(main.isFinishing());
        assertTrue(next(main) instanceof EntranceActivity);
        // Logout clears the stored uid and every user row, so the next start shows the login
        // screen.
        assertEquals(0L, (long) UserManager.loadUid());
        assertTrue(DbUser.getInstance().getQueryBuilder().list().isEmpty());
        assertTrue(startApp() instanceof EntranceActivity);
    }
}
