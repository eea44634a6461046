/*
 * Builds three preset image display options that differ in memory caching, disk caching and bitmap
 * format. It also offers two ways to load an image: one first checks that the shared image loader
 * is initialized and then passes the caller's options, and the other hands the request to
 * ImageLoaderHelper without options.
 */
package ctrip.android.livestream.view.utli;

import android.graphics.Bitmap;

import com.ctrip.android.asyncimageloader.core.DisplayImageOptions;
import com.ctrip.android.asyncimageloader.core.ImageLoader;
import com.ctrip.android.asyncimageloader.core.assist.ImageScaleType;
import com.ctrip.android.asyncimageloader.core.display.SimpleBitmapDisplayer;
import com.ctrip.android.asyncimageloader.core.listener.ImageLoadingListener;

import ctrip.base.init.ImageLoaderInitUtil;
import ctrip.business.pic.support.ImageLoaderHelper;

public class CTLiveImageLoaderHelper {

    /**
     * Keeps images only on disk, not in memory. RGB_565 uses 2 bytes per pixel instead of the 4
     * used by ARGB_8888, which halves bitmap size but drops alpha.
     */
    public static DisplayImageOptions getLoadNoMemoryOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * ARGB_8888 keeps transparency, unlike the other two presets. The same value 2130838693 is
     * passed for the loading, empty-URI and failure images.
     */
    public static DisplayImageOptions getGiftNoMemoryOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(2130838693)
                .showImageForEmptyUri(2130838693)
                .showImageOnFail(2130838693)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Caches the opposite way to the other presets: memory only, no disk. IN_SAMPLE_INT decodes at
     * an integer subsampling factor.
     */
    public static DisplayImageOptions getCtripDisplayImageOptionWithOutDisc() {
        return new DisplayImageOptions.Builder().showImageOnLoading(2130838693)
                .showImageForEmptyUri(2130838693)
                .showImageOnFail(2130838693)
                .cacheInMemory(true).cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public static void loadImage(String imageUri, DisplayImageOptions options, ImageLoadingListener listener) {
        // Runs the initialization check first so the singleton loader is set up before the request
        // reaches it.
        ImageLoaderInitUtil.checkAndInitImageLoader();
        ImageLoader.getInstance().loadImage(imageUri, options, listener);
    }

    /**
     * Passes no options here, so the display settings come from ImageLoaderHelper.
     */
    public static void loadImage(String uri, ImageLoadingListener listener) {
        ImageLoaderHelper.loadImage(uri, listener);
    }
}
