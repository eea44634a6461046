/*
 * Works out how CRH map markers are laid out and drawn from a point's icon type, clickability,
 * label direction and marker bitmap: text size, icon size, anchor fractions and drawable resource
 * ids. The anchor methods compare the full marker bitmap, which may be widened or heightened by a
 * name label, with the fixed size of the icon part. They then return the fraction of the bitmap
 * where that icon's centre lies. getCityAnchorY hands unlocked ordinary cities to getPointAnchorY
 * and takes other city heights from getCityMarkerHeight. Label directions are passed as ints and
 * matched against PointDirection.value.
 */
package ctrip.android.livestream.view.utli.crh

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import ctrip.android.livestream.view.model.crh.CrhIconType
import ctrip.android.livestream.view.model.crh.PointEntry
import ctrip.base.component.CtripBaseApplication
import java.io.InputStream
import java.nio.charset.Charset

// CRH 工具类
object CTCrhUtils {

    // 常量
    const val LOCAL_POINT_BITMAP_WIDTH: Int = 69
    /**
     * Width and height of the point icon alone. Anchor methods divide these by the real bitmap
     * size, and getPointSize returns them for clickable non-topic points.
     */
    const val LOCAL_POINT_BITMAP_HEIGHT: Int = 87
    /**
     * Square city icon sizes used as both width and height. CITY_7 shares the CITY_2 size in
     * getCityMarkerHeight.
     */
    private const val LOCAL_CITY_1_SIZE: Int = 48
    private const val LOCAL_CITY_2_SIZE: Int = 33
    private const val LOCAL_CITY_3_SIZE: Int = 27
    private const val LOCAL_CITY_5_SIZE: Int = 45
    private const val LOCAL_CITY_6_SIZE: Int = 51
    /**
     * Square topic city sizes, used by getPointSize and by both city anchor methods.
     */
    private const val LOCAL_CITY_TOPIC_SIZE: Int = 39
    private const val LOCAL_CITY_DARK_TOPIC_SIZE: Int = 33

    /**
     * Only clickable markers that are not topic cities get 14. Locked markers and every topic city
     * get 12, and the unit is left to the caller.
     */
    @JvmStatic
    fun getMarkerTextSize(iconType: Int, clickable: Boolean): Int {
        return if (clickable && !isTopicCityIcon(iconType)) {
            14
        } else {
            12
        }
    }

    /**
     * Returns the horizontal anchor as a fraction of the bitmap width. A right-side label leaves
     * the 69 px icon at the left edge, so its centre is 69 / width / 2. For a 200 px bitmap that
     * gives 0.1725, and a left-side label mirrors it to 0.8275. An empty name, TOP, BOTTOM or an
     * unknown direction keeps 0.5.
     */
    @JvmStatic
    fun getPointAnchorX(name: String?, direction: Int, marker: Bitmap): Float {
        var anchor: Float = 0.5f
        if (!TextUtils.isEmpty(name)) {
            val size: Float = LOCAL_POINT_BITMAP_WIDTH.toFloat()
            if (direction == PointDirection.RIGHT.value || direction == PointDirection.RIGHT_TOP.value
                    || direction == PointDirection.RIGHT_BOTTOM.value) {  // 右侧
                anchor = size / marker.width / 2
            } else if (direction == PointDirection.LEFT.value || direction == PointDirection.LEFT_TOP.value
                    || direction == PointDirection.LEFT_BOTTOM.value) { // 左侧
                anchor = 1 - size / marker.width / 2
            }
        }
        return anchor
    }

    // 获取节点Y轴锚点
    @JvmStatic
    fun getPointAnchorY(name: String?, direction: Int, marker: Bitmap): Float {
        // Kept for an empty name and for LEFT, RIGHT, LEFT_TOP, RIGHT_TOP or unknown directions.
        var anchor: Float = 0.91f // 节点锚点的默认值
        if (!TextUtils.isEmpty(name)) {
            val pointBitmapHeight: Float = LOCAL_POINT_BITMAP_HEIGHT.toFloat()
            if (direction == PointDirection.TOP.value) { // 上方
                anchor = 0.97f
            } else if (direction == PointDirection.BOTTOM.value || direction == PointDirection.RIGHT_BOTTOM.value
                    || direction == PointDirection.LEFT_BOTTOM.value) { // 下方
                // A label below makes the bitmap taller than the 87 px icon, so 0.91 is scaled
                // down by 87 / height. For a 120 px bitmap that gives 0.91 * 0.725 = 0.65975.
                anchor = 0.91f * (pointBitmapHeight / marker.height)
            }
        }
        return anchor
    }

