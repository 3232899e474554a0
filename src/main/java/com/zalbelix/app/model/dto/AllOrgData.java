/*
 * Wraps one list of Organization items under the name orgList, which is null until set.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Organization;

import java.io.Serializable;
import java.util.List;

/**
 * A page of organizations.
 */
public class AllOrgData implements Serializable {

	private List<Organization> orgList;

	public List<Organization> getOrgList() {
		return orgList;
	}

	public void setOrgList(List<Organization> orgList) {
		this.orgList = orgList;
	}
}
