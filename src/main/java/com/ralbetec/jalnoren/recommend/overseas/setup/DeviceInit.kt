/*
 * Runs startup work for device and session state in the fixed order set by init: counters, a
 * once-per-day date check on the app scope, the boot-report flag, language, the Aiolos helper,
 * then async fetches of remote config and the App Set ID, whose results arrive later in listeners.
 * bootReported is the state shared between init and reportFirstBoot. Both the boot event and the
 * remote config result are reported only once an analysis session ID exists.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import android.content.Context
import com.jalnoren.aiolos.Aiolos
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ralbetec.android.analysis.helper.AiolosAssistHelper
import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis
import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.LanguageUtil
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.inside.InsideGameGuideManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.ResearchManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.review.AppReviewManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * 初始化主要逻辑：初始化设备相关信息
 */
object DeviceInit {


    /**
     * Set after enterApp is reported and cleared by every init, so reportFirstBoot reports at most
     * once between two init calls.
     */
    private var bootReported: Boolean = false
    val enabled = AtomicBoolean(true)

    /**
     * 更新相关计数器（启动次数、游戏数等）
     */
    private fun updateSessionCounters() {
        // bootCount grows by one per init call, while the lines below reset per-session counts.
        BaseApp.bootCount ++
        AppReviewManager.gameOpenTimes = 0
        OfflineTipManager.showCount = 0
        ResearchManager.resetViewsPackage()
        InsideGameGuideManager.updateReturnCount(true)
    }

    /**
     * 按天记录开启日期，并开启下载的自动恢复
     */
    private fun recordBootDates() {
        BaseApp.appScope.launch {
            // The day-month-year string uses the default time zone, so openDates can grow at most
            // once per calendar day.
            val current =
                SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(System.currentTimeMillis())
            // A second launch on the same day returns here, leaving openDates and download
            // auto-resume untouched.
            if (current == BaseApp.todayOpenTime) return@launch
            BaseApp.todayOpenTime = current
            BaseApp.openDates ++
            //有新的一天，历史暂停的游戏自动恢复下载
            GameDownloadManager.setAutoResumeEnabled(true)
        }
    }

    private fun hasSessionId(): Boolean {
        val sessionId = BBSharjahAnalysis.getCurrentSessionId()
        return !sessionId.isNullOrEmpty()
    }

    private fun fetchRemoteConfig() {
        try {
            // The result arrives after init has returned. The catch only covers exceptions thrown
            // while starting the fetch; a failed fetch reaches the listener with isSuccessful
            // false.
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener {
                reportInitResult(it.isSuccessful)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 获取 AppSetId
     */
    private fun fetchAppSetId(context: Context) {
        // Only a success listener is registered, so if the lookup fails, Aiolos gets no App Set ID
        // from this call.
        AppSet.getClient(context).appSetIdInfo.addOnSuccessListener(::handleAppSetIdInfo)
    }

    private fun handleAppSetIdInfo(info: AppSetIdInfo) {
        // runCatching swallows any exception from logging or from setAppSetId.
        runCatching {
            L.d(
                "GoogleIdentifier",
                "SetId:scope-${info.scope}  ，id-${info.id}"
            )
            // Only an id with scope 2 is forwarded; for example, scope 1 sends an empty string to
            // Aiolos.
            val appSetId = if (info.scope == 2) {
                info.id
            } else {
                ""
            }
            L.d(
                "GoogleIdentifier",
                "SetId:${appSetId}"
            )
            Aiolos.getInstance().setAppSetId(appSetId)
        }
    }

    /**
     * 异步任务结果上报
     */
    private fun reportInitResult(isSuccess: Boolean) {
        // Without a session the config result is dropped, not kept for later.
        if (!hasSessionId()) return
        EventsReporter.networkState(isConfigError = !isSuccess)
    }


    /**
     * 重置开机事件上报标记。
     */
    private fun resetBootReported() {
        bootReported = false
    }


    /**
     * 应用语言。
     */
    private fun applyLanguage() {
        LanguageUtil.setLanguage(BaseApp.language)
    }


    /**
     * 初始化设备和相关逻辑
     */
    fun init() {
        //更新相关计数器（启动次数、游戏数等）
        updateSessionCounters()
        //按天记录开启日期，并开启下载的自动恢复
        recordBootDates()
        //重置开机事件上报标记
        resetBootReported()
        //应用语言
        applyLanguage()
        // Aiolos 初始化
        AiolosAssistHelper.aftInit()
        //拉取远程配置
        fetchRemoteConfig()
        //获取唯一标识
        fetchAppSetId(BaseApp.appContext)
        // 首次启动
        reportFirstBoot()
        // This runs after the async fetches have only been started, not finished.
        LayoutUtils.setPortraitBarStatusHeight(WindowCompatExt.getStatusBarInset())
    }

    /**
     * 首次启动
     */
    fun reportFirstBoot() {
        // For example, if init runs before a session exists, nothing is reported and the flag
        // stays false. A later call, once the session ID is set, reports the event once.
        if (!hasSessionId() || bootReported) return
        EventsReporter.enterApp()
        bootReported = true
    }
}
