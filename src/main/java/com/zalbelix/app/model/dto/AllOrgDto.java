/*
 * Binds AllOrgData as the payload type of BaseDto, adding nothing else.
 */
package com.zalbelix.app.model.dto;

public class AllOrgDto extends BaseDto<AllOrgData> {

}
