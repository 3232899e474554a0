package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * A tag of an activity.
 */
public class Tag implements Serializable {

	/**
	 * The only field; null until set.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
