// Stand-in for the host app's image display options (ctrip.business.imageloader.DisplayImageOptions) and its builder.
package ctrip.business.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class DisplayImageOptions {
    final int imageOnLoading;
    final int imageOnFail;
    final int imageForEmptyUri;
    final ImageView.ScaleType scaleType;
    final RoundParams roundParams;
    final boolean cacheInMemory;
    final Bitmap.Config bitmapConfig;

    private DisplayImageOptions(Builder builder) {
        imageOnLoading = builder.imageOnLoading;
        imageOnFail = builder.imageOnFail;
        imageForEmptyUri = builder.imageForEmptyUri;
        scaleType = builder.scaleType;
        roundParams = builder.roundParams;
        cacheInMemory = builder.cacheInMemory;
        bitmapConfig = builder.bitmapConfig;
    }

    public static class Builder {
        private int imageOnLoading;
        private int imageOnFail;
        private int imageForEmptyUri;
        private ImageView.ScaleType scaleType;
        private RoundParams roundParams;
        private boolean cacheInMemory = true;
        private Bitmap.Config bitmapConfig;

        public Builder showImageOnLoading(int resId) {
            imageOnLoading = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            imageOnFail = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            imageForEmptyUri = resId;
            return this;
        }

        public Builder setScaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setRoundParams(RoundParams roundParams) {
            this.roundParams = roundParams;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        /** There is no disk cache here: the loader keeps at most a small in-memory one. */
        public Builder cacheOnDisk(boolean cacheOnDisk) {
            return this;
        }

        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
