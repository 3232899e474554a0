/*
 * A data holder for one activity, read and written through plain getters and setters with no
 * checks, copies or derived values. Being Serializable lets a whole activity go into an Intent
 * extra or Bundle. That only works if every object it holds at that moment is serializable too:
 * the City, Member, Organization and ActivityMateriel objects and each value in params. Numbers
 * and flags are primitives, so an unset count reads 0 and an unset flag reads false.
 */
package com.zalbelix.app.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A public-welfare activity as the backend sends it; dates are strings "yyyy年MM月dd日 HH:mm", extra per-user values come in params.
 */
public class Activity implements Serializable {

	/**
	 * An unset id reads 0, which cannot be told apart from a real id 0.
	 */
	private long id;
	private String name;
	private String description;
	private String content;
	private String address;
	/**
	 * The area is a City, a separate type from the Area entries of the home city list.
	 */
	private City area;
	private String coverImage;
	/**
	 * Held as a single String; nothing in this class splits it into separate images.
	 */
	private String adImageArray;
	private String path;
	private String createDate;
	/**
	 * Begin and end times stay text. Because the date pattern is fixed-width and zero-padded, two
	 * times in that pattern sort in the same order as text and as time.
	 */
	private String beginTime;
	private String endTime;
	/**
	 * Kept as raw text from the backend; this class neither checks nor converts the state values.
	 */
	private String actState;
	private String enrollState;
	/**
	 * The four counts are stored as given. They are not kept in step with the lists below, so a
	 * count can differ from a list's size.
	 */
	private int commentCount;
	private int praiseCount;
	private int shareCount;
	private int partakeCount;
	private Member member;
	/**
	 * orgList and organizations are independent lists; setting one leaves the other as it was.
	 */
	private List<Organization> orgList;
	private List<Organization> organizations;
	private List<ActivityMateriel> activityMateriels;
	/**
	 * Values come back as Object, so whoever reads an entry must cast it or turn it into text.
	 */
	private Map<String, Object> params;
	/**
	 * The field keeps its is prefix while the accessors are isCollect and setCollect. A tool that
	 * goes by JavaBeans accessors sees a property called collect, while one that reads fields sees
	 * isCollect; the same holds for isPraise.
	 */
	private boolean isCollect;
	private boolean isPraise;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public City getArea() {
		return area;
	}

	public void setArea(City area) {
		this.area = area;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getAdImageArray() {
		return adImageArray;
	}

	public void setAdImageArray(String adImageArray) {
		this.adImageArray = adImageArray;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getActState() {
		return actState;
	}

	public void setActState(String actState) {
		this.actState = actState;
	}

	public String getEnrollState() {
		return enrollState;
	}

	public void setEnrollState(String enrollState) {
		this.enrollState = enrollState;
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

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public int getPartakeCount() {
		return partakeCount;
	}

	public void setPartakeCount(int partakeCount) {
		this.partakeCount = partakeCount;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public List<Organization> getOrgList() {
		return orgList;
	}

	public void setOrgList(List<Organization> orgList) {
		this.orgList = orgList;
	}

	public List<Organization> getOrganizations() {
		return organizations;
	}

	public void setOrganizations(List<Organization> organizations) {
		this.organizations = organizations;
	}

	public List<ActivityMateriel> getActivityMateriels() {
		return activityMateriels;
	}

	public void setActivityMateriels(List<ActivityMateriel> activityMateriels) {
		this.activityMateriels = activityMateriels;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean collect) {
		isCollect = collect;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean praise) {
		isPraise = praise;
	}
}
