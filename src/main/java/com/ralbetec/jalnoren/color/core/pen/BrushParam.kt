/*
 * Holds one brush's settings as a value object whose equality and hash cover all seven constructor
 * fields. A separate cache key built from the id and the truncated size ignores color, so brushes
 * that differ only in color or fractional size share it.
 */
package com.ralbetec.jalnoren.color.core.pen

class BrushParam(
    val id: String, // 画笔Id
    private val color: Int, // 画笔颜色
    val penPath: String, // 画笔原始图片位置
    val brushSize: Float, // 画笔尺寸
    val brushSpace: Float, // 画笔间距(屏幕上显示的画笔间隔)
    val renderMode: Int, // 渲染模式
    val randomAngle: Boolean, // 是否使用随机角度
) {
    // 缓存key: 画笔Id_尺寸(取整)，不含颜色
    private val cacheKey: String = buildKey(id, brushSize)

    companion object {
        // toInt truncates toward zero, so sizes 12.3 and 12.9 with id "brush" both give
        // "brush_12".
        fun buildKey(id: String, size: Float) = "${id}_${size.toInt()}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushParam) return false

        if (id != other.id) return false
        if (color != other.color) return false
        if (penPath != other.penPath) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode used below.
        if (brushSize.compareTo(other.brushSize) != 0) return false
        if (brushSpace.compareTo(other.brushSpace) != 0) return false
        if (renderMode != other.renderMode) return false
        return randomAngle == other.randomAngle
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, so equal params always hash equally;
        // cacheKey takes no part.
        var result = id.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + penPath.hashCode()
        result = 31 * result + brushSize.hashCode()
        result = 31 * result + brushSpace.hashCode()
        result = 31 * result + renderMode.hashCode()
        result = 31 * result + randomAngle.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushParam(" +
                "id=$id, " +
                "color=$color, " +
                "penPath=$penPath, " +
                "brushSize=$brushSize, " +
                "brushSpace=$brushSpace, " +
                "renderMode=$renderMode, " +
                "randomAngle=$randomAngle" +
                ")"
    }

}
