// Stand-in for ShareSDK (cn.sharesdk.framework): sharing is not rebuilt, this only lets the app run.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context, String appKey) {
    }
}
