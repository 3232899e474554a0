/*
 * Wraps one list of Organization items under the name children; it is null until set.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Organization;

import java.io.Serializable;
import java.util.List;

/**
 * The sub-organizations of an organization.
 */
public class OrgChildrenListData implements Serializable {

	private List<Organization> children;

	public List<Organization> getChildren() {
		return children;
	}

	public void setChildren(List<Organization> children) {
		this.children = children;
	}
}
