// Stand-in for Huawei push (com.huawei.android.pushagent): push is not rebuilt, this only lets the app run.
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {

    public static void requestToken(Context context) {
    }
}
