// Stand-in for the host app's bitmap load listener (ctrip.business.imageloader.listener.ImageLoadListener).
package ctrip.business.imageloader.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener {
    void onLoadingStarted(String imageUri, ImageView view);

    void onLoadingFailed(String imageUri, ImageView view, Throwable failReason);

    void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage);
}
