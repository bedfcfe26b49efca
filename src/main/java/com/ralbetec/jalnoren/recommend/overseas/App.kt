/*
 * Application class that runs startup in stages. attachBaseContext sets up tracing and the module
 * manager before the base context is attached, and runs preInit unless this is the graft process.
 * onCreate then initialises Firebase, runs the full setup (again skipped in the graft process),
 * starts the lite-app graft and finally applies hooks. In the main process it also records the
 * system locale and exits the app when a locale-change broadcast shows a different language or
 * country. The memory callbacks defer Glide cache trimming until the main looper is idle.
 */
package com.ralbetec.jalnoren.recommend.overseas

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.bumptech.glide.Glide
import com.ralbetec.android.base.util.L
import com.ralbetec.android.perftrace.LTraceManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.component.toAppContext
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.FirebaseServiceImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.ProcessUtils
import com.ralbetec.jalnoren.recommend.overseas.setup.AppSetupInitializer
import java.util.Locale

class App : BaseApp() {

    companion object {
        fun exitApp() {
            L.d("Setup", "exitApp")
            BaseApp.exitApp()
        }
    }

    /**
     * Set only in the main process, the only process where the locale receiver is registered.
     */
    private var currentLocale: Locale? = null

    /**
     * 检查是否为系统语言是否改变
     */
    private fun hasLocaleChanged(): Boolean {
        val newLocale = BaseApp.getSystemLocale()
        // Compares "language$country" strings, so "en$US" against "en$GB" counts as a change. If
        // currentLocale were null, the right side would read "null$null" and any real locale would
        // differ.
        return (newLocale.language + "$" + newLocale.country) !=
                (currentLocale?.language + "$" + currentLocale?.country)
    }

    protected override fun attachBaseContext(base: Context) {
        AppSetupInitializer.attachPerfTrace(this)
        LTraceManager.onAppAttachBaseContextBegin()
        Log.e("Setup", "attachBaseContext")
        AppSetupInitializer.initModuleManager(base)
        // Attaches the app-context-wrapped base. preInit and the graft setup run after this point,
        // once the base context is attached.
        super.attachBaseContext(base.toAppContext())
        if (!ProcessUtils.isGraftProcess(base)) {
            AppSetupInitializer.preInit(this)
        }
        AppSetupInitializer.initLiteAppGraft(this)
        LTraceManager.onAppAttachBaseContextEnd()
    }

    override fun onCreate() {
        super.onCreate()
        if (ProcessUtils.isMainProcess(this)) {
            currentLocale = BaseApp.getSystemLocale()
            registerLocaleReceiver()
        }
        FirebaseServiceImpl.getInstance().init(this)
        if (!ProcessUtils.isGraftProcess(this)) {
            AppSetupInitializer.init(this)
        }
        AppSetupInitializer.startLiteAppGraft(this)
        LTraceManager.onAppCreateEnd()
        AppSetupInitializer.applyHooks()
    }

    /**
     * 注册语言监听广播
     */
    private fun registerLocaleReceiver() {
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (hasLocaleChanged()) {
                    exitApp()
                }
            }
        }, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // An idle handler that returns false runs once and is then removed, so clearing waits
        // until the main queue has no pending work.
        mainLooper.queue.addIdleHandler {
            Glide.get(this).clearMemory()
            false
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        mainLooper.queue.addIdleHandler {
            // Passes the system trim level through so that Glide decides how much to evict.
            Glide.get(this).trimMemory(level)
            false
        }
    }
}
