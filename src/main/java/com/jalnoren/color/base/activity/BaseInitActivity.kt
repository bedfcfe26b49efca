/*
 * Splits activity creation into onBeforeInit and onInit, and can hand onInit to
 * ActivityCreateInitHandler instead of calling it at once. On a low-level phone, while app init
 * tasks are pending, or when needsDelayedInit returns true, the launch view is attached and onInit
 * is passed to startAppInit as a callback. Otherwise onInit runs directly at the end of onCreate.
 */
package com.jalnoren.color.base.activity

import android.os.Bundle
import android.view.View
import com.jalnoren.color.base.activity.owner.ActivityCreateInitHandler
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.UIUtil

/**
 * 扩展 [BaseCoreActivity]，主要增加了启动页 View 的配置和展示以及 [onInit]
 * 而 [onInit] 在 [onCreate] 满足配置逻辑后执行，以减少无用逻辑执行
 */
abstract class BaseInitActivity : BaseCoreActivity() {

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var activityCreateInitHandler: ActivityCreateInitHandler
        protected set

    /**
     * 启动页 View
     */
    protected open fun getLaunchView(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it precedes the base class's window setup.
        KidsUIUtil.updateLayout(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        activityCreateInitHandler = ActivityCreateInitHandler(this)
        onBeforeInit()
        // 计算是否需要延迟初始化 - 最终由子类决定
        if (UIUtil.isLowPhoneLevel() || activityCreateInitHandler.hasPendingAppInitTasks() || needsDelayedInit()) {
            activityCreateInitHandler
                .attachContentHolderView(getLaunchView())
                .startAppInit { onInit(savedInstanceState) }
            return
        }
        onInit(savedInstanceState)
    }

    /**
     * 执行 [onInit] 之前的操作
     */
    protected open fun onBeforeInit() {
    }

    /**
     * 该 Activity 子类功能初始化逻辑，所有创建监听添加应该在该方法中添加
     * 会所有完成后才会调用，如果逻辑复杂，需要对每个业务的等待后初始化，则重写 [needsDelayedInit]
     */
    protected open fun onInit(savedInstanceState: Bundle?) {
    }

    /**
     * App 主流程是否需要延迟而后初始化，如果可以延迟，则内部会在 App 主流程完成后才再初始化
     */
    protected open fun needsDelayedInit(): Boolean = false
}
