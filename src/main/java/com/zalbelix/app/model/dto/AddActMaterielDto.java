package com.zalbelix.app.model.dto;

/**
 * 请求添加活动素材dto
 */
public class AddActMaterielDto extends BaseDto<AddActMaterielData> {

}
