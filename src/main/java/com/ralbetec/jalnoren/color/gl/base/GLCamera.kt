/*
 * Positions one canvas, spanning -1..1 in model space, on screen with an orthographic camera. Pan
 * and zoom set the model matrix, updateProjection fits the texture aspect into the screen aspect,
 * and touch pixels map back to canvas coordinates. pan, setScale and resetOffset rebuild only
 * model. computeMvpArray, which refresh and both size setters also run, folds model, view and
 * projection into mvpMatrix and refreshes minBounds and maxBounds. So after a pan or zoom, call
 * computeMvpArray or refresh before reading the MVP or calling screenToNormalized.
 */
package com.ralbetec.jalnoren.color.gl.base

import android.opengl.Matrix
import com.jalnoren.color.utils.UIUtil
import com.ralbetec.jalnoren.color.gl.base.math.Matrix4
import com.ralbetec.jalnoren.color.gl.base.math.Vector3
import com.ralbetec.jalnoren.color.gl.base.math.Vector4

class GLCamera {
    /**
     * Canvas top-left corner (-1,1) in screen NDC after the last computeMvpArray; maxBounds holds
     * the bottom-right corner (1,-1), so minBounds.y lies above maxBounds.y.
     */
    private val minBounds = Vector4()
    private var maxBounds = Vector4()

    private val center = Vector3()
    private var near = 0f
    private val far = 1f
    private val eye = Vector3(0f, 0f, 1f)
    private val up = Vector3(0f, 1f, 0f)

    private var scale = 1f
    private var offsetX = 0f
    private var offsetY = 0f //偏移统一用缩放前的坐标系

    private var textureWidth = 2048
    private var textureHeight = 2048

    internal var screenWidth = 1920
    internal var screenHeight = 1080

    private var epsilon = 0.01f


    private val projection = Matrix4()
    private val view = Matrix4()
    private val model = Matrix4()

    private val mvpMatrix = Matrix4() //计算出来的最终矩阵,包含model,view,projection

    private val scratchMatrix = Matrix4()
    private val transformMatrix = Matrix4()


    private val flipMatrix = Matrix4(
        floatArrayOf(
            1f, 0f, 0f, 0f,
            0f, -1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
        )
    )

    private val boundsA = Vector4()
    private val boundsB = Vector4()

    /**
     * Keeps each offset within ±1 pre-scale units; e.g. an offsetX of 1.4 becomes 1 and -1.4
     * becomes -1.
     */
    private fun clampOffsets() {
        val maxOffsetX = when {
            else -> 1f
        }

        val maxOffsetY = when {
            else -> 1f
        }

        offsetX = offsetX.coerceIn(-maxOffsetX, maxOffsetX)
        offsetY = offsetY.coerceIn(-maxOffsetY, maxOffsetY)
    }


    // ================= Coordinate helpers (NDC space) =================
    // Normalized screen [0,1] -> NDC [-1,1]
    private fun toNdcX(nx: Float) = (nx - 0.5f) * 2f
    private fun toNdcY(ny: Float) = (-ny + 0.5f) * 2f



    private fun updateModelMatrix() {

        // 基础的缩放矩阵
        model.setIdentity()
            .scale(scale, scale, scale)
            .translate(offsetX, offsetY, 0f)
    }

    /**
     * Fits the texture aspect t into the screen aspect. If t is wider, the top and bottom extents
     * grow to ±t/aspect; otherwise the left and right extents grow to ±aspect/t, so the canvas
     * keeps its shape. E.g. a 1920×1080 screen (aspect 1.778) with a 2048×2048 texture (t 1) gives
     * left and right of ±1.778, so the canvas covers 1080 of the 1920 pixels.
     */
    private fun updateProjection() {
        val aspect = screenWidth * 1f / screenHeight
        val t = textureWidth * 1f / textureHeight

        var projLeft = -1f
        var projRight = 1f
        var projBottom = -1f
        var projTop = 1f

        if (aspect > 1f) {
            if (t > aspect) {
                projBottom = -t / aspect
                projTop = t / aspect
            } else {
                projLeft = -aspect / t
                projRight = aspect / t
            }
        } else {
            if (t > aspect) {
                projBottom = -t / aspect
                projTop = t / aspect
            } else {
                projLeft = -aspect / t
                projRight = aspect / t
            }
        }

        projection.setOrtho(projLeft, projRight, projBottom, projTop, near, far)
    }

    private fun updateView() {
        view.setLookAt(eye, center, up)
    }

    /**
     * Returns 2 when the texture is taller than it is wide or UIUtil.isLargeScreen() returns true,
     * and 3 otherwise; pan multiplies the drag by this value.
     */
    fun getPanSpeed(): Float {
        if (getAspectRatio() < 1f) {
            return 2f
        }

        if (UIUtil.isLargeScreen()) {
            return 2f
        }

        return 3f
    }

