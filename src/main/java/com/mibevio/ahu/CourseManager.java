/*
 * Keeps the user's course table as one lazily loaded static copy. getInstance parses it from the
 * JSON stored in preferences on first use, save2SP writes the current copy back, and
 * setCourseTable replaces or clears it. getTodayCau and getCTimeType read through getInstance, so
 * they trigger that load when needed.
 */
package com.mibevio.ahu;

import com.mibevio.ahu.constants.SpKey;
import com.mibevio.ahu.model.CourseAndUnit;
import com.mibevio.ahu.model.CourseTable;
import com.mibevio.ahu.model.CourseUnit;
import com.mibevio.ahu.model.dbmodel.Course;
import com.mibevio.ahu.util.JsonUtil;
import com.mibevio.ahu.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * @desc 课表获取类  拿数据认准本类 
 */
public class CourseManager {

	private static CourseTable courseTable;

	public static CourseTable getInstance() {
		if (null == courseTable) {
			String sp = SpUtil.loadString(SpKey.COURSE_TABLE_STRING);
			courseTable = JsonUtil.Json2T(sp, CourseTable.class, new CourseTable());
			// Missing or unreadable JSON falls back to an empty table, so getInstance does not
			// return null.
			if (null == courseTable) {
				courseTable = new CourseTable();
			}
		}
		return courseTable;
	}

	public static List<CourseAndUnit> getTodayCau() {
		List<CourseAndUnit> cauList = new ArrayList<>();

		List<Course> courseList = getInstance().getCourseList();
		for (Course course : courseList) {
			for (CourseUnit courseUnit : course.getUnitList()) {
				if (courseUnit.isToday()) {
					CourseAndUnit cau = new CourseAndUnit(course, courseUnit);
					cauList.add(cau);
				}
			}
		}

		return cauList;
	}

	public static void setCourseTable(CourseTable courseTable) {
		CourseManager.courseTable = courseTable;
	}

	public static void save2SP() {
		SpUtil.saveString(SpKey.COURSE_TABLE_STRING, JsonUtil.Object2Json(courseTable));
	}

	public static int getCTimeType(CourseUnit courseUnit) {
		// start is a one-based period number, so a unit starting in period 3 reads slot index 2; a
		// start of 0 or past the end of the time list throws.
		return getInstance().getTimeList().get(courseUnit.getStart()-1).getType();
	}

}
