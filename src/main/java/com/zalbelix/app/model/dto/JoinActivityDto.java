package com.zalbelix.app.model.dto;

/**
 * 参加活动dto
 */
public class JoinActivityDto extends BaseDto<JoinActivityData> {

}
