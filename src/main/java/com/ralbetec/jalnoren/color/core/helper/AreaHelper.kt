/*
 * Holds ColorArea records parsed from a JSON array in an asset or a file, and answers color and
 * geometry queries on them. loadAreaData appends to the list on the IO dispatcher; colorIds,
 * copyAreas and getDistanceForColor read it and find nothing until a load succeeds.
 * getDistanceForColor scales a color's first rectangle by the image size into 0..1 coordinates and
 * measures how far its farthest corner lies from a normalized center point.
 */
package com.ralbetec.jalnoren.color.core.helper

import android.content.Context
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.kt.parseColorOrDefault
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.core.bean.ColorArea
import java.io.File
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 描述：关于区域的帮助类
 */
class AreaHelper(private val context: Context) {
    // 区域数据
    private val areas = mutableListOf<ColorArea>()

    /**
     * 获取所有颜色值
     */
    val colorIds: List<Int>
        // 每一个颜色的 ID
        get() {
            // Rebuilt on every read, with one entry per area in list order, so a repeated color
            // appears more than once.
            return areas.map {
                it.color.parseColorOrDefault()
            }
        }

    /**
     * 计算两点间的距离
     *
     * @param x1 第一个点的 X 坐标
     * @param y1 第一个点的 Y 坐标
     * @param x2 第二个点的 X 坐标
     * @param y2 第二个点的 Y 坐标
     * @return 距离
     */
    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * 计算矩形中四个角到中心点的最大距离
     *
     * @param centerPoint 中心点坐标
     * @param area        矩形区域 [x1, y1, x2, y2]
     * @return 最大距离
     */
    private fun maxCornerDistance(centerPoint: FloatArray, area: FloatArray): Float {
        // The rectangle is stored as two opposite corners; mixing their x and y values gives the
        // other two corners, (x1, y2) and (x2, y1).
        val d1 = distance(area[0], area[1], centerPoint[0], centerPoint[1])
        val d2 = distance(area[2], area[3], centerPoint[0], centerPoint[1])
        val d3 = distance(area[0], area[3], centerPoint[0], centerPoint[1])
        val d4 = distance(area[2], area[1], centerPoint[0], centerPoint[1])
        return maxOf(d1, d2, d3, d4)
    }

    /**
     * 返回颜色的最大距离
     *
     * @param color       颜色
     * @param w           图片宽度
     * @param h           图片高度
     * @param centerPoint 中心点坐标
     * @return 最大距离
     */
    fun getDistanceForColor(
        color: Int,
        w: Int,
        h: Int,
        centerPoint: FloatArray
    ): Float {
        // Only the first matching area and its first rectangle are used. The 2.0f fallback is
        // larger than the diagonal of the unit square (about 1.414).
        val colorArea =
            areas.firstOrNull { it.color.parseColorOrDefault() == color } ?: return 2.0f
        val area = colorArea.areas.firstOrNull()
        if (area == null || area.size != 4) return 2.0f
        // Example: rectangle [100, 200, 300, 400] in a 1000 x 1000 image becomes [0.1, 0.2, 0.3,
        // 0.4]. With center (0.5, 0.5), corner (0.1, 0.2) is 0.5 away, the largest of the four, so
        // 0.5 is returned.
        val value = maxCornerDistance(
            centerPoint,
            floatArrayOf(
                area[0].toFloat() / w,
                area[1].toFloat() / h,
                area[2].toFloat() / w,
                area[3].toFloat() / h
            )
        )
        // Debug only: logs the corners in pixels and scales the normalized center back by w and h
        // so the two can be compared.
        if (KidsAppUtil.isDebug()) {
            val leftTop = intArrayOf(area[0], area[1])
            val rightBottom = intArrayOf(area[2], area[3])
            val rightTop = intArrayOf(rightBottom[0], leftTop[1])
            val leftBottom = intArrayOf(leftTop[0], rightBottom[1])
            KidsLogUtil.logFormat(
                KidsLogTag.DrawColor,
                "图片区域 = [%s, %s, %s, %s] 中心点 = %s, %s",
                leftTop.contentToString(),
                rightTop.contentToString(),
                rightBottom.contentToString(),
                leftBottom.contentToString(),
                centerPoint[0] * w,
                centerPoint[1] * h
            )
        }
        return value
    }

    fun copyAreas(): List<ColorArea> {
        // A new list, so later loads do not change what the caller holds; the ColorArea objects
        // themselves are shared.
        return ArrayList(areas)
    }


    /**
     * 读取区域数据文件
     */
    suspend fun loadAreaData(areaDataPath: String, loadAssets: Boolean = false) {
        withContext(Dispatchers.IO) {
            // Any failure, such as a missing file or malformed JSON, is caught and printed, and
            // the list stays as it was.
            try {
                val inputStream = if (loadAssets) {
                    context.assets.open(areaDataPath)
                } else {
                    File(areaDataPath).inputStream()
                }
                // use closes the stream even if reading fails.
                val json = inputStream.use {
                    it.bufferedReader().readText()
                }
                // 解析对应的数据
                if (json.isNotEmpty()) {
                    KidsGsonUtil.fromJsonSafe<List<ColorArea>>(json, object : TypeToken<List<ColorArea>>() {}.type)?.apply {
                        if (isNotEmpty()) {
                            // Appends rather than replaces, so loading twice keeps both sets.
                            areas.addAll(this)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
