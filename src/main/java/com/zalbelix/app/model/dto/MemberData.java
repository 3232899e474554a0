/*
 * Serializable payload pairing a Member with its ShareData; each has its own setter, so either can
 * be null on its own.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Member;

import java.io.Serializable;

public class MemberData implements Serializable {

	private Member member;
	private ShareData shareData;

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public ShareData getShareData() {
		return shareData;
	}

	public void setShareData(ShareData shareData) {
		this.shareData = shareData;
	}
}
