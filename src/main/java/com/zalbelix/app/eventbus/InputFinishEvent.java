package com.zalbelix.app.eventbus;

/**
 * Posted when a text field screen is done: the text entered and which field it was (the type
 * the screen was opened with).
 */
public class InputFinishEvent {
	/**
	 * The type the input screen was opened with. It stays 0 if never set.
	 */
	private int type;
	private String content;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
