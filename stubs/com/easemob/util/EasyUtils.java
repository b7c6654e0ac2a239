// Stand-in for the Easemob 2.x chat SDK (com.easemob.util): whether one of the app's screens is started,
// as the app's own lifecycle tracker (Foreground) counts them.
package com.easemob.util;

import android.content.Context;

import com.mibevio.ahu.act.activity.chat.singlechat.Foreground;

public class EasyUtils {

    public static boolean isAppRunningForeground(Context context) {
        return Foreground.isForeground();
    }
}
