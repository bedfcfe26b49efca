/*
 * Loads the brush configuration from the bundled JSON asset once and then serves it from memory.
 * getBrushConfig fills brushModules and the penId-to-penPath map together, so getPenPath returns
 * null until getBrushConfig or getBrushItemList has run once.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.utils.KidsGsonUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.bean.brush.BrushData
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolItem
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolResEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * 画笔数据仓库
 */
object BrushPenRepository {

    /**
     * Set only after both brushModules and penPathMap are filled. Once true, later calls return
     * the stored list without reading the asset again, even when that list is empty.
     */
    private var loaded = false

    private var brushModules: List<BrushData> = emptyList()
    private val penPathMap: ConcurrentMap<String, String> = ConcurrentHashMap()

    /**
     * 获取所有画笔配置（BrushData）
     */
    suspend fun getBrushConfig(): List<BrushData> {
        if (loaded) return brushModules
        brushModules = loadBrushConfig()
        //额外缓存的一些笔的数据
        brushModules.forEach { brushData ->
            brushData.modules.forEach { penData ->
                penPathMap[penData.penId] = penData.penPath
            }
        }
        loaded = true
        return brushModules
    }

    /**
     * 转换成 PaintToolItem 列表（包含 PaintToolResEnum）
     */
    suspend fun getBrushItemList(): List<PaintToolItem> {
        val brushList = getBrushConfig()

        // Config entries with no matching PaintToolResEnum id are dropped, so the result can be
        // shorter than the config. The order follows the config.
        return brushList.mapNotNull { data ->
            PaintToolResEnum.entries.find { it.id == data.id }?.let {
                PaintToolItem(it, data)
            }
        }
    }

    /**
     * 根据 penId 获取 penPath
     */
    fun getPenPath(brushId: String): String? = penPathMap[brushId]

    /**
     * 异步加载画笔配置文件 assets/pen/data.json
     */
    private suspend fun loadBrushConfig(): List<BrushData> = withContext(Dispatchers.IO) {
        // The asset is read on the IO dispatcher. An empty file gives null, and so does a null
        // parse result; the trailing elvis turns both into an empty list.
        val jsonText = BBModuleManager.getContext().assets
            .open("pen/data.json")
            .bufferedReader()
            .use { it.readText() }

        if (jsonText.isNotEmpty()) {
            KidsGsonUtil.fromJsonSafe<List<BrushData>>(
                jsonText,
                object : TypeToken<List<BrushData>>() {}.type
            )
        } else null
    } ?: emptyList()
}
