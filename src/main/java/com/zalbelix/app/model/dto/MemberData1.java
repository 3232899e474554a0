/*
 * Carries user fields much like Member, but sex is a String here, and there is no id, follow
 * counters or follow flag. Copying into a Member therefore needs sex converted, because Member.sex
 * is an int.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.City;

import java.io.Serializable;

/**
 * The user as the login and register answers carry it; sex is text here.
 */
public class MemberData1 implements Serializable {

	/**
	 * A long that defaults to 0; Member has both id and userId, while this class has only userId.
	 */
	private long userId;
	private String name;
	private String mobile;
	private String avatar;
	private String coverImage;
	private String description;
	private String birth;
	/**
	 * Kept as text, so no numeric range applies and any string that is set is kept as it is.
	 */
	private String sex;
	private String address;
	/**
	 * Uses the same City type as Member.area, so the region can be passed across without
	 * conversion.
	 */
	private City area;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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
}
