// Stand-in for the old Tencent IM SDK (com.tencent.TIM*): sign-in is not rebuilt, this only lets the app run.
// Login succeeds at once when a user signature is given (an empty one is refused); no messages are ever delivered.
// The user status listener is kept, so that the sign-in service's signal (forced offline, expired signature) can reach it.
package com.tencent;

import android.content.Context;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void init(Context context) {
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        if (userSig == null || userSig.isEmpty()) {
            callBack.onError(1, "no userSig");
        } else {
            callBack.onSuccess();
        }
    }

    public void logout() {
    }

    private TIMUserStatusListener userStatusListener;

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /** Where the sign-in service's signal goes. */
    public TIMUserStatusListener getUserStatusListener() {
        return userStatusListener;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
    }
}
