package com.mibevio.ahu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.act.activity.premain.welcome.WelcomeActivity;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Request;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.TestServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: Robolectric, and the replacement server (emptied before each test) on the
 * port that the app's setting names.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    public static final String PASSWORD = "pw123456";

    @Before
    public void startServer() {
        String base = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.server_address)[0];
        TestServer.startOrReset(Uri.parse(base).getPort());
    }

    /** Runs the main looper until the condition holds: replies come from worker threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end)
                    fail("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers an account on the server, as another device would; returns its login data. */
    public static JSONObject register(String account, String nickName) {
        Response response = NetWork.post(RequestFactoryUser.Register(account, PASSWORD, nickName, "男"));
        assertTrue(response.getTip(), response.isSucc());
        return JSON.parseObject(response.getDataString());
    }

    /** Sends a request as another user (the login data that register gave). */
    public static Response postAs(JSONObject user, Request request) {
        request.getMap().put("uid", user.getString("userId"));
        request.getMap().put("skey", user.getString("skey"));
        return NetWork.post(request);
    }

    /** Starts the app at its launcher; returns the screen the launcher opened. */
    public static Activity startApp() {
        return next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    /** Creates the activity that the given one started last. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
