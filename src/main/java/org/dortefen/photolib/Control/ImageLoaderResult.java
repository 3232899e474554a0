/*
 * Holds one image-list change: its kind (delete, add or replace), the affected items and a code
 * string.
 */
package org.dortefen.photolib.Control;

import java.util.List;

import org.dortefen.photolib.util.ImageItem;

public class ImageLoaderResult {
    public EVENT event;
    public List<ImageItem> imageItem;
    public String code;

    public enum EVENT {DELETE,ADD,REPLACE}

}
