/*
 * Application base class that keeps a synchronized list of started activities and exposes app-wide
 * statics: the context, locale and language, a shared coroutine scope and counters stored in
 * preferences. Lifecycle callbacks registered in onCreate add an activity when it starts and drop
 * it when it is stopped while finishing, or when it is destroyed. Once the list empties in the
 * main process, outside a configuration change, audio is paused and GlobalConfig is released.
 * exitApp and restartApp both finish the listed activities and then kill sibling processes.
 * Receiver registrations are forced to RECEIVER_NOT_EXPORTED on API 26 and above.
 */
package com.ralbetec.jalnoren.recommend.overseas.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import androidx.multidex.MultiDexApplication
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.gameengine.base.component.BaseLocaleActivity
import com.ralbetec.android.marketchannel.MarketChannel
import com.ralbetec.android.util.AppUtils
import com.ralbetec.android.util.ProcessUtils
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setupContext
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LanguageInfoUtil
import java.util.Collections
import java.util.LinkedList
import java.util.Locale
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Description:应用基类，项目中自定义Application必须继承于该类
 */
open class BaseApp : MultiDexApplication() {
    companion object {
        /**
         * The channel code is fetched on the first read of marketChannel and then cached for the
         * life of the process.
         */
        private val marketChannelLazy = lazy { fetchMarketChannel() }
        private fun fetchMarketChannel() =
            MarketChannel.getChannelCode()

        val marketChannel: String
            get() = marketChannelLazy.value


        /**
         * Holds activities in the order they were started; addActivity skips duplicates, so each
         * activity appears at most once.
         */
        private val activities: MutableList<Activity>

        /**
         * Because of the SupervisorJob, a failing child coroutine does not cancel its siblings;
         * uncaught exceptions are only logged under the coroutine's name, or "AppScope", and work
         * runs on Dispatchers.Default.
         */
        val appScope: CoroutineScope

        /**
         * The application instance, set when it is constructed.
         */
        lateinit var app: BaseApp
            /**
             * Assigned only by the instance init block, so it is set as soon as the Application
             * object is constructed, before onCreate runs.
             */
            private set
        val appContext: Context
            get() {
                // Reads the context from BBModuleManager rather than from app, and throws if
                // BBModuleManager has none.
                if (BBModuleManager.getContext() != null) {
                    return BBModuleManager.getContext()
                }
                throw IllegalStateException("调用此方法获取context，必须使用自定义application继承BaseApplication")
            }
        /**
         * Captured once, when the companion is first initialized; at the latest this happens when
         * the instance init block assigns app.
         */
        val launchTime = System.currentTimeMillis()
        val locale: Locale
            get() {
                return LanguageInfoUtil.getAppLocale()
            }
        val language: String
            get() {
                return LanguageInfoUtil.getAppLanguageCode()
            }
        val region: String
            get() {
                return LanguageInfoUtil.apiLanguageCode
            }

        /**
         * The system's locale, whatever language the app itself shows.
         */
        fun getSystemLocale(): Locale {
            val config = android.content.res.Resources.getSystem().configuration
            // On API 24 and above this takes the first entry of the locale list; older versions
            // fall back to the single locale field.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) config.locales[0] else config.locale
        }

        /**
         * 获取当前版本号
         */
        var versionCode: Int
            set(value) {
                SpUtil.getNamed("application").putInt("application_version_code", value)
            }
            get() {
                // -1 means no version code has been stored yet.
                return SpUtil.getNamed("application").getInt("application_version_code", -1)
            }

        /**
         * 获取开机次数
         */
        var bootCount: Int
            set(value) {
                SpUtil.getNamed("application").putInt("application_boot_count", value)
            }
            get() {
                return SpUtil.getNamed("application").getInt("application_boot_count", 0)
            }

        //一天的所有时间
        var todayOpenTime: String
            set(value) {
                // Unlike versionCode and bootCount, this value and openDates live in the default
                // preferences, not in the "application" file.
                SpUtil.getDefault().putString("application_today_open_time", value)
            }
            get() {
                return SpUtil.getDefault().getString("application_today_open_time", "")
            }

        /**
         * 获取打开天数
         */
        var openDates: Int
            set(value) {
                SpUtil.getDefault().putInt("application_open_dates", value)
            }
            get() {
                return SpUtil.getDefault().getInt("application_open_dates", 0)
            }

        /**
         * 退出应用，kill所有相关进程
         */
        fun exitApp() {
            L.d("BaseApp", "exitApp")
            // Order matters: activities are finished first, then sibling processes are killed,
            // then this process; exitProcess(0) follows in case killProcess returns.
            finishAllActivities()
            killAllProcesses(appContext)
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        }

        /**
         *  重启应用
         */
        fun restartApp() {
            finishAllActivities()
            killAllProcesses(appContext)
            AppUtils.relaunchApp(true)
        }

        /**
         * 退出所有activity
         */
        private fun finishAllActivities() {
            for (activity in activities) {
                activity.finish()
            }
            // Clearing the list afterwards leaves nothing for onActivityDestroyed to remove, even
            // if some finish() calls have not completed yet.
            activities.clear()
        }
        private fun killAllProcesses(context: Context) {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (activityManager != null) {
                val runningAppProcesses = activityManager.runningAppProcesses
                // If the list is null or empty, the method returns and nothing is killed.
                if (runningAppProcesses == null
                    || runningAppProcesses.isEmpty()
                ) {
                    return
                }
                val packageName = context.packageName
                for (proce in runningAppProcesses) {
                    val processName = proce.processName
                    L.d("killAllProcess", "processName: $processName")
                    // With package "a.b", "a.b:push" is killed; "a.b" itself is skipped because
                    // exitApp kills its own pid separately; "c.d" does not match and is left
                    // alone.
                    if (!TextUtils.isEmpty(processName) && processName != packageName) {
                        if (processName.startsWith(packageName)) {
                            android.os.Process.killProcess(proce.pid)
                            L.d("killAllProcess", "kill processName: $processName")
                        }
                    }
                }
            }
        }

        private fun removeActivity(activity: Activity) {
            activities.remove(activity)
        }

        private fun addActivity(activity: Activity) {
            // onActivityStarted fires every time a stopped activity returns, so this guard stops
            // the same activity from being added twice.
            if (activities.contains(activity)) {
                return
            }
            activities.add(activity)
        }
        init {
            // Individual calls on this list are synchronized.
            activities = Collections.synchronizedList(LinkedList<Activity>())

            val exceptionHandler = CoroutineExceptionHandler { context, exception ->
                val coroutineName = context[CoroutineName]?.name ?: "AppScope"
                L.d(coroutineName, exception.message)
            }

            appScope =
                CoroutineScope(SupervisorJob() + CoroutineName("AppScope") + exceptionHandler + Dispatchers.Default)
        }
    }

