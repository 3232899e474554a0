// Stand-in for the outside RongCloud IM SDK (io.rong.*), not the SDK itself: a plain text message.
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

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

	/** Sent as JSON {"content": "..."}. */
	@Override
	public byte[] encode() {
		JSONObject json = new JSONObject();
		try {
			json.put("content", mContent);
		} catch (JSONException e) {
			// a String value cannot fail here
		}
		return json.toString().getBytes(Charset.forName("UTF-8"));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mContent);
	}
}
