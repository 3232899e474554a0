/*
 * Serializable pair of Circle lists, filled and read only through its setters and getters.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Circle;

import java.io.Serializable;
import java.util.List;

/**
 * Posts of a user: circleList, and memberCircleList for the 创益 ones.
 */
public class UserInfoData implements Serializable {

	/**
	 * Both fields stay null until set, and the getters return the same list objects the setters
	 * received.
	 */
	private List<Circle> circleList;
	private List<Circle> memberCircleList;

	public List<Circle> getCircleList() {
		return circleList;
	}

	public void setCircleList(List<Circle> circleList) {
		this.circleList = circleList;
	}

	public List<Circle> getMemberCircleList() {
		return memberCircleList;
	}

	public void setMemberCircleList(List<Circle> memberCircleList) {
		this.memberCircleList = memberCircleList;
	}
}
