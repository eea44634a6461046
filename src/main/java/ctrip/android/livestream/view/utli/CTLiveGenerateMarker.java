/*
 * Builds the map marker view for one POI. The constructor only stores the context, the selected
 * state, the live and playback count, and the image URL. Nothing loads until setListener is
 * called. setListener starts the image load through CTLiveImageLoader, and when the load completes
 * or fails, createMarkerView inflates and fills the layout and the view goes to the listener. The
 * started callback is left empty.
 */
package ctrip.android.livestream.view.utli;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ctrip.android.livestream.R;
import ctrip.android.livestream.view.listener.CTLiveGenerateMarkerListener;
import ctrip.business.imageloader.listener.ImageLoadListener;

/**
 * 生成首页地图上POI的标记View：POI图片（选中时黄色边框）和直播/回放数量；
 * 图片加载完成（失败时用默认图）后交给监听者
 */
public class CTLiveGenerateMarker {
    /**
     * Kept so the marker layout can be inflated later, from inside the image callbacks.
     */
    private final Context context;
    private final boolean isSelected;
    private final int liveAndPlayBackCount;
    private final String poiImageUrl;

    public CTLiveGenerateMarker(Context context, boolean isSelected, int liveAndPlayBackCount, String poiImageUrl) {
        this.context = context;
        this.isSelected = isSelected;
        this.liveAndPlayBackCount = liveAndPlayBackCount;
        this.poiImageUrl = poiImageUrl;
    }

    /**
     * Each call starts a separate image load and delivers a new marker view for each completion or
     * failure callback; no view is cached between calls.
     */
    public void setListener(final CTLiveGenerateMarkerListener listener) {
        CTLiveImageLoader.loadImage(poiImageUrl, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String imageUri, ImageView view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, ImageView view, Throwable failReason) {
                // A failed load still yields a marker: passing null makes createMarkerView fall
                // back to the default drawable.
                listener.onMarkerGenerated(createMarkerView(null));
            }

            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                listener.onMarkerGenerated(createMarkerView(loadedImage));
            }
        });
    }

    private View createMarkerView(Bitmap poiImage) {
        // Inflating with a null parent means the root's layout_* attributes are not applied;
        // whoever adds the view decides its layout.
        View markerView = LayoutInflater.from(context).inflate(R.layout.ct_live_home_marker, null);
        ImageView imageView = (ImageView) markerView.findViewById(R.id.marker_poi_image);
        // A null bitmap shows app_default_img, so the image slot is never left blank.
        if (poiImage != null) {
            imageView.setImageBitmap(poiImage);
        } else {
            imageView.setImageResource(R.drawable.app_default_img);
        }
        // ARGB colors: opaque 0xffffba00 for the selected POI and opaque white otherwise. This
        // background gives the frame around the POI image.
        imageView.setBackgroundColor(isSelected ? 0xffffba00 : 0xffffffff);
        ((TextView) markerView.findViewById(R.id.marker_count)).setText(String.valueOf(liveAndPlayBackCount));
        return markerView;
    }
}
