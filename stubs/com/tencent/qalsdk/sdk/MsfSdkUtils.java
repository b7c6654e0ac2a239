// Stand-in for the Tencent IM transport SDK (com.tencent.qalsdk): only lets the app run.
package com.tencent.qalsdk.sdk;

import android.content.Context;

public class MsfSdkUtils {

    /** The app declares no other process, so every process is the main one. */
    public static boolean isMainProcess(Context context) {
        return true;
    }
}
