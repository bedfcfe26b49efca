/*
 * Holds the pan and zoom state for drawing an image through MatrixState with an orthographic
 * camera, and turns that state into a model-view-projection matrix. setImageSize records the
 * image's width-to-height ratio in screenRatio, and setViewSize then fits the projection to the
 * view, so the image size must be set first; refreshProjection redoes the fit with extra side
 * margin. Gestures change translateX, translateY and scale: updatePivot then scaleAroundPivot for
 * pinch zoom, pan for drags, and updateScaleAnimation for animated moves. computeMvpMatrix applies
 * that state for each frame between pushMatrix and popMatrix.
 */
package com.ralbetec.jalnoren.color.core.helper

import android.opengl.Matrix
import com.jalnoren.color.utils.UIUtil
import com.ralbetec.jalnoren.color.core.MatrixState

/**
 * 描述：关于颜色渲染的帮助类
 */
class ColorRenderHelper {
    // 缩放矩阵帮助工具。
    private val scaleMatrixHelper = ScaleMatrixHelper()
    // 矩阵状态管理器
    private var matrixState = MatrixState()

    // 平移参数
    private var translateX = 0f
    private var translateY = 0f

    var viewWidth = 0
        private set
    var viewHeight = 0
        private set
    /**
     * View width divided by height; compared with screenRatio, it decides whether the projection
     * gains room horizontally or vertically.
     */
    private var aspectRatio = 0f

    private var scale = 1.0f
    /**
     * Image width divided by height, set by setImageSize; 1.0 until then.
     */
    private var screenRatio = 1.0f

    private var textureWidth = 1024
    private var textureHeight = 1024

    // 左右边界的留白比例
    var nearPlane = 0f
        /**
         * Only refreshProjection writes this, setting it to 0.1 when it pads the sides; nothing
         * here sets it back.
         */
        private set
    /**
     * updatePivot stores the touch focus in GL coordinates here and the content point under it in
     * pivotX/pivotY; scaleAroundPivot then moves that pivot onto the focus.
     */
    private var focusGlX = 0f
    private var focusGlY = 0f
    private var pivotX = 0f
    private var pivotY = 0f
    private var topLeftPoint = FloatArray(4)
    private var bottomRightPoint = FloatArray(4)

    fun getTranslation(): FloatArray {
        // The y value is multiplied by the view-to-image ratio; updateScaleAnimation divides by
        // the same factor when scaleState is false.
        return floatArrayOf(translateX, translateY * (aspectRatio / screenRatio))
    }

    /**
     * Y 轴换算比例（视图宽高比 / 图片宽高比），与 getTranslation 的 y 相同
     */
    fun getRatioY(): Float = aspectRatio / screenRatio

    fun getMaxScale(): Float {
        // An image taller than it is wide, or a large screen, caps zoom at 2; otherwise the cap is
        // 4.
        return if (screenRatio < 1.0f || UIUtil.isLargeScreen()) 2.0f else 4.0f
    }

