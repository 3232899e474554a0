package com.zalbelix.app.model.dto;

/**
 * 用户信息dto
 */
public class UserInfoDto extends BaseDto<UserInfoData> {

}
