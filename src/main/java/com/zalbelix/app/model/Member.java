/*
 * Holds a user profile: two identifiers, login name and password, contact and profile text, an
 * area City, three counters and a follow flag. Each accessor only stores or returns its field, and
 * none validates or converts. So sex and gender are set independently, and nothing keeps one in
 * step with the other.
 */
package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * A user. sex is a number here (1 or 2); gender holds the text form the login answer gives.
 */
public class Member implements Serializable {

	/**
	 * id and userId are separate long fields set on their own; both default to 0, so an unset id
	 * can't be told from a real 0.
	 */
	private long id;
	private long userId;
	private String username;
	private String password;
	private String name;
	private String mobile;
	private String avatar;
	private String coverImage;
	private String description;
	private String birth;
	/**
	 * Defaults to 0 when never set, which is neither of the values 1 and 2 that the class comment
	 * names.
	 */
	private int sex;
	private String gender;
	private String address;
	/**
	 * Refers to a City that may carry its own children list, so serializing a Member also writes
	 * that City and its children.
	 */
	private City area;
	/**
	 * The three counters are kept as set; nothing here changes them when setIsFollow is called.
	 */
	private int detailsCount;
	private int followMeCount;
	private int myFollowCount;
	private boolean isFollow;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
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

	public int getDetailsCount() {
		return detailsCount;
	}

	public void setDetailsCount(int detailsCount) {
		this.detailsCount = detailsCount;
	}

	public int getFollowMeCount() {
		return followMeCount;
	}

	public void setFollowMeCount(int followMeCount) {
		this.followMeCount = followMeCount;
	}

	public int getMyFollowCount() {
		return myFollowCount;
	}

	public void setMyFollowCount(int myFollowCount) {
		this.myFollowCount = myFollowCount;
	}

	public boolean isFollow() {
		return isFollow;
	}

	/**
	 * The setter is named setIsFollow while the getter is isFollow, so bean tools that pair
	 * accessors by name see different property names; the field itself is named isFollow.
	 */
	public void setIsFollow(boolean follow) {
		isFollow = follow;
	}
}
