/*
 * Keeps a user's published creations in step between a local DAO, a page cache for the network
 * list, and the community request API, and hands them to the UI as flows of list states. The save
 * methods copy the image into a dedicated directory before writing an entity. Each list flow emits
 * a loading state, then any first-page cache, then the network result. For the own user it also
 * writes remote items into the DAO through syncDataToLocal. Two concurrent maps hold like counts
 * keyed by creation id; list loads fill them and callers read them later. Most DAO failures are
 * logged and become null, zero, false or a skipped step.
 */
package com.ralbetec.jalnoren.color.manager

import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.net.ApiExceptionHandler
import com.jalnoren.color.net.cache.RequestKeyBuilder
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.ILog
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.resp.MyPaintsResp
import com.ralbetec.jalnoren.color.dao.ColorDatabase
import com.ralbetec.jalnoren.color.dao.CreationDao
import com.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean
import com.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity
import com.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem
import com.ralbetec.jalnoren.color.data.state.ListDataState
import com.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.ralbetec.jalnoren.color.data.state.ListErrorState
import com.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.ralbetec.jalnoren.color.data.state.ListUiState
import com.ralbetec.jalnoren.color.data.state.PaintEmptyState
import com.ralbetec.jalnoren.color.data.state.PaintsListUiState
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.repository.NetCacheSource
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.DataConvertHelper
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Singleton; mainTag and subTag route every log call made here under the community tag.
 */
object CreationManager : ILog {

    override fun mainTag(): KidsLogTag = KidsLogTag.Community

    override fun subTag(): String = "作品"

    /**
     * A getter, not a stored field, so each access goes through ColorDatabase.getInstanceLazy
     * again.
     */
    private val creationDao: CreationDao
        get() = ColorDatabase.getInstanceLazy().creationDao()

    /**
     * Shared by clearUserCreationCache and getUserCreationList, which must build identical keys to
     * hit the same entry.
     */
    private val netCacheSource = NetCacheSource()

    /**
     * Lazy, so ThemePathHelper is asked for the path only on the first copy.
     */
    private val creationsDir by lazy { File(ThemePathHelper.getThemeCreationPath()) }

    //复制创建的作品到专属目录
    private fun copyToCreationsDir(filePath: String): String? {

        //生成作品路径
        val targetFile = File(creationsDir, BitmapUtil.generateUuidName())

        // Each copy gets a fresh name from generateUuidName, so it never replaces an earlier
        // creation. Returns the new absolute path, or logs and returns null if the copy throws.
        return try {
            FileUtils.copyByPath(filePath, targetFile.absolutePath)
            targetFile.absolutePath
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
            null
        }
    }

    /**
     * 保存作品
     */
    suspend fun saveCreation(
        creation: CommunityPublishPaintBean,
        drawId: String,
        creationPath: String
    ) {
        try {
            //复制到专属目录
            val localPath = copyToCreationsDir(creationPath)

            // localPath may be null after a failed copy; the entity is still built and written
            // with that null path.
            val creationEntity = DataConvertHelper.run { creation.toPublishedCreationEntity(drawId, localPath) }

            creationDao.update(creationEntity)

        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
        }
    }

    /**
     * 批量保存作品
     */
    suspend fun batchSaveCreation(
        creationList: List<CommunityPublishPaintBean>,
        urlFileMap: Map<String, Pair<String, String>>
    ) {
        try {

            // Creations whose coverUrl has no entry in urlFileMap are dropped; each map value is
            // (drawId, source file path). Example: three beans with one unmatched coverUrl give
            // two entities.
            val creationEntityList = creationList.mapNotNull {
                val (drawId, creationPath) = urlFileMap[it.coverUrl] ?: return@mapNotNull null
                val localPath = copyToCreationsDir(creationPath)
                DataConvertHelper.run { it.toPublishedCreationEntity(drawId, localPath) }
            }

            // An exception anywhere in the mapping skips this write for the whole batch, though
            // files copied before it stay in the directory.
            creationDao.updateAll(creationEntityList)

        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
        }
    }

