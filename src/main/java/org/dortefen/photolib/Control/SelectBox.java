/*
 * Holds one shared list of selected images, reached through getInstance and getList; recycle drops
 * both the list and the shared instance.
 */
package org.dortefen.photolib.Control;

import java.util.ArrayList;
import java.util.List;

import org.dortefen.photolib.util.ImageItem;

public class SelectBox {

    public List<ImageItem> getList() {
        return list;
    }

    List<ImageItem> list = new ArrayList<ImageItem>();

    private SelectBox() {

    }

    private static SelectBox instance;

    public static SelectBox getInstance() {
        if (instance == null) {
            instance = new SelectBox();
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
