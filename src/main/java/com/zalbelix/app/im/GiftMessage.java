package com.zalbelix.app.im;

import android.os.Parcel;

import java.nio.charset.Charset;

import io.rong.imlib.model.MessageContent;

/**
 * Chat room message for a gift (a heart) sent to the broadcaster; it carries no data.
 */
public class GiftMessage extends MessageContent {

	public GiftMessage() {
	}

	public GiftMessage(byte[] data) {
	}

	@Override
	public byte[] encode() {
		return "{}".getBytes(Charset.forName("UTF-8"));
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
	}
}