    /**
     * 设置相机锁定范围计算
     */
    private fun applyViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        aspectRatio = width.toFloat() / height
        var left: Float
        var right: Float
        var bottom: Float
        var top: Float
        // Only strictly wider views take this branch; square views use the portrait one. Example:
        // a 1080 x 1920 view (aspect 0.5625) showing a square image (screenRatio 1) gives left -1,
        // right 1 and bottom/top ±1.778, so the extra room is vertical.
        if (width > height) {
            // 横屏模式
            if (screenRatio > aspectRatio) {
                right = screenRatio / aspectRatio
                left = -screenRatio / aspectRatio
            } else {
                left = -aspectRatio / screenRatio
                right = aspectRatio / screenRatio
            }
            bottom = -1f
            top = 1f
        } else {
            // 竖屏模式
            if (screenRatio > aspectRatio) {
                bottom = -1f / aspectRatio * screenRatio
                top = 1f / aspectRatio * screenRatio
                left = -1f
                right = 1f
            } else {
                left = -aspectRatio / screenRatio
                right = aspectRatio / screenRatio
                bottom = -1f
                top = 1f
            }
        }
        // Depth range is 3 to 7, with the eye at z 3.8 looking at the origin and y pointing up.
        matrixState.setOrtho(left, right, bottom, top, 3f, 7f)
        matrixState.setLookAt(
            0f,
            0f,
            3.8f,
            0f,
            0f,
            0f,
            0f,
            1f,
            0f
        )
    }

    fun refreshProjection() {
        val width = viewWidth
        val height = viewHeight
        aspectRatio = width.toFloat() / height
        var left = -1.0f
        var right = 1.0f
        // These ±1.1 defaults stay in place in both padded branches and give a slight vertical
        // margin.
        var bottom = -1.1f
        var top = 1.1f
        if (width > height) {
            if (screenRatio > aspectRatio) {
                right = screenRatio / aspectRatio
                left = -screenRatio / aspectRatio
                bottom = -1.0f
                top = 1.0f
            } else {
                var l = -aspectRatio / screenRatio
                var r = aspectRatio / screenRatio
                // Adds 5% of the width on each side. Example: aspect 1.778 with screenRatio 1
                // gives ±1.778, padding 0.178, and a final ±1.956.
                val padding = (r - l) * 0.1f / 2
                l -= padding
                r += padding
                left = l
                right = r
                nearPlane = 0.1f
            }
        } else {
            if (screenRatio > aspectRatio) {
                bottom = -1.0f / aspectRatio * screenRatio
                top = 1.0f / aspectRatio * screenRatio
                left = -1.0f
                right = 1.0f
            } else {
                var l = -aspectRatio / screenRatio
                var r = aspectRatio / screenRatio
                val padding = (r - l) * 0.1f / 2
                l -= padding
                r += padding
                left = l
                right = r
                nearPlane = 0.1f
            }
        }
        matrixState.setOrtho(left, right, bottom, top, 3f, 7f)
        matrixState.setLookAt(
            0f,
            0f,
            3.8f,
            0f,
            0f,
            0f,
            0f,
            1f,
            0f
        )
    }

    /**
     * 计算最终的 MVP 变换矩阵
     *
     * MVP 矩阵：相机矩阵 * 模型矩阵（MVP最终矩阵 = 投影矩阵 * 观察矩阵 * 模型矩阵）
     */
    fun computeMvpMatrix(mvpMatrix: FloatArray) {
        // Push and pop bracket the per-frame scale and translate so they do not pile up on
        // MatrixState across calls.
        matrixState.pushMatrix()
        matrixState.scale(scale, scale, scale)
        matrixState.translate(translateX, translateY, 0f)

        val tempMatrix = matrixState.mvpMatrix
        System.arraycopy(tempMatrix, 0, mvpMatrix, 0, 16)

        // 屏幕左上角 normalize 坐标系转换Orthon世界坐标系对应的坐标值
        topLeftPoint = floatArrayOf(-1f, 1f, 0f, 1f)
        // Maps the NDC corner (-1, 1) through the same matrix; (1, -1) below is treated the same
        // way.
        Matrix.multiplyMV(topLeftPoint, 0, tempMatrix, 0, topLeftPoint, 0)

        // 屏幕右下角 normalize 坐标系对应Orthon世界坐标系对应的坐标值
        bottomRightPoint = floatArrayOf(1f, -1f, 0f, 1f)
        Matrix.multiplyMV(bottomRightPoint, 0, tempMatrix, 0, bottomRightPoint, 0)

        System.arraycopy(matrixState.mvpMatrix, 0, mvpMatrix, 0, 16)
        matrixState.popMatrix()
    }

    /**
     * 将画布的缩放中心转移至指定的中心点。
     *
     * @param scale 缩放比例
     */
    fun scaleAroundPivot(scale: Float) {
        // Rebuilds the current scale-and-translate matrix to find where the pivot now lands, then
        // shifts the translation toward focusGl, so updatePivot must run first. Example: scale 2,
        // translation 0, pivot x 0.5 and focus x 0.5 map x to 1.0, so translateX becomes -(1.0 -
        // 0.5) / 2 = -0.25. Unlike pan, the result is not clamped.
        val matrix = scaleMatrixHelper.setIdentity()
            .scale(scale, scale, scale)
            .translate(translateX, translateY, 0f)
            .matrix
        val pivotVector = floatArrayOf(pivotX, pivotY, 0f, 1f)
        Matrix.multiplyMV(pivotVector, 0, matrix, 0, pivotVector, 0)
        translateX -= (pivotVector[0] - focusGlX) / scale
        translateY -= (pivotVector[1] - focusGlY) / scale
        this.scale = scale
    }

    /**
     * 根据动画进度更新平移和缩放值，实时更新画布的位置和大小。
     *
     * @param scaleState 缩放状态
     */
    fun updateScaleAnimation(
        scaleState: Boolean,
        animValue: Float,
        ratioX: Float,
        ratioY: Float,
        centerX: Float,
        centerY: Float,
        scaleFrom: Float,
        scaleTo: Float,
    ): Float {
        if (scaleState) {
            // Linear interpolation from (ratioX, ratioY) toward (centerX, centerY) and from
            // scaleFrom toward scaleTo. Example: animValue 0.5, ratioX 0 and centerX 0.4 give 0.2;
            // a scale from 1 to 3 gives 2.
            translateX = ratioX + (centerX - ratioX) * animValue
            translateY = ratioY + (centerY - ratioY) * animValue
            translateX = translateX.coerceIn(-1f, 1f)
            translateY = translateY.coerceIn(-1f, 1f)
            scale = scaleFrom + (scaleTo - scaleFrom) * animValue
        } else {
            translateX = ratioX + (centerX - ratioX) * animValue
            // Here y is divided by the view-to-image ratio, undoing the factor that getTranslation
            // applies.
            translateY =
                (ratioY + (centerY - ratioY) * animValue) / (aspectRatio / screenRatio)
            translateX = translateX.coerceIn(-1f, 1f)
            translateY = translateY.coerceIn(-1f, 1f)
            scale = scaleFrom + (scaleTo - scaleFrom) * animValue
        }
        return scale
    }

    /**
     * 更新中心点和转换后的 GL 坐标系的缩放中心
     *
     * @param scale 缩放比例
     * @param focusX 输入的屏幕 X 坐标
     * @param focusY 输入的屏幕 Y 坐标
     */
    fun updatePivot(scale: Float, focusX: Float, focusY: Float) {
        val openGLHelper = OpenGLHelper
        // Dividing by the view size first turns the touch into a 0..1 fraction of the view.
        var normalizedCoords = openGLHelper.toNormalizedCoords(focusX / viewWidth, focusY / viewHeight)
        // 转换后的 GL 坐标系的缩放中心
        focusGlX = normalizedCoords[0]
        focusGlY = normalizedCoords[1]

        val matrix = scaleMatrixHelper.setIdentity()
            .scale(scale, scale, scale)
            .translate(translateX, translateY, 0f)
            .matrix

        // GL 坐标系的左上角和右下角点
        val glTopLeftPoint = floatArrayOf(-1f, 1f, 0f, 1f)
        val glBottomRightPoint = floatArrayOf(1f, -1f, 0f, 1f)

        // 将其改变到变换后的 GL 坐标系
        Matrix.multiplyMV(glTopLeftPoint, 0, matrix, 0, glTopLeftPoint, 0)
        Matrix.multiplyMV(glBottomRightPoint, 0, matrix, 0, glBottomRightPoint, 0)

        // 用线性插补的方法计算缩放中心点
        val glCenterX = (focusGlX - glTopLeftPoint[0]) / (glBottomRightPoint[0] - glTopLeftPoint[0])
        val glCenterY = (focusGlY - glTopLeftPoint[1]) / (glBottomRightPoint[1] - glTopLeftPoint[1])

        normalizedCoords = openGLHelper.toNormalizedCoords(glCenterX, glCenterY)
        // 缩放中心点
        pivotX = normalizedCoords[0]
        pivotY = normalizedCoords[1]
    }

    /**
     * 平移事件，拖拽后保证拖动后画布显示完整
     */
    fun pan(distanceXRatio: Float, distanceYRatio: Float) {
        val maxScale = getMaxScale()
        // Drags are scaled by maxScale / scale, so the same finger move shifts less when zoomed
        // in; x is also multiplied by the view-to-image ratio. Example: distanceXRatio 0.1, equal
        // ratios, maxScale 4 and scale 2 give +0.2.
        translateX += (distanceXRatio * aspectRatio / screenRatio) * maxScale / scale
        translateY += distanceYRatio * maxScale / scale
        translateX = Math.max(Math.min(translateX, 1f), -1f)
        translateY = Math.max(Math.min(translateY, 1f), -1f)
    }

    // 设置图片宽高
    fun setImageSize(width: Int, height: Int) {
        // A change made after setViewSize reaches the projection only at the next setViewSize or
        // refreshProjection.
        screenRatio = width * 1f / height
        textureWidth = width
        textureHeight = height
    }

    // 设置 Surface 屏幕宽高
    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        applyViewSize(width, height)
    }
}
