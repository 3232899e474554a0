package com.zalbelix.app.model.dto;

/**
 * 标签dto
 */
public class TagDto extends BaseDto<TagData> {

}
