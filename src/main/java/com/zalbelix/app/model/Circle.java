/*
 * A data holder for one post, with plain getters and setters and no checks or derived values. The
 * counts and the praise flag are stored apart from the lists, so commentCount need not equal the
 * size of commentList. Being Serializable, a whole post can go into an Intent extra or Bundle only
 * if the Member, LiveBroadcast and Comment objects it holds are serializable, along with every
 * value in the image maps and params.
 */
package com.zalbelix.app.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A post (personal or 创益 circle); may carry a live broadcast. Images are maps with a "url" entry.
 */
public class Circle implements Serializable {

	private long id;
	private String content;
	private String createDate;
	private String url;
	private String shareUrl;
	private Member member;
	/**
	 * Stays null unless a broadcast is set, so readers must check for null before using it.
	 */
	private LiveBroadcast broadcast;
	/**
	 * Each image is a Map of String to Object. A value taken out, such as the url entry, is an
	 * Object and needs a cast or String.valueOf before use, and a missing key gives null.
	 */
	private List<Map<String, Object>> imageList;
	private List<Comment> commentList;
	private List<Member> memberList;
	/**
	 * The two counts are kept as given and are not recomputed from commentList or memberList.
	 */
	private int commentCount;
	private int praiseCount;
	private Map<String, Object> params;
	/**
	 * The field keeps the is prefix while the accessors are isPraise and setPraise, so tools that
	 * go by fields and tools that go by accessors see different property names.
	 */
	private boolean isPraise;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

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

	public List<Map<String, Object>> getImageList() {
		return imageList;
	}

	public void setImageList(List<Map<String, Object>> imageList) {
		this.imageList = imageList;
	}

	public List<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}

	public List<Member> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<Member> memberList) {
		this.memberList = memberList;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean praise) {
		isPraise = praise;
	}
}
