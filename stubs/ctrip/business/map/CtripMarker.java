// Stand-in for Ctrip's map CtripMarker: wraps a Baidu Marker.
package ctrip.business.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;

public class CtripMarker {
    private final Marker marker;

    CtripMarker(Marker marker) {
        this.marker = marker;
    }

    public Bundle getExtraInfo() {
        return marker.getExtraInfo();
    }

    public CtripLatLng getPosition() {
        return new CtripLatLng(marker.getPosition().latitude, marker.getPosition().longitude, CtripLatLng.CTLatLngType.BAIDU);
    }

    public void setIcon(View icon) {
        marker.setIcon(BitmapDescriptorFactory.fromView(icon));
    }

    public void removeMarker() {
        marker.remove();
    }
}
