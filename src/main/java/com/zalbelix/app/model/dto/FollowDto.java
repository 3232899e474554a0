package com.zalbelix.app.model.dto;

/**
 * 关注dto
 */
public class FollowDto extends BaseDto<FollowData> {

}
