/*
 * Formats a timestamp relative to the current time.
 */
package com.mibevio.ahu.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/** A time in milliseconds as "刚刚", "5分钟前", "3小时前", "12-24 18:30" or, in other years, "2015-12-24". */
	public static String dateLongToDiyStr(long time) {
		long diff = System.currentTimeMillis() - time;
		// A time in the future gives a negative diff and so also shows as 刚刚.
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			// Integer division floors the result: 119 seconds ago gives 1分钟前.
			return diff / (60 * 1000L) + "分钟前";
		}
		if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		// The year is compared with the current year, so a time from late last year shows with its
		// year even if it is only days old.
		String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
