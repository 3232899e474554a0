/*
 * Parses timestamps in the single fixed pattern held by sdf and reformats them for display. The
 * output can be a Date, a month-day string, or a relative age in minutes or hours. Older ages fall
 * back to a yesterday form, a month-day form or a two-digit-year form. All parsing goes through
 * the shared static sdf, so input in any other pattern ends up null. getSpecifiedDayBefore
 * supplies the yesterday check used by getDateString.
 */
package com.zalbelix.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * This is the input pattern for every parse in this class; the other formats are used only for
	 * output. Its Chinese characters are not pattern letters, so they must appear literally in the
	 * input.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	static SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
	static SimpleDateFormat sdf3 = new SimpleDateFormat("yy-MM-dd");
	/**
	 * The Chinese characters are not pattern letters, so they print as fixed text before the hour
	 * and minute.
	 */
	static SimpleDateFormat sdf4 = new SimpleDateFormat("昨天 HH:mm");
	static SimpleDateFormat sdf5 = new SimpleDateFormat("yyyyMMdd");
	static SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy-MM-dd");
	static SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy");

	/**
	 * Returns null for empty input and for text that does not match sdf, after printing the parse
	 * error.
	 */
	public static Date getDate(String str) {
		Date date = null;
		if (StringUtils.isEmpty(str)) {
			date = null;
		} else {
			try {
				date = sdf.parse(str);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * Returns null on empty or unparsable input. Otherwise only the month and day are kept, and
	 * the time is dropped.
	 */
	public static String toNString(String str) {
		String result = null;
		Date date;
		if (StringUtils.isEmpty(str)) {
			result = null;
		} else {
			try {
				date = sdf.parse(str);
				result = sdf2.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String getDateString(String str) {
		String result;
		if (StringUtils.isEmpty(str)) {
			result = null;
		} else {
			try {
				Date date = sdf.parse(str);
				Date ndate = new Date();
				long dateLong = date.getTime();
				long nDateLong = ndate.getTime();
				// A future timestamp gives a negative interval and so lands in the first branch.
				long interal = nDateLong - dateLong;
				// The thresholds are 10 minutes, one hour and one day. Division truncates, so
				// 5,400,000 ms (90 minutes) shows as 1 hour and 25 minutes shows as 25 minutes.
				if (interal < 600000) {
					result = "刚刚";
				} else if (interal < 3600000) {
					result = (int) (interal / 60000) + "分钟前";
				} else if (interal < 86400000) {
					result = (int) (interal / 60000 / 60) + "小时前";
				} else {
					// Only intervals of 24 hours or more reach this point. A time on yesterday's
					// calendar date uses sdf4; otherwise same-year dates drop the year and older
					// dates use a two-digit year.
					if (getSpecifiedDayBefore(ndate).equals(sdf6.format(date))) {
						result = sdf4.format(date);
					} else {
						if(sdf7.format(date).equals(sdf7.format(ndate))){
							result = sdf2.format(date);
						} else {
							result = sdf3.format(date);
						}
					}

				}
			} catch (ParseException e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}

	public static String getSpecifiedDayBefore(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int day = c.get(Calendar.DATE);
		// Calendar is lenient by default, so day 1 minus one rolls back to the last day of the
		// previous month, and of the previous year when needed.
		c.set(Calendar.DATE, day - 1);

		String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		return dayBefore;
	}
}
