/*
 * Loads and caches a theme's line, color and origin bitmaps, either from assets under
 * color/<themeId> or from the theme data directory. It also builds a map from colour ints to files
 * named saihong_<hex>.<ext>. setThemeId drives a reload: it stores the id and source, loads
 * area.json, recycles and re-decodes the three bitmaps, takes the size from the color bitmap, and
 * rebuilds the colour map. The getters decode lazily and cache the result, so a null result is
 * decoded again on the next call.
 */
package com.ralbetec.jalnoren.color.core.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jalnoren.color.utils.AssetsUtil
import com.jalnoren.color.utils.kt.parseColorOrDefault
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import java.io.File

class ResourceHelper(private val context: Context) {
    //主题id
    private var themeId:String?=null
    private var colorBitmap: Bitmap? = null
    private var originBitmap: Bitmap? = null
    //线条位图
    private var lineBitmap: Bitmap? = null

    //是否从assets加载资源
    private var loadFromAssets = false

    //颜色值——文件路径
    private val filePaths: MutableMap<Int, String>

    /**
     * These are replaced by the color bitmap's size in loadSize, and are set back to 1024 when
     * that bitmap is missing.
     */
    private var width = 1024
    private var height = 1024
    private var sizeLoaded = false

    private var maxSize = Int.MAX_VALUE
    private val areaHelper = AreaHelper(context)

    /**
     * 线稿图
     */
    fun getLineBitmap(): Bitmap? {
        // Only a non-null bitmap is cached. A missing or undecodable file is therefore tried again
        // on every call.
        if (lineBitmap == null) {
            lineBitmap = if (loadFromAssets) {
                AssetsUtil.decodeBitmap(context, assetPath("line.png"))
            } else {
                BitmapFactory.decodeFile(themeFilePath("line.png"))
            }
        }
        return lineBitmap
    }

    /**
     * 彩色图
     */
    fun getColorBitmap(): Bitmap? {
        if (colorBitmap == null) {
            colorBitmap = if (loadFromAssets) {
                AssetsUtil.decodeBitmap(context, assetPath("color.png"))
            } else {
                BitmapFactory.decodeFile(themeFilePath("color.png"))
            }
        }
        return colorBitmap
    }

    /**
     * 原生图
     */
    fun getOriginBitmap(): Bitmap? {
        if (originBitmap == null) {
            originBitmap = if (loadFromAssets) {
                AssetsUtil.decodeBitmap(context, assetPath("origin.png"))
            } else {
                BitmapFactory.decodeFile(themeFilePath("origin.png"))
            }
        }
        return originBitmap
    }

    fun loadSize() {
        // run returns Unit, which is not null, so the fallback after ?: runs only when
        // getColorBitmap() returns null. For example, a 2048×1536 color.png gives width 2048 and
        // height 1536.
        getColorBitmap()?.run {
            this@ResourceHelper.width = this.width
            this@ResourceHelper.height = this.height
            sizeLoaded = true
        } ?: run {
            width = 1024
            height = 1024
        }
    }

    fun recycleLineBitmap() {
        val bitmap = lineBitmap
        if (bitmap != null && !bitmap.isRecycled) {
            // The field is swapped to null while holding the lock on this, so only one caller gets
            // the old bitmap to recycle. The color and origin recycle methods take no lock.
            val old = synchronized(this) {
                val current = lineBitmap
                lineBitmap = null
                current
            }
            old?.recycle()
        }
        // The field is cleared even when the bitmap was already recycled or null.
        lineBitmap = null
    }

    /**
     * 彩色图可以回收处理
     */
    fun recycleColorBitmap() {
        // The test is true only for a non-null bitmap that has not been recycled. A null or
        // recycled bitmap goes straight to clearing the field.
        if (colorBitmap?.isRecycled == false) {
            colorBitmap?.recycle()
        }
        colorBitmap = null
    }

