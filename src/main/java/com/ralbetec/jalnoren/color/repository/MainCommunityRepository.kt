package com.ralbetec.jalnoren.color.repository

import android.graphics.Bitmap
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.req.CreationPublishReq
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.data.state.ErrorState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.PageUiState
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
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object MainCommunityRepository {

    /** 主页发布的待展示数据 */
    private val pendingItems = ArrayList<ColorCommunityItem>()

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
            // A missing network is reported before LoadingState is emitted, so no loading state
            // appears.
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
        // Editor mode 0 is the home-page case. The category falls back to the first category
        // holding this theme, and stays 0 if there is none.
        if (categoryId == 0) {
            val categoryIdList = ThemeDataHelper.getThemeInCategories(themeId)
            categoryId = categoryIdList.firstOrNull() ?: 0
            KidsLogUtil.log(
                KidsLogTag.Community,
                "首页发布的作品，查找其他分类的分类id = %s",
                categoryId
            )
        }

        // The size is taken from the bitmap before any photo frame is applied, so the request
        // carries the unframed dimensions.
        val width = renderBitmap.width
        val height = renderBitmap.height

        // 截屏相关
        var imgFile: File? = null
        // If framing, saving or uploading fails, the temp image is removed. Errors that are not
        // UploadException are shown with code "2000", for example "...(2000)".
        val paintingPath = try {
            // 加相框
            val exportBitmap = if (photoFramePath?.isNotEmpty() == true) {
                BitmapUtil.applyPhotoFrame(renderBitmap, photoFramePath)
            } else {
                renderBitmap
            }

            // 保存到《持久缓存》目录
            imgFile = File(getCacheDir(), BitmapUtil.generateUuidName())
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

        // The finally block deletes imgFile on every path, including success, so
        // CreationManager.saveCreation must be done with that file before it returns.
        try {
            // 调用接口发布
            val lastTime = PaintDrawTimeHelper.getSavedSeconds(themeId, drawId)
            // Model paints send "0" as the theme id. The real themeId is still used for local
            // timing and SharedPreferences keys.
            val themeIdParam: String = if (isModelPaint) "0" else themeId
            val req = CreationPublishReq(
                nickname = nickname!!,
                userId = userId,
                categoryId = categoryId,
                themeId = themeIdParam,
                paintingPath = paintingPath,
                width = width,
                height = height,
                lastTime = lastTime,
                pageFrom = if (isModelPaint) 1 else 0
            )
            val result = CommunityRequestManager.creationPublish(req)
            val data = result.data
            // A success response with null data is still treated as an error.
            if (!result.isSuccess() || data == null) {
                emit(ErrorState.fromResponse(result))
                return@flow
            }

            // 上传成功，清空涂色数据
            // 存一个唯一id
            PaintDrawTimeHelper.clearAccumulated(themeId, drawId)
            KidsSpUtil.putWithSuffix(SpKeyColor.ThemePublishDrawId, drawId, true)

            // The cooldown timestamp is written only after a successful publish, so failed
            // attempts do not start the limit.
            if (isModelPaint) {
                // 记录在线作品发布时间
                KidsSpUtil.putWithSuffix(
                    SpKeyColor.ModelPaintPublishTime,
                    themeId,
                    System.currentTimeMillis()
                )
            }

            // 构建返回数据
            val selfItem = DataConvertHelper.toCommunityItemFromPublish(data).apply {
                avatarWidgetId = UserManager.getAvatarWidget()
            }
            val isAppRight = UserManager.isAppRight()
            selfItem.appRight = isAppRight

            // This is a second conversion, so setting selfItem.categoryId to 0 cannot change
            // bussItem's category.
            val bussItem = DataConvertHelper.toCommunityItemFromPublish(data).apply {
                avatarWidgetId = UserManager.getAvatarWidget()
                appRight = isAppRight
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
            // bussItem is always queued. selfItem, forced to category 0, is added only when
            // bussItem is in another category, so the personal category never gets the same work
            // twice.
            synchronized(pendingItems) {
                if (bussItem.categoryId != 0) {
                    // 不是个人作品，显示个人作品
                    pendingItems.add(selfItem)
                }

                pendingItems.add(bussItem)
            }

            // 展示新消息弹层
            KidsRxBus.postWithKey(KidsEvent.SHOW_MESSAGE_NEW_POPUP, data.id)

            // 发布后，自动展示发布的作品
            emit(PublishSuccessState(bussItem))

            // 上报，作品id用的是 bussItem 的
            MainSharjahPoint.reportCommunityPublish(
                themeId = themeIdParam.textOrDefaultForFlag(isModelPaint),
                categoryId = categoryId,
                pageId = "完成页面",
                uid = bussItem.creationId,
                record = themeIdParam.labelForTextFlag(isModelPaint)
            )

            // 保存作品信息
            CreationManager.saveCreation(
                data = data,
                drawId = drawId,
                saveImgPath = imgFile.absolutePath
            )
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
            emit(ErrorState.fromException(e))
        } finally {
            // 保存后，删除原图文件
            FileUtils.deleteFileOrDirectory(imgFile)
        }
    }

}
