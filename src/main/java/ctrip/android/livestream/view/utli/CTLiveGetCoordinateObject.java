/*
 * Turns a Baidu LatLng, or a raw latitude and longitude pair, into a JSONObject with the keys
 * "latitude" and "longitude". Both overloads return a new object each time.
 */
package ctrip.android.livestream.view.utli;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取百度地图的坐标对象
 */
public class CTLiveGetCoordinateObject {
    /**
     * 获取坐标对象对应的JSON格式数据
     *
     * @param latLng 坐标对象
     * @return 坐标对象对应的JSON格式数据
     */
    public static JSONObject getLatLngJson(LatLng latLng) {
        // latLng must be non-null; reading its fields on null throws a NullPointerException, and
        // the catch below handles only JSONException.
        JSONObject latLngJson = new JSONObject();
        try {
            // org.json rejects NaN and infinite doubles with a JSONException. In that case the
            // stack trace is printed and the object is returned with whatever keys were put before
            // the failure.
            latLngJson.put("latitude", latLng.latitude);
            latLngJson.put("longitude", latLng.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return latLngJson;

    }

    /**
     * 获取坐标对应的JSON格式数据
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return 坐标对应的JSON格式数据
     */
    public static JSONObject getLatLngJson(double latitude, double longitude) {
        JSONObject latLngJson = new JSONObject();
        try {
            // Same rule as the LatLng overload: a NaN latitude throws before any key is added, so
            // an empty object is returned.
            latLngJson.put("latitude", latitude);
            latLngJson.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return latLngJson;

    }
}
