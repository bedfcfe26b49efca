/*
 * Turns a stream of screen-space touch positions into evenly spaced brush stamp points in world
 * space. Each call to addStrokePoints converts the position through the camera and adds the
 * distance travelled to remainder. It then emits a BrushPointBean at every step along the way from
 * the last emitted point. lastX, lastY and remainder carry over between calls. A stroke begins
 * with isFirstDown true or after reset, which only records the anchor point.
 */
package com.ralbetec.jalnoren.color.core.pen

import com.ralbetec.jalnoren.color.core.v2.records.BrushPointBean
import com.ralbetec.jalnoren.color.gl.base.GLCamera
import com.ralbetec.jalnoren.color.gl.base.GLTexture
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/**
 * 画笔
 * 按 (屏幕尺寸调整后的)画笔间隔 插值出 要绘制的画笔点
 */
class BrushPen(
    val brushParam: BrushParam,
    private val glCamera: GLCamera,
    val brushTexture: GLTexture,
) {

    val brushSize: Float
        get() = brushParam.brushSize

    private var lastX = 0f
    private var lastY = 0f
    private var remainder = 0f

    // 因为画笔点是相邻插值来的 所以通过画笔绘制起始点和结束点来计算角度
    private fun computeAngle(
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float
    ): Float {
        if (brushParam.randomAngle) {
            return (0..360).random().toFloat()
        }
        val dx = x2 - x1
        val dy = y2 - y1
        if (dx == 0f && dy == 0f) return 0f
        // Y轴取反
        val angleRad = atan2(-dy, dx) // 返回弧度，范围在 -PI ~ PI
        var angleDeg = Math.toDegrees(angleRad.toDouble()).toFloat()
        // atan2 yields -180..180 degrees, so -90 becomes 270.
        if (angleDeg < 0) angleDeg += 360f // 转为 0~360
        return angleDeg
    }

    fun reset() {
        lastX = 0f
        lastY = 0f
        remainder = 0f
    }

    // 针对一段线 分割出符合规律的画笔点
    fun addStrokePoints(
        curX: Float,
        curY: Float,
        isFirstDown: Boolean,
        onPoint: (point: BrushPointBean) -> Unit
    ) {
        // A last point of exactly (0,0) is read as having no anchor, so this call only re-anchors
        // and emits nothing.
        if (isFirstDown || (lastX == 0f && lastY == 0f)) {
            val (wx, wy) = glCamera.screenToWorld(curX, curY)
            lastX = wx
            lastY = wy
            remainder = 0f
            return
        }
        var (wx, wy) = glCamera.screenToWorld(curX, curY)
        var angle: Float
        val distance = hypot(wx - lastX, wy - lastY).toFloat()
        remainder += distance
        // Spacing is scaled by the smaller screen side; brushSpace 20 on a 1080x1920 screen gives
        // a step of about 0.0185.
        val step = brushParam.brushSpace / min(glCamera.screenWidth * 1.0f, glCamera.screenHeight * 1.0f)
        while (remainder >= step) {
            val segment = hypot(wx - lastX, wy - lastY)
            // Stops when the current point is closer than one step to the last stamp; the leftover
            // remainder carries into the next call.
            if (segment < step) break
            // t is the fraction of the remaining segment that places the new point exactly one
            // step from the last stamp.
            val t = step / segment
            val newX = lastX + (wx - lastX) * t
            val newY = lastY + (wy - lastY) * t
            angle = computeAngle(lastX, lastY, wx, wy) // 和上一个绘制点计算角度
            lastX = newX
            lastY = newY
            remainder -= step
            onPoint(BrushPointBean(newX, newY, angle))
        }
    }
}
