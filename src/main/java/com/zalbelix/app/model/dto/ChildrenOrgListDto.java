/*
 * Binds OrgChildrenListData as the payload type of BaseDto, with no members of its own.
 */
package com.zalbelix.app.model.dto;

public class ChildrenOrgListDto extends BaseDto<OrgChildrenListData> {

}
