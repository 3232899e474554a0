/*
 * Wraps a list of Tag objects under the name sysTags, which is returned as stored and is null
 * until set.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * The tags the system offers.
 */
public class TagData implements Serializable {

	private List<Tag> sysTags;

	public List<Tag> getSysTags() {
		return sysTags;
	}

	public void setSysTags(List<Tag> sysTags) {
		this.sysTags = sysTags;
	}
}
