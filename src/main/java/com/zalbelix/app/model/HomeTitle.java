package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * A section title row of the home list.
 */
public class HomeTitle implements Serializable {

	/**
	 * The only content of the row; null until set.
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
