/*
 * Paints a nine-patch bitmap stretched over the drawable's bounds. The bitmap comes either from a
 * resource id loaded through NinePatchHelper or from a bitmap passed in directly. Both setters
 * build a NinePatch only when the bitmap carries a valid nine-patch chunk; otherwise the patch is
 * null and draw paints nothing. draw scales the canvas by the AutoLayout scale for resourceKey
 * divided by the value given to setScale, and shrinks the target rect by the same factor so the
 * scaled result still fills the bounds.
 */
package com.ralbetec.jalnoren.autolayout.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.NinePatch
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.ralbetec.jalnoren.autolayout.helper.NinePatchHelper
import com.taldavex.magina.autolayout.AutoLayout

/**
 * 九宫格背景
 */
class NinePatchDrawable : Drawable() {

    private var ninePatch: NinePatch? = null
    private var resId: Int? = null
    private var resourceKey: String? = null

    fun setResourceId(resId: Int) {
        // Only a changed id reloads the bitmap and invalidates; passing the current id again does
        // nothing.
        if (this.resId == null || this.resId != resId) {
            this.resId = resId
            val bitmap = NinePatchHelper.loadBitmap(resId)
            ninePatch =
                if (bitmap == null || !NinePatch.isNinePatchChunk(bitmap.ninePatchChunk)) {
                    null
                } else {
                    NinePatch(bitmap, bitmap.ninePatchChunk)
                }
            invalidateSelf()
        }
    }

    fun setResourceIdSync(resId: Int, isSync: Boolean) {
        setResourceId(resId)
    }

    fun setBitmap(bitmap: Bitmap?) {
        // Clearing resId means a later setResourceId with the earlier id reloads instead of being
        // skipped.
        resId = null
        // Skips the rebuild when this is the bitmap instance already in the patch; a null bitmap
        // while no patch exists also returns here without invalidating.
        if (bitmap == ninePatch?.bitmap) {
            return
        }
        ninePatch =
            if (bitmap == null || !NinePatch.isNinePatchChunk(bitmap.ninePatchChunk)) {
                null
            } else {
                NinePatch(bitmap, bitmap.ninePatchChunk)
            }
        invalidateSelf()
    }

    fun setResourceKey(key: String?) {
        resourceKey = key
    }

    private var scale = 1F

    private val dest = RectF()

    override fun draw(canvas: Canvas) {
        if (bounds.width() == 0 || bounds.height() == 0) {
            return
        }
        val ninePatch = ninePatch ?: return
        canvas.save()
        // 布局比例与资源缩放比例之比，作为绘制缩放
        val scale = AutoLayout.getScale(resourceKey) / this.scale
        canvas.scale(scale, scale)
        // The indexed assignment calls RectF.set(left, top, right, bottom), with the origin at
        // 0,0.
        dest[0f, 0f, bounds.width().toFloat() / scale] = bounds.height().toFloat() /
                scale
        ninePatch.draw(canvas, dest)
        canvas.restore()
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    override fun setAlpha(alpha: Int) {
        // not implemented
    }

    override fun setColorFilter(cf: ColorFilter?) {
        // not implemented
    }

    @Suppress("DEPRECATED")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    companion object {
        private const val MODE_START = 1
        private const val MODE_END = 9
    }
}
