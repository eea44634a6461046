/*
 * Implements every ImageLoadListener callback as a no-op, so subclasses override only the events
 * they need and all other loading events are ignored.
 */
package ctrip.android.livestream.view.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

import ctrip.business.imageloader.listener.ImageLoadListener;

public class CTLiveImageLoadListener implements ImageLoadListener {
    @Override
    public void onLoadingStarted(String imageUri, ImageView view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, ImageView view, Throwable failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
    }
}