    /**
     * 移除用户作品列表首页缓存
     */
    suspend fun clearUserCreationCache(deviceId: String, accountID: String?) {
        // Must match the page-1 key built in getUserCreationList (same key, params and pageSize
        // "50"), or the cached first page would not be the one cleared.
        val userPaintsKey = RequestKeyBuilder.create()
            .setKey(KEY_USER_PAINTS)
            .addParam("deviceId", deviceId)
            .addParam("pageIndex", "1")
            .addParam("pageSize", "50")
            .addParam("accountID", accountID)
            .build()
        netCacheSource.clearCache(userPaintsKey)
    }

    /**
     * 根据ID删除作品
     */
    suspend fun deleteCreation(creationId: String) {
        try {
            creationDao.deleteById(creationId)
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
        }
    }

    /**
     * 根据ID获取作品
     */
    suspend fun getCreationEntity(creationId: String): PublishedCreationEntity? {
        return try {
            // The entity is whatever creationDao.removeById returns; any exception yields null.
            creationDao.removeById(creationId)
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
            null
        }
    }

    /**
     * 获取作品数量
     */
    suspend fun getCreationCount(): Int {
        return try {
            // The result of creationDao.getAll is returned as the count; 0 if it throws.
            creationDao.getAll()
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
            0
        }
    }

    /**
     * 根据ID测试作品是否存在
     */
    suspend fun checkCreationExists(creationId: String): Boolean {
        return try {
            // Existence is judged by removeById returning non-null; an exception counts as not
            // existing.
            return creationDao.removeById(creationId) != null
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
            return false
        }
    }

    /**
     * 根据ID获取作品本地图片
     */
    suspend fun getCreationLocalImage(creationId: String): String? {
        return try {
            // The stored path is returned only while the file is still on disk, so a record whose
            // image was deleted gives null.
            creationDao.getById(creationId)?.takeIf { FileUtils.isFileExistsByPath(it) }
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
            null
        }
    }

    /**
     * 更新作品
     */
    suspend fun updateCreationEntity(creationEntity: PublishedCreationEntity) {
        try {
            // Failures are logged and the change is dropped; callers get no signal.
            creationDao.insert3(creationEntity)
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
        }
    }

    /**
     * Filled from DAO-backed lists in getMergeCreationList; updateCreationLikeNum changes only ids
     * already in here.
     */
    private val likeNumMap = ConcurrentHashMap<String, Long>()

    /**
     * Filled from getUserCreationList, from both the cached first page and the network response.
     */
    private val localLikeNums = ConcurrentHashMap<String, Long>()

    private fun putLikeNums(resultList: List<MyPublishedCreationItem>) {
        // putAll overwrites ids already present; if one list repeats a creationId, associate keeps
        // the last item's likeNum.
        likeNumMap.putAll(resultList.associate { it.creationId to it.likeNum })
    }

    private fun putLocalLikeNums(resultList: List<MyPublishedCreationItem>) {
        localLikeNums.putAll(resultList.associate { it.creationId to it.likeNum })
    }

    /**
     * 获取作品点赞数量
     */
    fun getLikeNum(creationId: String, elseValue: Long): Long {
        // elseValue is returned for ids that no loaded list has contained yet.
        return likeNumMap[creationId] ?: elseValue
    }

    fun getLocalLikeNum(creationId: String, elseValue: Long): Long {
        return localLikeNums[creationId] ?: elseValue
    }

    /**
     * 设置作品点赞数量
     */
    fun setLikeNum(creationId: String, likeNum: Long) {
        likeNumMap[creationId] = likeNum
    }

    fun setLocalLikeNum(creationId: String, likeNum: Long) {
        localLikeNums[creationId] = likeNum
    }

