/*
 * StickerManager is a process-wide singleton that gets packages for DIY stickers, lists them and
 * saves them. It keeps two pieces of state: a template list loaded once from an asset JSON, and a
 * persisted flag recording that default templates have been shown. downloadPaintInSticker starts a
 * package download, unzips the package on a tagged worker pool, and reports failure or unzip
 * success as DOWNLOAD_PROGRESS events on KidsRxBus. getStickerList turns draw records into sticker
 * items and appends templates only if initDefaultStickerTemplate has already filled the list or
 * the flag is set.
 */
package com.ralbetec.jalnoren.color.manager

import android.graphics.Bitmap
import android.net.Uri
import com.jalnoren.color.download.PackageDownloadCallback
import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.download.PackageDownloadManager
import com.jalnoren.color.utils.AssetsUtil
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.MD5
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.LazySpObservableProperty
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.data.DiyStickerCreationData
import com.ralbetec.jalnoren.color.data.data.IStickerPaintData
import com.ralbetec.jalnoren.color.data.data.StickerTemplateData
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.util.BitmapUtil
import java.io.File
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 贴纸管理器，提供贴纸模版加载、下载和数据读取功能
 *
 */
object StickerManager {

    /** 贴纸模版列表 */
    private var stickerTemplates: List<StickerTemplateData> = emptyList()

    /** 模版是否已加载 */
    private var templateLoaded = false

    /** 是否已使用默认模板 */
    private var usedDefaultStickerTemplate by object : LazySpObservableProperty<Boolean>({
        // The starting value is read from the SpKeyColor.ShowedDefaultStickerTemplate key only
        // when the property is first accessed.
        KidsSpUtil.get(
            SpKeyColor.ShowedDefaultStickerTemplate,
            object : TypeToken<Boolean?>() {}.type
        ) as Boolean
    }) {
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean {
            // The value is written to storage only when it actually changes, and the write runs
            // asynchronously on the MMKV pool, so setting true repeatedly writes once.
            if (oldValue != newValue) {
                KidsThreadUtil.executeOnMmkvPool(
                    {
                        KidsSpUtil.put(SpKeyColor.ShowedDefaultStickerTemplate, newValue)
                    },
                    "cacheValueLazy"
                )
            }
            // Returning true always accepts the new value in memory, even before the storage write
            // finishes.
            return true
        }
    }

    /**
     * 下载绘画文件
     *
     * @param paintUrl 绘画下载地址
     * @param paintMd5 绘画MD5
     * @param onDownloadSuccess 下载成功回调
     */
    private fun downloadPaintInternal(
        paintUrl: String,
        paintMd5: String,
        onDownloadSuccess: (PackageDownloadInfo) -> Unit,
    ) {
        // The query string is dropped so the local file name comes from the last path segment. For
        // example, "a/b/pack.zip?x=1" is saved as "pack.zip" under the sticker download directory.
        val urlNoParams = paintUrl.split("?")[0]
        val downInfo = PackageDownloadInfo(paintUrl)
        downInfo.targetUrl = File(
            ThemePathHelper.getDiyStickerDownPath(),
            urlNoParams.substring(urlNoParams.lastIndexOf("/") + 1)
        ).absolutePath
        downInfo.destFileMd5 = paintMd5

        PackageDownloadManager.getDefault().download(downInfo, object : PackageDownloadCallback() {
            override fun onStart(packageDownloadInfo: PackageDownloadInfo?) {}

            override fun onComplete(packageDownloadInfo: PackageDownloadInfo?, downloadFile: File?) {
                // Null results are ignored silently, and no event is posted for them.
                if (packageDownloadInfo == null || downloadFile == null) return
                // targetUrl is overwritten with the real file path, and downloadPaintInSticker
                // opens the file from that path.
                packageDownloadInfo.targetUrl = downloadFile.absolutePath
                onDownloadSuccess(packageDownloadInfo)
            }

            override fun onCanceled(packageDownloadInfo: PackageDownloadInfo?) {}

            override fun onError(errorMsg: String?, errorCode: Int) {
                // State 5 is set here and again on unzip failure. State 4 is set only after a
                // successful unzip, and listeners on DOWNLOAD_PROGRESS tell the outcomes apart by
                // these values.
                downInfo.downloadState = 5
                downInfo.errorMsg = "$errorCode-$errorMsg"
                KidsRxBus.postWithKey(KidsEvent.DOWNLOAD_PROGRESS, downInfo)
            }

            override fun onProgress(currentBytes: Long, totalBytes: Long) {
                // Integer division means nothing is posted until at least 1 percent has arrived.
                // For example, 500 of 100000 bytes gives 0 and is skipped. The posted object is
                // downInfo, and this method copies no byte counts into it.
                val percent = currentBytes * 100 / totalBytes
                if (percent > 0) {
                    KidsRxBus.postWithKey(KidsEvent.DOWNLOAD_PROGRESS, downInfo)
                }
            }
        })
    }

    /**
     * 从URL中提取或计算MD5值
     */
    private fun getMd5Value(paintUrl: String): String {
        // The Md5Value query parameter is used when the URL has one. Otherwise the MD5 of the
        // whole URL string is used.
        return Uri.parse(paintUrl).getQueryParameter("Md5Value")
            ?: MD5.md5Utf8(paintUrl)
    }

