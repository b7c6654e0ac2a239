/*
 * Lazily created process-wide singleton; clear drops the instance under the class lock, so the
 * next getInstance builds a fresh one.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

/**
 * IM 的好友关系，登录 IM 后取用；IM 替身不下发好友，所以这里不存东西
 */
public class FriendshipInfo {

    private static FriendshipInfo instance;

    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    /** 退出 IM 时丢掉这份单例 */
    public void clear() {
        synchronized (FriendshipInfo.class) {
            instance = null;
        }
    }
}
