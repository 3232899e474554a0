package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * An area the home page can filter activities by.
 */
public class Area implements Serializable {

	/**
	 * A primitive long, so an area sent without an id reads as 0.
	 */
	private long id;
	private String name;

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
}
