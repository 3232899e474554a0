package com.zalbelix.app.model.dto;

/**
 * 修改名称dto
 */
public class EditNameDto extends BaseDto<EditNameData> {

}
