/*
 * Sends real requests through NetWork.post and records every callback in order, so each test can
 * check both which callbacks arrive and what they carry. postAndWait blocks until two callbacks
 * have been recorded: onCommon always comes first, followed by either onSuccess or onError. The
 * three cases are a signed-in request, a refused login and a request made with no active network.
 */
package com.mibevio.ahu.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibevio.ahu.AppTest;
import com.mibevio.ahu.F;
import com.mibevio.ahu.model.Account;
import com.mibevio.ahu.network.requst.RequestFactoryUser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class NetWorkTest extends AppTest {

    /**
     * Callback invocations in arrival order, as "common", "success:" plus the data string, or
     * "error:" plus the tip.
     */
    private final List<String> calls = new ArrayList<>();

    private Callback recorder() {
        return new Callback() {
            public void onCommon(Response response, String tip) {
                calls.add("common");
            }

            public void onSuccess(Response response, String tip) {
                calls.add("success:" + response.getDataString());
            }

            public void onError(Response response, String tip) {
                calls.add("error:" + tip);
            }
        };
    }

    /**
     * Waits for exactly two recorded callbacks; the tests then read entries 0 and 1.
     */
    private void postAndWait(Request request) {
        NetWork.post(request, new Handler(), recorder());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return calls.size() == 2;
            }
        });
    }

    @Test
    public void requestCarriesCommonParamsAndGetsStoredAnswer() {
        JSONObject login = register("STU100", "乙");
        // The register reply is saved as the account, so the request is sent with that account's
        // uid and skey.
        JSON.parseObject(login.toJSONString(), Account.class).save();
        Request request = RequestFactoryUser.DetailInfoGet(login.getLong("userId"));
        postAndWait(request);
        assertEquals("common", calls.get(0));
        assertEquals("乙", JSON.parseObject(calls.get(1).substring("success:".length())).getString("nickName"));
        // The shared params are read back from the same Request object after the post.
        assertEquals(login.getString("userId"), request.getMap().get("uid"));
        assertEquals(login.getString("skey"), request.getMap().get("skey"));
        for (String key : new String[]{"sid", "utype", "tc", "vs"})
            assertFalse(key, request.getMap().get(key).isEmpty());
    }

    @Test
    public void refusedLoginEndsInErrorWithServersTip() {
        register("STU101", "丙");
        // A wrong password must end in onError carrying the server's own tip.
        postAndWait(RequestFactoryUser.Login("STU101", "wrong"));
        assertEquals("common", calls.get(0));
        assertEquals("error:账号或密码错误", calls.get(1));
    }

    @Test
    public void offlineRequestGivesOfflineError() {
        ConnectivityManager cm = (ConnectivityManager) F.AppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request is expected to fail with the tip of
        // Response.createOfflineError.
        shadowOf(cm).setActiveNetworkInfo(null);
        postAndWait(RequestFactoryUser.Login("STU102", PASSWORD));
        assertEquals("error:" + Response.createOfflineError().getTip(), calls.get(1));
    }
}
