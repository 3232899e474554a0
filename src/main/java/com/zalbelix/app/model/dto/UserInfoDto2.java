package com.zalbelix.app.model.dto;

/**
 * 用户信息dto
 */
public class UserInfoDto2 extends BaseDto<UserInfoData2> {

}
