/*
 * Loads and caches the bitmaps and GPU textures a coloring page needs from one resource directory,
 * read from assets or from files depending on PaintParam.loadInAssets. init must run first: it
 * sets the parameters, loads area data, drops old bitmaps and color textures, decodes the color,
 * origin and line images, takes the size from the color image and scans the directory for
 * per-color image files. Per-color textures are then created on demand and cached by color, while
 * cacheBitmaps uploads the three main images into the map from getTextureIds().
 */
package com.ralbetec.jalnoren.color.core.base

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SparseIntArray
import com.jalnoren.color.utils.AssetsUtil
import com.jalnoren.color.utils.UIUtil
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.PaintParam
import com.ralbetec.jalnoren.color.core.helper.AreaHelper
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.core.helper.ResourceHelper
import java.io.File

/**
 * 涂色资源管理器
 *
 * 核心职责：
 * - 管理涂色相关的资源加载（纹理、Bitmap、区域数据）
 * - 维护颜色图、原图、线稿 Bitmap 的缓存
 * - 为涂色填充提供 GPU 纹理资源
 * - 提供取色容差等区域数据支持
 */
open class BasePaintResHelper : BaseResHelper() {

    companion object {
        // 默认尺寸
        private const val DEFAULT_WIDTH = 1024
        private const val DEFAULT_HEIGHT = 1024
    }

    // 当前尺寸
    override var width: Int = DEFAULT_WIDTH
        /**
         * Subclasses may change the size; it stays 1024 by 1024 until syncSizeWithColorBitmap
         * finds a color image.
         */
        protected set
    override var height: Int = DEFAULT_HEIGHT
        protected set

    /** 区域数据管理 */
    private val areaHelper: AreaHelper = AreaHelper(BBModuleManager.getContext())

    /** 颜色 -> 图片路径 */
    private val bitmapCache: MutableMap<Int, String> = HashMap(2)

    /** 纹理缓存：颜色 -> OpenGL 纹理ID */
    private val textureCache: SparseIntArray = SparseIntArray(2)

    /** 涂色参数 */
    var paintParam: PaintParam = PaintParam()

    /**
     * 加载颜色对应的 Bitmap
     */
    private fun loadBitmap(factor: Int): Bitmap? {
        var bmp: Bitmap? = null
        // The lookup and the decode both run while holding the bitmapCache lock, so concurrent
        // loadBitmap calls run one at a time.
        synchronized(bitmapCache) {
            // 1. 先从缓存中查找颜色图片路径
            val path = bitmapCache[factor]
            // 2. 找到路径
            if (path != null) {
                // 3. 从 assets 或文件按 1/2 采样加载
                bmp = if (paintParam.loadInAssets)
                    AssetsUtil.decodeSampledBitmap(BBModuleManager.getContext(), path, 2)
                else BitmapFactory.decodeFile(path, BitmapFactory.Options().apply {
                    // inSampleSize 2 halves each side, so a 1024 by 1024 file decodes to 512 by
                    // 512.
                    inSampleSize = 2
                })
                // 4. 解码失败
                if (bmp == null) {
                    // 移除路径，免得重复加载
                    bitmapCache.remove(factor)
                }
            }
        }
        return bmp
    }

    /**
     * Returns the cached texture for a color, or creates one from its image; returns -1 when no
     * path is known, the decode fails or creation returns -1. A failed creation is not cached and
     * is retried next call, while a failed decode removes the path so later calls return -1 at
     * once.
     */
    private fun loadTexture(factor: Int): Int {
        // 1. 优先从缓存中找
        val target = textureCache.get(factor, -1)
        if (target != -1) return target
        val bmp = loadBitmap(factor) ?: return -1
        // 2. 根据Bitmap创建纹理
        val result = OpenGLHelper.createLinearTexture(bmp)
        // 3. 放入缓存
        if (result != -1) textureCache.put(factor, result)
        // The bitmap is only needed for the upload, so it is recycled whether or not a texture was
        // created.
        bmp.recycle()
        return result
    }

    /**
     * 拼接资源文件路径。
     *
     * @return 完整的资源路径字符串（如 "/path/to/color.png"）
     */
    fun resolvePath(fileType: String): String = paintParam.resDir + "/" + fileType

    /**
     * 初始化资源
     * @param paramBean 涂色参数配置
     */
    open suspend fun init(paramBean: PaintParam) {
        // paintParam must be set first because resolvePath and every decode below read resDir and
        // loadInAssets from it.
        paintParam = paramBean
        // 初始化区域数据
        areaHelper.loadAreaData(
            resolvePath("area.json"),
            paramBean.loadInAssets
        )

        // 释放所有 Bitmap 资源
        recycleAllBitmaps()
        // Clearing the color texture cache makes colors of the new page load again from the new
        // directory.
        textureCache.clear()
        System.gc()

        // 预加载资源
        getColorBitmap()
        getOriginBitmap()
        getLineBitmap()

        // 同步尺寸
        syncSizeWithColorBitmap()

        // 加载资源映射
        loadResourceMap()
    }

    /**
     * 遍历资源目录中的文件，加载颜色 -> 图片路径的映射
     */
    fun loadResourceMap() {
        val filePath = paintParam.resDir
        val files = if (paintParam.loadInAssets) {
            BBModuleManager.getContext().assets.list(filePath)
        } else {
            File(filePath).list()
        }
        // File.list() gives null when the path is not a readable directory; the built entries are
        // merged into bitmapCache and overwrite colors already mapped.
        val map = ResourceHelper.buildFileMap(filePath, files)
        bitmapCache.putAll(map)
    }

