/*
 * Holds one shared list of images for read-only review, reached through getInstance and getList;
 * recycle drops both the list and the shared instance.
 */
package org.dortefen.photolib.Control;

import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.util.ImageItem;

public class ReViewBox {

    public List<ImageItem> getList() {
        return list;
    }

    List<ImageItem> list = new ArrayList<ImageItem>();

    private ReViewBox() {
    }

    private static ReViewBox instance;

    public static ReViewBox getInstance() {
        if (instance == null) {
            instance = new ReViewBox();
        }
        return instance;
    }

    public void recycle() {
        // After recycle the next getInstance builds a fresh box with a new empty list, while any
        // reference taken earlier now sees a null list.
        list = null;
        instance = null;
    }

}
