package com.zalbelix.app.model;

/**
 * Posted when system messages were read, so unread counts are refreshed; the data it carries may be null.
 */
public class NewMessageEvent {

	/**
	 * Set only in the constructor; there is no setter.
	 */
	private Object data;

	public NewMessageEvent(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
