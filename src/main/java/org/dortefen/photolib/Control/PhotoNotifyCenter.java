/*
 * Process-wide broadcaster built on java.util.Observable: postEvent hands any object, such as the
 * CLOSEIMAGEREVIEW string, to every registered observer on the caller's thread.
 */
package org.dortefen.photolib.Control;

import java.util.Observable;

public class PhotoNotifyCenter extends Observable {

    public final static String CLOSEIMAGEREVIEW = "lib.wuba.photolib.CLOSEIMAGEREVIEW";
    private static PhotoNotifyCenter instance;

    private PhotoNotifyCenter() {

    }

    public static PhotoNotifyCenter getInstance() {
        if (instance == null) {
            instance = new PhotoNotifyCenter();
        }
        return instance;
    }

    public void postEvent(Object event) {
        // Without setChanged first, notifyObservers would skip all observers.
        setChanged();
        notifyObservers(event);
    }
}
