/*
 * Runs on the IntentService worker thread. It fetches both follow directions, saves the users,
 * refreshes RelationManager, and then posts an event from the main thread.
 */
package com.mibevio.ahu.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.RelationManager;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.event.RelationListUpdateEvent;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactotySns;
import com.mibevio.ahu.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面创建时拉取关系表：我关注的人和关注我的人存入用户表，更新 RelationManager，
 * 再发 RelationListUpdateEvent。每个方向最多尝试3次
 */
public class OnMainCreateService extends IntentService {

    public OnMainCreateService() {
        super("OnMainCreateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 0 我关注的，1 关注我的
        List<Long> directionList = new ArrayList<>(Arrays.asList(0L, 1L));
        // Runs at most three rounds, and each round retries only the directions still failing.
        // Example: if direction 1 fails in round 0 and succeeds in round 1, the loop ends after
        // two rounds. RelationManager is updated even if a direction never succeeds.
        for (int times = 0; times < 3 && directionList.size() > 0; times++) {
            // Iterates over a copy because directionList loses elements inside the loop.
            for (Long direction : new ArrayList<>(directionList)) {
                // start 0 with count 100000 asks for the whole list in one page.
                Response response = NetWork.post(RequestFactotySns.FollowListGet(UserManager.loadUid(), direction, 0L, 100000L));
                if (response.isSucc()) {
                    DbUser.getInstance().saveUserLists(JsonUtil.string2List(response.getDataString(), User.class));
                    // direction is a Long, so this calls remove(Object) and removes the value, not
                    // an index.
                    directionList.remove(direction);
                }
            }
        }
        RelationManager.updateRelationList();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppManager.getOtto().post(new RelationListUpdateEvent());
            }
        });
    }
}
