package com.ralbetec.jalnoren.color.core.scale

/**
 * 手势回调：由 [GestureHandler2] 在主线程调用
 */
interface GestureCallback2 {

    /**
     * 每次点击时回调的坐标（屏幕像素）
     */
    var onClickListener: ((x: Float, y: Float) -> Unit)?

    /**
     * 单指点击
     */
    fun onSingleTap(x: Float, y: Float)

    /**
     * 单指点击抬起，canPlaySound 返回本次点击是否着色成功
     */
    fun onSingleTapUp(x: Float, y: Float, canPlaySound: ((canPlay: Boolean) -> Unit)?)

    /**
     * 缩放值变化（双指或双击缩放），scale 为绝对缩放值
     */
    fun onScale(scale: Float, focusX: Float, focusY: Float) {
        // Implementers that keep no scale of their own need not override this.
    }

    /**
     * 单指拖动绘制，isFirstDown 表示本次拖动的第一个点
     */
    fun onDrag(startX: Float, startY: Float, curX: Float, curY: Float, isFirstDown: Boolean)

    /**
     * 手指全部抬起
     */
    fun onTouchUp()
}