    /**
     * 刷新点赞数量
     */
    suspend fun updateCreationLikeNum(
        creationId: String,
        likeNum: Long
    ): Boolean {
        var updated = false
        // Only ids already in likeNumMap are changed in memory and reported as updated. Example:
        // map holds "a"->3; updating "a" to 5 posts the change event and returns true, repeating
        // with 5 returns true without posting, and an unknown id returns false.
        if (likeNumMap.containsKey(creationId)) {
            val lastLikeNum = likeNumMap[creationId]
            likeNumMap[creationId] = likeNum
            updated = true
            if (lastLikeNum == null || lastLikeNum != likeNum) {
                //通知点赞数量变化
                KidsRxBus.postWithKey(
                    KidsEvent.COMMUNITY_ITEM_LIKE_CHANGED,
                    creationId
                )
            }
        }
        try {
            // The DAO write runs whether or not the id was in the map.
            creationDao.updateLikeNum(creationId, likeNum)
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
        }
        return updated
    }

    private suspend fun syncDataToLocal(remoteDataMap: Map<String, CommunityPublishPaintBean>): Boolean {
        // An empty remote page returns false, so getMergeCreationList skips the re-read.
        if (remoteDataMap.isEmpty()) return false

        return try {
            val remoteIds = remoteDataMap.keys

            // The entities returned by deleteByKeys for the remote ids are the local copies
            // compared against below.
            val localWorks = creationDao.deleteByKeys(remoteIds)

            //筛选作品数据中点赞数量、剩余时间有变化的数据
            val localIds = localWorks.map { it.creationId }.toSet()
            //本地不存在的远程数据
            val newIds = remoteIds - localIds
            // Rewrites only rows whose remainTime or likeNum differs, copying just those two
            // fields. Example: local likeNum 3, remote 5 gives a copy with likeNum 5.
            val updateList = localWorks.mapNotNull { work ->
                //需要更新的点赞数量和剩余时间
                val remoteWork = remoteDataMap[work.creationId] ?: return@mapNotNull null
                val remainTime = remoteWork.remainTime
                val likeNum = remoteWork.likeNum
                if (work.remainTime != remainTime || work.likeNum != likeNum) {
                    work.copy(likeNum = likeNum, remainTime = remainTime)
                } else null
            }

            //筛选需要保存的创作数据
            val insertList = newIds.mapNotNull { remoteId ->
                remoteDataMap[remoteId]?.let {
                    // New rows get a null drawId and null local path because no image was copied
                    // for them.
                    DataConvertHelper.run { it.toPublishedCreationEntity(null, null) }
                }
            }

            if (updateList.isNotEmpty()) {
                if (KidsAppUtil.getFlagF()) {
                    log("作品数据同步到本地，需要更新的数据 => %s", updateList.associate { it.creationId to it.likeNum })
                }
                // Changed rows are written with insertAll, while new rows below use updateAll.
                creationDao.insertAll(updateList)
            }

            if (insertList.isNotEmpty()) {
                if (KidsAppUtil.getFlagF()) {
                    log("作品数据同步到本地，需要新增的数据 => %s", insertList.associate { it.creationId to it.likeNum })
                }
                creationDao.updateAll(insertList)
            }
            // True for any non-empty remote map that gets here, even when nothing changed.
            true
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
            false
        }
    }

    private const val KEY_USER_PAINTS = "/BabyColour/Paint/UserPaints"

