/*
 * Publishes a batch of local drawing creations and reports progress as page UI states to the given
 * flow collector. It first emits LoadingState. It then resolves each item's image URL in list
 * order, reusing a URL cached per drawId or uploading the file, and builds one publish request per
 * item. If that phase or the batch publish call fails, it emits an error and stores the URLs
 * obtained so far, so a later attempt can skip those uploads. On success it queues the returned
 * paints in the repository's shared pending list, posts an event with the touched categories,
 * emits SuccessState, and then runs reporting, record updates, saving and local cleanup.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.clearExtraValue
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.req.CreationPublishReq
import com.ralbetec.jalnoren.color.core.helper.SaveImageHandler
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.event.BatchCreationPublishEvent
import com.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.data.state.ErrorState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.PageUiState
import com.ralbetec.jalnoren.color.data.state.SuccessState
import com.ralbetec.jalnoren.color.exception.UploadException
import com.ralbetec.jalnoren.color.manager.CreationManager
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.DataConvertHelper
import com.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

/**
 * 批量发布完整流程。
 *
 * 步骤：
 * 1. 逐条获取作品图片的上传地址（优先使用缓存地址），构造请求参数；
 * 2. 调用服务端批量发布接口；
 * 3. 解析响应，构造社区 Item 分组，发送批量发布事件；
 * 4. 发布成功后：打点、更新绘画记录、保存创作数据、清理缓存。
 */
