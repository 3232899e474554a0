/*
 * Wraps a single Organization, which is null until setOrganization is called.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Organization;

import java.io.Serializable;

/**
 * One organization.
 */
public class OrgData implements Serializable {

	private Organization organization;

	public Organization getOrganization() {
		return organization;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}
}
