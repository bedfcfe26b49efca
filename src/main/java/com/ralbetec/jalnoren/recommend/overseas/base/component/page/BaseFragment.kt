/*
 * Base fragment that adds a page-style config subscription, one-shot lazy loading and the IPage
 * toolbar hooks on top of the framework view-binding fragment. The framework's initView forwards
 * to initView2, then registers with GlobalConfig under a per-instance key, then binds view and
 * data events. Config notifications reach applyPageStyle only when a page style config exists. The
 * registration is removed in onDestroyView, and lazy loading fires once on the first onResume when
 * it is enabled.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component.page

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.IPage
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.config.pagestyle.PageStyleConfig

abstract class BaseFragment<VB : ViewBinding>: com.ralbetec.android.framework.vb.BaseFragment<VB>(),
    IPage {

    /**
     * The key combines the class name with the creation time in milliseconds, so separate
     * instances of one fragment class register under separate keys.
     */
    private val pageStyleKey = this::class.java.name + "_${System.currentTimeMillis()}_page_style"

    /**
     * Starts true and is cleared only in onResume; onDestroyView does not reset it, so onLazyLoad
     * runs at most once per fragment instance.
     */
    private var lazyLoadPending = true

    abstract fun initView2(savedInstanceState: Bundle?)

    abstract fun bindViewEvent()

    abstract fun bindDataEvent()

    /**
     * 是否启用懒加载，子类可重写。
     *
     * 启用后会在 onResume 时检查 [lazyLoadPending]，仅首次触发 [onLazyLoad]。
     */
    protected open fun isLazyLoad(): Boolean = false

    /**
     * 数据懒加载回调。有默认空实现，子类仅需覆写。
     */
    protected open fun onLazyLoad() {}

    /** 当前是否待加载 */
    protected val isLazyLoadPending: Boolean get() = lazyLoadPending

    protected open fun applyPageStyle(config: PageStyleConfig){

    }
    protected open fun registerPageStyleConfig() {
        // The callback receives GlobalConfig as this, so every notification reads the page style
        // that is current at that moment.
        GlobalConfig.register(pageStyleKey) {
            applyPageStyleConfig(this)
        }
    }

    private fun applyPageStyleConfig(globalConfig: GlobalConfig) {
        // A null page style config is skipped, and applyPageStyle is not called.
        globalConfig.getPageStyleConfig()?.let {
            applyPageStyle(it)
        }
    }

    protected fun applyStatusBarStyle() {
        activity?.window?.let { WindowCompatExt.disableStatusBarLightAppearance(it) }
    }

    protected fun applyFullScreenWindow() {
        activity?.window?.let { WindowCompatExt.enableStatusBarLightAppearance(it) }
    }

    override fun setAsToolbar(view: ViewGroup?, realStatusBarHeight: Boolean) {
        super<IPage>.setAsToolbar(view, realStatusBarHeight)
    }

    override fun getToolBarHeight(context: Context, statusBarHeight: Int): Int {
        return super<IPage>.getToolBarHeight(context, statusBarHeight)
    }

    override fun getEdgeToEdgeBottomView(): View? {
        return super<IPage>.getEdgeToEdgeBottomView()
    }

    override fun getEdgeToEdgeToolbar(): View? {
        return super<IPage>.getEdgeToEdgeToolbar()
    }

    override fun initBottomHolderPlace(minHeight: Int): View? {
        return super<IPage>.initBottomHolderPlace(minHeight)
    }

    override fun initToolbar(minHeight: Int): View? {
        return super<IPage>.initToolbar(minHeight)
    }

    /**
     * Subclass view setup comes first, then the style registration, then event binding.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initView2(savedInstanceState)
        registerPageStyleConfig()
        bindViewEvent()
        bindDataEvent()
    }

    /**
     * 启用懒加载时，首次 onResume 触发 onLazyLoad
     */
    override fun onResume() {
        super.onResume()
        if (isLazyLoad() && lazyLoadPending) {
            // The flag is cleared before the callback runs, so it stays cleared even if onLazyLoad
            // throws.
            lazyLoadPending = false
            onLazyLoad()
        }
    }

    /**
     * 清理 fragment 级别的回调注册
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters with the same key used in registerPageStyleConfig.
        GlobalConfig.unregister(pageStyleKey)
    }
}