    /**
     * 请求用户的作品列表
     */
    fun getUserCreationList(
        deviceId: String,
        page: Int,
        isSelfCreation: Boolean,
        accountID: String?
    ): Flow<ListUiState<MyPublishedCreationItem>> = flow<ListUiState<MyPublishedCreationItem>> {

        // Loading is emitted before any cache or network work.
        emit(ListLoadingState)

        // The key includes the page, but only page 1 is read from or saved to the cache.
        val userPaintsKey = RequestKeyBuilder.create()
            .setKey(KEY_USER_PAINTS)
            .addParam("deviceId", deviceId)
            .addParam("pageIndex", "$page")
            .addParam("pageSize", "50")
            .addParam("accountID", accountID)
            .build()

        var cacheHit = false

        try {
            //查询云端缓存
            if (page == 1) {
                // getOrNull turns a failed cache read into no cached emission.
                netCacheSource.loadCache(userPaintsKey, MyPaintsResp::class.java)
                    .getOrNull()
                    ?.apply {
                        val itemList = paints.map {
                            DataConvertHelper.run { it.toMyPublishedCreationItem() }
                        }
                        //只有第一页使用缓存
                        putLocalLikeNums(itemList)

                        // An empty cached page emits PaintEmptyState but leaves cacheHit false, so
                        // an offline device still gets the network error after it.
                        if (itemList.isEmpty()) {
                            //空数据处理
                            emit(
                                PaintEmptyState(
                                    userInfo, hasFollow, totalLike, followCount, fansCount
                                )
                            )
                        } else {
                            //有缓存时候先显示缓存，再显示网络的
                            val successEvent = PaintsListUiState(
                                totalLike,
                                paintCount,
                                userInfo,
                                itemList,
                                followCount,
                                fansCount,
                                hasFollow,
                                hasCache = true,
                                hasMoreData = true
                            )
                            emit(successEvent)
                            cacheHit = true
                        }
                    }
            }
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
        }

        // Offline without a cache hit ends with an error; with a hit, the network request is still
        // tried.
        if (!KidsNetUtil.isConnected() && !cacheHit) {
            //网络断开并且没命中缓存
            val errorState = ListErrorState(BBModuleManager.getContext().getString(R.string.mvp_net_error))
            emit(errorState)
            return@flow
        }

        try {

            //网络是从0开始的
            val httpPage = page - 1

            // Callers count pages from 1 and the server from 0: page 1 sends httpPage 0.
            val resp = CommunityRequestManager.requestUserPaints(
                deviceId,
                httpPage,
                50,
                accountID
            )

            //处理创作数据
            val itemList = resp.paints.map {
                DataConvertHelper.run { it.toMyPublishedCreationItem() }
            }

            //可能要修改点赞数量
            putLocalLikeNums(itemList)

            var totalLike = resp.totalLike
            var fansCount = resp.fansCount
            //随机增加点赞数量跟粉丝数量
            if (KidsAppUtil.getFlagF()
                && AppGlobal.getValueOrDefault(AppGlobal.Keys.firstLaunchFlag, false)
            ) {
                // When both flags are set, each total gets 1 to 999 added; only the emitted state
                // changes, and the saved cache keeps the response values.
                totalLike += Random.nextInt(1, 1000)
                fansCount += Random.nextInt(1, 1000)
            }

            // An empty later page takes the else branch and emits an empty list with hasMoreData
            // false.
            if (page == 1 && itemList.isEmpty()) {
                //空数据处理
                emit(PaintEmptyState(resp.userInfo, resp.hasFollow, totalLike, resp.followCount, fansCount))
            } else {
                // A full page of 50 means more may follow; 49 items mean this was the last page.
                val hasMore = resp.paints.size == 50
                val successEvent = PaintsListUiState(
                    totalLike,
                    resp.paintCount,
                    resp.userInfo,
                    itemList,
                    resp.followCount,
                    fansCount,
                    resp.hasFollow,
                    hasCache = false,
                    hasMoreData = hasMore
                )
                emit(successEvent)
            }

            // The page-1 cache is saved only after the fresh state has been emitted.
            if (page == 1) {
                //保存网络的作品到缓存
                netCacheSource.saveCache(userPaintsKey, resp)
            }

            //保存是自身用户的作品
            if (isSelfCreation) {
                log("请求用户作品，当前为自身用户，将数据同步到本地缓存")
                // Items are keyed by id, so a repeated id keeps the last one.
                syncDataToLocal(resp.paints.associateBy { it.id })
            }

        } catch (e: Exception) {

            // Once cached data has been shown, a network failure emits nothing and the cached
            // state stays.
            if (!cacheHit) {
                //没命中缓存显示失败提示
                val errStr = ApiExceptionHandler.getDisplayMessage(e)
                val errorState = ListErrorState(errStr)
                emit(errorState)
            }
        }

    }.flowOn(Dispatchers.IO)

