/*
 * Holds one system message: its title and content, two date strings, two state strings and the
 * objects it may concern. Those are the sending Member, an Activity, a LiveBroadcast and a JoinOrg
 * application. Nothing links the state strings to which related object is set, so callers must
 * check each related object for null.
 */
package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * A system message; cellState tells how the row is shown, applyState the state of an application.
 */
public class SystemMsg implements Serializable {

	private long id;
	private String title;
	private String content;
	private String createDate;
	private String modifyDate;
	/**
	 * cellState and applyState are free strings with no enforced set of values, so any comparison
	 * in callers must match the exact text that was stored.
	 */
	private String cellState;
	private String applyState;
	/**
	 * sender, activity, broadcast and orgJoin start out null and are independent of each other, so
	 * any mix of them may be set.
	 */
	private Member sender;
	private Activity activity;
	private LiveBroadcast broadcast;
	private JoinOrg orgJoin;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getCellState() {
		return cellState;
	}

	public void setCellState(String cellState) {
		this.cellState = cellState;
	}

	public String getApplyState() {
		return applyState;
	}

	public void setApplyState(String applyState) {
		this.applyState = applyState;
	}

	public Member getSender() {
		return sender;
	}

	public void setSender(Member sender) {
		this.sender = sender;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public LiveBroadcast getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(LiveBroadcast broadcast) {
		this.broadcast = broadcast;
	}

	public JoinOrg getOrgJoin() {
		return orgJoin;
	}

	public void setOrgJoin(JoinOrg orgJoin) {
		this.orgJoin = orgJoin;
	}
}
