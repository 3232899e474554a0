package com.zalbelix.app.eventbus;

import com.zalbelix.app.model.Organization;

/**
 * Posted when a parent organization was picked; carries that organization.
 */
public class SelectParentOrgEvent {
	/**
	 * Null until setOrg is called; nothing here checks it.
	 */
	private Organization org;

	public Organization getOrg() {
		return org;
	}

	public void setOrg(Organization org) {
		this.org = org;
	}
}
