package com.zalbelix.app.model;

import java.util.List;

/**
 * Posted with the contact persons picked for an activity.
 */
public class SelectContactEvent {

	/**
	 * No constructor takes the list; it is null until set.
	 */
	private List<Contact> contactList;

	public List<Contact> getContactList() {
		return contactList;
	}

	public void setContactList(List<Contact> contactList) {
		this.contactList = contactList;
	}
}
