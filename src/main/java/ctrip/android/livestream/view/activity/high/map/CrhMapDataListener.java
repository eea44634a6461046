/*
 * Callbacks through which the data presenter hands overlays, initial map data and completion to
 * its host.
 */
package ctrip.android.livestream.view.activity.high.map;

import android.content.Context;

import com.baidu.mapapi.map.OverlayOptions;

import ctrip.android.livestream.view.model.crh.MapInitData;

public interface CrhMapDataListener {
    void addOverlay(OverlayOptions overlay);

    void onMapInitData(MapInitData data);

    void onLoadFinished();

    Context getHostContext();
}
