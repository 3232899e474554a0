/*
 * Wraps one list of Member items, which is returned as stored and is null until set.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Member;

import java.io.Serializable;
import java.util.List;

/**
 * A page of members.
 */
public class MemberListData implements Serializable {

	private List<Member> memberList;

	public List<Member> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<Member> memberList) {
		this.memberList = memberList;
	}
}
