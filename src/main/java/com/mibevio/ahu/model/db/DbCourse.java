/*
 * Lazily created singleton around the session's CourseDao that offers one lookup: a course by its
 * group key.
 */
package com.mibevio.ahu.model.db;

import com.mibevio.ahu.AppManager;
import com.mibevio.ahu.F;
import com.mibevio.ahu.model.dbmodel.Course;
import com.mibevio.ahu.model.dbmodel.CourseDao;

/**
 * 课程表的存取
 */
public class DbCourse {

	private static DbCourse instance;

	private CourseDao courseDao;

	private DbCourse() {
		courseDao = AppManager.getDaoSession(F.AppContext).getCourseDao();
	}

	public static synchronized DbCourse getInstance() {
		if (instance == null) {
			instance = new DbCourse();
		}
		return instance;
	}

	/**
	 * @return 没有此课程时为null
	 */
	public Course loadOneByGroupkey(long groupkey) {
		// limit(1) keeps unique() from throwing when several rows share a groupkey; in that case
		// one of them is returned.
		return courseDao.queryBuilder().where(CourseDao.Properties.Groupkey.eq(groupkey)).limit(1).unique();
	}
}
