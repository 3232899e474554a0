package org.dortefen.photolib.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalbelix.app.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoader {
    com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    DisplayImageOptions options;
    private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
    private static ImageLoader mInstance;
    private Bitmap errBitmap;

    /**
     * Returns this, so the call can be chained onto getInstance().
     */
    public ImageLoader setErrBitmap(Bitmap bitmap) {
        this.errBitmap = bitmap;
        return this;
    }

    private ImageLoader() {
        init();
    }

    @TargetApi(12)
    private void init() {
        // Calling getOptions here means the options field is already set once the constructor
        // finishes. The display overload that reads the field directly relies on this.
        options = getOptions();
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    /**
     * Double-checked locking on this instance builds the default options only once, even if the
     * first callers run at the same time.
     */
    public DisplayImageOptions getOptions() {
        if (options == null) {
            synchronized (this) {
                if (options == null) {
                    options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(
                                    R.drawable.photo_default_picture_null)
                            .showImageForEmptyUri(
                                    R.drawable.photo_default_picture_null)
                            .showImageOnFail(R.drawable.photo_default_picture_null)
                            .cacheInMemory(true).cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();
                }
            }
        }
        return options;
    }

    /**
     * Builds a new options object on every call, with no caching. The arguments come in the order
     * loading, error, empty, but they are applied as loading, empty, fail, so getOptions(a, b, c)
     * shows b on failure and c for an empty URI.
     */
    public static DisplayImageOptions getOptions(int show_picture_id,
                                                 int show_error_picture_id, int show_empty_picture_id) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(show_picture_id)
                .showImageForEmptyUri(show_empty_picture_id)
                .showImageOnFail(show_error_picture_id).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Synchronized, so concurrent first calls still produce a single instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new ImageLoader();
        }
        return mInstance;
    }

    /**
     * Replaces any scroll listener already set on the list. Loading pauses while the list is
     * scrolled or flung, according to the two flags.
     */
    public void setPauseOnScrollListener(AbsListView listView, boolean pauseOnScroll, boolean pauseOnFling) {
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
    }

    public ImageLoader display(String key, ImageView imageView,
                               DisplayImageOptions options) {
        if (TextUtils.isEmpty(key) || imageView == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        String f = "file://" + key;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(f,
                imageView, options, animateFirstListener);
        return this;
    }

    /**
     * The caller's listener takes the place of the fade-in listener, so images shown through this
     * overload are not faded in by this class.
     */
    public ImageLoader display(String key, ImageView imageView,
                               DisplayImageOptions options,
                               ImageLoadingListener ImageLoadingListener) {
        if (TextUtils.isEmpty(key) || imageView == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        String f = "file://" + key;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(f,
                imageView, options, ImageLoadingListener);
        return this;
    }

    public ImageLoader display(String key, ImageView imageView) {
        if (TextUtils.isEmpty(key) || imageView == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        // An OutOfMemoryError thrown while the load starts is swallowed, and the method still
        // returns this for chaining.
        try {
            String f = "file://" + key;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(f,
                    imageView, options, animateFirstListener);
        } catch (OutOfMemoryError e) {
        }
        return this;
    }

    /**
     * A null view is ignored; otherwise any pending load into that view is cancelled.
     */
    public void cancel(ImageView imageView) {
        if (imageView != null)
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(imageView);
    }


    public ImageLoader displayUrl(String key, ImageView imageView,
                                  DisplayImageOptions options) {
        if (TextUtils.isEmpty(key) || imageView == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(key,
                imageView, options, animateFirstListener);
        return this;
    }

    public ImageLoader displayUrl(String key, ImageView imageView,
                                  DisplayImageOptions options,
                                  ImageLoadingListener imageLoadingListener) {
        if (TextUtils.isEmpty(key) || imageView == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(key,
                imageView, options, imageLoadingListener);
        return this;
    }

    public ImageLoader displayUrl(String key, ImageView imageView) {
        if (TextUtils.isEmpty(key) || imageView == null) {
            throw new IllegalArgumentException("args may not be null");
        }
        // Uses the same default options as display(key, view).
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(key,
                imageView, getOptions(), animateFirstListener);
        return this;
    }

    /**
     * Requests a JVM collection and empties the library's memory cache. The disk cache is left as
     * it is.
     */
    public void gc() {
        System.gc();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 动画显示加载的图片
     *
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static, so all listener instances share it. It records every URI that has faded in once,
         * and the synchronized wrapper serialises access from different threads.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only the first successful display of a URI fades in, over 500 ms. Later displays
                // of the same URI, for example when a recycled list row shows it again, appear at
                // once. The cast holds because every display call in this class passes an
                // ImageView.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
