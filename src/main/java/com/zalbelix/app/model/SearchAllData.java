/*
 * Groups one search answer into five lists: activities, circles, members, organizations and a
 * second circle list. Each list is stored and returned by reference and stays null if it is never
 * set, so callers should check for null before iterating.
 */
package com.zalbelix.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * The "all" search result: a few of each kind.
 */
public class SearchAllData implements Serializable {

	private List<Activity> actList;
	private List<Circle> circleList;
	private List<Member> memberList;
	private List<Organization> orgList;
	/**
	 * Has the same element type as circleList but is a separate field, so filling one leaves the
	 * other unchanged.
	 */
	private List<Circle> tronyCircleList;

	public List<Activity> getActList() {
		return actList;
	}

	public void setActList(List<Activity> actList) {
		this.actList = actList;
	}

	public List<Circle> getCircleList() {
		return circleList;
	}

	public void setCircleList(List<Circle> circleList) {
		this.circleList = circleList;
	}

	public List<Member> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<Member> memberList) {
		this.memberList = memberList;
	}

	public List<Organization> getOrgList() {
		return orgList;
	}

	public void setOrgList(List<Organization> orgList) {
		this.orgList = orgList;
	}

	public List<Circle> getTronyCircleList() {
		return tronyCircleList;
	}

	public void setTronyCircleList(List<Circle> tronyCircleList) {
		this.tronyCircleList = tronyCircleList;
	}
}
