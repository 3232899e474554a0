package com.zalbelix.app.model.dto;

import java.io.Serializable;

/**
 * Envelope of every backend answer: type ("success" or an error kind), content (a message to show) and map (the payload).
 */
public class BaseDto<T> implements Serializable {

	private String type;
	private String content;
	/**
	 * Typed by T, so BaseDto<HomeData> holds a HomeData here; null until set.
	 */
	private T map;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public T getMap() {
		return map;
	}

	public void setMap(T map) {
		this.map = map;
	}
}
