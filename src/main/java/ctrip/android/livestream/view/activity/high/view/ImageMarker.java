/*
 * Renders map marker images from one inflated layout that holds an image view. Each createMarker
 * call sets that image and then snapshots the whole root view into a BitmapDescriptor. Because the
 * same view is reused, every call overwrites the image left by the previous call.
 */
package ctrip.android.livestream.view.activity.high.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import ctrip.android.livestream.R;

public class ImageMarker {
    private View rootView;
    private ImageView imageView;

    public ImageMarker(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ctcrh_view_poi_marker_3, null);
        imageView = (ImageView) rootView.findViewById(R.id.iv_custom_marker);
    }

    public BitmapDescriptor createMarker(Bitmap bitmap) {
        if (bitmap == null) {
            imageView.setImageResource(R.drawable.ctlivestream_ic_crh_marker_default);
        } else {
            imageView.setImageBitmap(bitmap);
        }
        return BitmapDescriptorFactory.fromView(rootView);
    }

    /**
     * A zero or negative id falls back to the default marker drawable, so passing 0 gives the same
     * result as createMarker(null).
     */
    public BitmapDescriptor createMarker(int drawableId) {
        if (drawableId <= 0) {
            imageView.setImageResource(R.drawable.ctlivestream_ic_crh_marker_default);
        } else {
            imageView.setImageResource(drawableId);
        }
        return BitmapDescriptorFactory.fromView(rootView);
    }
}
