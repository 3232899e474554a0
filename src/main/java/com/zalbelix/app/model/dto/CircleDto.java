package com.zalbelix.app.model.dto;

/**
 * 私信dto
 */
public class CircleDto extends BaseDto<CircleData> {

}
