/*
 * A bean holding the course list and the time list. setCourseList turns null into an empty list,
 * so getCourseList stays non-null, while setTimeList stores exactly what it is given.
 */
package com.mibevio.ahu.model;

import com.mibevio.ahu.model.dbmodel.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表：课程和每节课的时间段
 */
public class CourseTable {

	private List<Course> courseList = new ArrayList<>();
	private List<CTime> timeList = new ArrayList<>();

	public List<Course> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<Course> courseList) {
		this.courseList = courseList == null ? new ArrayList<Course>() : courseList;
	}

	public List<CTime> getTimeList() {
		return timeList;
	}

	public void setTimeList(List<CTime> timeList) {
		this.timeList = timeList;
	}
}
