/*
 * Lazily created process-wide singleton; clear drops the instance while holding the class lock, so
 * the following getInstance creates a new one.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

/**
 * IM 新消息的监听，登录 IM 成功后建立；IM 替身不下发消息，所以这里没有消息可转
 */
public class MessageEvent {

    private static MessageEvent instance;

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    /** 退出 IM 时丢掉这份单例 */
    public void clear() {
        synchronized (MessageEvent.class) {
            instance = null;
        }
    }
}
