/*
 * Serves the coloring community feed and publishing. Pages of community items come from an
 * in-memory map, a disk cache or the network, and are delivered as Flows that run on the IO
 * dispatcher. Publishing saves a bitmap as a PNG and uploads it, then calls the publish API. It
 * then pushes the new item into a locked pending queue and posts bus events so list screens can
 * pick it up. A like toggle updates every in-memory copy and the locally stored counts at once,
 * then sends its request in a background scope without waiting. The shown code only touches the
 * pending queue inside synchronized(pendingItems).
 */
package com.ralbetec.jalnoren.color.repository

import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType.Companion.toMediaType
import android.graphics.Bitmap
import com.google.gson.reflect.TypeToken
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.net.cache.RequestKeyBuilder
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.ILog
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.req.CreationPublishReq
import com.ralbetec.jalnoren.color.api.resp.ColorCommunityPageDataResp
import com.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.ralbetec.jalnoren.color.data.event.CreationPublishEvent
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.data.state.CreationDetailState
import com.ralbetec.jalnoren.color.data.state.EmptyState
import com.ralbetec.jalnoren.color.data.state.ErrorState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.PageUiState
import com.ralbetec.jalnoren.color.data.state.PagerDataState
import com.ralbetec.jalnoren.color.data.state.PublishSuccessState
import com.ralbetec.jalnoren.color.exception.UploadException
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.manager.CreationManager
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.DataConvertHelper
import com.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import com.ralbetec.jalnoren.color.util.labelForTextFlag
import com.ralbetec.jalnoren.color.util.textOrDefaultForFlag
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Process-wide singleton, so every field below is shared by all callers for the life of the
 * process; the maps are concurrent, but handleLikeAction changes the items they hold in place.
 */
object MainCommunityRepository : ILog {


    /** 主页发布的待展示数据 */
    internal val pendingItems = ArrayList<ColorCommunityItem>()

