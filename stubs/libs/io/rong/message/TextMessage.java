// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: a plain text message.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

	private final String mContent;

	private TextMessage(String content) {
		mContent = content;
	}

	public static TextMessage obtain(String content) {
		return new TextMessage(content);
	}

	public String getContent() {
		return mContent;
	}
}