    init {
        // Publishes this instance to the companion's app property.
        app = this
    }

    override fun onCreate() {
        super.onCreate()
        //注册应用生命周期监听
        registerLifecycleCallbacks()
    }

    /**
     * From API 26 on, receivers registered through this app cannot receive broadcasts from other
     * apps; older versions keep the default registration.
     */
    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            super.registerReceiver(receiver, filter)
        }
    }

    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?,
        broadcastPermission: String?,
        scheduler: Handler?
    ): Intent? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.registerReceiver(receiver, filter, broadcastPermission, scheduler, RECEIVER_NOT_EXPORTED)
        } else {
            super.registerReceiver(receiver, filter, broadcastPermission, scheduler)
        }
    }

    /**
     * 注册应用生命周期监听
     */
    private fun registerLifecycleCallbacks() {
        // 应用生命周期监听接口
        this.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                // 判断语言切换的组件
                if (activity is BaseLocaleActivity) {
                    // A BaseLocaleActivity only gets the application context set up here;
                    // BaseActivity subclasses get nothing; any other activity gets both its own
                    // context and the application's.
                    activity.application.setupContext()
                } else if (activity !is BaseActivity<*>) {
                    activity.setupContext()
                    activity.application.setupContext()
                }
            }

            override fun onActivityStarted(activity: Activity) {
                addActivity(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                // The listed ad activities are matched by class name so their navigation and
                // status bars can be hidden; any Throwable is swallowed, so a failure never
                // reaches the caller.
                try {
                    if (activity.javaClass.name == "com.google.android.gms.ads.AdActivity"
                        || activity.javaClass.name == "com.ironsource.sdk.controller.InterstitialActivity"
                        || activity.javaClass.name == "com.inmobi.ads.rendering.InMobiAdActivity"
                        || activity.javaClass.name == "com.vungle.warren.ui.VungleActivity"
                    ) {
                        WindowCompatExt.setNavBarVisible(activity, false)
                        WindowCompatExt.setStatusBarVisible(activity, false)
                    }
                } catch (e: Throwable) {
                }
            }

            override fun onActivityPaused(activity: Activity) {
                // 暂停
            }

            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
                // 保存实例
            }

            override fun onActivityStopped(activity: Activity) {
                // Only finishing activities are removed here; activities that are just in the
                // background stay in the list.
                if (activity.isFinishing) {
                    removeActivity(activity)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // 销毁Activity
                if (activities.contains(activity)) {
                    removeActivity(activity)
                }

                // 如果没有Activity 则暂停音频
                if (activities.isEmpty() && ProcessUtils.isMainProcess() && !activity.isChangingConfigurations) {
                    // 暂停播放器音频
                    PlayerManager.let {
                        // Reached only when the list is empty, the current process is the main
                        // process and the destroy is not caused by a configuration change; audio
                        // is paused only if something is playing.
                        if (it.isPlaying()) {
                            it.pause()
                        }
                    }
                    // 如果设置 > 开发者选项 > 不保留活动 开启了，不释放 GlobalConfig
                    val alwaysFinishActivities = Settings.Global.getInt(
                        contentResolver,
                        Settings.Global.ALWAYS_FINISH_ACTIVITIES,
                        0
                    )
                    // A setting of 1 means the developer option that destroys every activity you
                    // leave is on; in that case GlobalConfig is kept, because an empty list does
                    // not mean the user has left the app.
                    if (alwaysFinishActivities == 1) {
                        return
                    }
                    // Released only after the last activity is destroyed for real.
                    GlobalConfig.release()
                }
            }
        })
    }

}
