package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.LiveBroadcast;

import java.io.Serializable;

/**
 * Payload of the answer to starting a live: the broadcast and its id.
 */
public class BeginLiveData implements Serializable {

	/**
	 * Kept beside broadcast; nothing here ties it to the broadcast's own id.
	 */
	private long id;
	private LiveBroadcast broadcast;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public LiveBroadcast getBroadcast() {
		return broadcast;
	}

	public void setBroadcast(LiveBroadcast broadcast) {
		this.broadcast = broadcast;
	}
}
