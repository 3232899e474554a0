package com.zalbelix.app.eventbus;

import com.zalbelix.app.model.Member;

/**
 * Posted after the user's name or description was changed; carries the updated member.
 */
public class ChangeUserInfoEvent {
	/**
	 * Null until setMember is called; nothing here checks it.
	 */
	private Member member;

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}
}