    /**
     * 获取本人作品集合列表
     */
    fun getMergeCreationList(
        page: Int,
    ): Flow<ListUiState<MyPublishedCreationItem>> = flow<ListUiState<MyPublishedCreationItem>> {

        emit(ListLoadingState)

        val pageSize = 50
        // Offset into the DAO rows: page 2 with pageSize 50 starts at row 50.
        val offset = (page - 1) * pageSize
        var cacheHit = false

        //首页展示本地缓存
        if (page == 1) {
            try {
                val savedWorks = creationDao.getPage(pageSize, offset)
                if (savedWorks.isNotEmpty()) {

                    val dataList =
                        savedWorks.map { DataConvertHelper.run { it.toMyPublishedCreationItemFromEntity() } }

                    // Has-more is true when the page was full; the third argument is true only on
                    // this cached emission.
                    val successEvent =
                        ListDataState(dataList, savedWorks.size == pageSize, true)
                    emit(successEvent)
                    cacheHit = true
                    // Like counts are stored after the emit, so they reflect the cached rows.
                    putLikeNums(dataList)

                    if (KidsAppUtil.getFlagF()) {
                        log(
                            "本地缓存作品数据 => %s",
                            savedWorks.associate { it.creationId to it.likeNum }
                        )
                    }
                }
            } catch (e: Exception) {
                KidsLogUtil.logException(e, false)
            }
        }

        // Only page 1 can set cacheHit, so later pages offline always end here with an error.
        if (!KidsNetUtil.isConnected() && !cacheHit) {
            //无网没有数据
            val errorState = ListErrorState(BBModuleManager.getContext().getString(R.string.mvp_net_error))
            emit(errorState)
            return@flow
        }

        //网络同步到本地缓存
        var success = false
        try {
            //网络是从 0 开始的
            val httpPage = page - 1
            // success is true when the sync ran over a non-empty list, or when page 1 came back
            // empty with nothing cached, so the re-read below can emit ListEmptyState. Example: an
            // empty page 1 after a cache hit leaves success false and the cached list stays.
            val listResp = CommunityRequestManager.requestMyPaints(httpPage, pageSize)
            //更新本地缓存
            success = syncDataToLocal(listResp.paints.associateBy { it.id }) ||
                (page == 1 && !cacheHit && listResp.paints.isEmpty())
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
            // A failed request shows an error only when no cached list was emitted.
            if (!cacheHit) {
                //无缓存加载失败
                val errorState = ListErrorState(
                    e.message ?: "error"
                )
                emit(errorState)
            }
        }

        //没有需要更新到本地的数据，就不需要重新读取
        if (!success) {
            // Also reached after a failed request, leaving the last emitted state in place.
            log("不需要同步数据到本地，结束")
            //结束
            return@flow
        }

        try {
            //重新获取本地缓存数据
            val creationEntityList = creationDao.getPage(pageSize, offset)

            // An empty re-read gives ListEmptyState, on any page.
            if (creationEntityList.isEmpty()) {
                emit(ListEmptyState)
                return@flow
            }

            if (KidsAppUtil.getFlagF()) {
                log(
                    "重新获取本地缓存作品数据 => %s",
                    creationEntityList.associate { it.creationId to it.likeNum }
                )
            }

            val uiList = creationEntityList.map { DataConvertHelper.run { it.toMyPublishedCreationItemFromEntity() } }

            // Counts are stored before any random increase, so getLikeNum returns the DAO values.
            putLikeNums(uiList)

            //每个作品的点赞数量随机增加
            if (KidsAppUtil.getFlagF() && AppGlobal.getValueOrDefault(AppGlobal.Keys.firstLaunchFlag, false)) {
                // Only the emitted copies get 1 to 999 extra likes each, and only when both flags
                // are set.
                val testReturnData = uiList.map { itemData ->
                    itemData.copy(likeNum = itemData.likeNum + Random.nextInt(1, 1000))
                }
                emit(
                    ListDataState(
                        testReturnData,
                        creationEntityList.size == pageSize
                    )
                )
            } else {
                emit(
                    ListDataState(
                        uiList,
                        creationEntityList.size == pageSize
                    )
                )
            }
        } catch (e: Exception) {
            // Errors reading the DAO again are shown only when nothing was emitted from the cache.
            if (!cacheHit) {
                val errorState = ListErrorState(
                    e.message ?: "error"
                )
                emit(errorState)
            }
        }

    }.flowOn(Dispatchers.IO)
}
