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
import com.mibevio.ahu.util.ThreadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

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

    /** What a new process of the app starts without: the singletons that earlier tests filled. */
    private static final String[][] PROCESS_STATE = {
            {"com.mibevio.ahu.AppManager", "ottoBus", "daoMaster", "daoSession"},
            {"com.mibevio.ahu.UserManager", "self"},
            {"com.mibevio.ahu.MyUser", "self"},
            {"com.mibevio.ahu.RelationManager", "relationList", "iFollowList", "followMeList"},
            {"com.mibevio.ahu.CourseManager", "courseTable"},
            {"com.mibevio.ahu.model.Account", "instance"},
            {"com.mibevio.ahu.model.AppConfig", "instance"},
            {"com.mibevio.ahu.model.db.DbUser", "instance"},
            {"com.mibevio.ahu.model.db.DbTask", "instance"},
            {"com.mibevio.ahu.model.db.DbTaskPic", "instance"},
            {"com.mibevio.ahu.model.db.DbCourse", "instance"},
            {"com.mibevio.ahu.act.activity.commom.sendbox.Presenter", "taskList"},
            {"com.mibevio.ahu.component.imim.HXHelper", "instance"},
            {"com.mibevio.ahu.component.getui.GTNotifier", "me"},
    };

    @Before
    public void startServer() throws Exception {
        for (String[] type : PROCESS_STATE) {
            for (int i = 1; i < type.length; i++) {
                Field field = Class.forName(type[0]).getDeclaredField(type[i]);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        String base = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.server_address)[0];
        TestServer.startOrReset(Uri.parse(base).getPort());
    }

    /**
     * Lets the requests that the test started finish before the next test, which would otherwise get
     * their answers; the answers themselves go with the test's main looper.
     */
    @After
    public void settle() throws Exception {
        Field field = ThreadUtil.class.getDeclaredField("pool");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        long end = System.currentTimeMillis() + 15000;
        while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end)
            Thread.sleep(20);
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

    /** The push service hands the app a message of that type, as its SDK does: a broadcast to GeTuiReceiver. */
    public static void push(String type, String dourl) {
        JSONObject payload = new JSONObject();
        payload.put("type", type);
        payload.put("title", "新消息");
        payload.put("ticker", "新消息");
        payload.put("content", "有人回应了你");
        payload.put("dourl", dourl);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID")
                .putExtra("action", 10001).putExtra("payload", payload.toJSONString().getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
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
