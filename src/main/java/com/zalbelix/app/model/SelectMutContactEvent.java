package com.zalbelix.app.model;

import java.util.List;

/**
 * Posted with the contacts picked from the phone book.
 */
public class SelectMutContactEvent {

	/**
	 * A separate type from SelectContactEvent, so the two are told apart by type.
	 */
	private List<Contact> contactList;

	public List<Contact> getContactList() {
		return contactList;
	}

	public void setContactList(List<Contact> contactList) {
		this.contactList = contactList;
	}
}
