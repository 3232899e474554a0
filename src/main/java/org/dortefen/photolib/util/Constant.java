/*
 * Shared constants: status codes for upload progress messages, the display name of the all-photos
 * folder, and the pieces used to build a multipart/form-data request body.
 */
package org.dortefen.photolib.util;

import java.util.UUID;

/**
 * 上传常量
 */
public class Constant {
    public static final int UPLOAD_SUCCESS_CODE = 301;//上传成功
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 302;//上传的文件不存在
    public static final int UPLOAD_SERVER_ERROR_CODE = 303;//服务器错误
    public static final int UPLOAD_PREPARE_TO_UPLOAD = 304;//准备上传
    public static final int UPLOAD_PROGRESS = 305;//上传中
    public static int num = 4;

    /**
     * 所有图片目录的名称
     */
    public static final String ALL_PHOTO = "所有图片";

    /**
     * 换行符
     */
    public static final String LINE_END = "\r\n";
    public static final String PREFIX = "--";
    /**
     * Generated once, when the class is loaded, so every upload during one process run uses the
     * same boundary string.
     */
    public static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
    // 随机生成
    public static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
}
