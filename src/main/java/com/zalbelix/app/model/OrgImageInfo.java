package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * A kind of document an organization asks applicants for.
 */
public class OrgImageInfo implements Serializable {

	private long id;
	/**
	 * Tells the applicant which document to provide; null until set.
	 */
	private String description;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