    // 获取城市Marker（判断x轴锚点）
    @JvmStatic
    fun getCityAnchorX(point: PointEntry, marker: Bitmap): Float {
        val bitmapSize: Float = marker.width.toFloat()
        var size: Float
        // Picks the icon width: 27 for locked cities, the topic size for topic cities, and the
        // point width 69 for other clickable cities.
        if (!point.isClickable) {
            size = LOCAL_CITY_3_SIZE.toFloat()
        } else if (point.iconType == CrhIconType.TOPIC_CITY.value) {
            size = LOCAL_CITY_TOPIC_SIZE.toFloat()
        } else if (point.iconType == CrhIconType.TOPIC_CITY_DARK.value) {
            size = LOCAL_CITY_DARK_TOPIC_SIZE.toFloat()
        } else {
            size = LOCAL_POINT_BITMAP_WIDTH.toFloat()
        }
        var anchor: Float
        // A missing name, or a bitmap exactly as wide as the icon, means no side label widens it,
        // so the icon is centred.
        if (TextUtils.isEmpty(point.name) || bitmapSize == size) {
            anchor = 0.5f
        } else {
            val direction: Int = point.direction
            // For example, a locked city of 27 in a 100 px bitmap gives 0.135 with a right label
            // and 0.865 with a left one.
            if (direction == PointDirection.RIGHT_TOP.value || direction == PointDirection.RIGHT.value
                    || direction == PointDirection.RIGHT_BOTTOM.value) {
                //右侧
                anchor = size / marker.width / 2
            } else if (direction == PointDirection.LEFT_TOP.value || direction == PointDirection.LEFT.value
                    || direction == PointDirection.LEFT_BOTTOM.value) {
                // 左侧
                anchor = 1 - size / marker.width / 2
            } else {
                // 默认在城市Marker的中心点
                anchor = 0.5f
            }
        }
        return anchor
    }

    // 获取城市Marker（判断y轴锚点）
    @JvmStatic
    fun getCityAnchorY(point: PointEntry, marker: Bitmap): Float {
        var anchor: Float = 0.5f
        // Locked cities and topic cities use their own square icon height. Unlocked ordinary
        // cities fall through to the point logic below.
        if (!point.isClickable || isTopicCityIcon(point.iconType)) {
            // 未解锁/专题城市时，按Marker高度与方位计算，高度一致时居中
            val bitmapHeight: Int = marker.height
            val markerHeight: Int = if (point.iconType == CrhIconType.TOPIC_CITY.value) {
                LOCAL_CITY_TOPIC_SIZE
            } else if (point.iconType == CrhIconType.TOPIC_CITY_DARK.value) {
                LOCAL_CITY_DARK_TOPIC_SIZE
            } else {
                // Locked non-topic cities take their height by icon type, falling back to 48 for
                // unlisted types.
                getCityMarkerHeight(point.iconType)
            }
            // Equal heights mean no label sits above or below, so the anchor stays at 0.5.
            if (bitmapHeight != markerHeight) {
                val direction: Int = point.direction
                if (direction == PointDirection.TOP.value || direction == PointDirection.LEFT_TOP.value
                        || direction == PointDirection.RIGHT_TOP.value) {
                    // A label above leaves the icon at the bottom. For example, a 39 px topic icon
                    // in a 78 px bitmap gives 1 - 0.25 = 0.75.
                    anchor = 1 - markerHeight.toFloat() / bitmapHeight / 2
                } else if (direction != PointDirection.LEFT.value && direction != PointDirection.RIGHT.value) {
                    anchor = if (direction == PointDirection.BOTTOM.value
                            || direction == PointDirection.LEFT_BOTTOM.value
                            || direction == PointDirection.RIGHT_BOTTOM.value) {
                        markerHeight.toFloat() / bitmapHeight / 2
                    } else {
                        markerHeight.toFloat() / bitmapHeight / 2
                    }
                }
            }
        } else {
            // 已经解锁的城市，y轴锚点和景点一样
            anchor = getPointAnchorY(point.name, point.direction, marker)
        }
        return anchor
    }