    /**
     * 下载并解压贴纸资源包
     *
     * @param paintId 绘画ID
     * @param paintUrl 下载地址
     */
    fun downloadPaintInSticker(paintId: String, paintUrl: String) {
        // The same value is used for the download's expected MD5 and for the unzip call, so both
        // steps agree on one identifier.
        val md5Value = getMd5Value(paintUrl)
        downloadPaintInternal(paintUrl, md5Value) {
            val downloadFile = File(it.targetUrl)
            // Unzipping is moved off the download callback onto the GAME_UNZIP tagged pool, and
            // the result is posted from that pool.
            KidsThreadUtil.executeOnTagPool(KidsThreadUtil.SingleTag.GAME_UNZIP) {
                if (ThemeDataHelper.unzipResourcePackage(downloadFile, paintId, md5Value)) {
                    it.downloadState = 4
                    KidsRxBus.postWithKey(KidsEvent.DOWNLOAD_PROGRESS, it)
                } else {
                    it.downloadState = 5
                    it.errorMsg = "解压失败"
                    KidsRxBus.postWithKey(KidsEvent.DOWNLOAD_PROGRESS, it)
                }
            }
        }
    }

    /**
     * 获取贴纸列表（异步）
     *
     * 从DrawRecordManager获取贴纸记录，按修改时间降序排列。
     * 如果没有贴纸记录但有模版，或已使用过默认模版，则在列表后追加模版。
     */
    suspend fun getStickerList(): List<IStickerPaintData> = withContext(Dispatchers.Default) {
        val paintStickerRecordList = DrawRecordManager.instance.getPaintStickerRecords()
        val stickerList: MutableList<DiyStickerCreationData> = ArrayList()
        // Each canvas preview in a record becomes one item, and all items from one record share
        // that record's themId as paintId.
        for (stickerRecord in paintStickerRecordList) {
            val paintId = stickerRecord.themId
            for (canvasRecord in stickerRecord.canvasPreviewList) {
                stickerList.add(createStickerData(paintId, canvasRecord))
            }
        }
        if (stickerList.size > 1) {
            // Items are ordered newest first by lastUpdateTime.
            stickerList.sortByDescending { it.lastUpdateTime }
        }

        // 列表为空但有模版，或已使用过默认模版时，追加模版显示
        if ((stickerList.isEmpty() && stickerTemplates.isNotEmpty()) || usedDefaultStickerTemplate) {
            usedDefaultStickerTemplate = true
            // The result is the user's stickers followed by the templates.
            stickerList + ArrayList(stickerTemplates)
        } else {
            stickerList
        }
    }

    /**
     * 初始化默认贴纸模版
     *
     * 从本地JSON文件读取模版数据。
     */
    suspend fun initDefaultStickerTemplate() = withContext(Dispatchers.IO) {
        // A repeat call returns at once. An empty or unparsable JSON still sets templateLoaded, so
        // the load is not retried and the template list stays empty.
        if (templateLoaded) return@withContext
        val jsonResult = AssetsUtil.readAssetText(
            BBModuleManager.getContext(),
            "res_theme/stickers/template.json"
        )
        stickerTemplates =
            if (jsonResult.isNullOrEmpty()) emptyList() else KidsGsonUtil.fromJsonSafe(
                jsonResult, object : TypeToken<List<StickerTemplateData>>() {}.type
            ) ?: emptyList()
        templateLoaded = true
    }

    /**
     * 保存贴纸Bitmap到本地文件
     *
     * 将渲染图和线稿图合成后保存到本地。
     *
     * @param paintId 绘画ID
     * @param renderBitmap 渲染图
     * @param lineBitmap 线稿图
     * @return 保存的文件路径
     */
    fun saveStickerBitmap(paintId: String, renderBitmap: Bitmap, lineBitmap: Bitmap?): String {
        // Output is always 1024×1024 ARGB_8888 with no white fill behind it, whatever the input
        // sizes.
        val stickerBitmap = BitmapUtil.createComposite(
            glBitmap = renderBitmap,
            lineBitmap = lineBitmap,
            width = 1024,
            height = 1024,
            drawWhite = false,
            config = Bitmap.Config.ARGB_8888
        )
        val savePath = BitmapUtil.buildOutputPath(paintId)
        // The file is written under a path built from paintId.
        BitmapUtil.saveAsPng(stickerBitmap, savePath)
        // Only the composite made here is recycled. The caller still owns renderBitmap and
        // lineBitmap.
        stickerBitmap.recycle()
        return savePath
    }

    /**
     * 创建贴纸数据
     */
    fun createStickerData(paintId: String, bean: CanvasPreviewRecordBean): DiyStickerCreationData {
        return DiyStickerCreationData().also {
            it.paintId = paintId
            it.drawId = bean.drawId
            // The creation image path is preferred, and previewPath is used only when creationPath
            // is null.
            it.savePath = bean.creationPath ?: bean.previewPath
            it.lastUpdateTime = bean.lastUpdateTime
        }
    }
}
