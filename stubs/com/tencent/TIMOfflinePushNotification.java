// Stand-in for the old Tencent IM SDK (com.tencent.TIM*): sign-in is not rebuilt, this only lets the app run.
// No offline push ever arrives, so nothing creates one.
package com.tencent;

import android.content.Context;

public class TIMOfflinePushNotification {

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    public void doNotify(Context context, int iconResId) {
    }
}
