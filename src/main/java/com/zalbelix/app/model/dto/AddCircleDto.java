package com.zalbelix.app.model.dto;

/**
 * 请求添加私信dto
 */
public class AddCircleDto extends BaseDto<AddCircleData> {

}
