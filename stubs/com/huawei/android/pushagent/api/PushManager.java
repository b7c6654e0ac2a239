// Stand-in for Huawei push (com.huawei.android.pushagent.api): push is not rebuilt, this only lets the app run.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {

    public static void requestToken(Context context) {
    }
}