internal class BatchPublishCreationCollector(
    private val list: List<DrawCreationItem>,
) {

    /**
     * Emits LoadingState first, then ErrorState or SuccessState; on either early error path it
     * returns without calling the publish API or changing any records.
     */
    suspend operator fun invoke(
        collector: FlowCollector<PageUiState>,
    ) {
        collector.emit(LoadingState)

        val avatar = UserManager.getUserAvatar()
        val name = UserManager.getUserNickname()
        val finalItems = mutableListOf<DrawCreationItem>()
        val reqList = mutableListOf<CreationPublishReq>()
        // Starts with category 0 so the event always includes the first page; being a set, items
        // in categories 3, 3 and 5 give {0, 3, 5}.
        val categoryList = mutableSetOf<Int>().apply { add(0) }
        // 作品 drawId -> 上传后的图片地址
        val cacheUploadImageUrls = mutableMapOf<String, String>()
        // 图片地址 -> Pair(drawId, filePath)
        val filePathInfoMap = mutableMapOf<String, Pair<String, String>>()

        try {
            // Uploads run one after another and each is awaited; an exception stops the loop, and
            // the URLs from earlier items stay in cacheUploadImageUrls.
            list.forEachIndexed { _, item ->
                val isModel = item.isModelPaint
                val isModelPaint = if (isModel) 1 else 0
                var themeId = item.themeId
                val categoryId = item.categoryId
                val filePath = item.creationPath
                val totalSeconds = PaintDrawTimeHelper.getSavedSeconds(item.themeId, item.drawId)
                val (w, h) = BitmapUtil.getImageSize(filePath)
                // 优先查找缓存中是否已经存有图片上传成功的地址
                val cacheUploadImageURL =
                    KidsSpUtil.getWithSuffix(SpKeyColor.CacheUploadImageUrl, item.drawId) as String
                // An empty string from the suffixed key means no URL was cached for this drawId.
                if (cacheUploadImageURL.isNotEmpty()) {
                    MainCommunityRepository.log("主题: ${item.themeId}，作品: ${item.drawId}，使用缓存地址: $cacheUploadImageURL")
                }
                val imageUrl =
                    // 当存在缓存上传图片地址时，优先使用缓存地址；否则等待上传队列完成获取新地址
                    if (cacheUploadImageURL.isNotEmpty()) cacheUploadImageURL
                    else MainCommunityRepository.uploadImage(File(filePath))
                categoryList.add(categoryId)
                finalItems.add(item)
                cacheUploadImageUrls[item.drawId] = imageUrl
                filePathInfoMap[imageUrl] = Pair(item.drawId, filePath)
                // Model paints are sent with themeId "0", but item.themeId keeps its value for the
                // later reporting and cleanup steps.
                if (isModel == true) {
                    themeId = "0"
                }
                // A null avatar makes avatar!! throw; the catch below reports it with code 2000.
                reqList.add(
                    CreationPublishReq(
                        name,
                        avatar!!,
                        categoryId,
                        themeId,
                        imageUrl,
                        w,
                        h,
                        totalSeconds,
                        isModelPaint
                    )
                )
            }
        } catch (e: Exception) {
            // 捕获图片上传异常
            KidsLogUtil.logException(e)
            // UploadException carries its own code; any other exception uses "2000", so the
            // message becomes the server-error text followed by "(2000)".
            val errorCode =
                if (e is UploadException) {
                    e.errCode
                } else {
                    "2000"
                }
            val message =
                BBModuleManager.getContext().getString(R.string.common_server_error) + "($errorCode)"
            collector.emit(ErrorState(message))
            // 缓存已上传成功的图片信息
            MainCommunityRepository.cacheUploadImageUrls(cacheUploadImageUrls)
            return
        }

        try {
            // 1. 调用服务端发布接口
            val req = CommunityRequestManager.batchCreatePublish(reqList)
            val resp = req.data

            // A success flag with null data is also treated as a failure.
            if (!req.isSuccess || resp == null) {
                collector.emit(ErrorState.fromResponse(req))
                // 缓存已上传成功的图片信息
                MainCommunityRepository.cacheUploadImageUrls(cacheUploadImageUrls)
                return
            }

            // 0. 记录已发布的作品
            cacheUploadImageUrls.forEach { (drawId, _) ->
                KidsSpUtil.putWithSuffix(SpKeyColor.ThemePublishDrawId, drawId, true)
            }

            // 2. 构造返回的数据
            val firstPageList = resp.paints.map {
                // Every returned paint is copied into the first page by forcing categoryId to 0.
                with(DataConvertHelper) { it.toCommunityItemFromPublish() }.apply {
                    this.categoryId = 0
                }
            }
            // A second conversion is made, keeping only paints outside category 0; paints in
            // categories 0 and 4 give two first-page items and one category-4 item.
            val otherPageList = resp.paints.map { with(DataConvertHelper) { it.toCommunityItemFromPublish() } }
                .filter { it.categoryId != 0 }

            // 日志数据对比
            if (KidsAppUtil.getFlagF()) {
                MainCommunityRepository.log("首页更新列表: %s", firstPageList)
                MainCommunityRepository.log("其他分类更新列表: %s", otherPageList)
            }

            // 2.1. 将数据保存至待加载列表中
            synchronized(MainCommunityRepository.pendingItems) {
                // Guarded by pendingItems' own monitor because the list lives in the shared
                // repository object.
                MainCommunityRepository.pendingItems.apply {
                    addAll(firstPageList)
                    addAll(otherPageList)
                }
            }

            // 3. 发送批量发布事件，携带有作品发布的分类
            KidsRxBus.post(BatchCreationPublishEvent(categoryList.toList()))

            // 4. 发布成功→状态改为成功
            collector.emit(SuccessState)

            // 5. 发布成功，后续动作

            // 5.1. 上报打点
            val pairList = resp.paints.associate { it.paintID.toString() to it.id }
            // Clears each item's accumulated drawing time and reports the publish, passing the
            // server id taken from pairList for the item's themeId, which may be null.
            list.forEach {
                PaintDrawTimeHelper.clearAccumulated(it.themeId, it.drawId)
                MainSharjahPoint.reportCommunityPublish(
                    it.getThemeLabel(),
                    it.categoryId,
                    "社区页面",
                    pairList[it.themeId],
                    it.getTypeLabel()
                )
            }

            // 5.2. 更新绘画记录
            DrawRecordManager.getInstance().let { mgr ->
                mgr.resetPreviewsAndCollectCreations(finalItems.map { Pair(it.themeId, it.drawId) })
                // Only model paints have their cached image deleted, with the same themeId and
                // drawId passed to the record reset above.
                finalItems.forEach {
                    if (it.isModelPaint) {
                        SaveImageHandler.deleteCachedImage(
                            it.themeId,
                            it.drawId,
                            true
                        )
                    }
                }
            }

            // 5.3 保存创作数据
            CreationManager.batchSaveCreation(resp.paints, filePathInfoMap)

            // 5.4 清空缓存
            finalItems.forEach {
                // 本地缓存的URL信息
                try {
                    // Each item's cleanup is wrapped in its own try, so one failed deletion does
                    // not stop the loop or the publish-time writes.
                    SpKeyColor.CacheUploadImageUrl.clearExtraValue(it.drawId)
                    FileUtils.deleteFileOrDirectoryByPath(it.creationPath)
                } catch (ignored: Exception) {
                    // 清理失败不影响发布结果
                }
                // Records the publish time in milliseconds under the model paint's themeId.
                if (it.isModelPaint) {
                    KidsSpUtil.putWithSuffix(
                        SpKeyColor.ModelPaintPublishTime,
                        it.themeId,
                        System.currentTimeMillis()
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception in the publish phase is logged and turned into an ErrorState; unlike
            // the earlier error paths, uploaded URLs are not cached here.
            KidsLogUtil.logException(e)
            collector.emit(ErrorState.fromThrowable(e))
        }
    }
}