    /**
     * Maps city icon types to their square size. Any type not listed keeps the CITY_1 size of 48.
     */
    private fun getCityMarkerHeight(iconType: Int): Int {
        var markerHeight: Int = LOCAL_CITY_1_SIZE
        if (iconType == CrhIconType.CITY_1.value) {
            markerHeight = LOCAL_CITY_1_SIZE
        } else if (iconType == CrhIconType.CITY_2.value || iconType == CrhIconType.CITY_7.value) {
            markerHeight = LOCAL_CITY_2_SIZE
        } else if (iconType == CrhIconType.CITY_3.value) {
            markerHeight = LOCAL_CITY_3_SIZE
        } else if (iconType == CrhIconType.CITY_5.value) {
            markerHeight = LOCAL_CITY_5_SIZE
        } else if (iconType == CrhIconType.CITY_6.value) {
            markerHeight = LOCAL_CITY_6_SIZE
        }
        return markerHeight
    }

    /**
     * A locked point is 27x27 whatever its type. Clickable topic types get their square size, and
     * everything else gets 69x87. These are the same sizes getCityAnchorX divides by.
     */
    @JvmStatic
    fun getPointSize(iconType: Int, clickable: Boolean): CTCrhPointSize {
        if (!clickable) {
            return CTCrhPointSize(LOCAL_CITY_3_SIZE, LOCAL_CITY_3_SIZE)
        } else {
            if (iconType == CrhIconType.TOPIC_CITY.value) {
                return CTCrhPointSize(LOCAL_CITY_TOPIC_SIZE, LOCAL_CITY_TOPIC_SIZE)
            } else if (iconType == CrhIconType.TOPIC_CITY_DARK.value) {
                return CTCrhPointSize(LOCAL_CITY_DARK_TOPIC_SIZE, LOCAL_CITY_DARK_TOPIC_SIZE)
            }
        }
        return CTCrhPointSize(LOCAL_POINT_BITMAP_WIDTH, LOCAL_POINT_BITMAP_HEIGHT)
    }

    // 获取点击时节点Marker资源
    @JvmStatic
    fun getPressMarkerDrawable(iconType: Int): Int {
        // Light and dark variants of a type share one pressed resource. CITY_P, CITY_P_DARK and
        // any unlisted type all get the starting id.
        var drawable = 1879179282
        if (iconType == CrhIconType.PARK.value || iconType == CrhIconType.PARK_DARK.value) {
            drawable = 1879179289
        } else if (iconType == CrhIconType.ZOO.value || iconType == CrhIconType.ZOO_DARK.value) {
            drawable = 1879179295
        } else if (iconType == CrhIconType.HISTORIC.value || iconType == CrhIconType.HISTORIC_DARK.value) {
            drawable = 1879179285
        } else if (iconType == CrhIconType.LANDSPACE.value || iconType == CrhIconType.LANDSPACE_DARK.value) {
            drawable = 1879179287
        } else if (iconType == CrhIconType.SCENIC_OTHER.value || iconType == CrhIconType.SCENIC_OTHER_DARK.value) {
            drawable = 1879179291
        } else if (iconType == CrhIconType.CITY_P.value || iconType == CrhIconType.CITY_P_DARK.value) {
            drawable = 1879179282
        } else if (iconType == CrhIconType.CITY_START.value || iconType == CrhIconType.CITY_START_P.value) {
            drawable = 1879179293
        }
        return drawable
    }

