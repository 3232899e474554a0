/*
 * Holds one comment with its author, the comment it replies to, its attached images and a map of
 * extra values. Nothing is computed. Each getter returns exactly what its setter last stored, and
 * lists and maps are kept by reference, not copied, so a change made through a returned list or
 * map also changes this comment.
 */
package com.zalbelix.app.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A comment, possibly replying to a parent comment; images are maps with a "url" entry.
 */
public class Comment implements Serializable {

	private long id;
	private String content;
	private String createDate;
	private String floors;
	private String deleteContent;
	private int count;
	private int praiseCount;
	private Member member;
	/**
	 * parent is itself a Comment, so replies form a chain of linked objects, and Java
	 * serialization writes that whole chain along with this comment.
	 */
	private Comment parent;
	/**
	 * Each image is a map read by key with Object values, so readers must cast what they take out;
	 * the list is null until setImageList is called.
	 */
	private List<Map<String, Object>> imageList;
	private Map<String, Object> params;
	/**
	 * isDeleted and setDeleted follow the bean naming for a boolean property called deleted, not
	 * isDeleted; likewise isLike and setLike name a property called like.
	 */
	private boolean isDeleted;
	private boolean isLike;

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

	public String getFloors() {
		return floors;
	}

	public void setFloors(String floors) {
		this.floors = floors;
	}

	public String getDeleteContent() {
		return deleteContent;
	}

	public void setDeleteContent(String deleteContent) {
		this.deleteContent = deleteContent;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public Comment getParent() {
		return parent;
	}

	public void setParent(Comment parent) {
		this.parent = parent;
	}

	public List<Map<String, Object>> getImageList() {
		return imageList;
	}

	public void setImageList(List<Map<String, Object>> imageList) {
		this.imageList = imageList;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean deleted) {
		isDeleted = deleted;
	}

	public boolean isLike() {
		return isLike;
	}

	public void setLike(boolean like) {
		isLike = like;
	}
}
