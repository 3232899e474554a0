/*
 * Groups album images under one folder name, with a count and a selection flag.
 */
package com.zalbelix.app.model;

import java.util.List;

/**
 * 手机相册的文件夹
 * 
 */
public class ImageBucket
{
    /** 图片的数量 */
    public int                count        = 0;
    /** 图片文件夹的名字 */
    public String             bucketName;
    /** 文件夹中的图片集合 */
    public List<ImageItem>    imageList;
    /**
     * Starts false; count is a separate field and is not computed from imageList here.
     */
    public boolean selected = false;
}
