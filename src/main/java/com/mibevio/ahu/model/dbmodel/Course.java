/*
 * Course row kept in the COURSE table, with its weekly time slots held as a list that CourseDao
 * stores as JSON text. setCourse refreshes an existing instance from fetched data, and
 * getSmartTimeString turns the slots into one readable line.
 */
package com.mibevio.ahu.model.dbmodel;

import com.mibevio.ahu.model.CourseUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程，groupkey是课程群聊的群号，block为屏蔽群消息
 */
public class Course {

	/**
	 * Index 0 is empty so that day numbers 1 to 7 index the array directly, with Monday first.
	 */
	private static final String[] WEEK_DAYS = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};

	private Long courseId;
	private long groupkey;
	private String name = "";
	private boolean block;
	private List<CourseUnit> unitList = new ArrayList<>();

	/**
	 * 用取到的课程数据更新本对象
	 */
	public void setCourse(Course c) {
		courseId = c.courseId;
		groupkey = c.groupkey;
		name = c.name;
		block = c.block;
		unitList = c.unitList;
	}

	/**
	 * 上课时间，如"周一 1-2节 周三 3-4节"
	 */
	public String getSmartTimeString() {
		StringBuilder sb = new StringBuilder();
		for (CourseUnit unit : unitList) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			// A day outside 1..7 gives an empty label. For example, day 0 with periods 5-6 yields
			// " 5-6节", which starts with a space.
			sb.append(unit.getDay() >= 1 && unit.getDay() <= 7 ? WEEK_DAYS[unit.getDay()] : "")
					.append(' ').append(unit.getStart()).append('-').append(unit.getEnd()).append('节');
		}
		return sb.toString();
	}

	public Long getCourseId() {
		return courseId;
	}

	public void setCourseId(Long courseId) {
		this.courseId = courseId;
	}

	public long getGroupkey() {
		return groupkey;
	}

	public void setGroupkey(long groupkey) {
		this.groupkey = groupkey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getBlock() {
		return block;
	}

	public void setBlock(boolean block) {
		this.block = block;
	}

	public List<CourseUnit> getUnitList() {
		return unitList;
	}

	public void setUnitList(List<CourseUnit> unitList) {
		// A null list is replaced by an empty one, so JSON writing and getSmartTimeString always
		// get a list; CourseDao.readEntity relies on this when the column is NULL.
		this.unitList = unitList == null ? new ArrayList<CourseUnit>() : unitList;
	}
}
