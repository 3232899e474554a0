/*
 * Serializable record for one album image, with its id, source and thumbnail paths and a selection
 * flag.
 */
package com.zalbelix.app.model;

import java.io.Serializable;

/**
 * 手机相册图片实体类
 *
 */
public class ImageItem implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -7188270558443739436L;
	
	public String             imageId;
	/** 原图的路径 */
	public String             sourcePath;
	/** 缩略图的路径 */
	public String             thumbnailPath;
	
	public boolean            isSelected      = false;

}
