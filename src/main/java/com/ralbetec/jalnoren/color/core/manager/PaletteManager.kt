/*
 * Loads palette, sticker and photo-frame lists from bundled JSON assets and keeps them in memory
 * on the one shared instance. The suspend getters hand out those lists and run on
 * Dispatchers.Default. Sticker and frame lists are filled once and then returned as the same
 * cached lists. Palettes come from colors.json plus downloaded material tabs, which
 * reloadPaletteBeanList merges into a fresh list that replaces palettes. randomColors draws only
 * from palettes already loaded, so a palette getter or reloadPaletteBeanList must run before it.
 */
package com.ralbetec.jalnoren.color.core.manager

import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.kt.parseColorOrDefault
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.bean.PaletteBean
import com.ralbetec.jalnoren.color.core.bean.PaletteColorBean
import com.ralbetec.jalnoren.color.core.bean.PickTexture
import com.ralbetec.jalnoren.color.data.bean.PhotoFrameClassifyBean
import com.ralbetec.jalnoren.color.data.bean.StickerClassifyBean
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteResourceConst
import com.ralbetec.jalnoren.color.util.MaterialColorConvertHelper
import com.ralbetec.jalnoren.color.util.readAssetText
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaletteManager {

    /**
     * Replaced as a whole by reloadPaletteBeanList and never edited in place, so a list handed out
     * earlier keeps its old contents.
     */
    private var palettes = mutableListOf<PaletteBean>()
    private val stickerList = mutableListOf<StickerClassifyBean>()
    private val frameList: MutableList<PhotoFrameClassifyBean> = CopyOnWriteArrayList()

    /**
     * Holds the parsed colors.json entries, read once and reused by every reload; only the
     * downloaded material pages are rebuilt each time.
     */
    private var colorBeanList = mutableListOf<PaletteBean>()

    companion object {
        // Lazy, so the single instance and its empty caches are created on first access.
        val instance: PaletteManager by lazy { PaletteManager() }
    }

    private fun loadFrameBeans() {
        if (frameList.isEmpty()) {
            val filterJson =
                BBModuleManager.getContext().readAssetText("frames.json")
            // A missing or empty asset, or a null parse result, leaves frameList empty, so the
            // next getter call reads the asset again.
            if (!filterJson.isNullOrEmpty()) {
                KidsGsonUtil.fromJsonSafe<List<PhotoFrameClassifyBean>>(
                    filterJson,
                    object : TypeToken<List<PhotoFrameClassifyBean>>() {}.type
                )?.let { frameList.addAll(it) }
            }
        }
    }

    private fun loadStickerBeans() {
        // Same caching rule as loadFrameBeans, applied to stickers.json.
        if (stickerList.isEmpty()) {
            val filterJson =
                BBModuleManager.getContext().readAssetText("stickers.json")
            if (!filterJson.isNullOrEmpty()) {
                KidsGsonUtil.fromJsonSafe<List<StickerClassifyBean>>(
                    filterJson,
                    object : TypeToken<List<StickerClassifyBean>>() {}.type
                )?.let { stickerList.addAll(it) }
            }
        }
    }

    private fun ensurePalettes() {
        if (palettes.isNotEmpty()) return
        reloadPaletteBeanList()
    }

    /**
     * Returns the cached list itself, not a copy; only a call that finds it empty reads
     * frames.json.
     */
    suspend fun getPhotoFramePaletteBeanList(): List<PhotoFrameClassifyBean> =
        withContext(Dispatchers.Default) {
            if (frameList.isEmpty()) {
                loadFrameBeans()
            }
            return@withContext frameList
        }

    suspend fun getStickerPaletteBeanList(): List<StickerClassifyBean> =
        withContext(Dispatchers.Default) {
            if (stickerList.isEmpty()) {
                loadStickerBeans()
            }
            return@withContext stickerList
        }

    /**
     * Calls ensurePalettes only when palettes is empty; if the reload still finds nothing, the
     * next call tries again.
     */
    suspend fun getPaletteBeanList(): List<PaletteBean> = withContext(Dispatchers.Default) {
        if (palettes.isEmpty()) {
            ensurePalettes()
        }
        return@withContext palettes
    }

    /**
     * 随机 [size] 个颜色
     */
    fun randomColors(size: Int): List<PickTexture> {
        // contains is a substring test, so a path such as effect/12 also passes; random() throws
        // if no path matches.
        val blendModeList =
            PaletteResourceConst.effectPaths.values.filter { it.contains("effect/1") || it.contains("effect/3") || it.contains("effect/4") || it.contains("effect/6") }
        // Picked once per call, so every Texture in the result shares this effect path.
        val randomEffectPath = blendModeList.random()

        // Only type 1 and type 2 palettes feed the pool: type 2 entries become Gradient and type 1
        // entries become Color, while material pages (type 3) are left out.
        return palettes
            .asSequence()
            .filter { it.type == 1 || it.type == 2 }
            .flatMap { palette ->
                buildList {
                    if (palette.type == 2) {
                        palette.colors.forEach {
                            val c1 = it.color.parseColorOrDefault()
                            val c2 = it.gradient.parseColorOrDefault()
                            // Both ends must parse to something other than Int.MAX_VALUE,
                            // otherwise the entry is dropped.
                            if (c1 != Int.MAX_VALUE && c2 != Int.MAX_VALUE) {
                                add(PickTexture.Gradient(c1, c2))
                            }
                        }
                    } else {
                        palette.colors.forEach {
                            val color = it.color.parseColorOrDefault()
                            if (color != Int.MAX_VALUE) {
                                add(PickTexture.Color(color))
                            }
                        }
                    }
                }
            }
            .mapNotNull { pickTexture ->
                when (pickTexture) {
                    is PickTexture.Color -> pickTexture to PickTexture.Texture(
                        randomEffectPath,
                        pickTexture.color,
                        pickTexture.color
                    )

                    is PickTexture.Gradient -> pickTexture to PickTexture.Texture(
                        randomEffectPath,
                        pickTexture.startColor,
                        pickTexture.endColor
                    )

                    else -> null
                }
            }
            .flatMap { listOf(it.first, it.second) }
            .toList()
            .let { sourceList ->
                mutableListOf<PickTexture>().apply {
                    // Draws with replacement, so duplicates are possible. If the pool is empty and
                    // size is above zero, random() throws NoSuchElementException. Example: one
                    // type 2 palette of 3 gradients gives a pool of 6, made of 3 Gradient and 3
                    // Texture entries.
                    repeat(size) {
                        add(sourceList.random())
                    }
                }
            }
    }


    /**
     * Builds a new list with the cached asset palettes first, then inserts each downloaded tab's
     * pages at that tab's position, and finally swaps the list into palettes.
     */
    fun reloadPaletteBeanList() {
        val paletteList = mutableListOf<PaletteBean>()
        if (colorBeanList.isEmpty()) {
            val filterJson =
                BBModuleManager.getContext().readAssetText("colors.json")
            if (!filterJson.isNullOrEmpty()) {
                KidsGsonUtil.fromJsonSafe<List<PaletteBean>>(
                    filterJson,
                    object : TypeToken<List<PaletteBean>>() {}.type
                )?.let { colorBeanList.addAll(it) }
            }
        }
        paletteList.addAll(colorBeanList)
        // 如果有保存素材颜色下标
        val colorTabList = MaterialColorConvertHelper.getDownloadedTabList()
        if (!colorTabList.isNullOrEmpty()) {

            for (tabBean in colorTabList) {
                val mColorList = mutableListOf<PaletteBean>()
                val colorItems = tabBean.items
                if (colorItems.isNotEmpty()) {
                    // Tabs without a title share the group "material", so their icons are stored
                    // under the same key.
                    val group = tabBean.headerTitle ?: "material"
                    // Uses the local file path when that file exists and otherwise the tab's own
                    // icon value. Nothing is stored if getMaterialFilePath returns null. The
                    // default icon is stored with false and the selected icon with true.
                    tabBean.defaultIcon.let { defaultIcon ->
                        MaterialColorConvertHelper.getMaterialFilePath(
                            defaultIcon,
                            tabBean.areaID,
                            true
                        )?.let {
                            val icon =
                                if (FileUtils.isFileExistsByPath(it)) it else tabBean.defaultIcon
                            PaletteResourceConst.putSelectedPath(group, icon, false)
                        }
                    }
                    tabBean.selectIcon.let { selectIcon ->
                        MaterialColorConvertHelper.getMaterialFilePath(
                            selectIcon,
                            tabBean.areaID,
                            true
                        )?.let {
                            val icon =
                                if (FileUtils.isFileExistsByPath(it)) it else tabBean.selectIcon
                            PaletteResourceConst.putSelectedPath(group, icon, true)
                        }
                    }
                    // Shared by page names and slot names: it rises by 1 per page and by 2 per
                    // slot. So the first page is material_online_1, and its first slot gets
                    // placeholder material/material_2_1.png and name online_3_0.
                    var materialIndex = 0
                    // Every page gets 14 slots. For example, 20 items give two pages, the second
                    // with 6 real items and 8 placeholders.
                    val pageSize = 7 * 2
                    colorItems.chunked(pageSize).forEach {
                        val mColor = PaletteBean()
                        mColor.name = "material_online_${++materialIndex}"
                        mColor.group = group
                        mColor.type = 3
                        mColor.colors = mutableListOf()
                        mColor.isPay = tabBean.isPay
                        mColor.isAd = tabBean.isAd
                        mColorList.add(mColor)
                        for (i in 0 until pageSize) {
                            val mColorInfo = PaletteColorBean()
                            // 设置空占位图
                            mColorInfo.assetsPath =
                                "material/material_${materialIndex + 1}_${i + 1}.png"
                            materialIndex += 2
                            mColorInfo.name = "online_${materialIndex}_${i}"
                            // Slots past the chunk, and items whose value or file path is null,
                            // keep the placeholder path and generated name.
                            if (i < it.size) {
                                it[i].itemValue?.let { url ->
                                    MaterialColorConvertHelper.getMaterialFilePath(
                                        url,
                                        tabBean.areaID
                                    )?.let { path ->
                                        mColorInfo.assetsPath = path
                                        mColorInfo.name = it[i].itemName ?: ""
                                    }
                                }
                            }
                            mColor.colors.add(mColorInfo)
                        }

                    }
                }
                // sortIndex counts from 1, so 1 inserts at the front, while 0, negatives or values
                // past the end append. Because paletteList grows with each tab, positions also
                // count pages inserted by earlier tabs.
                var sortIndex = tabBean.sortIndex - 1
                if (sortIndex < 0 || sortIndex > paletteList.size) {
                    sortIndex = paletteList.size
                }
                // A tab with no items inserts nothing.
                paletteList.addAll(sortIndex, mColorList)
            }
        }
        palettes = paletteList
    }

}
