/*
 * Lazily created process-wide singleton; clear nulls it under the same class lock getInstance
 * uses, so later calls build a new instance.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

/**
 * IM 的群资料，登录 IM 后取用；IM 替身不下发群，所以这里不存东西
 */
public class GroupInfo {

    private static GroupInfo instance;

    public static synchronized GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    /** 退出 IM 时丢掉这份单例 */
    public void clear() {
        synchronized (GroupInfo.class) {
            instance = null;
        }
    }
}
