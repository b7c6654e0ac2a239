/*
 * A bean for one class meeting; isToday compares day with the current weekday.
 */
package com.mibevio.ahu.model;

import java.util.Calendar;

/**
 * 课程的一次上课时间：day星期几（1周一…7周日），start到end节
 */
public class CourseUnit {

	private int day;
	private int start;
	private int end;

	public boolean isToday() {
		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar numbers the days Sunday 1 through Saturday 7. This maps Monday 2 to 1 and
		// Sunday to 7, so on a Wednesday (4) only day 3 matches.
		return day == (dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1);
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
