/*
 * Fetches one user's details on its own thread, saves them through DbUser, and calls the listener
 * from this thread.
 */
package com.mibevio.ahu.service;

import com.mibevio.ahu.model.db.DbUser;
import com.mibevio.ahu.model.dbmodel.User;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryUser;
import com.mibevio.ahu.util.JsonUtil;

/**
 * 从服务器取一个人的资料，存进本地库，在本线程回调
 */
public class PersonGetThread extends Thread {

    public interface UpdateUIListener {
        void onSucc(User p);

        void onFail(Response response);
    }

    private long userId;
    private UpdateUIListener listener;

    public PersonGetThread(long userId, UpdateUIListener listener) {
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void run() {
        Response response = NetWork.post(RequestFactoryUser.DetailInfoGet(userId));
        // Failure covers both a nonzero code and data that does not parse into a User; onFail gets
        // the response in either case.
        User user = response.isSucc() ? JsonUtil.Json2T(response.getDataString(), User.class, null) : null;
        if (user == null) {
            listener.onFail(response);
        } else {
            // Saving happens before onSucc runs, the same order CourseGetThread uses.
            DbUser.getInstance().saveUser(user);
            listener.onSucc(user);
        }
    }
}
