package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.net.KidsNetwork
import com.jalnoren.color.net.ServerException
import com.jalnoren.color.net.cache.RequestKeyBuilder
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.KidsPathHelper
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.api.ColorMainApiService
import com.ralbetec.jalnoren.color.api.field.PhotoFrameExtraFieldData
import com.ralbetec.jalnoren.color.api.resp.RoutePageDataResp
import com.ralbetec.jalnoren.color.core.manager.PaletteManager
import com.ralbetec.jalnoren.color.data.bean.PhotoFrameBean
import com.ralbetec.jalnoren.color.data.item.PhotoFrameItem
import com.ralbetec.jalnoren.color.data.item.StickerClassifyItem
import com.ralbetec.jalnoren.color.data.item.StickerItem
import com.ralbetec.jalnoren.network.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 画框数据仓库（单例）。
 *
 * 流程：接口请求 → 成功时写缓存并使用远程数据 → 失败时读缓存兜底。
 */
object PhotoFrameRepository {

    /**
     * Requests launched here run on the IO dispatcher, and requestData returns before the frames
     * are loaded.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val apiService by lazy {
        KidsNetwork.getInstance().createService(ColorMainApiService::class.java)
    }
    private val cacheSource = NetCacheSource()
    /**
     * The same key is used when saving after a successful request and when loading in the
     * fallback, so the fallback reads the last response that succeeded.
     */
    private val cacheKey = RequestKeyBuilder.create()
        .setKey("PageCenter/PageData")
        .addParam("routeCode", "Frame")
        .build()

    /**
     * This built-in placeholder is put first in the list whenever the loaded frames contain no
     * item named "frame_none".
     */
    private val noneFrame = PhotoFrameItem("frame_none", KidsPathHelper.createAssetPath("frames/frame_none.png"))

    /**
     * The list is always replaced as a whole, never changed in place. It stays empty until a
     * request succeeds or the cache yields at least one frame.
     */
    private var frames: List<PhotoFrameItem> = emptyList()

    @JvmStatic
    fun requestData(){
        scope.launch {
            val beans = PaletteManager.instance.getPhotoFramePaletteBeanList()
            // associateBy keeps the last bean for a repeated name, so if two palette beans both
            // list a frame "a", the later one wins.
            val defaultFramesMap = beans
                .asSequence()
                .flatMap { it.frames }
                .associateBy { it.name }
            request(defaultFramesMap)
        }
    }


    /**
     * 拉取画框数据并更新内存数据。
     *
     * 失败后不会抛异常给调用方，而是记录异常并读取本地缓存兜底。
     */
    suspend fun request(
        defaultFramesMap: Map<String, PhotoFrameBean>
    ) {
        try {
            val response = apiService.getRoutePageData("Frame", 0, 200)
            val body = response.data
            // A response marked successful but with a null body is also treated as a failure, so
            // it goes to the cache fallback below.
            if (!response.isSuccess || body == null) {
                throw ServerException(response.code, response.errorMessage)
            }
            // 成功后更新缓存，供失败场景复用。
            cacheSource.saveCache(cacheKey, response)
            // Frames are replaced only after the cache write, and an exception thrown by the
            // conversion is also caught below.
            frames = convertFrames(body, defaultFramesMap).toMutableList()
        } catch (e: Exception) {
            // 使用异常链上报，保证原始异常信息不丢失。
            e.printStackTrace()
            FirebasePao.recordException(IllegalArgumentException("请求画框接口异常", e))

            // 失败回退：优先使用缓存数据。
            val type = object : TypeToken<BaseResponse<RoutePageDataResp>>() {}.type
            // getOrNull turns a failed or missing cache read into null, which leaves the current
            // frames unchanged.
            val cachedResponse = cacheSource.loadCache<BaseResponse<RoutePageDataResp>>(
                cacheKey = cacheKey,
                type = type
            ).getOrNull()

            val cachedData = cachedResponse?.data
            if (cachedData != null) {
                val cachedFrames = convertFrames(cachedData, defaultFramesMap)
                // An empty conversion does not overwrite frames, so a list loaded earlier in
                // memory is kept.
                if (cachedFrames.isNotEmpty()) {
                    frames = cachedFrames.toMutableList()
                }
            }
        }
    }

    /**
     * 将服务端返回模型转换为业务侧画框模型。
     *
     * @param resp 路由页面数据
     * @param defaultFramesMap 本地默认画框映射（按名称匹配）
     */
    private fun convertFrames(resp: RoutePageDataResp, defaultFramesMap: Map<String, PhotoFrameBean>): List<PhotoFrameItem> {
        val result = mutableListOf<PhotoFrameItem>()
        resp.areaData.forEach { area ->
            area.data.forEach { routeItem ->
                val name = routeItem.title ?: return@forEach
                val fieldData = routeItem.fieldData
                val extField = fieldData.getExtFieldBean(PhotoFrameExtraFieldData::class.java) ?: return@forEach
                // Titles are matched against the local defaults. With the titles "a" and "b" and
                // only "a" in the map, "a" is built from its bean plus extras, while "b" is built
                // from its title plus extras.
                val defaultBean = defaultFramesMap[name]
                if (defaultBean != null) {
                    // 本地画框名称为空时跳过该项
                    if (!defaultBean.name.isNullOrEmpty()) {
                        result.add(PhotoFrameItem.fromBeanAndExtra(defaultBean, extField))
                    }
                    return@forEach
                }
                result.add(PhotoFrameItem.fromNameAndExtra(name, extField))
            }
        }
        return result
    }

    private suspend fun requestFrameData(): List<StickerClassifyItem> {
        val beans = PaletteManager.instance.getPhotoFramePaletteBeanList()
        val defaultFramesMap = beans
            .asSequence()
            .flatMap { it.frames }
            .associateBy { it.name }
        request(defaultFramesMap)

        val frameList = mutableListOf<StickerItem>()
        // If the request or the cache filled frames, the server-driven list is used. Otherwise the
        // fallback is every local default frame, without any server extras.
        if (frames.isNotEmpty()) {
            return buildStickerClassifies()
        }

        // The iteration follows the insertion order kept by associateBy, which is the order of the
        // palette beans.
        defaultFramesMap.forEach { frameEntity ->
            if (!frameEntity.value?.name.isNullOrEmpty()) {
                val frame = PhotoFrameItem.fromBean(frameEntity.value)
                frameList.add(StickerItem(iSticker = frame))
            }
        }
        return listOf(StickerClassifyItem(name = "frame", contentList = frameList))
    }


    /**
     * 获取可直接给 UI 侧展示的分类数据。
     * 当内存数据为空时会主动触发一次请求。
     */
    suspend fun getFrameData(): List<StickerClassifyItem> = withContext(Dispatchers.IO) {
        // This fast path skips the network whenever a list is already in memory.
        if (frames.isNotEmpty()) {
            return@withContext buildStickerClassifies()
        }
        requestFrameData()
    }

    private fun buildStickerClassifies(): List<StickerClassifyItem> {
        // For example, frames [a, b] become [none, a, b], while [a, frame_none] keep their order
        // and gain no extra placeholder.
        val noneFrame = frames.firstOrNull { it.name == "frame_none" }
        val frameList = mutableListOf<StickerItem>()
        frames.forEach { frame ->
            frameList.add(StickerItem(iSticker = frame))
        }
        if (noneFrame == null) {
            // The qualified name is needed because the local noneFrame shadows the field.
            frameList.add(0, StickerItem(iSticker = PhotoFrameRepository.noneFrame))
        }
        return listOf(StickerClassifyItem(name = "frame", contentList = frameList))
    }
}
