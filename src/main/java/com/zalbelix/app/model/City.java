package com.zalbelix.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * A region with its sub-regions; fullName is the name with its parents.
 */
public class City implements Serializable {

	private long id;
	private String name;
	private String fullName;
	/**
	 * Null until set; each child is itself a City, so the tree can nest to any depth.
	 */
	private List<City> children;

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

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public List<City> getChildren() {
		return children;
	}

	public void setChildren(List<City> children) {
		this.children = children;
	}

	/** The label the city pickers show for it. */
	@Override
	public String toString() {
		// Returns null when no name has been set.
		return name;
	}
}
