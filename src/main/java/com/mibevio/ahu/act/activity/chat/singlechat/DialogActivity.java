/*
 * Shows a title-less dialog that asks the user to sign back in to the Tencent IM service or log
 * out. On confirm it builds a TIMUser from the stored uid and logs in with the signature saved in
 * the local user database. On success it registers a vendor push channel chosen by device maker
 * and closes; on failure or cancel it runs logout.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.R;
import com.mibevio.ahu.UserManager;
import com.mibevio.ahu.model.db.DbUser;
import com.huawei.android.pushagent.PushManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Iterator;
import java.util.List;

import tencent.tls.platform.TLSLoginHelper;

public class DialogActivity extends Activity implements View.OnClickListener{
    // 云通信的 appid 与账号类型
    public static final int SDK_APPID = 0;
    public static final int ACCOUNT_TYPE = 792;
    private TLSLoginHelper tlsLoginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);
        // Touches outside the window are ignored, so the user has to answer with one of the
        // buttons.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnOk:
                // The TLS helper uses the same app id and account type that go onto the TIMUser
                // below; the timeout is in milliseconds, 5 * 1000 = 5 seconds.
                tlsLoginHelper = TLSLoginHelper.getInstance().init(getApplicationContext(), SDK_APPID, ACCOUNT_TYPE, "1.0");
                tlsLoginHelper.setTimeOut(5 * 1000);
                // The signature stored for the current uid in the local user table is the
                // credential that the login call below sends.
                String userSig = DbUser.getInstance().loadUser(UserManager.loadUid()).getUserSig();

                TIMUser user = new TIMUser();
                user.setIdentifier(String.valueOf(UserManager.loadUid()));
                Log.e("userSiggggs",UserManager.loadUid()+"");
                user.setAccountType(String.valueOf(ACCOUNT_TYPE));
                user.setAppIdAt3rd(String.valueOf(SDK_APPID));

                //发起登录请求
                TIMManager.getInstance().login(
                        SDK_APPID,
                        user,
                        userSig, //用户帐号签名
                        new TIMCallBack() {// 回调接口
                            @Override
                            public void onSuccess() {
                                Toast.makeText(DialogActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                String deviceMan=android.os.Build.MANUFACTURER;
                                // This is an exact, case-sensitive match on Build.MANUFACTURER:
                                // Xiaomi registers MiPush, HUAWEI requests a push token, and any
                                // other maker gets no vendor push but still closes the dialog.
                                if (deviceMan.equals("Xiaomi")){
                                    if (shouldMiInit()) {
                                        MiPushClient.registerPush(getApplicationContext(), "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
                                    }
                                }else if(deviceMan.equals("HUAWEI")){
                                    PushManager.requestToken(getApplicationContext());
                                }
                                finish();
                            }
                            @Override
                            public void onError(int code, String desc) {
                                // A failed login does not call finish() here; it falls back to the
                                // same logout as the cancel button.
                                Toast.makeText(DialogActivity.this, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                logout();
                            }
                        });
                break;
            case R.id.btnCancel:
                logout();
                break;
        }
    }

    /**
     * 注销
     */
    private void logout(){
        AppManager.logout(this);
        UserInfo.getInstance().setId(null);
        GroupInfo.getInstance().clear();
    }
    /**
     * 是否运行在主进程中，用于小米推送注册
     */
    private boolean shouldMiInit(){
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = processInfos.iterator();
        ActivityManager.RunningAppProcessInfo info;
        do{
            if(!iterator.hasNext())
                return false;
            info = iterator.next();
        }
        while( info.pid != myPid || !mainProcessName.equals(info.processName) );
        return true;
    }

}
