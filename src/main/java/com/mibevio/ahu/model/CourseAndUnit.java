/*
 * Pairs one Course with one of its CourseUnit meetings; both are fixed in the constructor.
 */
package com.mibevio.ahu.model;

import com.mibevio.ahu.model.dbmodel.Course;

/**
 * 一门课和它的一次上课时间
 */
public class CourseAndUnit {

	private Course course;
	private CourseUnit courseUnit;

	public CourseAndUnit(Course course, CourseUnit courseUnit) {
		this.course = course;
		this.courseUnit = courseUnit;
	}
}
