/*
 * Serializable payload for an activity detail view. It holds the Activity itself, follow, possess
 * and enroll flags, several counts, the activity's materials and a list of members who praised it.
 * Every field is set only through its setter and is null, false or 0 until then.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Activity;
import com.zalbelix.app.model.ActivityMateriel;
import com.zalbelix.app.model.Member;

import java.io.Serializable;
import java.util.List;

public class ActInfoData implements Serializable {

	private Activity activity;
	private boolean isFollow;
	/**
	 * These counts are plain ints with no checks, so negative or stale values pass through
	 * unchanged.
	 */
	private int personCount;
	private int activityEnrollCount;
	private int praiseCount;
	private boolean isPossess;
	private boolean isEnroll;
	private List<ActivityMateriel> activityMateriels;

	/**
	 * Null until set; a null list and an empty list stay distinct, so readers should handle both.
	 */
	private List<Member> praiseList;

	public List<Member> getPraiseList() {
		return praiseList;
	}

	public void setPraiseList(List<Member> praiseList) {
		this.praiseList = praiseList;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setIsFollow(boolean follow) {
		isFollow = follow;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public int getPersonCount() {
		return personCount;
	}

	public void setPersonCount(int personCount) {
		this.personCount = personCount;
	}

	public int getActivityEnrollCount() {
		return activityEnrollCount;
	}

	public void setActivityEnrollCount(int activityEnrollCount) {
		this.activityEnrollCount = activityEnrollCount;
	}

	public boolean isPossess() {
		return isPossess;
	}

	public void setIsPossess(boolean possess) {
		isPossess = possess;
	}

	public boolean isEnroll() {
		return isEnroll;
	}

	public void setIsEnroll(boolean enroll) {
		isEnroll = enroll;
	}

	public List<ActivityMateriel> getActivityMateriels() {
		return activityMateriels;
	}

	public void setActivityMateriels(List<ActivityMateriel> activityMateriels) {
		this.activityMateriels = activityMateriels;
	}
}
