// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image, or none for a resource id left unresolved.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // Null for a descriptor made from a resource id.
    public Bitmap getBitmap() {
        return bitmap;
    }
}
