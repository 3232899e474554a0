/*
 * Stores one broadcast's id, name, cover image address, RTMP URL and enabled flag, with no checks
 * or derived values.
 */
package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * A live broadcast: cover image, name and push URL.
 */
public class LiveBroadcast implements Serializable {

	private long id;
	private String name;
	private String image;
	/**
	 * A plain string; nothing here checks that it uses the rtmp scheme.
	 */
	private String rtmpUrl;
	/**
	 * Defaults to false until setEnable is called; the bean property name is enable.
	 */
	private boolean isEnable;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getRtmpUrl() {
		return rtmpUrl;
	}

	public void setRtmpUrl(String rtmpUrl) {
		this.rtmpUrl = rtmpUrl;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean enable) {
		isEnable = enable;
	}
}
