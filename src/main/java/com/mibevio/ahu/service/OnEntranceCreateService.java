/*
 * Fetches the app configuration in the background and stores it with AppConfig.saveSP.
 * IntentService runs onHandleIntent on its own worker thread one intent at a time, so the blocking
 * NetWork.post is allowed there. Pending jobs sit in functionList and are removed once they
 * succeed. The loop ends when the list is empty or after three passes with no delay between them,
 * leaving the stored config unchanged if all three fail.
 */
package com.mibevio.ahu.service;

import android.app.IntentService;
import android.content.Intent;

import com.mibevio.ahu.model.AppConfig;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryGeneral;

import java.util.ArrayList;
import java.util.List;

public class OnEntranceCreateService extends IntentService {
    public OnEntranceCreateService() {
        super("OnEntranceCreateService");
    }

    public OnEntranceCreateService(String name) {
        super(name);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Rebuilt for each intent, so a failed job from an earlier start is not carried over.
     */
    List<String> functionList;
    Response response;

    public static String
            GET_APP_CONFIG_ACTION = "GET_APP_CONFIG_ACTION";

    @Override
    protected void onHandleIntent(Intent intent) {
        functionList = new ArrayList<>();
        functionList.add(GET_APP_CONFIG_ACTION);
        // 最多尝试3次，直到所有任务完成
        for (int times = 0; times < 3 && functionList.size() > 0; times++) {

            if (functionList.contains(GET_APP_CONFIG_ACTION)) {
                response = NetWork.post(RequestFactoryGeneral.AppConfigGet());
                if (response.isSucc()) {
                    AppConfig.saveSP(response.getDataString());
                    functionList.remove(GET_APP_CONFIG_ACTION);
                }
            }
        }

    }
}
