/*
 * Downloads a dress-up item's zip, unzips it into a cache directory, and reports each stage by
 * posting the download info under KidsEvent.DOWNLOAD_PROGRESS. downloadModelDressUp builds the zip
 * path and hands it to PackageDownloadManager. Its callback posts progress and errors, and on
 * completion it unzips through extractZip on a separate tag pool. The autoApply flag travels
 * inside the info's ext info, and isAutoApplyOnSuccess reads it back.
 */
package com.ralbetec.jalnoren.color.helper

import com.jalnoren.color.analytics.point.color.AioDiyPoint
import com.jalnoren.color.analytics.sharjah.point.DiySharjahPoint
import com.jalnoren.color.download.ColorModelConfigHelper
import com.jalnoren.color.download.FileUrlMd5ValueHelper
import com.jalnoren.color.download.PackageDownloadCallback
import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.download.PackageDownloadManager
import com.jalnoren.learnenglish.utils.ZipUtil
import com.jalnoren.color.utils.kt.AppDispatchers
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.ralbetec.jalnoren.color.ui.view.dress.DressUpCompItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File

/**
 * DIY 相关模型/衣服下载与解压工具。
 * - 统一下载进度协议（KidsEvent.DOWNLOAD_PROGRESS）。
 * - 缓存约定：下载文件=<下载根目录>/<inClassify>/<classify>/<md5(fileUrl)>.zip，解压目录=<解压根目录>/<inClassify>/<classify>/<md5(fileUrl)>。
 */
object DiyDownloadHelper {

    /**
     * With a SupervisorJob, one failing launch does not cancel this scope or the other downloads
     * started through it.
     */
    private val downloadScope = CoroutineScope(AppDispatchers.io() + SupervisorJob())

    /** 解压工具 */
    private fun extractZip(zipFile: File?, destThemePath: String?): Boolean {
        // A null or missing file returns false without unzipping, and any exception from ZipUtil
        // also becomes false after its trace is printed, so callers only need to check the
        // boolean.
        if (zipFile == null || !zipFile.exists()) return false
        return try {
            ZipUtil.unzip(zipFile.absolutePath, destThemePath)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 下载并解压衣服资源，完成后发送 KidsEvent.DOWNLOAD_PROGRESS。
     * @param autoApply 下载成功后是否自动应用衣服
     */
    fun downloadModelDressUp(dress: DressUpCompItem, autoApply: Boolean = true) {
        downloadScope.launch {
            // This local holds dress.item.classify, and that is what the analytics points receive,
            // while the cache paths below start with dress.inClassify.
            val inClassify = dress.item.classify
            AioDiyPoint.modelCompDownClick(inClassify)
            DiySharjahPoint.reportModelCompDownClick(inClassify)

            // The zip goes to <model001 download dir>/<dress.inClassify>/<item classify>/<md5 of
            // fileUrl>.zip, so the same fileUrl always maps to the same file.
            val packageDownloadInfo = PackageDownloadInfo(dress.item.fileUrl).apply {
                targetUrl = String.format(
                    "%s/%s/%s/%s.zip",
                    ColorModelConfigHelper.getDownloadDir("model001"),
                    dress.inClassify,
                    dress.item.classify,
                    FileUrlMd5ValueHelper.getMd5Value(dress.item.fileUrl)
                )
            }
            PackageDownloadManager.getDefault().download(
                packageDownloadInfo,
                object : PackageDownloadCallback() {
                    override fun onError(errMsg: String?, errCode: Int) {
                        // This uses the outer info, sets state 5 and stores "<code>-<msg>" before
                        // posting; for example, code 404 with "not found" becomes "404-not found".
                        packageDownloadInfo.downloadState = 5
                        packageDownloadInfo.errorMsg = "$errCode-$errMsg"
                        KidsRxBus.postWithKey(KidsEvent.DOWNLOAD_PROGRESS, packageDownloadInfo)
                        AioDiyPoint.modelCompDownResult(inClassify, "失败")
                    }

                    fun onPackageExists(packageDownloadInfo: PackageDownloadInfo?) {
                        // 不处理
                    }

                    override fun onComplete(
                        packageDownloadInfo: PackageDownloadInfo?, zipFile: File?
                    ) {
                        // 解压到缓存目录
                        val destThemePath = String.format(
                            "%s/%s/%s/%s",
                            ColorModelConfigHelper.getResDir("model001"),
                            dress.inClassify,
                            dress.item.classify,
                            FileUrlMd5ValueHelper.getMd5Value(dress.item.fileUrl)
                        )
                        // The unzip directory mirrors the zip path under the model001 res dir,
                        // without the .zip suffix. Here packageDownloadInfo is the nullable
                        // callback parameter, which shadows the outer one, so a null skips the
                        // state writes below but the post still happens.
                        KidsThreadUtil.executeOnTagPool(KidsThreadUtil.SingleTag.GAME_UNZIP) {
                            if (extractZip(zipFile, destThemePath)) {
                                // 解压成功
                                packageDownloadInfo?.downloadState = 4
                                // Stores autoApply as the text "true" or "false" under the key
                                // that isAutoApplyOnSuccess reads, so the flag travels with the
                                // posted info.
                                packageDownloadInfo?.setExtInfo(
                                    "DOWNLOAD_SUCCESS_AUTO_APPLY", autoApply.toString()
                                )

                                KidsRxBus.postWithKey(
                                    KidsEvent.DOWNLOAD_PROGRESS, packageDownloadInfo
                                )
                                KidsLogUtil.logWithTag(
                                    KidsLogTag.PACKAGE_DOWN,
                                    "【下载进度】解压成功 inClassify=%s",
                                    dress.inClassify
                                )
                                AioDiyPoint.modelCompDownResult(inClassify, "成功")
                                DiySharjahPoint.reportModelCompDownResult(inClassify, "完成")
                            } else {
                                // A failed unzip reuses state 5, the same as a download error, but
                                // with a fixed message, and it goes to analytics as its own
                                // result.
                                packageDownloadInfo?.downloadState = 5
                                packageDownloadInfo?.errorMsg = "解压失败"
                                KidsRxBus.postWithKey(
                                    KidsEvent.DOWNLOAD_PROGRESS, packageDownloadInfo
                                )
                                AioDiyPoint.modelCompDownResult(inClassify, "解压失败")
                                DiySharjahPoint.reportModelCompDownResult(inClassify, "其他")
                            }
                        }
                    }

                    override fun onStart(packageDownloadInfo: PackageDownloadInfo?) {
                        // 不处理
                    }

                    override fun onProgress(cur: Long, max: Long) {
                        // The percentage uses integer division: with max 1000, cur 5 gives 0 and
                        // nothing is posted, while cur 10 gives 1 and is posted. The object posted
                        // is the outer info, not this value.
                        val progress = cur * 100 / max
                        if (progress > 0) {
                            KidsRxBus.postWithKey(
                                KidsEvent.DOWNLOAD_PROGRESS, packageDownloadInfo
                            )
                        }
                    }
                })
        }
    }

    /**
     * Returns true only when the stored text reads as true, ignoring case; a missing key or any
     * other text gives false.
     */
    fun PackageDownloadInfo.isAutoApplyOnSuccess(): Boolean {
        return this.getExtInfo("DOWNLOAD_SUCCESS_AUTO_APPLY")?.toBoolean() ?: false
    }

}
