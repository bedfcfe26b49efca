/*
 * Base screen that adds launch tracing, edge-to-edge inset handling, a single loading dialog and a
 * return-to-main fallback on top of the framework view-binding activity. onCreate runs a fixed
 * order: trace, super, enable edge-to-edge, attach the inset assist, apply the default window
 * appearance, then the subclass hooks initView, bindViewEvent and bindDataEvent. When the page
 * supplies a toolbar or bottom view through the IPage hooks, inset changes from EdgeToEdgeAssist
 * resize those views. The loading dialog is tracked by one fragment tag, so showing it replaces
 * the earlier one and destroying the activity dismisses it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component.page

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.perftrace.LTraceManager
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.assist.EdgeToEdgeAssist
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.assist.OnActivityWindowInsertsCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.component.toAppContext
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.IPage
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.LoadingViewDialog

abstract class BaseActivity<VB : ViewBinding> : com.ralbetec.android.framework.vb.BaseActivity<VB>(),
    IPage {

    /**
     * The assist is built on the first read of edgeToEdgeAssist, normally in initEdgeToEdge during
     * onCreate; onDestroy detaches that same instance.
     */
    private val edgeToEdgeAssistLazy = lazy {
        createEdgeToEdgeAssist()
    }

    private fun createEdgeToEdgeAssist(): EdgeToEdgeAssist {
        return EdgeToEdgeAssist()
    }

    val edgeToEdgeAssist: EdgeToEdgeAssist by edgeToEdgeAssistLazy

    /** The page's view binding, as the screens name it. */
    val binding: VB
        get() = vBinding

    private fun initEdgeToEdge() {
        edgeToEdgeAssist.attachToActivity(this)
        // The assist is always attached, but without a toolbar or bottom view no inset callback is
        // registered and nothing is resized.
        if (getEdgeToEdgeToolbar() == null && getEdgeToEdgeBottomView() == null) {
            return
        }
        // On each inset change, the status bar height sizes the toolbar and the navigation bar
        // height sizes the bottom placeholder.
        edgeToEdgeAssist.addCallback(object : OnActivityWindowInsertsCallBack {
            override fun onInsetsChanged(statusBarsHeight: Int, navigationBarsHeight: Int) {
                initToolbar(statusBarsHeight)
                initBottomHolderPlace(navigationBarsHeight)
            }
        })
    }

    private fun initWindowStyle() {
        shouldApplyWindowStyle()
    }

    protected open fun shouldApplyWindowStyle() = true

    /**
     * Subclasses return false so that finish() does not open the main route when this is the last
     * activity.
     */
    protected open fun shouldReturnToMain() = true

    //设置状态栏亮色
    protected fun applyStatusBarLight() {
        val window = this.window
        window.let { WindowCompatExt.disableStatusBarLightAppearance(window) }
    }

    protected fun applyStatusBarDark() {
        val window = this.window
        window.let { WindowCompatExt.enableNavBarLightAppearance(window) }
    }

    protected fun applyStatusBarFlags() {
        val window = this.window
        window.let { WindowCompatExt.disableNavBarLightAppearance(window) }
    }

    protected fun applyFullScreenWindow() {
        val window = this.window
        window.let { WindowCompatExt.enableStatusBarLightAppearance(window) }
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun bindViewEvent()

    abstract fun bindDataEvent()
    /**
     * The incoming context is wrapped by toAppContext before the framework sees it; a null base
     * stays null.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.toAppContext())
    }

    /**
     * Each of these IPage members explicitly uses the IPage default implementation.
     */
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

    override fun finish() {
        // The list is read before super.finish(), so this activity still counts. Example: a
        // non-home page that is the only tracked activity gives isLast true and routes to
        // /main/main after finishing. The same page above another activity (list size 2) only
        // finishes.
        val activityList  = ActivityUtils.getActivityList()
        val isLast = pageName != "首页" && activityList.size == 1 && activityList.contains(this)
        super.finish()
        if (isLast && shouldReturnToMain() == true) {
            PageRouter.buildPostcard("/main/main").navigation()
        }
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        // On API 26+, registration goes through the flag overload with RECEIVER_NOT_EXPORTED, so
        // the receiver gets only this app's broadcasts. Older versions register unchanged.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
             super.registerReceiver(receiver, filter)
        }
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, broadcastPermission: String?, scheduler: Handler?): Intent? {
        // The same export rule applies to the permission and handler overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.registerReceiver(receiver, filter, broadcastPermission, scheduler, Context.RECEIVER_NOT_EXPORTED)
        } else {
            super.registerReceiver(receiver, filter, broadcastPermission, scheduler)
        }
    }
    override fun initToolbar(minHeight: Int): View? {
        return super<IPage>.initToolbar(minHeight)
    }

    override fun initBottomHolderPlace(minHeight: Int): View? {
        return super<IPage>.initBottomHolderPlace(minHeight)
    }

    /**
     * 增加activity方法链路耗时监控
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Creation is traced before super.onCreate, so the framework's setup falls inside the
        // measured span.
        LTraceManager.launchTrace.onActivityCreate(this)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        initEdgeToEdge()
        // The default window appearance is set before initView, so a subclass can change it from
        // initView.
        applyFullScreenWindow()
        applyStatusBarDark()
        // initView runs before the bind calls, so events bind to views that already exist.
        initView(savedInstanceState)
        initWindowStyle()
        bindViewEvent()
        bindDataEvent()
    }

    override fun onStop() {
        LTraceManager.launchTrace.onActivityStop(this)
        super.onStop()
    }

    override fun onStart() {
        LTraceManager.launchTrace.onActivityStart(this)
        super.onStart()
    }

    override fun onResume() {
        // Resume is traced after super, while start, restart and stop are traced before super.
        super.onResume()
        LTraceManager.launchTrace.onActivityResume(this)
    }

    override fun onRestart() {
        LTraceManager.launchTrace.onActivityRestart(this)
        super.onRestart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the inset assist and dismisses any loading dialog that is still showing.
        edgeToEdgeAssist.detach()
        hideLoadingView()
    }

    /**
     * 显示loading
     * @param title String
     * @param isCanceledOnTouchOutside Boolean
     * @param isCanceledOnClickBack Boolean
     */

    fun showLoadingView(
        title: String = "",
        isCanceledOnTouchOutside: Boolean = true,
        isCanceledOnClickBack: Boolean = true,
        callback: LoadingViewDialog.LoadingViewCallback? = null
    ) {
        // An earlier dialog under the same tag is dismissed before the new one is shown.
        hideLoadingView()
        val loadingDiaog = LoadingViewDialog.newInstance(title,isCanceledOnTouchOutside, isCanceledOnClickBack, callback)
        loadingDiaog.show(supportFragmentManager, "LoadingViewDialog")
    }

    fun hideLoadingView() {
        // Uses the same tag as showLoadingView; a fragment under that tag that is not a
        // LoadingViewDialog is left alone.
        val dialog = supportFragmentManager.findFragmentByTag("LoadingViewDialog")
        if (dialog != null) {
            (dialog as? LoadingViewDialog)?.dismissAsClickedOutside()
        }
    }
}
