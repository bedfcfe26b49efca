/*
 * Runs version bookkeeping once per start, only in the main process, on an IO coroutine after a
 * 500 ms delay. It compares the stored version code with the installed one and takes one of three
 * paths: first launch when the stored value is -1, data migration when it is lower, or a game-info
 * refresh otherwise. After the chosen path, the installed version code is written back, so the
 * next start of the same build takes the normal path. Migration steps are cumulative thresholds,
 * so skipping several versions runs every step the old version falls below.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import com.ralbetec.android.util.AppUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.game.inside.InsidePackageGameWrapper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.MiniProgramCleanHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.AlgorithmRecommendImpl
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.tips.RedPointTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.ProcessUtils
import com.ralbetec.jalnoren.recommend.overseas.base.widget.guide.MainGuideViewContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 类描述：版本升级，只在主进程进行这个逻辑
 *
 */
class VersionInit {
    /**
     * 检测是否是主进程
     */
    private val mainProcessLazy: Boolean by lazy {
        // Computed once on first access and cached, since a process keeps the same identity for
        // its whole lifetime.
        return@lazy ProcessUtils.isMainProcess(BaseApp.appContext)
    }

    companion object

    /**
     * 根据情况判断时
     * 首次启动
     * 升级
     * 正常更新
     * 进行对应的读取数据，更新数据的处理
     */
    fun init() {
        // In any other process, init does nothing and the stored version code is left untouched.
        if (!isMainProcess()) {
            return
        }
        // The work is launched, not awaited, so when init returns, migration or first-launch setup
        // may not have run yet.
        BaseApp.appScope.launch(Dispatchers.IO) {
            delay(500)
            // Example: stored 1090000 with installed 2020200 migrates, an equal stored value
            // refreshes, and -1 takes the first-launch path; the version code is saved after every
            // branch.
            when (val oldVersion: Int = BaseApp.versionCode) {
                -1 -> {
                    //首次启动
                    initFirstLaunch()
                }

                else -> {
                    //有值，但是版本号比APP返回小，需要升级
                    if (oldVersion < AppUtils.getAppVersionCode()) {
                        //数据层的升级
                        migrateOldVersion(oldVersion)
                    } else{
                        //正常启动
                        refreshInsidePackageGame()
                    }
                }
            }
            //更新版本号
            BaseApp.versionCode = AppUtils.getAppVersionCode()
        }
    }

    private fun isMainProcess(): Boolean {
        return mainProcessLazy
    }

    /**
     * 初始化首次安装
     */
    private fun initFirstLaunch() {
        // Badges are suppressed while every feature tip is marked as used, then re-enabled, so a
        // fresh install starts with these tips already consumed.
        RedPointTips.setBadgeSuppressed(true)
        RedPointTips.isFaqUsed = true
        RedPointTips.isVideoPlayAndDownloadControlUsed = true
        RedPointTips.isAccessSystemLanguageUsed = true
        RedPointTips.isForbiddenListUsed = true
        RedPointTips.isPraiseUsUsed = true
        RedPointTips.isVideoTimeControlUsed = true
        RedPointTips.isGameTimeControlUsed = true
        RedPointTips.setBadgeSuppressed(false)
        // On first launch, game info is pushed; the other paths save or refresh it instead.
        InsidePackageGameWrapper.pushGameInfo()
    }

    /**
     * 版本迁移
     */
    private fun migrateOldVersion(oldVersion: Int) {
        // Example: oldVersion 1060500 passes the first four checks but not the last range, so it
        // runs everything except saveGameInfo.
        if (oldVersion <= 1060500) {
            Setting.clearMiniProgramUseSettings()
        }
        if (oldVersion < 1090000) {
            MainGuideViewContainer.clearGuideRecords()
        }
        if (oldVersion < 2000000) {
            MiniProgramCleanHelper.clean()
            AlgorithmRecommendImpl.loadConfig()
        }
        if (oldVersion < 2010400) {
            MainGuideViewContainer.resetMainGuideDialogShowed()
        }
        // The range is half-open, so 2000000 is included and 2020200 is not; versions below
        // 2000000 skip this step.
        if (oldVersion in 2000000..<2020200) {
            InsidePackageGameWrapper.saveGameInfo()
        }
    }

    private fun refreshInsidePackageGame(){
        InsidePackageGameWrapper.refreshGameInfo()
    }
}
