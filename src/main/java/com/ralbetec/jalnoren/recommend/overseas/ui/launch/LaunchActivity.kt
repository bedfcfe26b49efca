/*
 * Routes the app's launch intent and then hands off to the splash screen. onCreate runs its steps
 * in a fixed order: a failed app setup shows a delayed exit dialog; a redundant launcher intent or
 * an audio-notification intent finishes at once; otherwise device and consent setup run, the
 * layout is set, the splash hand-off is posted after 200 ms, and deep-link and scheme-message
 * intents are processed. The posted runnable and onDestroy share mainHandler, so destroying the
 * activity cancels a pending hand-off.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.launch

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.StringUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioPlayerHelper
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.FirebaseServiceImpl
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.SchemeMessagePushOpenAppManager
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.deeplink.DeepLinkOpenAppManager
import com.ralbetec.jalnoren.recommend.overseas.setup.AppSetupInitializer
import com.ralbetec.jalnoren.recommend.overseas.setup.DeviceInit
import com.ralbetec.jalnoren.recommend.overseas.ui.splash.SplashActivity

/**
 * LaunchActivity
 *
 * @description: 启动页
 */
class LaunchActivity : FragmentActivity() {

    /**
     * Bound to the looper of the thread that constructs the activity; the !! throws if that thread
     * has no looper.
     */
    private val mainHandler = Handler(Looper.myLooper()!!)
    private val splashRunnable = Runnable { launchSplashOn(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // If the framework's onCreate throws, the activity just finishes without any of the launch
        // steps below.
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Throwable) {
            e.printStackTrace()
            finish();
            return
        }

        val setup = AppSetupInitializer
        if (setup.isInitFailed) {
            // Returns without posting the splash hand-off, so the activity stays open until the
            // error dialog closes it.
            showExitPageTipDialog("应用初始化", setup.initError)
            return
        }
        // Skips the launch when the activity is not the task root but got a launcher intent with
        // an action, unless the scheme-message manager recognises the intent.
        if (shouldSkipLaunch()) {
            finish()
            return
        }
        // The audio page is started after finish(), so this activity does not stay behind it.
        if (AudioPlayerHelper.handleNotifyIntent(isTaskRoot, intent)) {
            finish()
            AudioPlayerHelper.startAudioPlayPageByNotify()
            return
        }

        // 2. 初始化设备标识
        initDevice()

        // 3. 初始化 Firebase
        initFirebase()

        L.d("Setup", "isTaskRoot: " + isTaskRoot)
        
        // 初始化 UI
        try {
            // If the layout or edge-to-edge setup throws, the splash starts right away instead of
            // after the delay.
            setContentView(R.layout.activity_launch)
            enableEdgeToEdge()
        } catch (e: Exception){
            e.printStackTrace()
            launchSplash()
            return
        }

        // 使用 handler 延迟跳转
        mainHandler.postDelayed(splashRunnable, 200)

        // These calls run at once in onCreate, while the splash runnable only runs later on the
        // same looper, so both intents are processed before the splash screen is started.
        handleDeepLink()
        handleSchemeMessage()
    }

    /**
     * 初始化设备标识
     */
    private fun initDevice() {
        DeviceInit.init()
    }

    /**
     * 初始化 Firebase
     */
    private fun initFirebase() {
        FirebaseServiceImpl.getInstance().getFirebaseUmp().showConsentForm(this)
    }

    private fun shouldSkipLaunch(): Boolean {
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null) {
            if (!SchemeMessagePushOpenAppManager.getInstance().isNurseryUrl(intent)) {
                return true
            }
        }
        return false
    }

    private fun launchSplash() {
        try {
            // Starting with the application context is the fallback when starting from this
            // activity throws; a failure there is swallowed by runCatching and the activity still
            // finishes.
            SplashActivity.start(this, isTaskRoot)
        } catch (e: Exception) {
            e.printStackTrace()
            // 崩溃用Application ctx重启
            runCatching {
                SplashActivity.start(BaseApp.appContext, isTaskRoot)
            }
        }
        finish()
        // Passing 0 for both animations removes the transition between this activity and the
        // splash screen.
        overridePendingTransition(0, 0)
    }

    /**
     * 处理deeplink
     */
    private fun handleDeepLink() {
        // 处理 deeplink（如果有）
        DeepLinkOpenAppManager.extractDeepLink(intent)
    }

    private fun handleSchemeMessage() {
        val manager = SchemeMessagePushOpenAppManager.getInstance()
        // The second argument is true when this activity is not the root of its task.
        manager.handleIntent(intent, !isTaskRoot)
    }

    private fun launchSplashOn(activity: LaunchActivity) {
        activity.launchSplash()
    }

    private fun showExitPageTipDialog(type: String, error: String) {
        val activity = this@LaunchActivity
        // 延迟2秒显示错误弹窗
        Utils.runOnUiThreadDelayed({ showErrorDialog(activity, type, error) }, 2000)
    }

    // 展示错误弹窗，兜底初始化失败
    private fun showErrorDialog(
        activity: LaunchActivity,
        type: String,
        error: String
    ) {
        val commonDialog =
            CommonDialog.newInstance(
                StringUtils.getString(R.string.common_tips_title),  // 标题
                StringUtils.getString(R.string.common_ok),  // 确认按钮文字
                StringUtils.getString(R.string.dialog_launch_app_desc),  // 描述信息
                object : CommonDialogCallback {
                    override fun onClickFirstBtn() {
                        // Both the button and any dismiss end the whole task 1000 ms later, so the
                        // user cannot go on from this dialog.
                        Utils.runOnUiThreadDelayed({ activity.finishAndRemoveTask() }, 1000)
                    }

                    override fun dismiss(isClickOutside: Boolean) {
                        Utils.runOnUiThreadDelayed({ activity.finishAndRemoveTask() }, 1000)
                    }

                    override fun onShow() {
                        // The exception is reported each time the dialog is shown, with the step
                        // name and error text passed in.
                        EventsReporter.reportAppException(type, error)
                    }

                    // Both cancel hooks return false; this dialog does not cancel on back or on an
                    // outside touch.
                    override fun isCanceledOnClickBack(): Boolean {
                        return false
                    }

                    override fun isCanceledOnTouchOutside(): Boolean {
                        return false
                    }
                },
            )
        commonDialog.show(activity.supportFragmentManager, "CommonDialog")
    }

    /**
     * Returns false without calling super, so this activity handles no key events itself.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 不交给父类处理按键
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every callback drops a splash hand-off that has not run yet, so no splash
        // starts after the activity is gone.
        mainHandler.removeCallbacksAndMessages(null)
    }
}
