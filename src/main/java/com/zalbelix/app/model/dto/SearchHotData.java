package com.zalbelix.app.model.dto;

import java.io.Serializable;

/**
 * Hot search words, one string split by the caller.
 */
public class SearchHotData implements Serializable {

	/**
	 * One string; splitting it into words is the caller's job.
	 */
	private String hotSearch;

	public String getHotSearch() {
		return hotSearch;
	}

	public void setHotSearch(String hotSearch) {
		this.hotSearch = hotSearch;
	}
}
