/*
 * Wraps one list of Activity items, which is returned as stored and is null until set.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Activity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of activities.
 */
public class AllActivityData implements Serializable {

	private List<Activity> activityList;

	public List<Activity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<Activity> activityList) {
		this.activityList = activityList;
	}
}
