/*
 * Loads one component's resources from assets or from the file system, depending on its
 * resourceDir. It reads area.json, lists the resource files and decodes PNGs lazily into
 * bitmapCache. cacheTextures uploads bitmaps into GL textures kept in textureIds and recycles the
 * origin, line and cover bitmaps once uploaded. The color bitmap stays cached. releaseTextures and
 * releaseBitmap free the two stores, and the getters decode again afterwards. initResource
 * preloads only for repeating components.
 */
package com.ralbetec.jalnoren.color.core.dress.layer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.SparseIntArray
import com.jalnoren.color.utils.AssetsUtil
import com.jalnoren.color.utils.KidsPathHelper
import com.jalnoren.color.utils.UIUtil
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.bean.ColorArea
import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean
import com.ralbetec.jalnoren.color.core.helper.AreaHelper
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.core.helper.ResourceHelper
import com.ralbetec.jalnoren.color.util.isBitmapValid
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 资源信息处理者
 */
class CompResHelper(private val resBean: ComponentResBean) {

    val areaHelper = AreaHelper(BBModuleManager.getContext())

    // 对应的资源地址
    private val resDir: String = run {
        // Asset URLs become asset-relative paths; any other value is used as a file-system
        // directory unchanged.
        val resourceDir = resBean.resourceDir
        if (KidsPathHelper.isAssetUrl(resourceDir)) {
            KidsPathHelper.getRelateAssetPath(resourceDir)
        } else {
            resourceDir
        }
    }

    // 对应的位图缓存
    private val bitmapCache = ConcurrentHashMap<String, Bitmap>()

    // 材质数据
    private val textureIds = HashMap<String, Int>()

    // 资源列表
    internal val resFileNames = HashMap<Int, String>(2)

    private val sparseCounts = SparseIntArray(2)

    // 主线程 完成操作
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Offsets are cut to Int before shifting the first rect of each area. With offset (10.7, 20),
     * [0,0,5,5] becomes [10,20,15,25].
     */
    suspend fun getAreaData(): List<ColorArea> {
        areaHelper.loadAreaData(resolvePath("area.json"), isAssetMode())
        return areaHelper.copyAreas().map {
            // 修改坐标偏移
            it.areas.firstOrNull()?.let { rect ->
                rect[0] += resBean.offsetX.toInt()
                rect[1] += resBean.offsetY.toInt()
                rect[2] += resBean.offsetX.toInt()
                rect[3] += resBean.offsetY.toInt()
            }
            it
        }
    }

    /**
     * A failed decode is not cached, so each later call tries to decode again.
     */
    fun getCoverBitmap(): Bitmap? {
        return bitmapCache["cover.png"]
            ?: decodeBitmap("cover.png")?.also { bitmapCache["cover.png"] = it }
    }

    /**
     * Returns 0 until cacheTextures has created the cover texture, or after releaseTextures.
     */
    fun getCoverTextureId(): Int {
        return textureIds["cover.png"] ?: 0
    }

    /**
     * Returns the live key view of resFileNames, so it reflects later loads.
     */
    fun getResFileNames(): MutableSet<Int> {
        return resFileNames.keys
    }

    fun getHeight(): Int {
        return resBean.height
    }

    fun getLineBitmap(): Bitmap? {

        return bitmapCache["line.png"]
            ?: decodeBitmap("line.png")?.also { bitmapCache["line.png"] = it }
    }

    fun getColorBitmap(): Bitmap? {
        return bitmapCache["color.png"]
            ?: decodeBitmap("color.png")?.also { bitmapCache["color.png"] = it }
    }

    fun getName(): String {
        return resBean.name
    }

    fun getOriginBitmap(): Bitmap? {
        return bitmapCache["origin.png"]
            ?: decodeBitmap("origin.png")?.also { bitmapCache["origin.png"] = it }
    }

    /**
     * Uses float division, so a zero height gives Infinity or NaN rather than an exception.
     */
    fun getScale(): Float {
        return getWidth() * 1f / getHeight()
    }

    /**
     * 计算顶点
     */
    fun computeVertices(baseWidth: Int, baseHeight: Int): FloatArray {
        // Maps pixel offset and size to normalized coordinates from -1 to 1, with y pointing up.
        // Example: base 1000x2000, offset (250,500), size 500x1000 gives left -0.5, top 0.5, right
        // 0.5, bottom -0.5.
        val offsetX = resBean.offsetX
        val offsetY = resBean.offsetY

        val curWidth = (getWidth() * 1f)
        val curHeight = getHeight() * 1f

        val left = (2 * (1f * offsetX / baseWidth) - 1)
        val top = 1 - (2 * (1f * offsetY / baseHeight))

        val right = left + 2 * (curWidth / baseWidth)
        val bottom = top - 2 * (curHeight / baseHeight)

        // The vertex order is left-top, left-bottom, right-top, right-bottom.
        return floatArrayOf(left, top, left, bottom, right, top, right, bottom)
    }

    fun getWidth(): Int {
        return resBean.width
    }

