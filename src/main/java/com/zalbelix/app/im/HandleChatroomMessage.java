package com.zalbelix.app.im;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.model.MessageContent;

/**
 * Chat room message telling that the sender joined (type "1") or left (any other type) the room.
 * Sent as JSON {"type": "..."}.
 */
public class HandleChatroomMessage extends MessageContent {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private String type;

	public HandleChatroomMessage(String type) {
		this.type = type;
	}

	public HandleChatroomMessage(byte[] data) {
		try {
			type = new JSONObject(new String(data, UTF8)).optString("type");
		} catch (JSONException e) {
			type = "";
		}
	}

	public String getType() {
		return type;
	}

	@Override
	public byte[] encode() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
		} catch (JSONException e) {
			// a String value cannot fail here
		}
		return json.toString().getBytes(UTF8);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
	}
}
