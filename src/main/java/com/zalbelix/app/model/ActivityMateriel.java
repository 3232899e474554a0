/*
 * A Serializable holder for one material entry, with plain accessors and no checks or derived
 * values.
 */
package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * A material an activity asks for: wanted count, donated so far, and the count the user is typing in (inputCount, local only).
 */
public class ActivityMateriel implements Serializable {

	private long id;
	private String name;
	private String description;
	private String imageArray;
	/**
	 * count is the only boxed number here, so it can be null when unset. ActMaterielAdapter then
	 * shows an empty count, and code that unboxes it must check for null first.
	 */
	private Integer count;
	/**
	 * A primitive, so an unset donateCount reads 0.
	 */
	private int donateCount;
	/**
	 * Starts at 0. It is serialized like any other field unless it is reset before the object is
	 * passed on.
	 */
	private int inputCount;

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

	public String getImageArray() {
		return imageArray;
	}

	public void setImageArray(String imageArray) {
		this.imageArray = imageArray;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public int getDonateCount() {
		return donateCount;
	}

	public void setDonateCount(int donateCount) {
		this.donateCount = donateCount;
	}

	public int getInputCount() {
		return inputCount;
	}

	public void setInputCount(int inputCount) {
		this.inputCount = inputCount;
	}
}
