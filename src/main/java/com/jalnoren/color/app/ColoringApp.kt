package com.jalnoren.color.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.Utils
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.UrlUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.once.Once
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager
import com.ralbetec.android.business2.busnetwork.base.BusinessNetwork
import com.ralbetec.android.sign.BBSignature
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity

/**
 * 填色模块的应用入口：宿主（嫁接）创建时 initApplication，首个 Activity 创建时补做一次；
 * 初始化成功后 getInitResult 非空。它也是应用级 ViewModel 的 store（applicationViewModels）。
 */
class ColoringApp private constructor() : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
    private var application: Application? = null
    private var initResult: Boolean? = null
    private var graftEnabled = false
    private val store = ViewModelStore()
    private var factory: ViewModelProvider.Factory? = null

    @Synchronized
    fun initApplication(application: Application, graftEnabled: Boolean) {
        if (initResult != null) return
        this.application = application
        this.graftEnabled = graftEnabled
        try {
            KidsAppUtil.initAppState(application)
            // The module's time records (follow tips, message checks) read this store.
            Once.init(application)
            // The network headers read the network type through the utility library on OkHttp's
            // threads: its first use there (no looper) failed its set-up for the whole process.
            Utils.init(application)
            // The host sets up no network in the graft process: the module's page requests are
            // relative to its data api (ColorMainPresenter keys them under the same address).
            BusinessNetwork.getDefault().init(UrlUtil.getMatrixDataApiUrl() + "/")
            // The request headers are signed with the signature module's key (the host's preInit,
            // too, is skipped in graft processes).
            BBSignature.getInstance(application, false).init()
            // The module's providers (ModulePathInfo): created, their lifecycles registered, and
            // their permission-agree init run (the host has its privacy agreement before this).
            val modules = ARouteModuleManager.getInstance()
            modules.setModuleInfo(ModulePathInfo())
            modules.funcCall = object : ARouteModuleManager.BaseFuncCall {
                override fun isHomePage(activity: Activity): Boolean = activity is ColorMainActivity
                override fun onInitFailed() {}
            }
            modules.initModules()
            modules.getLifecycles().forEach {
                application.registerActivityLifecycleCallbacks(it as IARouteActivityLifecycle)
            }
            modules.initPermissionProviders()
            // The module's screen stack, over whose top its routes open their pages.
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    ActivityManager.getInstance().addActivity(activity)
                    if (ActivityManager.getInstance().isMainActivity(activity)) ActivityManager.getInstance().setMainActivity(activity)
                }
                override fun onActivityResumed(activity: Activity) = ActivityManager.getInstance().setTopActivity(activity)
                override fun onActivityDestroyed(activity: Activity) = ActivityManager.getInstance().onActivityFinished(activity)
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
            initResult = true
            KidsLogUtil.log(KidsLogTag.Home, "ColoringApp init, graft = %s", graftEnabled)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
    }

    /**
     * Opened without the graft host having created the module: initialise here.
     */
    fun onFirstActivityCreate(application: Application) {
        if (initResult == null) {
            initApplication(application, graftEnabled)
        }
    }

    fun getInitResult(): Boolean? = initResult

    override val viewModelStore: ViewModelStore
        get() = store

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = factory ?: ViewModelProvider.AndroidViewModelFactory.getInstance(application!!).also { factory = it }

    companion object {
        private val instance = ColoringApp()

        @JvmStatic
        fun getInstance(): ColoringApp = instance
    }
}
