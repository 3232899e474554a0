/*
 * Stores and reads single strings in SharedPreferences, using a separate preference file for each
 * key, named after the key. The camera helpers use this to keep the path of a photo being taken
 * between calls.
 */
package org.dortefen.photolib.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class ImageTemp {

    /**
     * 暂时拍照图片文件名的保存
     *
     * @param path
     */
    public static void setCarmerUriTemp(Context mcontext, String path) {
        // The path is saved under the key "photolib_camer_image_uri", in a preference file with
        // the same name.
        WriteString(mcontext, "photolib_camer_image_uri", path);
    }

    /**
     * 获取暂时拍照图片文件名
     *
     * @return
     */
    public static String getCarmerUriTemp(Context mcontext) {
        return getString(mcontext, "photolib_camer_image_uri");
    }

    public static String getString(Context mcontext, String colum) {
        // Returns "" both when the key was never written and when any exception occurs, such as a
        // null context, so callers cannot tell these cases apart.
        String path = "";
        try {
            SharedPreferences pre = mcontext.getSharedPreferences(
                    colum, Activity.MODE_PRIVATE);
            path = pre.getString(colum, "");
        } catch (Exception e) {
        }
        return path;
    }

    public static void WriteString(Context mcontext, String colum, String value) {
        try {
            SharedPreferences pre = mcontext.getSharedPreferences(
                    colum, Activity.MODE_PRIVATE);
            Editor editor = pre.edit();
            editor.putString(colum, value);
            // commit writes synchronously, and its boolean result is not checked. Any exception is
            // swallowed, so a failed write gives no signal.
            editor.commit();
        } catch (Exception e) {
        }
    }
}
