/*
 * Computes what fraction of an activity's begin-to-end span has elapsed, returning 0 when either
 * time fails to parse.
 */
package com.zalbelix.app.utils;

import com.zalbelix.app.model.Activity;

import java.util.Date;

public class ActivityUtils {
	public static float getPer(Activity act){
		Date begin = DateUtils.getDate(act.getBeginTime());
		Date finish = DateUtils.getDate(act.getEndTime());
		if (begin == null || finish == null) {
			return 0f;
		}
		long start = begin.getTime();
		long end = finish.getTime();
		Date d = new Date();
		// The result is not clamped. Begin 10:00, end 12:00 and now 11:00 give 0.5; before the
		// start it is negative, and after the end it is above 1. Equal times divide by float zero,
		// giving infinity or NaN.
		float per = (float) (d.getTime() - start)/(end-start);
		return per;
	}
}
