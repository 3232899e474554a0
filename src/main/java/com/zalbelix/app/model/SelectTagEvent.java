package com.zalbelix.app.model;

import java.util.List;

/**
 * Posted with the tags picked for an activity.
 */
public class SelectTagEvent {

	/**
	 * Null until set; no constructor takes the tags.
	 */
	private List<Tag> tags;

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
}
