/*
 * Thin static wrappers over the shared CtripImageLoader instance, each building a
 * DisplayImageOptions with a default placeholder, scale type, optional rounding and optional
 * memory-cache bypass before handing the request to the loader. The displayImage variants bind the
 * result to an ImageView. The loadImage variants only fetch a bitmap and deliver it through an
 * ImageLoadListener. The class keeps no state, so calls can be made in any order.
 */
package ctrip.android.livestream.view.utli;

import android.widget.ImageView;

import ctrip.android.livestream.R;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.RoundParams;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.imageloader.listener.ImageLoadListener;

public class CTLiveImageLoader {

    /**
     * Passes -1, which the next overload treats as "no placeholder given" and replaces with the
     * app default image.
     */
    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, -1, imageView);
    }

    public static void displayImage(String url, int defaultImage, ImageView imageView) {
        // Any non-positive resource id, including 0 and the -1 from the two-argument overload,
        // falls back to app_default_img, so the view always has a placeholder.
        if (defaultImage <= 0) {
            defaultImage = R.drawable.app_default_img;
        }
        // One drawable covers the failed, loading and empty-URL states, and CENTER_CROP fills the
        // view while keeping the aspect ratio.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(defaultImage).showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage).setScaleType(ImageView.ScaleType.CENTER_CROP).build();
        displayImage(url, imageView, options);
    }

    /**
     * show round image
     *
     * @param dpRadius radius in dp
     */
    public static void displayRoundImage(String url, ImageView imageView, float dpRadius) {

        // The dp radius is converted to pixels with a null context before building RoundParams,
        // and the rounded placeholder variant is used for all three states.
        DisplayImageOptions options = new DisplayImageOptions.Builder().setRoundParams(new RoundParams(CTLiveUtils.dp2px(null, dpRadius), 0f, -1))
                .showImageOnFail(R.drawable.app_default_img_round).showImageOnLoading(R.drawable.app_default_img_round).showImageForEmptyUri(R.drawable.app_default_img_round).setScaleType(ImageView.ScaleType.CENTER_CROP).build();
        displayImage(url, imageView, options);
    }

    public static void displayRoundImageFitxy(String url, ImageView imageView, float dpRadius) {

        // Same rounding and placeholders as displayRoundImage, but FIT_XY stretches the image to
        // the view bounds instead of cropping.
        DisplayImageOptions options = new DisplayImageOptions.Builder().setRoundParams(new RoundParams(CTLiveUtils.dp2px(null, dpRadius), 0f, -1))
                .showImageOnFail(R.drawable.app_default_img_round).showImageOnLoading(R.drawable.app_default_img_round).showImageForEmptyUri(R.drawable.app_default_img_round).setScaleType(ImageView.ScaleType.FIT_XY).build();
        displayImage(url, imageView, options);
    }

    public static void displayRoundImageNoMemory(String url, ImageView imageView, float dpRadius) {

        // Same as displayRoundImage except that cacheInMemory(false) keeps the decoded image out
        // of the memory cache.
        DisplayImageOptions options = new DisplayImageOptions.Builder().setRoundParams(new RoundParams(CTLiveUtils.dp2px(null, dpRadius), 0f, -1))
                .showImageOnFail(R.drawable.app_default_img_round).showImageOnLoading(R.drawable.app_default_img_round)
                .showImageForEmptyUri(R.drawable.app_default_img_round).setScaleType(ImageView.ScaleType.CENTER_CROP).cacheInMemory(false).build();
        displayImage(url, imageView, options);
    }

    /**
     * show round corner image
     *
     * @param cornerRadius corner radius in dp
     */
    public static void displayRoundCornerImage(String url, ImageView imageView, float cornerRadius) {

        // The constructor receives the raw dp value, but setCornersRadii then sets all four
        // corners to the pixel value. For example, 8dp on a density-2 screen gives 16px per
        // corner.
        RoundParams roundParams = new RoundParams(cornerRadius, 0f, -1);
        float px = CTLiveUtils.dp2px(null, cornerRadius);
        roundParams.setCornersRadii(px, px, px, px);
        DisplayImageOptions options = new DisplayImageOptions.Builder().setRoundParams(roundParams)
                .showImageOnFail(R.drawable.app_default_img).showImageOnLoading(R.drawable.app_default_img).showImageForEmptyUri(R.drawable.app_default_img).setScaleType(ImageView.ScaleType.CENTER_CROP).build();
        displayImage(url, imageView, options);
    }

    /**
     * show round corner image
     *
     * @param defaultImage placeholder image resource
     * @param cornerRadius corner radius in dp
     */
    public static void displayRoundCornerImage(String url, ImageView imageView, int defaultImage, float cornerRadius) {

        RoundParams roundParams = new RoundParams(cornerRadius, 0f, -1);
        float px = CTLiveUtils.dp2px(null, cornerRadius);
        roundParams.setCornersRadii(px, px, px, px);
        // Unlike displayImage(url, int, ImageView), defaultImage is passed through unchecked, so a
        // non-positive id is not replaced by the app default.
        DisplayImageOptions options = new DisplayImageOptions.Builder().setRoundParams(roundParams)
                .showImageOnFail(defaultImage).showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage).setScaleType(ImageView.ScaleType.CENTER_CROP).build();
        displayImage(url, imageView, options);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        CtripImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayImage(String url, ImageView imageView, DrawableLoadListener listener) {
        // Options are null here, so none of this class's placeholders or scale types apply, and
        // the listener receives the drawable result.
        CtripImageLoader.getInstance().displayImage(url, imageView, null, listener);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options, DrawableLoadListener listener) {
        CtripImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }

    public static void displayImageNoMemory(String url, ImageView imageView) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Disables the memory cache and uses FIT_XY, so the image is stretched and reloaded rather
        // than reused from memory.
        builder.cacheInMemory(false).showImageOnFail(R.drawable.app_default_img)
                .showImageOnLoading(R.drawable.app_default_img)
                .showImageForEmptyUri(R.drawable.app_default_img)
                .setScaleType(ImageView.ScaleType.FIT_XY);
        CtripImageLoader.getInstance().displayImage(url, imageView, builder.build());
    }

    public static void loadImage(String url, DisplayImageOptions options, ImageLoadListener imageLoadListener) {
        // Fetches a bitmap without an ImageView, so the result only reaches the caller through
        // imageLoadListener.
        CtripImageLoader.getInstance().loadBitmap(url, options, imageLoadListener);
    }

    public static void loadImage(String url, final ImageLoadListener imageLoadListener) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // No scale type is set, since there is no view to scale into.
        builder.showImageOnFail(R.drawable.app_default_img)
                .showImageOnLoading(R.drawable.app_default_img)
                .showImageForEmptyUri(R.drawable.app_default_img);
        CtripImageLoader.getInstance().loadBitmap(url, builder.build(), imageLoadListener);
    }

    public static void loadImageNoMemory(String url, final ImageLoadListener imageLoadListener) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false).showImageOnFail(R.drawable.app_default_img)
                .showImageOnLoading(R.drawable.app_default_img)
                .showImageForEmptyUri(R.drawable.app_default_img);
        CtripImageLoader.getInstance().loadBitmap(url, builder.build(), imageLoadListener);
    }
}
