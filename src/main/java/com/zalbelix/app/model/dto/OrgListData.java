/*
 * Wraps a list of Organization items under the name organizationList, unlike the orgList of
 * AllOrgData.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Organization;

import java.io.Serializable;
import java.util.List;

/**
 * A page of organizations.
 */
public class OrgListData implements Serializable {

	private List<Organization> organizationList;

	public List<Organization> getOrganizationList() {
		return organizationList;
	}

	public void setOrganizationList(List<Organization> organizationList) {
		this.organizationList = organizationList;
	}
}
