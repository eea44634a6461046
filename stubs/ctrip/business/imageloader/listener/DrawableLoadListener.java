// Stand-in for the host app's drawable load listener (ctrip.business.imageloader.listener.DrawableLoadListener).
package ctrip.business.imageloader.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface DrawableLoadListener {
    void onLoadingStarted(String imageUri, ImageView view);

    void onLoadingFailed(String imageUri, ImageView view, Throwable failReason);

    void onLoadingComplete(String imageUri, ImageView view, Drawable drawable);
}
