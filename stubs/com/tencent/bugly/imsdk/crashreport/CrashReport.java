// Stand-in for Bugly's crash report (com.tencent.bugly.imsdk): crash reporting is not rebuilt, this only lets the app run.
package com.tencent.bugly.imsdk.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean upload) {
        }
    }
}
