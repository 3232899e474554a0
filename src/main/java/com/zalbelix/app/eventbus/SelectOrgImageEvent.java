/*
 * Wraps a public list of OrgImageInfo that stays null until someone assigns it.
 */
package com.zalbelix.app.eventbus;

import com.zalbelix.app.model.OrgImageInfo;

import java.util.List;

public class SelectOrgImageEvent {
	public List<OrgImageInfo> infos;
}
