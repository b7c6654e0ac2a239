/*
 * Returns a course for a group key, either from the local store or by a background fetch.
 */
package com.mibevio.ahu.service;

import com.mibevio.ahu.model.db.DbCourse;
import com.mibevio.ahu.model.dbmodel.Course;

/**
 * 取课程信息：本地课程表里有就直接回调，否则开 CourseGetThread 去服务器按群号取
 */
public class CourseGetMagic {

	public static void callTask(long groupkey, CourseGetThread.UpdateUIListener listener) {
		Course course = DbCourse.getInstance().loadOneByGroupkey(groupkey);
		if (course != null) {
			// A cached course calls back on the caller's thread, a fetched one on the new thread.
			listener.onSucc(course);
		} else {
			new CourseGetThread(groupkey, listener).start();
		}
	}
}
