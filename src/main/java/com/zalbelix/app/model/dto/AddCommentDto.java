package com.zalbelix.app.model.dto;

/**
 * 请求添加评论dto
 */
public class AddCommentDto extends BaseDto<AddCommentData> {

}
