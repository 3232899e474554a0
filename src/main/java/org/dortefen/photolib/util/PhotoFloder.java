/*
 * Plain holder for one image folder: its display name, directory path, image count and list of
 * ImageItem entries. The setters assign fields directly, and count is a separate field that
 * setPhotoList leaves unchanged. AlbumHelper compares bucketName with Constant.ALL_PHOTO to put
 * that folder first.
 */
package org.dortefen.photolib.util;

import java.util.List;

/**
 * 照片文件夹
 *
 */
public class PhotoFloder {

    public String bucketName;
    public String DirPath;
    public int count = 0;
    public List<ImageItem> imageList;


    public void setName(String name) {
        this.bucketName = name;
    }

    public void setDirPath(String path) {
        this.DirPath = path;
    }

    public void setPhotoList(List<ImageItem> list) {
        this.imageList = list;
    }

    public List<ImageItem> getPhotoList() {
        return imageList;
    }

}