    /**
     * dx and dy are pixel deltas; x is scaled by screen aspect over texture aspect so it matches
     * the canvas's model units. E.g. dx 192 on a 1920×1080 screen with a square texture gives sw
     * 0.1×1.778 = 0.178, and at speed 3 and scale 1 offsetX grows by 0.533.
     */
    fun pan(dx: Float, dy: Float) {
        val sw = dx / screenWidth * getScreenAspect() / getAspectRatio()
        val sh = dy / screenHeight

        // Dividing by scale keeps the offsets in pre-scale units, so at scale 2 the same drag
        // moves them half as far.
        this.offsetX += sw * getPanSpeed() / scale
        this.offsetY += sh * getPanSpeed() / scale

        clampOffsets()
        updateModelMatrix()
    }

    fun setScale(scale: Float, focusX: Float, focusY: Float) {
        this.scale = scale
        updateModelMatrix()
    }

    fun getScale(): Float = scale

    /**
     * Moves the canvas back to the middle of the view; the scale is kept.
     */
    fun resetOffset() {
        offsetX = 0f
        offsetY = 0f
        updateModelMatrix()
    }


    fun getTransformMatrix(): Matrix4 {
        return transformMatrix
    }


    /**
     * Maps the pixel to NDC, with y flipped because pixel rows grow downward, then applies the
     * inverse of projection × model to get canvas x,y. E.g. at scale 1 with no offset, (960,540)
     * gives (0,0), and (1920,540) on a 1920×1080 screen gives x 1.778, outside the canvas.
     */
    fun screenToWorld(screenX: Float, screenY: Float): FloatArray {

        val ndcX = 2f * (screenX / screenWidth) - 1f
        val ndcY = 1f - 2f * (screenY / screenHeight)

        val clip = floatArrayOf(ndcX, ndcY, 0f, 1f)

        val pmvMatrix = FloatArray(16)
        val invertPmv = FloatArray(16)

        Matrix.multiplyMM(pmvMatrix, 0, projection.values, 0, model.values, 0)
        Matrix.invertM(invertPmv, 0, pmvMatrix, 0)

        val out = FloatArray(4)
        Matrix.multiplyMV(out, 0, invertPmv, 0, clip, 0)

        if (out[3] != 0f) {
            out[0] /= out[3]
            out[1] /= out[3]
        }

        return floatArrayOf(out[0], out[1])
    }


    /**
     * Returns the touch as 0..1 across the canvas, with y growing downward, or null in the padding
     * around it; it uses the bounds from the last computeMvpArray.
     */
    fun screenToNormalized(x: Float, y: Float): FloatArray? {
        // 第一步：屏幕像素 -> NDC (-1..1)
        val ndcX = toNdcX(x / screenWidth)
        val ndcY = toNdcY(y / screenHeight)

        if (ndcX > maxBounds.x
            || ndcX < minBounds.x
            || ndcY > minBounds.y
            || ndcY < maxBounds.y
        ) {
            // out of current canvas area (padding region)
            return null
        }

        // 第二步：NDC -> 归一化 [0,1]
        val normalizedX = (ndcX - minBounds.x) / (maxBounds.x - minBounds.x)
        // minBounds is the top-left corner, so the top edge maps to 0 and the bottom edge to 1.
        // E.g. bounds of x -0.5625..0.5625 and a centre NDC x of 0 give a normalizedX of 0.5.
        val normalizedY = (ndcY - minBounds.y) / (maxBounds.y - minBounds.y)
        return floatArrayOf(normalizedX, normalizedY)
    }


    /**
     * Sends the canvas corners (-1,1) and (1,-1) through transformVector into minBounds and
     * maxBounds, and returns the same values that getMvpArray returns.
     */
    fun computeMvpArray(): FloatArray {
        mvpMatrix.setIdentity()
            .multiply(view, model)
            .multiply(projection, mvpMatrix)
            .transformVector(minBounds.set(-1f, 1f, 0f, 1f).components)
            .transformVector(maxBounds.set(1f, -1f, 0f, 1f).components)

        return mvpMatrix.values
    }



    fun getScreenAspect(): Float {
        return 1f * screenWidth / screenHeight
    }

    fun getMvpArray(): FloatArray = mvpMatrix.values

    fun getMvpMatrix(): Matrix4 = mvpMatrix


    fun getScreenWidth(): Int {
        return screenWidth
    }

    fun getAspectRatio(): Float{
        return 1f * textureWidth / textureHeight
    }

    fun getScreenHeight(): Int {
        return screenHeight
    }

    fun getFlipMatrix(): Matrix4 {
        return flipMatrix
    }

    fun refresh() {
        updateProjection()
        updateView()
        computeMvpArray()
    }

    fun setTextureSize(width: Int, height: Int) {
        this.textureWidth = width
        this.textureHeight = height
        updateProjection()
        updateView()

        computeMvpArray()
    }

    /**
     * Both sizes must be non-zero, since updateProjection and pan divide by them.
     */
    fun setScreenSize(width: Int, height: Int) {
        this.screenWidth = width
        this.screenHeight = height
        updateProjection()
        updateView()
        computeMvpArray()
    }
}