    /**
     * 上传图，然后发布app作品
     * @param themeId: 主题id
     * @param renderBitmap: 渲染后的位图
     * @param isModelPaint: 是否是在线作品
     * @param photoFramePath: 相框路径
     * @param drawId: 涂色的唯一ID
     */
    fun publishPaintCreation(
        themeId: String,
        renderBitmap: Bitmap,
        isModelPaint: Boolean,
        photoFramePath: String?,
        drawId: String
    ): Flow<PageUiState> = flow {
        // 检查网络
        if (!KidsNetUtil.isConnected()) {
            // The network check comes before LoadingState, so an offline user sees only the error
            // and no spinner.
            emit(ErrorState((BBModuleManager.getContext().getString(R.string.mvp_net_error))))
            return@flow
        }

        emit(LoadingState)

        // 在线作品
        if (isModelPaint) {
            // 获取限时发布时间，差值在此时间内的拦截
            val limitModelPublishTime =
                ConfigInitHelper.getInstance().developConfig.limitModelPublishSeconds
            // 在线作品上次发布时间
            val lastModelPublishTime =
                KidsSpUtil.get(SpKeyColor.ModelPaintPublishTime, themeId) as Long
            val nowTime = System.currentTimeMillis().milliseconds
            // 差值在 limitModelPublishTime 内的拦截
            if (nowTime - lastModelPublishTime.milliseconds < limitModelPublishTime.seconds) {
                emit(
                    ErrorState(
                        BBModuleManager.getContext()
                            .getString(R.string.color_community_publish_limit)
                    )
                )
                return@flow
            }
        }

        val nickname = UserManager.getUserNickname()
        val userId = UserManager.getUserId()

        // 获取分类id
        var categoryId = ThemeHelper.getEditorMode()
        // An editor mode of 0 means no category was chosen, so the first category the theme
        // belongs to is used, or 0 when it has none.
        if (categoryId == 0) {
            val categoryIdList = ThemeDataHelper.getCategoryIdsByTheme(themeId)
            categoryId = categoryIdList.firstOrNull() ?: 0
            KidsLogUtil.log(
                KidsLogTag.Community,
                "首页发布的作品，查找其他分类的分类id = %s",
                categoryId
            )
        }

        // The size is read from renderBitmap before any frame is applied, and this is the cover
        // size sent in the publish request.
        val width = renderBitmap.width
        val height = renderBitmap.height

        // 截屏相关
        var imgFile: File? = null
        // The try evaluates to the uploaded image URL; a failure while framing, saving or
        // uploading deletes the partial PNG and ends the flow with a server error that carries a
        // code.
        val paintingPath = try {
            // 加相框
            val exportBitmap = if (photoFramePath?.isNotEmpty() == true) {
                BitmapUtil.applyPhotoFrame(renderBitmap, photoFramePath)
            } else {
                renderBitmap
            }

            // 保存到《持久缓存》目录
            imgFile = File(cacheDir, BitmapUtil.generateUuidName())
            BitmapUtil.saveAsPng(exportBitmap, imgFile.absolutePath)
            // 上传图片，得到作品图地址
            uploadImage(imgFile)
        } catch (e: Exception) {
            // 删除文件
            if (imgFile != null) {
                FileUtils.deleteFileOrDirectory(imgFile)
            }
            // 出错了显示
            val errCode = if (e is UploadException) {
                e.errCode
            } else {
                "2000"
            }
            FirebasePao.recordException(e)
            KidsLogUtil.logException(e)
            emit(ErrorState(BBModuleManager.getContext().getString(R.string.common_server_error) + "($errCode)"))
            return@flow
        }

        try {
            // 调用接口发布
            val lastTime = PaintDrawTimeHelper.getSavedSeconds(themeId, drawId)
            // Model paints send paintID 0 and diyType 1, while app themes send their real id and
            // diyType 0; the same themeIdParam is reused for the analytics report.
            val themeIdParam: String = if (isModelPaint) "0" else themeId
            val req = CreationPublishReq(
                nickName = nickname!!,
                headerID = UserManager.getUserAvatar(),
                categoryType = categoryId,
                paintID = themeIdParam,
                coverUrl = paintingPath,
                coverWidth = width,
                coverHeight = height,
                duration = lastTime,
                diyType = if (isModelPaint) 1 else 0
            )
            val result = CommunityRequestManager.creationPublish(req)
            val data = result.data
            // A failed result and a success without data both end the flow with the response's
            // error, and the finally block still deletes the PNG.
            if (!result.isSuccess() || data == null) {
                emit(ErrorState.fromResponse(result))
                return@flow
            }

            // 上传成功，清空涂色数据
            // 存一个唯一id
            PaintDrawTimeHelper.clearAccumulated(themeId, drawId)
            KidsSpUtil.putWithSuffix(SpKeyColor.ThemePublishDrawId, drawId, true)

            // Recorded only on success, and this is the value the throttle check above reads.
            if (isModelPaint) {
                // 记录在线作品发布时间
                KidsSpUtil.putWithSuffix(
                    SpKeyColor.ModelPaintPublishTime,
                    themeId,
                    System.currentTimeMillis()
                )
            }

            // 构建返回数据
            val selfItem = with(DataConvertHelper) { data.toCommunityItemFromPublish() }.apply {
                avatarWidgetId = UserManager.getAvatarWidget()
            }
            val isAppRight = UserManager.isAppRight()
            selfItem.isAppRight = isAppRight

            val bussItem = with(DataConvertHelper) { data.toCommunityItemFromPublish() }.apply {
                avatarWidgetId = UserManager.getAvatarWidget()
                this.isAppRight = isAppRight
            }
            KidsLogUtil.log(
                KidsLogTag.Community,
                "发布作品，加入到主页 %s %s %s",
                isAppRight,
                selfItem,
                bussItem
            )

            // 放到个人作品分类
            selfItem.categoryId = 0
            // When the publish category is already 0, only bussItem is queued, so category 0 does
            // not get the same creation twice; otherwise category 0 gets selfItem and the publish
            // category gets bussItem.
            synchronized(pendingItems) {
                if (bussItem.categoryId != 0) {
                    // 不是个人作品，显示个人作品
                    pendingItems.add(selfItem)
                }

                pendingItems.add(bussItem)
            }

            // 社区列表刷新发布分类
            KidsRxBus.post(CreationPublishEvent(bussItem.categoryId))
            // 展示新消息弹层
            KidsRxBus.postWithKey(KidsEvent.SHOW_MESSAGE_NEW_POPUP, data.id)

            // 发布后，自动展示发布的作品
            emit(PublishSuccessState(bussItem))

            // 上报，作品id用的是 bussItem 的
            MainSharjahPoint.reportCommunityPublish(
                themeIdParam.textOrDefaultForFlag(isModelPaint),
                categoryId,
                "完成页面",
                bussItem.creationId,
                themeIdParam.labelForTextFlag(isModelPaint)
            )

            // 保存作品信息
            CreationManager.saveCreation(
                creation = data,
                drawId = drawId,
                creationPath = imgFile.absolutePath
            )
        } catch (e: Exception) {
            // Failures from the request, the analytics report or saving all become one ErrorState;
            // since PublishSuccessState may already have been emitted, a collector can receive
            // success followed by an error.
            KidsLogUtil.logException(e)
            emit(ErrorState.fromThrowable(e))
        } finally {
            // 保存后，删除原图文件
            FileUtils.deleteFileOrDirectory(imgFile)
        }
    }


