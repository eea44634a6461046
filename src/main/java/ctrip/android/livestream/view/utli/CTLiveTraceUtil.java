/*
 * Thin wrappers over CtripActionLogUtil for the live module's tracking: page views go to logPage,
 * action codes to logCode, and traces to logTrace as a message string, a map or a JSON string. The
 * page-code methods drop the call when the code is empty, while write4Log falls back to
 * "c_live_single". The click, book and map helpers each fill a HashMap with a fixed key set,
 * turning numeric IDs into strings, and send it under a caller-given code or a fixed one such as
 * "c_book", "c_click" or "c_browse". No state is kept between calls.
 */
package ctrip.android.livestream.view.utli;

import android.text.TextUtils;

import ctrip.business.ubt.CtripActionLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * live trace
 */
public class CTLiveTraceUtil {

    /**
     * write 4 log
     *
     * @param pageName trace code, "c_live_single" if empty
     * @param msg      msg
     */
    public static void write4Log(String pageName, String msg) {
        if (TextUtils.isEmpty(pageName)) {
            pageName = "c_live_single";
        }
        // The message is prefixed with "c_live_msg : ", so "start" is logged as "c_live_msg :
        // start".
        CtripActionLogUtil.logTrace(pageName, "c_live_msg : " + msg);
    }

    /**
     * change page code
     *
     * @param pageCode the code for change
     */
    public static void changePageCode(String pageCode) {
        if (!TextUtils.isEmpty(pageCode)) {
            CtripActionLogUtil.logPage(pageCode);
        }
    }

    /**
     * change page code
     *
     * @param pageCode pageCode
     * @param data     map
     */
    public static void changePageCode(String pageCode, Map<String, Object> data) {
        if (!TextUtils.isEmpty(pageCode)) {
            CtripActionLogUtil.logPage(pageCode, data);
        }
    }

    /**
     * write 4 client error
     */
    public static void write4ClientError(String url, String request, String error) {
        Map<String, Object> data = new HashMap<String, Object>();
        // Each value carries its own prefix, and a null argument becomes the text "null" through
        // string concatenation, for example "url = null".
        data.put("c_live_client_e_url", "url = " + url);
        data.put("c_live_client_e_request", "request = " + request);
        data.put("c_live_client_e_error", "error = " + error);
        CtripActionLogUtil.logTrace("c_live_client_error", data);
    }

