/*
 * A Serializable holder of three strings for one carousel picture, set and read through plain
 * accessors with no checks or conversion.
 */
package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * A picture of the home carousel and the page it opens.
 */
public class CarouselFigure implements Serializable {

	private String name;
	/**
	 * The path is stored exactly as set; nothing in this class turns it into a full address.
	 */
	private String path;
	private String redirectUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
}