    /**
     * 原生图回收处理
     */
    fun recycleOriginBitmap() {
        if (originBitmap?.isRecycled == false) {
            originBitmap?.recycle()
        }
        originBitmap = null
    }

    /**
     * 设置主题id和是否是本地资源
     */
    suspend fun setThemeId(themeId:String?,loadFromAssets: Boolean) {
        // Both values are set first because assetPath, themeFilePath and the listing methods read
        // them.
        this.themeId = themeId
        this.loadFromAssets = loadFromAssets

        // area.json is read from the theme data path even when loadFromAssets is true.
        areaHelper.loadAreaData(themeFilePath("area.json"))
        // Recycling first empties the caches, so the getters below decode the new theme instead of
        // returning the old theme's bitmaps.
        recycleColorBitmap()
        recycleOriginBitmap()
        recycleLineBitmap()
        getColorBitmap()
        getOriginBitmap()
        getLineBitmap()
        // This runs after getColorBitmap, so it reuses the cached color bitmap instead of decoding
        // it again.
        loadSize()
        // filePaths is cleared first, so only the current theme's colors remain.
        loadFileMap()
    }

    private fun assetPath(fileType: String): String {
        // For example, themeId "t1" with "line.png" gives "color/t1/line.png". A null id produces
        // "color/null/line.png".
        return "color/$themeId/$fileType"
    }

    private fun themeFilePath(fileType: String): String {
        return ThemePathHelper.getThemeDataPath(themeId) + "/" + fileType
    }

    init {
        filePaths = HashMap(2)
    }


    companion object{
        @JvmStatic
        val emptySize = intArrayOf(0,0)

        /**
         * For each name starting with "saihong_", the text between the first and second underscore
         * is taken, cut at its first dot, prefixed with "#" and parsed. For example,
         * "saihong_ff0000.png" becomes "#ff0000" and maps to "<rootPath>/saihong_ff0000.png".
         * Names that are blank at that position or fail to parse are skipped.
         */
        fun buildFileMap(
            rootPath: String,
            filenameList: Array<String>?
        ): Map<Int, String> {
            // A null listing, such as File.list on a path that is not a directory, gives an empty
            // map.
            filenameList ?: return emptyMap()
            return HashMap<Int, String>(2).apply {
                filenameList.forEach {
                    if (it.startsWith("saihong_")) {
                        it.split("_").getOrNull(1)
                            .takeIf { content -> !content.isNullOrBlank() }?.let { temp ->
                                val colorInt =
                                    ("#" + temp.split(".").getOrNull(0)).parseColorOrDefault()
                                // The code treats Int.MAX_VALUE as a parse failure, and
                                // return@forEach skips only the current name.
                                if (colorInt == Int.MAX_VALUE) return@forEach
                                // If two files parse to the same colour, the later one in the
                                // listing overwrites the earlier one.
                                put(colorInt, "$rootPath/${it}")
                            }
                    }
                }
            }
        }
    }
    /**
     * assets 路径
     */
    private fun listAssetFiles(): Map<Int, String> {
        val rootPath = "color/${themeId}"
        // AssetManager.list returns bare names, so buildFileMap adds the root path to each one.
        return buildFileMap(rootPath, context.assets.list(rootPath))
    }

    private fun listThemeFiles(): Map<Int, String> {
        val rootPath = ThemePathHelper.getThemeDataPath(themeId)
        val fileList = File(rootPath).list()
        // !! throws a NullPointerException when the theme data path is null.
        return buildFileMap(rootPath!!, fileList)
    }

    /**
     * 颜色——文件路径
     */
    private fun loadFileMap() {
        filePaths.clear()
        // The source is chosen the same way as for the bitmaps, based on the loadFromAssets flag
        // set in setThemeId.
        if (loadFromAssets) {
            filePaths.putAll(listAssetFiles())
        } else {
            filePaths.putAll(listThemeFiles())
        }
    }

}
