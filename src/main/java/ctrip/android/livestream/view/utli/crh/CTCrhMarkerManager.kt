/*
 * Builds Baidu map MarkerOptions for POIs and route points by binding a marker view to the data,
 * using its bitmap as the icon and deriving anchor offsets from that bitmap. Each marker carries a
 * Bundle as extra info that records its key, point id, point type, marker type and the source
 * object under the KEY_OVERLAY_* keys. City points get a circular or water drop look chosen by
 * icon type. The z-index puts start city markers above POI markers, which sit above the other
 * points.
 */
package ctrip.android.livestream.view.utli.crh

import android.content.Context
import android.os.Bundle
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import ctrip.android.livestream.view.activity.high.view.PointEntryMarker
import ctrip.android.livestream.view.activity.high.view.PointMarker
import ctrip.android.livestream.view.activity.high.view.PoiMarker
import ctrip.android.livestream.view.model.crh.CrhIconType
import ctrip.android.livestream.view.model.crh.PoiObj
import ctrip.android.livestream.view.model.crh.PointEntry

object CTCrhMarkerManager {

    /**
     * Values stored under KEY_OVERLAY_MARKER_TYPE that tell which kind of marker view built the
     * icon.
     */
    const val MARKER_TYPE_POI = 0
    const val MARKER_TYPE_CITY = 1
    const val MARKER_TYPE_POINT = 2

    const val KEY_OVERLAY_MARKER_KEY = "marker_key"    //唯一键值

    const val KEY_OVERLAY_POINT_ID = "point_id"  //得到当前 pointId
    const val KEY_OVERLAY_POINT_TYPE = "point_type" //得到当前 pointType
    const val KEY_OVERLAY_MARKER_TYPE = "marker_type"
    const val KEY_OVERLAY_POINT_EXTRA = "point_extra" //得到当前 点位显示扩展

    @JvmStatic
    fun generatePoiMarkerBitmap(poi: PoiObj, context: Context): MarkerOptions {
        val bundle = Bundle()
        bundle.putString(KEY_OVERLAY_MARKER_KEY, poi.getName());
        bundle.putLong(KEY_OVERLAY_POINT_ID, poi.getPoiId());
        bundle.putInt(KEY_OVERLAY_POINT_TYPE, 2);
        bundle.putInt(KEY_OVERLAY_MARKER_TYPE, MARKER_TYPE_POI);
        // The whole PoiObj goes into the bundle so it can be read back from the marker's extra
        // info, and the point type is fixed at 2 for every POI.
        bundle.putSerializable(KEY_OVERLAY_POINT_EXTRA, poi);

        val markView: PoiMarker = PoiMarker(context);
        markView.bind(poi);
        val descriptor = markView.marker

        // Both anchors depend on the name, the direction and the rendered bitmap, so the view must
        // be bound before they are computed.
        val anchorX: Float = CTCrhUtils.getPointAnchorX(
                poi.getName(), poi.getDirection(), descriptor.bitmap);
        val anchorY: Float = CTCrhUtils.getPointAnchorY(
                poi.getName(), poi.getDirection(), descriptor.bitmap);

        val option: MarkerOptions = MarkerOptions()
                .position(LatLng(poi.coordinate.getLatitude(), poi.coordinate.getLongitude()))
                .icon(descriptor)
                .zIndex(3)
                .extraInfo(bundle)
                .anchor(anchorX, anchorY);

        return option;
    }

    @JvmStatic
    fun generateCityMarkerBitmap(point: PointEntry, context: Context): MarkerOptions {
        val bundle = Bundle()

        var markDescriptor: BitmapDescriptor?
        val iconType = point.iconType
        // Topic city icons and any icon type below 10 get a circular city marker. For example, 5
        // gives a circular marker, and 12, if it is not a topic icon, gives a water drop point
        // marker.
        if (CTCrhUtils.isTopicCityIcon(iconType) || iconType < 10) {
            bundle.putInt(KEY_OVERLAY_MARKER_TYPE, MARKER_TYPE_CITY)
            markDescriptor = generateCircularMarker(point, context)
        } else {
            bundle.putInt(KEY_OVERLAY_MARKER_TYPE, MARKER_TYPE_POINT)
            markDescriptor = generateWaterDropMarker(point, context)
        }

        bundle.putString(KEY_OVERLAY_MARKER_KEY, point.name)
        bundle.putLong(KEY_OVERLAY_POINT_ID, point.pointId)
        bundle.putInt(KEY_OVERLAY_POINT_TYPE, point.pointType)
        bundle.putSerializable(KEY_OVERLAY_POINT_EXTRA, point)

        val anchorX: Float = CTCrhUtils.getCityAnchorX(point, markDescriptor.bitmap)
        val anchorY: Float = CTCrhUtils.getCityAnchorY(point, markDescriptor.bitmap)

        // Start city markers use z-index 10, which places them above POI markers at 3 and other
        // city or point markers at 2.
        val options = MarkerOptions()
                .zIndex(if (isStartCityMarker(iconType)) 10 else 2)
                .icon(markDescriptor)
                .extraInfo(bundle)
                .position(LatLng(point.coordinate.latitude, point.coordinate.longitude))
                .anchor(anchorX, anchorY)

        return options;
    }

    @JvmStatic
    private fun generateCircularMarker(pointEntry: PointEntry, context: Context): BitmapDescriptor {
        val markView: PointEntryMarker = PointEntryMarker(context);
        markView.bind(pointEntry)
        return markView.marker
    }

    @JvmStatic
    private fun generateWaterDropMarker(pointEntry: PointEntry, context: Context): BitmapDescriptor {
        val markView: PointMarker = PointMarker(context);
        markView.bind(pointEntry)
        return markView.marker
    }

    @JvmStatic
    fun isStartCityMarker(iconType: Int): Boolean {
        return (iconType == CrhIconType.CITY_START.value || iconType == CrhIconType.CITY_START_P.value)
    }
}
