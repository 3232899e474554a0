/*
 * Serializable payload for watching a live broadcast: a list of viewer Members, a single Member
 * held as user, and the broadcaster as a LiveMember. The three fields are independent, and each
 * stays null until its setter runs.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.LiveMember;
import com.zalbelix.app.model.Member;

import java.io.Serializable;
import java.util.List;

public class WatchLiveData implements Serializable {
	private List<Member> viewerList;
	private Member user;
	private LiveMember broadcastMember;

	public List<Member> getViewerList() {
		return viewerList;
	}

	public void setViewerList(List<Member> viewerList) {
		this.viewerList = viewerList;
	}

	public Member getUser() {
		return user;
	}

	public void setUser(Member user) {
		this.user = user;
	}

	public LiveMember getBroadcastMember() {
		return broadcastMember;
	}

	public void setBroadcastMember(LiveMember broadcastMember) {
		this.broadcastMember = broadcastMember;
	}
}