    /**
     * With SupervisorJob, one failed like request does not cancel the scope or the requests
     * launched after it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Disk cache for first pages and creation details, keyed by communityFirstPageKey and
     * detailRequestKey.
     */
    internal val netCache: NetCacheSource =
        NetCacheSource()

    /**
     * Resolves to the app's internal files directory on first use; each publish writes its PNG
     * here, and the PNG is deleted at the end of every attempt.
     */
    private val cacheDir: File by lazy {
        File(BBModuleManager.getContext().filesDir, "/")
    }

    // ========== 内存集合 ==========
    internal val categoryLists = ConcurrentHashMap<Int, List<ColorCommunityItem>>()
    /**
     * Single items looked up by creationId; handleLikeAction updates the entry here as well as the
     * copies in categoryLists.
     */
    internal val itemsById = ConcurrentHashMap<String, ColorCommunityItem>()
    internal val detailCache = ConcurrentHashMap<String, Any>()

    override fun mainTag(): KidsLogTag {
        return KidsLogTag.Community
    }

    override fun subTag(): String {
        return "社区存储库"
    }

    /** 只从本地缓存读取首页数据，不走网络 */
    private suspend fun loadCommunityCachePageData(categoryId: Int): PagerDataState<ColorCommunityItem> {
        // Reads only the first-page entry written by requestCommunityPageData, and a missing or
        // unreadable entry yields Empty; unlike the network path, no item is tagged itemType 1
        // here.
        val result = netCache.loadCache<ColorCommunityPageDataResp>(
            communityFirstPageKey(categoryId),
            object : TypeToken<ColorCommunityPageDataResp>() {}.type
        )
        if (result.isSuccess) {
            val items = result.getOrThrow().paintList.map { with(DataConvertHelper) { it.toCommunityItemFromPublish() } }
            // A page of 12 or more items is taken to mean more may follow, so 11 items sets
            // hasMoreData to false.
            return PagerDataState.Data(
                data = items,
                isCache = true,
                hasMoreData = items.size >= 12
            )
        }
        return PagerDataState.Empty
    }

    /**
     * 请求社区分页数据，首页数据会写入本地缓存，并将首项标记为首页类型
     */
    private suspend fun requestCommunityPageData(
        categoryId: Int,
        score: String = "0",
        isFirstPage: Boolean = false
    ): PagerDataState<ColorCommunityItem> {
        val response = CommunityRequestManager.getCommunityPageData(categoryId, score)
        // A missing body becomes an Error that carries the response message.
        val resp = response.data ?: return PagerDataState.Error(IllegalStateException(response.message))
        if (isFirstPage) {
            // The cache is written before the empty check, so an empty first page also replaces
            // the cached one.
            netCache.saveCache(communityFirstPageKey(categoryId), resp)
        }
        if (resp.paintList.isEmpty()) {
            return PagerDataState.Empty
        }
        // Duplicate creationIds are dropped and the first is kept; hasMoreData counts after this
        // step, so 12 raw items with one duplicate give 11 and stop paging.
        val items = resp.paintList
            .map { with(DataConvertHelper) { it.toCommunityItemFromPublish() } }
            .distinctBy { it.creationId }
        if (isFirstPage) {
            // The empty case has already returned, so first() has an item; on a first page that
            // item is tagged itemType 1.
            items.first().itemType = 1
        }
        return PagerDataState.Data(
            data = items,
            isCache = false,
            hasMoreData = items.size >= 12
        )
    }

