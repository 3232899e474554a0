package com.zalbelix.app.utils;

import com.zalbelix.app.model.Activity;

import java.util.Date;

public class ActivityUtils {
	public static float getPer(Activity act){
		long start = DateUtils.getDate(act.getBeginTime()).getTime();
		long end = DateUtils.getDate(act.getEndTime()).getTime();
		Date d = new Date();
		float per = (float) (d.getTime() - start)/(end-start);
		return per;
	}
}
