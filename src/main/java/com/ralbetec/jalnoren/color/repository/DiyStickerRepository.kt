/*
 * Supplies the sticker page as a flow of UI states: cached page data is shown first, then the
 * server response. requestPageData drives the sequence, and loading and saving the cache share the
 * key from buildPageDataUrl. Every page conversion goes through toPaintItems, which also stores
 * each bean in beanCache so getPaintItem can rebuild a single item later. So getPaintItem returns
 * null for any paintId that no page load has yet converted.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.net.ServerException
import com.jalnoren.color.net.cache.RequestKeyBuilder
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.ILog
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.api.ColorMainApiService
import com.ralbetec.jalnoren.color.api.resp.DiyPageDataResp
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.bean.diy.DiyStickerDataBean
import com.ralbetec.jalnoren.color.data.state.EmptyState
import com.ralbetec.jalnoren.color.data.state.ErrorState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.PageUiState
import com.ralbetec.jalnoren.color.data.state.StickerDataUIState
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.ui.activity.diy.adapter.DiyStickerPaintItem
import com.ralbetec.jalnoren.color.util.ModelConfigDataConvertHelper
import com.jalnoren.color.net.KidsNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.util.concurrent.ConcurrentHashMap

/**
 * 个人贴图仓库
 */
object DiyStickerRepository : ILog {

    //api请求服务
    private val remoteSource: Lazy<ColorMainApiService> = lazy {
        // Built on first access through remoteSource, so the service is not created until a remote
        // request is made.
        KidsNetwork.getInstance().createService(ColorMainApiService::class.java)
    }

    //缓存源
    private val cacheSource = NetCacheSource()

    //缓存贴图数据
    private val beanCache = ConcurrentHashMap<String, DiyStickerDataBean>()

    private fun getApiService(): ColorMainApiService = remoteSource.value

    /**
     * 业务请求 key
     */
    private fun buildPageDataUrl(): String {
        // Used as the cache key by both loadCacheData and requestRemoteData. Its routeCode matches
        // the request's routeCode, and changing either side alone means saved responses are no
        // longer found.
        return RequestKeyBuilder.create()
            .setKey("PageCenter/PageData")
            .addParam("routeCode", "Sticker")
            .build()
    }

    /**
     * 转换为paintItem
     */
    private fun toPaintItem(dataBean: DiyStickerDataBean): DiyStickerPaintItem {
        //获取已经涂色的记录
        val record = DrawRecordManager.getInstance().getPaintStickerRecord(dataBean.paintId)
        // Recomputed on every call instead of stored, so an item rebuilt later by getPaintItem
        // reflects the current paint record and file check.
        val diyStickerValid = ThemePathHelper.isDiyStickerValid(dataBean.paintId, dataBean.getFileMd5Value())
        return DiyStickerPaintItem(dataBean, record?.previewPath, diyStickerValid)
    }

    private fun toPaintItems(resp: DiyPageDataResp): List<DiyStickerPaintItem> {
        val list = ModelConfigDataConvertHelper.convertDiyPageToStickers(resp)
        return list.map { bean ->
            beanCache[bean.paintId] = bean
            toPaintItem(bean)
        }
    }

    /**
     * 获取缓存
     */
    private suspend fun loadCacheData(): DiyPageDataResp? {
        val cacheKey = buildPageDataUrl()
        // getOrNull turns any load failure into null, which the flow treats the same as having no
        // cache.
        return cacheSource.loadCache<DiyPageDataResp>(
            cacheKey,
            object : TypeToken<DiyPageDataResp>() {}.type
        ).getOrNull()
    }

    /**
     * 获取最新贴图数据
     */
    private suspend fun requestRemoteData(): PageUiState {
        // Only the first page, up to 100 stickers, is fetched.
        val result = getApiService().getDiyPageData(
            routeCode = "Sticker",
            pageIndex = 0,
            pageSize = 100
        )

        return if (result.isSuccess() && result.data != null) {
            //保存缓存数据
            val cacheKey = buildPageDataUrl()
            // The raw response is saved before conversion, so the next load can show it even if
            // conversion yields no items.
            cacheSource.saveCache(cacheKey, result.data)
            //数据处理
            result.data.let { resp ->
                val items = toPaintItems(resp)
                if (items.isEmpty()) {
                    //接口请求成功，数据为空
                    EmptyState
                } else {
                    //接口请求成功
                    StickerDataUIState(items)
                }
            }
        } else {
            // A failed result or a missing body is thrown, and the catch in requestPageData
            // decides whether it is shown.
            throw ServerException(result.code, result.errorMessage)
        }
    }

    /**
     * 获取最新数据
     */
    fun requestPageData(): Flow<PageUiState> = flow<PageUiState> {
        // flowOn below runs the cache read, the conversion and the request on the IO dispatcher,
        // and collectors receive states in this order.
        emit(LoadingState)

        //先读取本地缓存展示
        val cacheResp = loadCacheData()
        val hasCache = cacheResp != null
        cacheResp?.let { resp ->
            //数据处理
            val items = toPaintItems(resp)
            // Unlike the remote path, an empty cached list is still emitted as StickerDataUIState,
            // not EmptyState.
            emit(StickerDataUIState(items))
        }
        //获取网络数据（无网络则显示缓存）
        val hasNetwork = KidsNetUtil.isConnected()
        // With a cache, the request is tried even when the network check fails. Cases: network and
        // no cache gives Loading, then the result or an error; cache and no network gives Loading,
        // the cached items, then the result or nothing more; neither gives Loading, then the
        // no-network error.
        if (hasNetwork || hasCache) {
            try {
                val dataUIState = requestRemoteData()
                emit(dataUIState)
            } catch (e: Exception) {
                KidsLogUtil.printException(e)
                //已展示缓存时不再报错
                if (!hasCache) {
                    emit(ErrorState.fromThrowable(e))
                }
            }
        } else {//没有缓存数据，直接报错
            emit(ErrorState(BBModuleManager.getContext().getString(com.jalnoren.plugin.color.R.string.model_download_no_net)))
        }
    }.flowOn(Dispatchers.IO)


    /**
     * paintId获取对应颜色表的item
     */
    fun getPaintItem(paintId: String): DiyStickerPaintItem? = beanCache[paintId]?.let { toPaintItem(it) }


    /**
     * Supplies the Diy tag that ILog requires.
     */
    override fun mainTag(): KidsLogTag = KidsLogTag.Diy
}
