/*
 * Static helpers that hand live-stream tracing, code and page events to CtripActionLogUtil. Most
 * of them drop calls whose code is null or empty. The error and JSON helpers prefix each value
 * with its field name and send it under a fixed trace code. write4Trace flattens a string map into
 * one JSON string, and write4BookTrace builds its booking payload through it. No state is kept, so
 * every call stands alone.
 */
package ctrip.android.livestream.view.utli;

import android.text.TextUtils;

import ctrip.business.ubt.CtripActionLogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计监控专属工具类
 */
public class LiveTraceUtil {

    /**
     * 组件内部日志
     */
    public static void write4Log(String code, String log) {
        // A null or empty code falls back to "c_live_single" instead of dropping the log, so
        // write4Log(null, "x") logs "c_live_msg : x" under that code.
        String resultCode = TextUtils.isEmpty(code) ? "c_live_single" : code;
        String resultLog = "c_live_msg : " + log;
        CtripActionLogUtil.logTrace(resultCode, resultLog);
    }

    /**
     * 组件使用错误日志
     */
    public static void write4ClientError(String url, String request, String error) {
        Map<String, String> map = new HashMap<>();
        // The values are built by string concatenation, so a null argument becomes the text "null"
        // (for example "url = null") rather than a null map value.
        map.put("c_live_client_e_url", "url = " + url);
        map.put("c_live_client_e_request", "request = " + request);
        map.put("c_live_client_e_error", "error = " + error);
        CtripActionLogUtil.logTrace("c_live_client_error", map);
    }

    /**
     * 组件使用json日志
     */
    public static void write4ClientJson(String url, String request, String response) {
        Map<String, String> map = new HashMap<>();
        map.put("c_live_client_json_url", "url = " + url);
        map.put("c_live_client_json_request", "request = " + request);
        map.put("c_live_client_json_response", "response = " + response);
        CtripActionLogUtil.logTrace("c_live_client_json", map);
    }

    /**
     * 基础统计方法
     */
    public static void write(String code) {
        if (!TextUtils.isEmpty(code)) {
            CtripActionLogUtil.logCode(code);
        }
    }

    /**
     * 埋点code + data
     */
    public static void logTrace(String code, Map<String, Object> data) {
        if (!TextUtils.isEmpty(code)) {
            // A null or empty map is logged through logTraceWithCode with the code alone; only a
            // non-empty map is passed on to logCode.
            if (data == null || data.size() == 0) {
                CtripActionLogUtil.logTraceWithCode(code);
            } else {
                CtripActionLogUtil.logCode(code, data);
            }
        }
    }

    /**
     * 埋点code + data
     */
    public static void write(String code, Map<String, Object> data) {
        if (!TextUtils.isEmpty(code)) {
            CtripActionLogUtil.logCode(code, data);
        }
    }

    public static void write4Trace(String code, Map<String, String> result) {
        // result must be non-null whenever code is non-empty, because size() is called on it; an
        // empty map sends nothing.
        if (!TextUtils.isEmpty(code) && result.size() > 0) {
            Iterator iterator = result.entrySet().iterator();
            JSONObject jsonObject = new JSONObject();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // A null key or value is replaced by "live", so an entry null -> "a" becomes
                // "live":"a". A later entry whose key text repeats an earlier one overwrites it in
                // the JSON object.
                String mKey = "live";
                String mValue = "live";
                if (entry != null) {
                    if (entry.getKey() != null) {
                        mKey = entry.getKey().toString();
                    }
                    if (entry.getValue() != null) {
                        mValue = entry.getValue().toString();
                    }
                    // A failed put is only printed, and the loop goes on with the remaining
                    // entries, so one bad entry does not stop the trace.
                    try {
                        jsonObject.put(mKey, mValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The whole map goes out as a single JSON string under code, for example
            // {"liveid":"12"} under "c_book".
            CtripActionLogUtil.logTrace(code, jsonObject.toString());
        }
    }

    /**
     * code c_book
     *
     * @param bussinessid 业务id
     * @param host_uid    主播uid
     * @param user_uid    用户uid
     * @param bussinesstype    业务类型
     * @param liveid      liveid
     */
    public static void write4BookTrace(String bussinessid, String host_uid, String user_uid, String bussinesstype, int liveid) {
        Map<String, String> map = new HashMap<>();
        map.put("businessid", bussinessid);
        map.put("bussinesstype", bussinesstype);
        map.put("host_uid", host_uid);
        map.put("user_uid", user_uid);
        // liveid is turned into text to fit the String map, so 12 becomes "12".
        map.put("liveid", liveid + "");
        write4Trace("c_book", map);
    }

    /**
     * code c_book
     *
     * @param bussinessid  业务id
     * @param host_uid     主播uid
     * @param user_uid     用户uid
     * @param bussinesstype     业务类型
     * @param resource_type 0代表回看 其他代表视频
     * @param resourceid    对应回看或者视频id
     */
    public static void write4BookTracePlayBack(String bussinessid, String host_uid, String user_uid, String bussinesstype, int resource_type, int resourceid) {
        Map<String, Object> map = new HashMap<>();
        map.put("businessid", bussinessid);
        map.put("bussinesstype", bussinesstype);
        map.put("host_uid", host_uid);
        map.put("user_uid", user_uid);
        if (resource_type == 0) {
            map.put("resource_type", "回看");
        } else {
            map.put("resource_type", "视频");
        }
        map.put("resourceid", resourceid + "");
        // Unlike write4BookTrace, this map is passed straight to logTrace as an Object map instead
        // of being flattened into a JSON string by write4Trace.
        CtripActionLogUtil.logTrace("c_book", map);
    }

    /**
     * 页面统计跳转
     */
    public static void changePageCode(String code) {
        // A null or empty code records no page event at all.
        if (!TextUtils.isEmpty(code)) {
            CtripActionLogUtil.logPage(code);
        }
    }

    /**
     * 页面统计跳转 携带参数
     */
    public static void changePageCode(String code, Map<String, Object> data) {
        if (!TextUtils.isEmpty(code)) {
            CtripActionLogUtil.logPage(code, data);
        }
    }
}