    /**
     * Lists resBean.resolvedDir, not resDir. putAll adds to the entries already there, so repeated
     * calls merge results and never clear them.
     */
    fun loadResFileNames() {
        val assetsPath =
            resBean.resolvedDir

        val items = if (isAssetMode()) {
            BBModuleManager.getContext().assets.list(assetsPath)
        } else {
            File(assetsPath).list()
        }
        resFileNames.putAll(ResourceHelper.buildFileMap(assetsPath, items))
    }

    /**
     * Asset files decode at full size. Files decode with inSampleSize 2 on low memory or below API
     * 26, which halves each side: 2000x1000 becomes 1000x500.
     */
    private fun decodeBitmap(fileType: String): Bitmap? {
        val path = resolvePath(fileType)
        return if (isAssetMode()) {
            AssetsUtil.decodeBitmap(BBModuleManager.getContext(), path)
        } else {
            // 低于2G内存，采用1/2的图片Size
            if (UIUtil.isMemoryLessThan(2) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val options = BitmapFactory.Options()
                // 缩小尺寸为 1/2
                options.inSampleSize = 2
                BitmapFactory.decodeFile(path, options)
            } else {
                BitmapFactory.decodeFile(path)
            }
        }
    }

    /**
     * Uses the same asset-URL test as the resDir setup, so paths and the loading method stay in
     * step.
     */
    private fun isAssetMode() = KidsPathHelper.isAssetUrl(resBean.resourceDir)

    private fun resolvePath(subPath: String) = "${resDir}/$subPath"

    /**
     * 初始化数据
     */
    suspend fun initResource() {

        // 只初始化重复使用的View container
        if (resBean.repeat == 0) return

        // 添加区域信息
        areaHelper.loadAreaData(resolvePath("area.json"), isAssetMode())

        // 加载资源信息
        loadResFileNames()

        //初始化图片数据，保存到内存
        getColorBitmap()

        // 只有不低于4G内存才预加载
        if (!UIUtil.isMemoryLessThan(4)) {
            // 轮廓图
            getOriginBitmap()
            // 黑线信息
            getLineBitmap()
        }

    }

    /**
     * 缓存纹理
     */
    fun cacheTextures() {

        // 重复View，Repeat情况下，不会被移除，View依赖的纹理也需要保持
        if (resBean.repeat != 0) {
            // The color texture is made with createTexture, and unlike the others its bitmap is
            // kept in the cache.
            if (!textureIds.containsKey("color.png")) {
                (getColorBitmap()?.let {
                    textureIds["color.png"] =
                        OpenGLHelper.createTexture(it)
                })
            }

            if (!textureIds.containsKey("origin.png")) {
                getOriginBitmap()?.let {
                    textureIds["origin.png"] =
                        OpenGLHelper.createLinearTexture(it)
                }
                // The bitmap is recycled even when no texture was made. If decoding failed, the
                // key is still missing and the next call tries again.
                recycleBitmap("origin.png")
            }

            if (!textureIds.containsKey("line.png")) {
                getLineBitmap()?.let {
                    textureIds["line.png"] =
                        OpenGLHelper.createLinearTexture(it)
                }
                recycleBitmap("line.png")
            }
        }

        // 覆盖层View都需要储存
        if (!textureIds.containsKey("cover.png")) {
            // This runs for every component whatever its repeat value.
            getCoverBitmap()?.let {
                textureIds["cover.png"] =
                    OpenGLHelper.createLinearTexture(it)
            }
            recycleBitmap("cover.png")
        }

    }

    // 以下直接解码位图，不经过缓存
    fun decodeCoverBitmap(): Bitmap? {
        // These decode helpers skip the cache, so the caller owns the bitmap they return.
        return decodeBitmap("cover.png")
    }

    fun decodeLineBitmap(): Bitmap? {
        return decodeBitmap("line.png")
    }

    fun decodeColorBitmap(): Bitmap? {
        return decodeBitmap("color.png")
    }

    fun decodeOriginBitmap(): Bitmap? {
        return decodeBitmap("origin.png")
    }

    /**
     * The bitmap is removed before it is recycled, so later getters never get a recycled bitmap
     * back.
     */
    private fun recycleBitmap(name: String) {
        val bitmap = bitmapCache.remove(name)
        if (bitmap.isBitmapValid() && bitmap != null) {
            bitmap.recycle()
        }
    }

    /**
     * 释放位图资源
     */
    fun releaseBitmap() {
        // Recycling is deferred to main-thread coroutines and any failure is swallowed. Entries are
        // removed from the map first, so later getters decode again.
        bitmapCache.entries.forEach {
            // The two-argument remove skips an entry that was replaced in the meantime. Removing
            // while iterating is allowed because ConcurrentHashMap iterators are weakly
            // consistent.
            bitmapCache.remove(it.key, it.value)
            scope.launch {
                runCatching {
                    if (it.value.isBitmapValid()) {
                        it.value.recycle()
                    }
                }
            }
        }
    }

    /**
     * Clearing the map lets cacheTextures build every texture again on its next call.
     */
    fun releaseTextures() {
        textureIds.values.forEach {
            OpenGLHelper.deleteTexture(it)
        }
        textureIds.clear()
    }
}
