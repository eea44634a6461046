// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image, or a resource id kept unresolved.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    // Null for a descriptor made from a resource id.
    public Bitmap getBitmap() {
        return bitmap;
    }
}
