/*
 * Serializable payload holding a list of OrgImageInfo entries and a flag for whether a car number
 * is present; the list is null and the flag false until set.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.OrgImageInfo;

import java.io.Serializable;
import java.util.List;

public class OrgImageInfoData implements Serializable {

	private List<OrgImageInfo> types;
	private boolean hasCarNumber;

	public List<OrgImageInfo> getTypes() {
		return types;
	}

	public void setTypes(List<OrgImageInfo> types) {
		this.types = types;
	}

	public boolean isHasCarNumber() {
		return hasCarNumber;
	}

	public void setHasCarNumber(boolean hasCarNumber) {
		this.hasCarNumber = hasCarNumber;
	}
}
