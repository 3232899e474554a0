package com.zalbelix.app.model;


/**
 * Posted when one contact person was added by hand.
 */
public class AddContactEvent {

	/**
	 * Null until setContact is called; nothing here checks it.
	 */
	private Contact contact;

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}
}
