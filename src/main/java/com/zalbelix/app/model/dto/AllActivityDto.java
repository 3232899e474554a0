package com.zalbelix.app.model.dto;

/**
 * 请求全部活动dto
 */
public class AllActivityDto extends BaseDto<AllActivityData> {

}
