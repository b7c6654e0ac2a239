/*
 * Lazily created process-wide singleton; getInstance is synchronized so concurrent first calls
 * share one instance.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

/**
 * IM 消息的通知栏推送，登录 IM 成功后建立；IM 替身不下发消息，所以这里没有推送可发
 */
public class PushUtils {

    private static PushUtils instance;

    public static synchronized PushUtils getInstance() {
        if (instance == null) {
            instance = new PushUtils();
        }
        return instance;
    }
}
