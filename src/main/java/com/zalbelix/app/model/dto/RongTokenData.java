package com.zalbelix.app.model.dto;

import java.io.Serializable;

/**
 * The chat token of the user.
 */
public class RongTokenData implements Serializable {

	/**
	 * Null until set; stored as given.
	 */
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
