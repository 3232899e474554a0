/*
 * Stores a contact's name and phone as plain strings; both stay null until set, and neither is
 * checked for format.
 */
package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * A contact person: name and phone.
 */
public class Contact implements Serializable {

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
