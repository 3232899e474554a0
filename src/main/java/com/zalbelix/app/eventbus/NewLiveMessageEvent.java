package com.zalbelix.app.eventbus;

import io.rong.imlib.model.Message;

/**
 * Carries one message received in a live chat room.
 */
public class NewLiveMessageEvent {
	/**
	 * Set once at construction, so the message cannot change after posting.
	 */
	private final Message message;

	public NewLiveMessageEvent(Message message) {
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}
}
