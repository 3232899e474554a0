package com.zalbelix.app.im;

import io.rong.imlib.model.MessageContent;

/**
 * Chat room message telling that the sender joined (type "1") or left (any other type) the room.
 */
public class HandleChatroomMessage extends MessageContent {

	/**
	 * Compared as text: only "1" means joined. Null or any other value means left.
	 */
	private String type;

	public HandleChatroomMessage(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
