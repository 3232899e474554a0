package com.zalbelix.app.model.dto;

/**
 * 评论dto
 */
public class CommentDto extends BaseDto<CommentData> {

}