    /**
     * write 4 client json response
     */
    public static void write4ClientJson(String url, String request, String response) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("c_live_client_json_url", "url = " + url);
        data.put("c_live_client_json_request", "request = " + request);
        data.put("c_live_client_json_response", "response = " + response);
        CtripActionLogUtil.logTrace("c_live_client_json", data);
    }

    /**
     * write
     *
     * @param pageCode page code
     */
    public static void write(String pageCode) {
        if (!TextUtils.isEmpty(pageCode)) {
            CtripActionLogUtil.logCode(pageCode);
        }
    }

    public static void write4Trace(String pageCode, Map<String, String> hashMap) {

        // hashMap must not be null because size() is called on it; an empty map or empty code logs
        // nothing.
        if (!TextUtils.isEmpty(pageCode) && hashMap.size() > 0) {
            Set<Map.Entry<String, String>> entrys = hashMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
            JSONObject jsonObject = new JSONObject();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // A null key or value is replaced by "live"; if the map also has a real "live"
                // key, whichever entry is iterated later overwrites the other in the JSON object.
                String key = "live";
                String value = "live";
                if (entry != null) {
                    if (entry.getKey() != null) {
                        key = entry.getKey().toString();
                    }
                    if (entry.getValue() != null) {
                        value = entry.getValue().toString();
                    }
                    try {
                        jsonObject.put(key, value);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }
            // The whole map goes out as one JSON string, e.g. {"a":"1","b":"live"} when b's value
            // was null.
            CtripActionLogUtil.logTrace(pageCode, jsonObject.toString());
        }
    }

    /**
     * log trace
     */
    public static void logTrace(String pageCode, Object data) {
        CtripActionLogUtil.logTrace(pageCode, data);
    }

    /**
     * log trace with page code
     *
     * @param pageCode page code
     * @param data     map
     */
    public static void logTraceWithCode(String pageCode, Map<String, Object> data) {
        if (!TextUtils.isEmpty(pageCode)) {
            // Null or empty data logs the bare code through logTraceWithCode; otherwise the data
            // goes with the code through logCode.
            if (data == null || data.size() == 0) {
                CtripActionLogUtil.logTraceWithCode(pageCode);
            } else {
                CtripActionLogUtil.logCode(pageCode, data);
            }
        }
    }

    /**
     * write
     *
     * @param pageCode page code
     * @param map      params
     */
    public static void write(String pageCode, Map<String, Object> map) {
        if (!TextUtils.isEmpty(pageCode)) {
            CtripActionLogUtil.logCode(pageCode, map);
        }
    }

    /**
     * live list item click trace 4 live
     */
    public static void writeForPoiItemClickLive(String businessid, String host_uid, String user_uid, String bussinesstype, int liveId, String traceCode) {

        Map<String, Object> map = new HashMap<>();
        map.put("businessid", businessid);
        map.put("bussinesstype", bussinesstype);
        map.put("host_uid", host_uid);
        map.put("user_uid", user_uid);
        // The int id is sent as text, so 123 becomes "123".
        map.put("liveid", liveId + "");

        logTrace(traceCode, map);
    }

    /**
     * live list item click trace 4 video
     *
     * @param resourceType 0 for playback, otherwise video
     */
    public static void writeForPoiItemClickVideo(String businessid, String host_uid, String user_uid, String bussinesstype, int resourceType, int resourceid, String traceCode) {

        Map<String, Object> map = new HashMap<>();
        map.put("businessid", businessid);
        map.put("bussinesstype", bussinesstype);
        map.put("host_uid", host_uid);
        map.put("user_uid", user_uid);
        // Only 0 selects the first label; every other value, negative ones included, selects the
        // second.
        map.put("resource_type", resourceType == 0 ? "回看" : "视频");
        map.put("resourceid", resourceid + "");

        CtripActionLogUtil.logTrace(traceCode, map);
    }

    /**
     * click book live trace
     */
    public static void write4BookTrace(String businessid, String host_uid, String user_uid, String bussinesstype, int liveId) {

        Map<String, Object> map = new HashMap<>();
        map.put("businessid", businessid);
        map.put("bussinesstype", bussinesstype);
        map.put("host_uid", host_uid);
        map.put("user_uid", user_uid);
        map.put("liveid", liveId + "");

        // Live bookings share the "c_book" code with write4BookTracePlayBack; the two differ by
        // their keys, liveid here against resource_type and resourceid there.
        logTrace("c_book", map);
    }

    /**
     * click book playBack trace
     *
     * @param resource_type 0 for playback, otherwise video
     */
    public static void write4BookTracePlayBack(String businessid, String host_uid, String user_uid, String bussinesstype, int resource_type, int resourceid) {

        Map<String, Object> map = new HashMap<>();
        map.put("businessid", businessid);
        map.put("bussinesstype", bussinesstype);
        map.put("host_uid", host_uid);
        map.put("user_uid", user_uid);
        map.put("resource_type", resource_type == 0 ? "回看" : "视频");
        map.put("resourceid", resourceid + "");

        CtripActionLogUtil.logTrace("c_book", map);
    }

    public static void traceCrhMakerClick(long departId, int scale, long itemID, String item_type, String topicName) {

        Map<String, Object> map = new HashMap<>();
        // The city comes from the shared CTLiveHighSpeedLocationUtil instance, read at the moment
        // of the click.
        map.put("locationGlobalID", CTLiveHighSpeedLocationUtil.getInstance().getUserLocationCity());
        map.put("departid", String.valueOf(departId));
        map.put("title", "地图");
        // Integer division drops the last digit, so a scale of 135 is sent as "13" and 9 as "0".
        map.put("scale", String.valueOf(scale / 10));
        map.put("item_id", String.valueOf(itemID));
        map.put("item_type", item_type);
        map.put("topicname", topicName);

        logTrace("c_click", map);
    }

    public static void traceCrhLevelChange(long departId, int scale) {

        Map<String, Object> map = new HashMap<>();
        map.put("locationGlobalID", CTLiveHighSpeedLocationUtil.getInstance().getUserLocationCity());
        map.put("departid", String.valueOf(departId));
        // Same tenfold reduction as traceCrhMakerClick, so both events report scale on one basis.
        map.put("scale", String.valueOf(scale / 10));

        logTrace("c_browse", map);
    }


}
