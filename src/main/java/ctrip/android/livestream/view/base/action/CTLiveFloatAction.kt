/*
 * Turns a map of string parameters into typed float-window settings and sends them all over the
 * Bus to "livestream/float_view_action" in a fixed positional order. Every value is parsed inside
 * one try block. The first value that fails to convert stops parsing, so that field and every
 * field after it keep their defaults, while fields parsed earlier keep their values. No login is
 * required.
 */
package ctrip.android.livestream.view.base.action

import android.app.Activity
import ctrip.android.bus.Bus
import ctrip.android.livestream.view.base.CTLiveActionHolder
import org.json.JSONObject

/**
 * 对应规则  livestream/float_view_action
 * show 显示 false 隐藏    show: true
 * hideAndPause  隐藏并暂停 false 显示并启动   hideAndPause: true
 * mute  静音  false 播放  mute: false
 * top 设置top距离
 * left 设置left距离
 * right 设置right距离
 * bottom 设置bottom距离
 * tintColor 设置背景色
 * width 设置画布宽度
 * height 设置画布高度
 * source 当前页面来源 如 ：cnivoingpageplayer
 * expireTime 设置悬浮窗过期时间
 * extendJson 扩展字段
 * 解析失败的参数保持默认值，参数统一转发给悬浮窗处理
 */
class CTLiveFloatAction : CTLiveActionHolder {

    override fun isNeedLogin(): Boolean {
        return false
    }

    override fun doAction(activity: Activity?, paramMap: MutableMap<String, String>?) {
        // A null or empty map returns early, and nothing is sent on the Bus.
        if (paramMap == null || paramMap.isEmpty()) return
        // The defaults are set before the try block so the Bus call still has every value after a
        // parse failure.
        var liveId = 0
        var show = false
        var hideAndPause = false
        var mute = false
        var top = 0f
        var left = 0f
        var right = 0f
        var bottom = 0f
        var tintColor = ""
        var width = 0
        var height = 0
        var source = ""
        var expireTime = 0L
        var json = JSONObject()
        try {
            liveId = paramMap["liveId"]?.toInt() ?: 0
            // String.toBoolean is true only for "true" in any letter case. Any other text, such as
            // "1", gives false without throwing.
            show = paramMap["show"]?.toBoolean() ?: false
            hideAndPause = paramMap["hideAndPause"]?.toBoolean() ?: false
            mute = if (paramMap.containsKey("mute") && paramMap["mute"] != null) {
                paramMap["mute"]?.toBoolean() ?: true
            } else false
            top =
                if (paramMap.containsKey("top") && paramMap["top"] != null) paramMap["top"]?.toFloat()
                    ?: 0f else 0f
            left =
                if (paramMap.containsKey("left") && paramMap["left"] != null) paramMap["left"]?.toFloat()
                    ?: 0f else 0f
            right =
                if (paramMap.containsKey("right") && paramMap["right"] != null) paramMap["right"]?.toFloat()
                    ?: 0f else 0f
            // Example: "12.5" gives 12.5f. "12px" throws NumberFormatException, which leaves
            // bottom, tintColor, width, height, source, expireTime and json at their defaults.
            bottom = if (paramMap.containsKey("bottom")) paramMap["bottom"]?.toFloat() ?: 0f else 0f
            tintColor = paramMap["tintColor"] ?: ""
            width =
                if (paramMap.containsKey("width") && paramMap["width"] != null) paramMap["width"]?.toInt()
                    ?: 0 else 0
            height =
                if (paramMap.containsKey("height") && paramMap["height"] != null) paramMap["height"]?.toInt()
                    ?: 0 else 0
            source = if (paramMap.containsKey("source")) paramMap["source"] ?: "" else ""
            expireTime =
                if (paramMap.containsKey("expireTime")) paramMap["expireTime"]?.toLong() ?: 0L else 0L
            // Invalid JSON text makes the JSONObject constructor throw. Because this is the last
            // step, only json stays the empty object.
            if (paramMap.containsKey("extendJson")) {
                paramMap["extendJson"]?.let {
                    json = JSONObject(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The arguments are positional, and hideAndPause comes after expireTime rather than beside
        // show. The receiver must read them in exactly this order.
        Bus.asyncCallData(
            activity,
            "livestream/float_view_action",
            null,
            liveId,
            show,
            mute,
            top,
            left,
            right,
            bottom,
            tintColor,
            width,
            height,
            source,
            expireTime,
            hideAndPause,
            json
        )
    }
}
