/*
 * Lazily created process-wide singleton; getInstance is synchronized, so simultaneous first calls
 * get the same instance.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

/**
 * IM 会话刷新的监听，主界面创建时建立；IM 替身不下发会话，所以这里没有刷新可转
 */
public class RefreshEvent {

    private static RefreshEvent instance;

    public static synchronized RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }
}