    /**
     * 上传作品图片，返回图片地址；上传失败抛出 UploadException
     */
    suspend fun uploadImage(imagePath: File): String {
        // Sent as a multipart part named file, with the file's own name and an image/png body read
        // from the file on disk.
        val part = MultipartBody.Part.createFormData(
            "file", imagePath.name, imagePath.asRequestBody("image/png".toMediaType())
        )
        return CommunityRequestManager.uploadImage(part)
    }

    fun cacheUploadImageUrls(urls: Map<String, String>) {
        if (urls.isNotEmpty()) {
            for ((key, value) in urls) {
                // Each entry is stored with its key as the suffix, so the entry a to b writes b
                // under CacheUploadImageUrl with suffix a.
                KidsSpUtil.putWithSuffix(SpKeyColor.CacheUploadImageUrl, key, value)
            }
        }
    }

    private fun communityFirstPageKey(categoryId: Int): String {
        // One cache entry per category, so category 5 maps to community_first_page_5.
        return "community_first_page_$categoryId"
    }

    /**
     * Key for a creation's cached detail, built from the detail endpoint path plus a creationId
     * parameter, for use with getLocalCommunityDetail.
     */
    internal fun detailRequestKey(creationId: String): String =
        RequestKeyBuilder.create()
            .setKey("/BabyColour/Paint/Detail")
            .addParam("creationId", creationId)
            .build()

    /**
     * 读取本地缓存的作品详情
     */
    internal suspend fun getLocalCommunityDetail(key: String): Any {
        val result = netCache.loadCache<CommunityDetailResp>(key, CommunityDetailResp::class.java)
        val resp = if (result.isSuccess) result.getOrNull() else null
        if (resp == null) {
            return EmptyState
        }
        // The exists flag is fixed at load time.
        val exists = CreationManager.checkCreationExists(resp.id)
        // The second flag is true when the detail's author is the current user.
        return CreationDetailState(resp, resp.userID == UserManager.getUserId(), exists, isCache = true)
    }

