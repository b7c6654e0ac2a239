/*
 * Start screen that shows nothing itself. It starts the config service, picks the main screen when
 * a stored uid is nonzero and DbUser has a row for it, otherwise the entrance screen, and finishes
 * right away. Because it finishes, Back from the next screen does not return here.
 */
package com.mibevio.ahu.act.activity.premain.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.act.activity.main.main.MainActivity;
import com.mibevio.ahu.act.activity.premain.entrance.EntranceActivity;
import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.service.OnEntranceCreateService;

/**
 * 启动页：存有已登录的用户（uid 和他的用户行）时进主界面，否则进登录页；同时拉取应用配置
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, OnEntranceCreateService.class));
        Long uid = UserManager.loadUid();
        // Both checks are needed: a uid of 0 counts as signed out, and a uid without a stored user
        // row also falls back to the entrance screen.
        boolean signedIn = uid != 0 && DbUser.getInstance().loadUser(uid) != null;
        startActivity(new Intent(this, signedIn ? MainActivity.class : EntranceActivity.class));
        finish();
    }
}
