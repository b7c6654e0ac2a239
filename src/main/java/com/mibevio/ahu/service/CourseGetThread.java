/*
 * Fetches one course by group key on its own thread, stores it, and reports through
 * UpdateUIListener from that thread.
 */
package com.mibevio.ahu.service;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.F;
import com.mibevio.ahu.model.dbmodel.Course;
import com.mibevio.ahu.network.NetWork;
import com.mibevio.ahu.network.Response;
import com.mibevio.ahu.network.requst.RequestFactoryChat;
import com.mibevio.ahu.util.JsonUtil;

/**
 * 按群号从服务器取课程，存入本地课程表（新消息提示用它取课程名），在本线程回调
 */
public class CourseGetThread extends Thread {

	public interface UpdateUIListener {
		void onSucc(Course c);

		void onFail(Response response);
	}

	private final long groupkey;
	private final UpdateUIListener listener;

	public CourseGetThread(long groupkey, UpdateUIListener listener) {
		this.groupkey = groupkey;
		this.listener = listener;
	}

	@Override
	public void run() {
		Response response = NetWork.post(RequestFactoryChat.CourseGet(groupkey));
		// onFail gets the original response, which still has code 0 when the request succeeded but
		// its data did not parse into a Course.
		Course course = response.isSucc() ? JsonUtil.Json2T(response.getDataString(), Course.class, null) : null;
		if (course == null) {
			listener.onFail(response);
			return;
		}
		// insertOrReplace overwrites any stored row with the same key, so repeated fetches leave
		// one row.
		AppManager.getDaoSession(F.AppContext).getCourseDao().insertOrReplace(course);
		listener.onSucc(course);
	}
}
