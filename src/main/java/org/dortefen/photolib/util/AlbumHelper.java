/*
 * Keeps one shared helper that holds a ContentResolver and a cached list of photo folders, and
 * forwards selection changes to the SelectBox singleton. init must be called with a Context before
 * getImagesBucketList, because the folder scan passes the stored context to PhotoUtils.getPhotos.
 * The folder list is built on first use and then reused until a caller asks for a refresh.
 */
package org.dortefen.photolib.util;

import android.content.ContentResolver;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dortefen.photolib.Control.SelectBox;

/**
 * 相册Helper，用于展示相册目录和相册功能
 */
public class AlbumHelper {
    final String TAG = getClass().getSimpleName();
    Context context;
    ContentResolver cr;
    List<PhotoFloder> bucketList;

    private static AlbumHelper instance;

    private AlbumHelper() {
    }

    /**
     * 单例相册Helper
     *
     * @return
     */
    public static AlbumHelper getHelper() {
        // Creates the instance lazily on the first call, and later calls return the same object,
        // so every caller shares its context and its cached folder list.
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * 获取SelectBox中的列表
     *
     * @return
     */
    public List<ImageItem> getSelectBitmap() {
        return SelectBox.getInstance().getList();
    }

    /**
     * 清空SelectBox
     */
    public void clearSelectBitmap() {
        SelectBox.getInstance().recycle();
    }

    /**
     * 向SelectBox中添加ImageItem
     * @param imageItem
     */
    public void addImageItem(ImageItem imageItem) {
        // Edits SelectBox's list in place, so the change is seen by anything else that reads
        // SelectBox.getInstance().getList().
        SelectBox.getInstance().getList().add(imageItem);
    }

    /**
     * 从SelectBox中移除ImageItem
     * @param imageItem
     */
    public void removeImageItem(ImageItem imageItem) {
        SelectBox.getInstance().getList().remove(imageItem);
    }

    /**
     * 初始化Helper成员
     *
     * @param context
     */
    public void init(Context context) {
        // Only the first Context is stored, and any later call is ignored even if it passes a
        // different Context.
        if (this.context == null) {
            this.context = context;
            cr = context.getContentResolver();
        }
    }

    /**
     * 得到图片文件夹列表
     *
     * @return
     */
    public List<PhotoFloder> getImagesBucketList(boolean refresh) {
        // The list is rebuilt when refresh is true or on first use. Otherwise the same list object
        // is returned, so a caller that modifies it also changes the cache.
        if (refresh || bucketList == null) {
            bucketList = new ArrayList<PhotoFloder>();
            Map<String, PhotoFloder> floders = PhotoUtils.getPhotos(context);
            for (PhotoFloder floder : floders.values()) {
                // A folder named ALL_PHOTO is inserted at index 0, so it comes first whatever
                // order the map yields. The other folders are appended in the map's iteration
                // order.
                if (floder.bucketName.equals(Constant.ALL_PHOTO)) {
                    bucketList.add(0, floder);
                } else {
                    bucketList.add(floder);
                }
            }
        }
        return bucketList;
    }
}
