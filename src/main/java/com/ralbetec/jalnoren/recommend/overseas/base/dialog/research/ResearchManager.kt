/*
 * Decides whether the survey popup for a business code may be shown and then shows it, keeping one
 * controller per code in a lazily built concurrent map. shouldShowResearch and showResearchDialog
 * both get the controller through getOrCreateController. They then look up the matching
 * SurveyPopConfig from GlobalConfig by businessCode; with no controller or no config they return
 * false or do nothing. The browse counter and session flag live in
 * ViewsPackageResearchController's companion, so resetViewsPackage and incrementViewsCount change
 * state that its checkCondition reads later.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research

import android.content.Context
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.controller.BaseResearchController
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.controller.ResearchCode
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.controller.ViewsPackageResearchController
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.config.research.SurveyPopConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * 调研弹窗管理中心（单例）
 * 负责管理所有业务类型的调研弹窗行为
 *
 */
object ResearchManager {
    /**
     * 业务控制器集合，key为业务编码，value为对应的控制器
     */
    private val controllers by lazy { createControllers() }
    private fun createControllers() = ConcurrentHashMap<String, BaseResearchController?>()

    /**
     * 根据业务编码获取对应的控制器（存在则返回，不存在则创建）
     *
     * @param businessCode 业务编码
     * @return 业务控制器，无对应业务时返回null
     */
    private fun getOrCreateController(businessCode: String): BaseResearchController? {
        // Only CODE_VIEW_PACKAGE_GAME gets a controller; for any other code nothing is stored and
        // the final map read returns null, so the lookup is repeated on every call for that code.
        return controllers[businessCode] ?: let {
            val controller =
                (if (businessCode == ResearchCode.CODE_VIEW_PACKAGE_GAME) ViewsPackageResearchController() else null)
            // ConcurrentHashMap 不允许存入 null
            if (controller != null) {
                controllers[businessCode] = controller
            }
            controllers[businessCode]
        }
    }

    /**
     * 判断指定业务是否应该播放弹窗
     *
     * @param businessCode 业务编码
     * @return true:需要播放 false:不需要播放
     */
    fun shouldShowResearch(businessCode: String): Boolean {
        // Checks run cheapest first: no network, no controller, filter level disabled or survey
        // already done each return false before the config list is searched.
        if (!NetworkUtils.isConnected(BaseApp.appContext))
            return false

        val controller = getOrCreateController(businessCode) ?: return false

        // 难度筛选关卡已禁用
        if (controller.isFilterLevelDisabled()) {
            return false
        }

        // 已完成调研
        if (controller.isDone()) {
            return false
        }

        // A missing config list or no entry for businessCode gives false; otherwise the controller
        // compares showTimes with its stored count and runs its own condition.
        return GlobalConfig.getSurveyPopConfigs()
            ?.find { businessCode == it.businessCode }
            ?.let { controller.shouldShow(it) } ?: false
    }

    /**
     * 重置游戏包浏览状态
     */
    fun resetViewsPackage() {
        ViewsPackageResearchController.setShownThisSession(true)
        ViewsPackageResearchController.setViewCount(0)
    }

    /**
     * 显示调研弹窗
     *
     * @param context      上下文
     * @param businessCode 业务编码
     */
    fun showResearchDialog(context: Context, businessCode: String) {
        val controller = getOrCreateController(businessCode)
        GlobalConfig.getSurveyPopConfigs()
            ?.find { businessCode == it.businessCode }
            ?.let { config ->
                if (controller != null) {
                    controller.show(context, config)
                }
            }
    }

    /**
     * 增加游戏包浏览计数
     */
    fun incrementViewsCount() {
        ViewsPackageResearchController.setViewCount(ViewsPackageResearchController.getViewCount() + 1)
    }
}
