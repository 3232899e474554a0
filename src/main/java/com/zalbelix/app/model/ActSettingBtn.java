package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * One button of a settings or manager grid: icon resource, label and an optional value shown beside it.
 */
public class ActSettingBtn implements Serializable {

	/**
	 * A drawable resource id, which ManagerAdapter passes to setImageResource.
	 */
	private int imageId;
	private String name;
	/**
	 * Null when there is no value to show beside the label.
	 */
	private String value;

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
