/*
 * Eagerly created singleton holding the current IM user id, which stays null until setId is
 * called.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

/**
 * 当前 IM 登录的用户标识
 */
public class UserInfo {

    private static UserInfo instance = new UserInfo();

    private String id;

    public static UserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
