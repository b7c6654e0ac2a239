/*
 * Gives a user's profile from the local store or by a background fetch.
 */
package com.mibevio.ahu.service;

import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;

/**
 * 取一个人的资料：本地库里有就直接回调，否则开 PersonGetThread 去服务器取
 */
public class PersonGetMagic {

    public static void callTask(long userId, PersonGetThread.UpdateUIListener listener) {
        User user = DbUser.getInstance().loadUser(userId);
        // A stored user with an empty nickname counts as missing and is fetched again.
        if (user != null && user.getNickName().length() > 0) {
            listener.onSucc(user);
        } else {
            new PersonGetThread(userId, listener).start();
        }
    }
}
