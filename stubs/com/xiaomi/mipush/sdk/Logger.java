// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk): push is not rebuilt, this only lets the app run.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
