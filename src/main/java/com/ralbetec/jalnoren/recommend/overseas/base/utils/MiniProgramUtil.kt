/*
 * Opens a mini program through BbLiteApp after several gates that can stop the launch: a forbidden
 * flag, a kernel-support check and a device memory check. The memory check runs off the main
 * thread inside BaseApp.appScope. Control then returns to the main thread, where audio playback is
 * paused, a LiteAppBean is filled with the caller's data and page/module tags, the open is issued,
 * and offline download info is recorded. Blocking dialogs appear only when the context is a
 * FragmentActivity; with any other context, a blocked launch returns without feedback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback
import com.ralbetec.android.game.BBGame
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.android.download.bean.GameBean
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.review.AppReviewManager
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.resolvePageTab
import com.ralbetec.jalnoren.recommend.overseas.base.repository.OfflineMiniProgramRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 小程序工具。
 */
class MiniProgramUtil {
    companion object {
        /**
         * Returns before the coroutine finishes, so callers cannot know whether the open happened.
         * pageName defaults to an empty string but may be null; resolvePageTab receives it as
         * given.
         */
        fun openMiniProgram(
            context: Context,
            areaConfig: AreaConfig,
            id: String,
            title: String,
            cover: String,
            direction: String,
            pageName: String? = "",
            isOffline: Boolean = false,
            isFreeLimited: Boolean = false,
            offlineVersion: String = "",
            isForbidden: Boolean = false
        ) {
            // The forbidden check comes first, so a forbidden item never reaches the kernel or
            // memory checks and never launches.
            if (isForbidden) {
                ForbiddenUIHelper.onForbidden()
                return
            }
            // When the kernel is unsupported, the method always returns, whether or not a dialog
            // can be shown.
            if (!isEnabled()) {
                // A dialog needs a FragmentManager, so other Context types skip the prompt.
                if (context is FragmentActivity) {
                    CommonDialog.newInstance(StringUtils.getString(R.string.common_tips_title),
                        StringUtils.getString(R.string.common_ok),
                        StringUtils.getString(R.string.dialog_web_kernel_tip_desc),
                        object : CommonDialogCallback {
                            override fun onShow() {
                                EventsReporter.dialogClick(
                                    "浏览器版本升级弹窗",
                                    "浏览器版本升级弹窗-出现"
                                )
                            }

                            override fun onClickFirstBtn() {
                                // The confirm button sends the user to the market page for the
                                // system WebView package and then reports the jump event.
                                MarketUtil.openMarket(context, "com.google.android.webview")
                                EventsReporter.dialogClick(
                                    "浏览器版本升级弹窗",
                                    "浏览器版本升级弹窗-跳转"
                                )
                            }

                            // isMask separates closing by tapping outside the dialog from closing
                            // with the close control, and each is reported as its own event
                            // suffix.
                            override fun dismiss(isMask: Boolean) {
                                EventsReporter.dialogClick(
                                    "浏览器版本升级弹窗",
                                    "浏览器版本升级弹窗-" + if (isMask) "遮罩" else "关闭"
                                )
                            }
                        }).show(context.supportFragmentManager, "CommonDialog")
                }
                return
            }

            // The work runs in the app-wide scope rather than a screen scope, so it continues even
            // if the calling screen is closed before the memory check finishes.
            BaseApp.appScope.launch {
                // 检测设备内存是否足够
                val enoughMemory = checkGameMemory(id, isOffline, 1)
                // UI work, the dialog and the open call, is switched onto the main dispatcher
                // after the background memory check.
                withContext(Dispatchers.Main) {
                    // When memory is low but the context is not a FragmentActivity, this branch is
                    // skipped and the launch continues as if memory were enough.
                    if (!enoughMemory && context is FragmentActivity) {
                        CommonDialog.newInstance(StringUtils.getString(R.string.common_tips_title),
                            StringUtils.getString(R.string.common_ok),
                            StringUtils.getString(R.string.service_offline_download_memory_empty),
                            object : CommonDialogCallback {
                                override fun onShow() {
                                    EventsReporter.dialogClick(
                                        "内存不足200M拦截弹窗",
                                        "内存不足200M拦截弹窗-出现"
                                    )
                                }

                                override fun onClickFirstBtn() {
                                    EventsReporter.dialogClick(
                                        "内存不足200M拦截弹窗",
                                        "内存不足200M拦截弹窗-确定"
                                    )
                                }

                                override fun dismiss(isMask: Boolean) {
                                    EventsReporter.dialogClick(
                                        "内存不足200M拦截弹窗",
                                        "内存不足200M拦截弹窗-" + if (isMask) "遮罩" else "关闭"
                                    )
                                }
                            }).show(context.supportFragmentManager, "CommonDialog")
                        // This exits only the withContext block; since nothing follows it in
                        // launch, the coroutine ends without opening.
                        return@withContext
                    }
                    // Playback is paused only if something is playing, so that audio stops before
                    // the mini program takes over.
                    if (PlayerManager.isPlaying()) {
                        PlayerManager.pause()
                    }
                    // Yields a pair: first is sent as PageResource and second as ModuleResource in
                    // the extra params below.
                    val moduleCodes = resolvePageTab(
                        pageName,
                        areaConfig.moduleCode,
                        areaConfig.areaName
                    )
                    BbLiteApp.getInstance()
                        .open(
                            context,
                            LiteAppBean().apply {
                                // Type 1 matches the type passed to checkGameMemory, which treats
                                // 1 as a game.
                                setType(1)
                                setDirection(direction)
                                setId(id)
                                setTitle(title)
                                setCover(cover)
                                setFloatMode(false)
                                setFreeLimited(isFreeLimited)
                                setOffline(isOffline)
                                // Online is always the inverse of offline, so exactly one of the
                                // two flags is set.
                                setOnline(!isOffline)
                                setAppInfo(BaseApp.getAppInfo())
                                setExtraParams(
                                    mapOf(
                                        "AppLanguage" to BaseApp.language,
                                        "PageResource" to moduleCodes.first,
                                        "ModuleResource" to moduleCodes.second
                                    )
                                )
                            },
                            object : OnOpenCallback {
                                // Success only logs and counts; the caller gets no signal back.
                                override fun onOpenSuccess(type: Int) {
                                    L.b("MiniProgram", "open mini program success , type = $type")
                                    // The open count read by the review manager goes up by one on
                                    // each successful open.
                                    AppReviewManager.setOpenCount(AppReviewManager.getOpenCount() + 1)
                                }

                                // Failures are only logged. The record step below has already run
                                // regardless of this outcome.
                                override fun onOpenFailed(type: Int, code: String?, message: String?) {
                                    L.d(
                                        "MiniProgram",
                                        "open mini program failed , type = $type, code = $code, message = $message"
                                    )
                                }
                            })
                    // Runs right after open is called, without waiting for its callback. It runs
                    // for online launches too, using an id built from id and offlineVersion, which
                    // defaults to empty.
                    OfflineMiniProgramRepo().record(
                        DownloadManager.getDownloadInfo(
                            GameBean.assembleOfflinGameId(
                                id, offlineVersion
                            )
                        )
                    )
                }
            }
        }

        /**
         * 检测设备内存是否足够启动小游戏
         *
         * @param gameId
         * @param offline
         * @param type             1:游戏
         * @return true-内存足够，false-内存不足
         */
        private suspend fun checkGameMemory(gameId: String, offline: Boolean, type: Int): Boolean {
            // Runs on the Default dispatcher so the lookup and memory check stay off the main
            // thread.
            return withContext(Dispatchers.Default) {
                // 仅对非离线、设备上不存在的游戏检测内存
                if (!offline && BBGame.getInstance()
                        .getLocalGameBeanJust(gameId) == null && type == 1
                ) {
                    // All three conditions must hold: not offline, no local game for this id, and
                    // type 1. Example: online, not installed, type 1 means the result comes from
                    // checkMemory.
                    BBGame.getInstance().checkMemory(gameId)
                } else {
                    // Offline games, games already on the device, and any type other than 1 pass
                    // without a check.
                    true
                }
            }
        }

        /**
         * 判断内核是否支持
         */
        fun isEnabled(): Boolean {
            // Returns a constant true, so openMiniProgram proceeds past the kernel-support branch.
            return true
        }
    }
}