    /**
     * 取出并移除待发布队列中属于该分类的作品
     */
    private fun getPendingItems(categoryId: Int): List<ColorCommunityItem> {
        val list = ArrayList<ColorCommunityItem>()
        try {
            // The list is not thread-safe, so every read or change of the queue holds this lock,
            // and removal goes through the iterator during the scan.
            synchronized(pendingItems) {
                val iterator = pendingItems.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.categoryId == categoryId) {
                        list.add(item)
                        iterator.remove()
                    }
                }
            }
            // Matching items come back in queue order and leave the queue, so each pending item is
            // handed out at most once.
            return list
        } catch (e: Exception) {
            // On failure, the items collected so far are still returned, and they have already
            // left the queue.
            FirebasePao.recordException(e)
            return list
        }
    }

    fun loadInitDataFlow(categoryId: Int, memoryCache: Boolean): Flow<PagerDataState<ColorCommunityItem>> = flow {
        val cachedItems = categoryLists[categoryId]
        // A non-empty memory list ends the flow after one emission; otherwise collectors get two:
        // the disk state, possibly Empty, and then the network result.
        if (memoryCache && !cachedItems.isNullOrEmpty()) {
            emit(PagerDataState.Data(data = cachedItems, isCache = true, hasMoreData = cachedItems.size >= 12))
            return@flow
        }
        emit(loadCommunityCachePageData(categoryId))
        emit(requestCommunityPageData(categoryId, isFirstPage = true))
    }.flowOn(Dispatchers.IO)

    fun loadMoreDataFlow(categoryId: Int): Flow<PagerDataState<ColorCommunityItem>> {
        // The score is read when this function is called, not when the flow is collected; with no
        // list yet it falls back to 0, the same score that first-page requests use.
        val score = categoryLists[categoryId]?.lastOrNull()?.score ?: "0"
        return flow {
            emit(requestCommunityPageData(categoryId, score))
        }.flowOn(Dispatchers.IO)
    }

    fun refreshDataFlow(categoryId: Int, isAutoRefresh: Boolean): Flow<PagerDataState<ColorCommunityItem>> = flow {
        // Always requests a first page from the network, so it also rewrites the disk cache and
        // tags the first item.
        emit(requestCommunityPageData(categoryId, isFirstPage = true))
    }.flowOn(Dispatchers.IO)

    /**
     * 批量发布创作
     */
    fun batchPublishCreation(
        list: List<DrawCreationItem>
    ): Flow<PageUiState> = flow {
        // The collector object is invoked with this FlowCollector, so all emissions come from it.
        BatchPublishCreationCollector(list)(this)
    }.flowOn(Dispatchers.IO)

    /**
     * 加载作品详情，优先使用内存缓存
     */
    fun getCreateDetail(
        creationId: String,
        categoryId: Int,
    ): Flow<Any> = flow<PageUiState> {
        getCreateDetailFlow(creationId, categoryId)
    }.flowOn(Dispatchers.IO)

    /**
     * 从待发布队列中移除该作品
     */
    fun removePendingItem(creationId: String) {
        // Removes every queued item with this creationId, which can be both the selfItem and
        // bussItem copies from one publish.
        synchronized(pendingItems) {
            val iterator = pendingItems.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().creationId == creationId) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * 处理作品点赞行为
     * @param item  当前点击的作品数据
     * @param newLikeState 新状态：true为点赞，false为取消
     * @param isFromFollow 是否从关注列表点击
     */
    fun handleLikeAction(
        item: ColorCommunityItem,
        newLikeState: Boolean,
        isFromFollow: Boolean = false
    ) {
        // 同步更新内存缓存中所有相同ID的数据
        handleLikeAction(item.creationId, newLikeState, isFromFollow)
    }

    /**
     * 同步更新内存缓存中所有相同ID的数据，并发送点赞事件
     */
    fun handleLikeAction(
        creationId: String,
        newLikeState: Boolean,
        isFromFollow: Boolean = false
    ) {
        // 持久化点赞状态
        KidsSpUtil.putWithSuffix(
            SpKeyColor.CommunityLickState,
            creationId,
            newLikeState
        )
        // 同步数据层
        var currentFollowCount = 0L
        // The like state is persisted first, then every matching copy in every category list is
        // flipped; for example, likeCount 5 becomes 6 on a like and 4 on an unlike.
        categoryLists.values.forEach { items ->
            items.filter { it.creationId == creationId }.forEach {
                it.isLike = newLikeState
                if (newLikeState) {
                    it.likeCount += 1
                    currentFollowCount = it.likeCount
                } else {
                    it.likeCount -= 1
                    currentFollowCount = it.likeCount
                }
            }
        }
        // currentFollowCount ends as the last count updated, so the locally stored creation counts
        // below take precedence over in-memory ones.
        itemsById[creationId]?.let {
            it.isLike = newLikeState
            if (newLikeState) {
                it.likeCount += 1
                currentFollowCount = it.likeCount
            } else {
                it.likeCount -= 1
                currentFollowCount = it.likeCount
            }
        }

        // 更新保存在本地的创作中心数据
        var likeNum = CreationManager.getLikeNum(creationId, -1L)
        // -1 means no stored count, so creations not saved locally are skipped.
        if (likeNum != -1L) {
            if (newLikeState) {
                likeNum += 1
            } else {
                likeNum -= 1
            }
            currentFollowCount = likeNum
            CreationManager.setLikeNum(creationId, likeNum)
        }
        likeNum = CreationManager.getLocalLikeNum(creationId, -1L)
        if (likeNum != -1L) {
            if (newLikeState) {
                likeNum += 1
            } else {
                likeNum -= 1
            }
            currentFollowCount = likeNum
            CreationManager.setLocalLikeNum(creationId, likeNum)
        }
        // The event is posted only for a positive count, so no event goes out when the count ends
        // at 0 or below or when no copy was found.
        if (currentFollowCount > 0) {
            KidsRxBus.post(CommunityLikeEvent(creationId, newLikeState, currentFollowCount))
        }
        // The request is not awaited and its result is not checked; local state has already
        // changed whatever the server answers.
        scope.launch {
            CommunityRequestManager.creationLike(creationId, newLikeState, isFromFollow)
        }
    }
}