    /**
     * 同步尺寸
     */
    fun syncSizeWithColorBitmap() {
        val colorBitmap = getColorBitmap()
        if (colorBitmap == null) {
            // 没有颜色图时使用默认尺寸
            width = DEFAULT_WIDTH
            height = DEFAULT_HEIGHT
        } else {
            width = colorBitmap.width
            height = colorBitmap.height
        }
    }

    private fun decodeBitmap(fileType: String): Bitmap? {
        val filePath = resolvePath(fileType)
        val options = BitmapFactory.Options().apply {
            // inMutable lets callers draw into the returned bitmap.
            inMutable = true
        }
        return if (paintParam.loadInAssets)
            AssetsUtil.decodeBitmapWithOptions(BBModuleManager.getContext(), filePath, options)
        else {
            // Only file sources switch to half-size decoding when isMemoryLessThan(2) is true; for
            // example, a 2048-wide file then yields width 1024 in syncSizeWithColorBitmap.
            if (UIUtil.isMemoryLessThan(2)) options.inSampleSize = 2
            BitmapFactory.decodeFile(filePath, options)
        }
    }


    /**
     * 根据颜色id，返回对应的纹理id
     * @param drawFaceColors 画面上的颜色id列表
     * @return 可用的纹理id列表
     */
    fun getFaceColorTextures(drawFaceColors: Set<Int>): List<Int> {
        val list = ArrayList<Int>(2)
        // Colors without a usable texture are skipped, so the list can be shorter than the set and
        // follows its iteration order.
        drawFaceColors.forEach {
            val textureId = loadTexture(it)
            if (textureId == -1) return@forEach
            list.add(textureId)
        }
        return list
    }

    /**
     * 复用蒙版 Bitmap 的内存加载线稿图
     */
    fun loadMaskedLine(mask: Bitmap): Bitmap {
        val filePath = resolvePath("line.png")
        val options = BitmapFactory.Options().apply {
            inBitmap = mask
        }
        return if (paintParam.loadInAssets)
            // The !! makes a failed decode throw NullPointerException instead of returning null.
            AssetsUtil.decodeBitmapWithOptions(BBModuleManager.getContext(), filePath, options)!!
        else BitmapFactory.decodeFile(filePath, BitmapFactory.Options())!!
    }

    /**
     * 按采样率加载线稿
     */
    fun loadLineSampled(samplesize: Int): Bitmap? {
        val filePath = resolvePath("line.png")
        return if (paintParam.loadInAssets) {
            AssetsUtil.decodeSampledBitmap(BBModuleManager.getContext(), filePath, samplesize)
        } else {
            val options = BitmapFactory.Options().apply {
                inSampleSize = samplesize
            }
            BitmapFactory.decodeFile(filePath, options)
        }
    }

    /**
     * 获取绘图ID
     */
    fun getDrawId(): String = paintParam.drawId

    /**
     * 获取当前缓存的颜色id列表
     */
    fun getCachedColors(): Set<Int> = bitmapCache.keys

    /**
     * 获取涂色ID
     */
    fun getPaintId(): String = paintParam.paintId

    /**
     * 为颜色图、原图和线稿创建纹理并缓存
     */
    fun cacheBitmaps() {
        var textureId: Int
        // Each image is uploaded only when its key is absent from getTextureIds(), so repeated
        // calls create no duplicate textures; the color bitmap stays in memory, while origin and
        // line are recycled afterwards.
        if (!getTextureIds().containsKey("color.png")) {
            getColorBitmap()?.let {
                textureId = OpenGLHelper.createTexture(it)
                getTextureIds()["color.png"] = textureId
            }
        }

        // 原图
        if (!getTextureIds().containsKey("origin.png")) {
            getOriginBitmap()?.let {
                textureId = OpenGLHelper.createLinearTexture(it)
                getTextureIds()["origin.png"] = textureId
            }
            recycleBitmap("origin.png")
        }

        // 线稿
        if (!getTextureIds().containsKey("line.png")) {
            getLineBitmap()?.let {
                textureId = OpenGLHelper.createLinearTexture(it)
                getTextureIds()["line.png"] = textureId
            }
            recycleBitmap("line.png")
        }
    }

    /**
     * 获取颜色Bitmap
     */
    override fun getColorBitmap(): Bitmap? {
        // Returns the cached bitmap or decodes and caches it; a failed decode caches nothing, so
        // the next call tries the file again.
        return getBitmaps()["color.png"] ?: decodeBitmap("color.png")?.also { getBitmaps()["color.png"] = it }
    }

    /**
     * 获取线稿Bitmap
     */
    open fun getLineBitmap(): Bitmap? {
        return getBitmaps()["line.png"] ?: decodeBitmap("line.png")?.also { getBitmaps()["line.png"] = it }
    }

    /**
     * 获取原稿Bitmap
     */
    open fun getOriginBitmap(): Bitmap? {
        return getBitmaps()["origin.png"] ?: decodeBitmap("origin.png")?.also { getBitmaps()["origin.png"] = it }
    }

    /**
     * @return 涂色区域的取色容差
     */
    override fun getColorTolerance(
        factor: Int, centerPoint: FloatArray
    ): Float {
        // The tolerance depends on the current width and height, so syncSizeWithColorBitmap must
        // have run for it to match the loaded page.
        return areaHelper.getDistanceForColor(
            factor, width, height, centerPoint
        )
    }

    /**
     * @return 独立色块列表，这里等于区域数据列表
     */
    override val extraRecords get() = areaHelper.colorIds

    /**
     * 移除并获取颜色 Bitmap（用于释放主图）
     */
    fun removeColorBitmap(): Bitmap? = getBitmaps().remove("color.png")

    /**
     *  获取 AreaHelper 实例，用于区域数据操作
     */
    fun getAreaHelper(): AreaHelper = areaHelper
}
