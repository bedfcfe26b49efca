/*
 * Holds the model's pixel size and a list of colour areas, each kept as one bounding rectangle. A
 * colour's tolerance is derived from how far a normalized centre point lies from that rectangle's
 * corners. applyModel sets the size and mergeAreas widens the rectangles; getColorTolerance and
 * extraRecords read both.
 */
package com.ralbetec.jalnoren.color.core.dress

import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.kt.parseColorOrDefault
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.ralbetec.jalnoren.color.core.base.BaseResHelper
import com.ralbetec.jalnoren.color.core.bean.ColorArea
import com.ralbetec.jalnoren.color.core.dress.bean.ModelPaintResBean
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class ModelResHelper : BaseResHelper() {

    /**
     * These defaults apply until applyModel replaces them; they divide the area coordinates during
     * normalization.
     */
    override var width = 2048
        protected set

    override var height = 3260
        protected set

    // region 作色更新逻辑

    // 颜色区域
    private val colorAreas = ArrayList<ColorArea>()

    // 两个坐标间的距离
    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val xLength = x1 - x2
        val yLength = y1 - y2
        return sqrt(xLength * xLength + yLength * yLength)
    }

    // 当前点到区域 4 个顶点的最大距离
    @Suppress("SameParameterValue")
    private fun maxCornerDistance(centerPoint: FloatArray, area: FloatArray): Float {
        // The area is read as [left, top, right, bottom]: indices 0 and 2 pair with x, and 1 and 3
        // pair with y.
        val leftTop = distance(area[0], area[1], centerPoint[0], centerPoint[1])
        val rightBottom = distance(area[2], area[3], centerPoint[0], centerPoint[1])
        val leftBottom = distance(area[0], area[3], centerPoint[0], centerPoint[1])
        val rightTop = distance(area[2], area[1], centerPoint[0], centerPoint[1])
        return max(max(leftTop, rightBottom), max(leftBottom, rightTop))
    }

    // 应用模型资源
    fun applyModel(model: ModelPaintResBean) {
        width = model.modelWidth
        height = model.modelHeight
    }

    // 合并作色区域
    fun mergeAreas(compAreaList: List<ColorArea>) {
        // Areas are matched by the raw colour string. A new colour's ColorArea object is stored as
        // is, so later merges write into its arrays.
        compAreaList.forEach { colorArea ->
            try {
                val index = colorAreas.indexOfFirst { it.color == colorArea.color }
                if (index < 0) {
                    colorAreas.add(colorArea)
                } else {
                    // Only the first rectangle of each list takes part, and an empty list skips
                    // just this item.
                    val newArea = colorArea.areas.firstOrNull() ?: return@forEach
                    val areaList = colorAreas[index].areas
                    val oldArea = areaList.firstOrNull() ?: return@forEach
                    // The stored rectangle becomes the union bounding box, modified in place. For
                    // example, old [10,20,100,200] merged with new [5,30,120,150] gives
                    // [5,20,120,200].
                    oldArea[0] = min(newArea[0], oldArea[0])
                    oldArea[1] = min(newArea[1], oldArea[1])
                    oldArea[2] = max(newArea[2], oldArea[2])
                    oldArea[3] = max(newArea[3], oldArea[3])
                }
            } catch (e: Exception) {
                KidsLogUtil.logException(e)
            }
        }
    }

    /**
     * 根据颜色 & 中心点计算容差值
     *
     * @param centerPoint = [arrayCenterX, arrayCenterY] 标准化后（Range 0-1）的中心点坐标
     * @return 中心点到该颜色区域 4 个顶点的最大距离（标准化后）, 找不到区域时返回 2
     */
    override fun getColorTolerance(color: Int, centerPoint: FloatArray): Float {
        // 查找该颜色对应的区域, 没有则返回默认容差值
        val colorArea =
            colorAreas.firstOrNull { it.color.parseColorOrDefault() == color } ?: return 2f

        // 拿到区域坐标
        val area = colorArea.areas.firstOrNull() ?: return 2f
        // 2 exceeds √2, the largest distance between two points of the unit square, so a missing
        // area yields a tolerance above any real one.
        if (area.size != 4) return 2f

        // 标准化
        val normalizedArea = floatArrayOf(
            area[0].toFloat() / width,
            area[1].toFloat() / height,
            area[2].toFloat() / width,
            area[3].toFloat() / height
        )

        // 中心点到区域顶点的最大距离
        val maxDistance = maxCornerDistance(centerPoint, normalizedArea)

        // This only logs in debug builds and leaves the returned value unaffected.
        if (KidsAppUtil.isDebug()) {
            val leftTop = intArrayOf(area[0], area[1])
            val rightBottom = intArrayOf(area[2], area[3])
            val leftBottom = intArrayOf(rightBottom[0], leftTop[1])
            val rightTop = intArrayOf(leftTop[0], rightBottom[1])

            val arrayCenterX = centerPoint[0] * width
            val arrayCenterY = centerPoint[1] * height
            KidsLogUtil.logFormat(
                KidsLogTag.DrawColor,
                "图片区域 = [%s, %s, %s, %s] 中心点 = %s, %s",
                leftTop.contentToString(),
                leftBottom.contentToString(),
                rightBottom.contentToString(),
                rightTop.contentToString(),
                arrayCenterX,
                arrayCenterY
            )
        }

        return maxDistance
    }

    // 区域颜色列表
    override val extraRecords
        get() = colorAreas.map { it.color.parseColorOrDefault() }
    // endregion
}