    // 获取节点Marker资源
    @JvmStatic
    fun getPointMarkerDrawable(iconType: Int, isAvailable: Boolean, pointType: PointType): Int {
        // Picks a resource per icon type, with separate ids for dark variants. SCENIC_OTHER
        // matches the starting default.
        var drawable = 1879179290
        if (iconType == CrhIconType.CITY_1.value || iconType == CrhIconType.CITY_2.value
                || iconType == CrhIconType.CITY_3.value || iconType == CrhIconType.CITY_5.value
                || iconType == CrhIconType.CITY_6.value || iconType == CrhIconType.CITY_7.value) {
            // The six CITY_n types pick between two resources by availability only.
            drawable =
                    if (isAvailable) 1879179279 else 1879179281
        } else if (iconType == CrhIconType.CITY_START.value || iconType == CrhIconType.CITY_START_P.value) {
            drawable = 1879179292
        } else if (iconType == CrhIconType.PARK.value) {
            drawable = 1879179288
        } else if (iconType == CrhIconType.PARK_DARK.value) {
            drawable = 1879179400
        } else if (iconType == CrhIconType.ZOO.value) {
            drawable = 1879179294
        } else if (iconType == CrhIconType.ZOO_DARK.value) {
            drawable = 1879179403
        } else if (iconType == CrhIconType.HISTORIC.value) {
            drawable = 1879179284
        } else if (iconType == CrhIconType.HISTORIC_DARK.value) {
            drawable = 1879179398
        } else if (iconType == CrhIconType.LANDSPACE.value) {
            drawable = 1879179286
        } else if (iconType == CrhIconType.LANDSPACE_DARK.value) {
            drawable = 1879179399
        } else if (iconType == CrhIconType.SCENIC_OTHER.value) {
            drawable = 1879179290
        } else if (iconType == CrhIconType.SCENIC_OTHER_DARK.value) {
            drawable = 1879179401
        } else if (iconType == CrhIconType.CITY_P.value) {
            drawable = 1879179279
        } else if (iconType == CrhIconType.CITY_P_DARK.value) {
            drawable = 1879179397
        } else if (iconType == CrhIconType.TOPIC_CITY.value) {
            drawable = 1879179404
        } else if (iconType == CrhIconType.TOPIC_CITY_DARK.value) {
            drawable = 1879179402
        } else {
            // An unlisted type falls back to the available-city resource when the point is a CITY.
            // Otherwise it keeps the default.
            if (pointType == PointType.CITY) {
                drawable = 1879179279
            }
        }
        return drawable
    }

    // 是否为专题城市资源
    @JvmStatic
    fun isTopicCityIcon(iconType: Int): Boolean {
        // Shared by getMarkerTextSize and getCityAnchorY to treat both topic variants alike.
        return iconType == CrhIconType.TOPIC_CITY.value || iconType == CrhIconType.TOPIC_CITY_DARK.value
    }

    @JvmStatic
    fun getCrhLineFromAssets(context: Context, fileName: String): String {
        // Reads the whole asset in one read into a buffer sized by available() and decodes it with
        // the platform default charset. Any exception is printed and the method returns an empty
        // string.
        try {
            val stream: InputStream = context.assets.open(fileName)
            val buffer = ByteArray(stream.available())
            stream.read(buffer)
            stream.close()
            return String(buffer, Charset.defaultCharset())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 使用节点的 type + id 作为key
     */
    @JvmStatic
    fun generateMapKey(pointId: Long, pointType: Int): String {
        // The type is put directly before the id with no separator. For example, type 1 and id 23
        // give "123".
        return pointType.toString() + pointId
    }

    // 获取状态栏高度
    @JvmStatic
    val statusBarHeight: Int
        get() {
            // Looks up the framework dimen status_bar_height through the application's resources.
            // getIdentifier returns 0 when the name is absent, which leaves the height at 0.
            var statusHeight = 0
            val resourceId: Int = CtripBaseApplication.getInstance().getResources()
                    .getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                statusHeight = CtripBaseApplication.getInstance().getResources().getDimensionPixelSize(resourceId)
            }
            return statusHeight
        }

    /**
     * getPointMarkerDrawable compares PointType instances directly rather than by value.
     */
    enum class PointType(value: Int) {
        CITY(0),
        POI(1);

        /**
         * Copied from the constructor parameter in init. As a var it can be reassigned at runtime.
         */
        var value = 0

        init {
            this.value = value
        }
    }

    /**
     * Side of the marker where the name label sits, numbered 1 to 8 clockwise from TOP. The anchor
     * methods receive these as ints and compare them through value.
     */
    enum class PointDirection(value: Int) {
        TOP(1),  // 上
        RIGHT_TOP(2),  // 右上
        RIGHT(3),  // 右
        RIGHT_BOTTOM(4),  // 右下
        BOTTOM(5),  // 下
        LEFT_BOTTOM(6),  // 左下
        LEFT(7),  // 左
        LEFT_TOP(8);

        /**
         * Filled from the constructor parameter in init. The anchor methods rely on these numbers
         * matching the direction ints stored on points.
         */
        var value = 0

        init {
            this.value = value
        }
    }
}
