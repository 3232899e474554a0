/*
 * Serializable holder pairing one Member with a list of Circle objects, both stored and returned
 * as given.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Circle;
import com.zalbelix.app.model.Member;

import java.io.Serializable;
import java.util.List;

/**
 * A user and their posts.
 */
public class UserInfoData2 implements Serializable {

	/**
	 * Null until setUser is called; nothing here checks or copies it.
	 */
	private Member user;
	private List<Circle> memberCircleList;

	public Member getUser() {
		return user;
	}

	public void setUser(Member user) {
		this.user = user;
	}

	public List<Circle> getMemberCircleList() {
		return memberCircleList;
	}

	public void setMemberCircleList(List<Circle> memberCircleList) {
		this.memberCircleList = memberCircleList;
	}
}
