package com.zalbelix.app.model.dto;

/**
 * 主页dto
 */
public class HomeDto extends BaseDto<HomeData> {

}
