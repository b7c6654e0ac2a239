// Stand-in for the old Tencent IM SDK (com.tencent.TIM*): sign-in is not rebuilt, this only lets the app run.
// Login succeeds at once when a user signature is given (an empty one is refused); no messages are ever delivered.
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

    public void setUserStatusListener(TIMUserStatusListener listener) {
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
    }
}
