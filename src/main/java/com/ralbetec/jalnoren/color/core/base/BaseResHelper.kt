/*
 * Holds the bitmaps and OpenGL texture ids used by the colouring code, each keyed by a file-type
 * name, and looks up colours on the color.png bitmap at ratio coordinates. Subclasses supply the
 * resource size and may override the colour bitmap, the extra region list and the tolerance.
 * Texture getters return 0 for a name that was never stored. Bitmaps are removed from the map
 * before they are recycled, so a later lookup never returns one that is being recycled.
 */
package com.ralbetec.jalnoren.color.core.base

import android.graphics.Bitmap
import android.graphics.Color
import com.ralbetec.jalnoren.color.core.dress.TexManager
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.core.helper.ResourceHelper
import com.ralbetec.jalnoren.color.util.isBitmapValid
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 着色逻辑依赖的各个resHelper的基类
 */
abstract class BaseResHelper {
    /**
     * Bitmaps are read and removed here while recycling runs on the IO scope below.
     */
    private val bitmaps: MutableMap<String, Bitmap> = ConcurrentHashMap()
    private val textureIds: MutableMap<String, Int> = HashMap()

    private val texManager = TexManager()

    /**
     * 资源（纹理）宽高
     */
    abstract val width: Int
    abstract val height: Int

    fun getTexManager(): TexManager = texManager

    /**
     * line.png、cover.png、color.png、origin.png 四个文件对应的纹理
     */
    fun getLineTextureId() = textureIds["line.png"] ?: 0

    fun getCoverTextureId() = textureIds["cover.png"] ?: 0

    fun getColorTextureId() = textureIds["color.png"] ?: 0
    open fun getColorBitmap() = bitmaps["color.png"]

    fun getOriginTextureId() = textureIds["origin.png"] ?: 0

    /**
     * 快照纹理
     */
    fun getSnapshotTextureId(): Int {
        return textureIds["SNAPSHOT_IMAGE"] ?: 0
    }

    /**
     * 独立色块（区域颜色）列表
     */
    open val extraRecords: List<Int>
        get() = emptyList()

    fun setCoverTextureId(textureId: Int) = putTextureId("cover.png", textureId)

    fun setLineTextureId(textureId: Int) = putTextureId("line.png", textureId)

    fun setColorTextureId(textureId: Int) = putTextureId("color.png", textureId)

    fun setOriginTextureId(textureId: Int) = putTextureId("origin.png", textureId)

    fun setSnapshotTextureId(textureId: Int) = putTextureId("SNAPSHOT_IMAGE", textureId)

    fun putTextureId(name: String, textureId: Int) {
        textureIds[name] = textureId
    }

    protected fun getBitmaps() = bitmaps
    protected fun getTextureIds() = textureIds

    /**
     * 回收 bitmap
     */
    fun recycleBitmap(fileType: String) {
        // Recycles only a bitmap that was present and still valid. An unknown name does nothing.
        bitmaps.remove(fileType)?.takeIf { it.isBitmapValid() }?.recycle()
    }

    /**
     * 回收所有的 bitmap
     */
    fun recycleAllBitmaps() {
        val iterator = bitmaps.iterator()
        while (iterator.hasNext()) {
            val map = iterator.next()
            // Each entry is removed before its recycle is queued. runCatching swallows any
            // exception the recycle throws inside the coroutine.
            iterator.remove()
            scope.launch {
                runCatching {
                    if (map.value.isBitmapValid()) {
                        map.value.recycle()
                    }
                }
            }
        }
    }

    /**
     * 删除对应的gl纹理id
     */
    fun deleteTexture(name: String) {
        // Deletes the GL texture only when an id was stored under that name.
        textureIds.remove(name)?.also {
            OpenGLHelper.deleteTexture(it)
        }
    }

    fun putBitmap(name: String, bitmap: Bitmap) {
        bitmaps[name] = bitmap
    }

    /**
     * 根据百分比换算位比例坐标
     *
     * @param ratioX x比例坐标
     * @param ratioY y比例坐标
     * @return 图片上真实的坐标
     */
    private fun toImageCoords(ratioX: Float, ratioY: Float): IntArray {
        // Without a colour bitmap, returns the shared emptySize array, which getPixelColor checks
        // for by content.
        val colorBitmap = getColorBitmap() ?: return ResourceHelper.emptySize
        return IntArray(2).apply {
            // The ratio is multiplied by the size and clamped into the bitmap. For a width of 100,
            // 0.5 gives 50, 1.0 gives 100 clamped to 99, and a negative ratio gives 0.
            this[0] = (ratioX * colorBitmap.width).toInt().coerceAtLeast(0)
                .coerceAtMost(colorBitmap.width - 1)
            this[1] = (ratioY * colorBitmap.height).toInt().coerceAtLeast(0)
                .coerceAtMost(colorBitmap.height - 1)
        }
    }

    /**
     * 比例颜色值
     */
    open fun getPixelColor(ratioX: Float, ratioY: Float): Int {
        val toImageCoords = toImageCoords(ratioX, ratioY)
        if (toImageCoords.contentEquals(ResourceHelper.emptySize)) {
            return Color.TRANSPARENT
        }

        // The bitmap is fetched again rather than reused from toImageCoords. A missing bitmap
        // yields Color.TRANSPARENT.
        val colorBitmap = getColorBitmap() ?: return Color.TRANSPARENT
        Timber.tag("DrawColor").d("图片位置 = [${toImageCoords[0]}, ${toImageCoords[1]}}]")
        return colorBitmap.getPixel(toImageCoords[0], toImageCoords[1])
    }

    open fun getColorTolerance(color: Int, centerPoint: FloatArray) = 2f

    /**
     * Used only by recycleAllBitmaps, so recycling runs off the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
}
