/*
 * Describes one show entry: an activity id, a name, a path string, a creation date string, a
 * member's name and, optionally, the full Activity.
 */
package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * A show of an activity on the home page.
 */
public class ShowActivity implements Serializable {

	/**
	 * activityId and activity are set separately, so nothing ensures that activityId matches the
	 * id of the stored Activity.
	 */
	private long activityId;
	private String name;
	private String path;
	private String createDate;
	/**
	 * A plain string, not a Member reference, so no other profile data of that member is available
	 * here.
	 */
	private String memberName;
	private Activity activity;

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
