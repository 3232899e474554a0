/*
 * Serializable bundle describing one live broadcast entry: the Member and the LiveBroadcast, plus
 * display values such as floor text, like and self flags, a share link and a member count.
 */
package com.zalbelix.app.model;

import java.io.Serializable;

public class Live implements Serializable {

	private Member member;
	private LiveBroadcast broadcast;

	/**
	 * Stored as a string rather than a number, so no numeric range is checked here.
	 */
	private String floors;//楼层数
	private boolean isLike;//当前用户是否点赞
	private boolean isMySelf;//是否为当前用户本人
	private String shareUrl;//分享链接
	/**
	 * A plain int that is 0 until set; nothing in this class ties it to any list size.
	 */
	private int memberCount;

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public LiveBroadcast getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(LiveBroadcast broadcast) {
		this.broadcast = broadcast;
	}

	public String getFloors() {
		return floors;
	}

	public void setFloors(String floors) {
		this.floors = floors;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setLike(boolean like) {
		isLike = like;
	}

	public boolean isMySelf() {
		return isMySelf;
	}

	public void setMySelf(boolean mySelf) {
		isMySelf = mySelf;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}
}
