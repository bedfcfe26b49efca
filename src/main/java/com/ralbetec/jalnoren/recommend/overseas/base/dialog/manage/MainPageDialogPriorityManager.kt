/*
 * Chooses at most one dialog to show on the main page by building candidate priority modules,
 * ranking them and reporting the winner's key code. Callers use the singleton and call
 * getHighestPriority at startup or getHighestPriorityOnResume on resume. The chosen key code
 * arrives on the main thread, or an empty string when nothing qualifies. Both paths build their
 * module list through filterModule, then pass it to contrastPriority, which sets the shared
 * dialogShowing flag once a dialog is picked. That flag stays set until reset is called, and while
 * it is set the startup collection skips modules whose priority is 1.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage

import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.BasePriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.CommonGuidPriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.InsidePackageGameGuidePriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.InterrupterPriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.LooperDownloadShortCutPriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.MainReviewPriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.OfflineTipPriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.ResearchOfViewsPackagePriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.SettingLoginPriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.SettingReviewPriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.TabScreenPriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.TopRightGuidPriorityModule
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module.VipExpiredPriorityModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @notes: 该管理器主要处理首页弹框优化弹框优先级问题
 */
class MainPageDialogPriorityManager {
    /**
     * Callback supplied by the page: its page name is handed to every candidate module, and
     * onPriorityResult receives the chosen key code or an empty string.
     */
    interface PriorityResult {
        fun getPageName(): String
        fun onPriorityResult(keyCode: String)
    }

    companion object {
        @Volatile
        private var instance: MainPageDialogPriorityManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second null check inside the lock keeps two threads from each building an instance.
         */
        fun getInstance(): MainPageDialogPriorityManager {
            return instance ?: synchronized(MainPageDialogPriorityManager::class.java) {
                instance ?: MainPageDialogPriorityManager().also { instance = it }
            }
        }
    }

    //标记是否已选中一个弹框展示，保证同一时间只弹出一个
    private var dialogShowing = false

    private fun filterModule(
        priorityModule: BasePriorityModule,
        isFirstStartup: Boolean = true
    ): BasePriorityModule? {
        //全局优先级为1且已有弹框选中展示时，过滤该模块
        val priority = priorityModule.priority
        val checkPriorityOne = priority == 1
        // A module is dropped only when all three hold: the check is enabled, its priority is 1,
        // and a dialog was already picked; the resume path always passes false, so it never drops
        // anything.
        if (isFirstStartup && checkPriorityOne && dialogShowing) {
            return null
        }
        return priorityModule
    }

    //提前注册启动时的优先级弹框，方便不同的优先级弹框进行注册
    private fun collectStartupPriority(checkPriorityCallback: PriorityResult): String {
        // Modules are added in this order, which settles ties after the descending sort because
        // sortByDescending keeps equal elements in their original order.
        val priorityList = mutableListOf<BasePriorityModule>()

        filterModule(VipExpiredPriorityModule(checkPriorityCallback.getPageName()))?.let {
            priorityList.add(
                it
            )
        }
        filterModule(TabScreenPriorityModule(checkPriorityCallback.getPageName()))?.let {
            priorityList.add(
                it
            )
        }
        filterModule(CommonGuidPriorityModule(checkPriorityCallback.getPageName()))?.let {
            priorityList.add(
                it
            )
        }
        filterModule(
            TopRightGuidPriorityModule(checkPriorityCallback.getPageName())
        )?.let { priorityList.add(it) }
        // Unlike the other startup modules, this one passes false and so is never dropped by the
        // priority-1 rule.
        filterModule(SettingLoginPriorityModule(checkPriorityCallback.getPageName()), false)?.let {
            priorityList.add(
                it
            )
        }
        return contrastPriority(priorityList)
    }

    //提前注册Resume时的优先级弹框，方便不同的优先级弹框进行注册
    private fun collectResumePriority(checkPriorityCallback: PriorityResult): String {
        val priorityList = mutableListOf<BasePriorityModule>()

        filterModule(VipExpiredPriorityModule(checkPriorityCallback.getPageName()), false)?.let {
            priorityList.add(
                it
            )
        }
        filterModule(InterrupterPriorityModule(checkPriorityCallback.getPageName()), false)?.let {
            priorityList.add(
                it
            )
        }
        filterModule(MainReviewPriorityModule(checkPriorityCallback.getPageName()), false)?.let {
            priorityList.add(
                it
            )
        }
        filterModule(OfflineTipPriorityModule(checkPriorityCallback.getPageName()), false)?.let {
            priorityList.add(
                it
            )
        }
        filterModule(
            InsidePackageGameGuidePriorityModule(checkPriorityCallback.getPageName()),
            false
        )?.let { priorityList.add(it) }
        filterModule(
            ResearchOfViewsPackagePriorityModule(checkPriorityCallback.getPageName()),
            false
        )?.let { priorityList.add(it) }
        filterModule(
            LooperDownloadShortCutPriorityModule(checkPriorityCallback.getPageName()),
            false
        )?.let { priorityList.add(it) }
        filterModule(SettingReviewPriorityModule(checkPriorityCallback.getPageName()), false)?.let {
            priorityList.add(
                it
            )
        }

        return contrastPriority(priorityList)
    }

    private fun contrastPriority(priorityList: MutableList<BasePriorityModule>): String {
        if (priorityList.isEmpty()) return ""
        if (priorityList.size > 1) {
            //多个之前比较优先级时按照降序排序
            priorityList.sortByDescending { it.positionCode.replace('-', '.').toDouble() }
        }
        // The first module in ranked order whose shouldShow returns true wins; modules ranked
        // below it are not asked.
        val module = priorityList.find { it.shouldShow() }
        // This is null only when no module wants to show, so the flag is left unchanged and an
        // empty string is returned.
        if (module?.getKeyCode() == null) return ""
        // Marks a dialog as picked; later startup collections then skip priority-1 modules until
        // reset is called.
        dialogShowing = true
        return module.getKeyCode()
    }

    fun getHighestPriority(callback: PriorityResult, delay: Long) {
        BaseApp.appScope.launch {
            // Collection runs before any wait, so the result reflects module state at call time
            // rather than after the delay.
            val result = collectStartupPriority(callback)
            // A delay of 0 skips the wait entirely; in every case the callback is delivered on the
            // main dispatcher.
            if (delay != 0L) {
                delay(delay)
            }
            withContext(Dispatchers.Main) {
                callback.onPriorityResult(result)
            }
        }
    }

    fun getHighestPriorityOnResume(callback: PriorityResult) {
        BaseApp.appScope.launch {
            val result = collectResumePriority(callback)
            // Resume results are always held back 600 ms before delivery, unlike the startup path
            // where the caller picks the delay.
            delay(600)
            withContext(Dispatchers.Main) {
                callback.onPriorityResult(result)
            }
        }
    }

    fun reset() {
        // Clears the picked flag so the next startup collection considers priority-1 modules
        // again.
        dialogShowing = false
    }

}
