/*
 * Shows a launch screen that, when it is the task root, loads global config, plays a splash sound
 * and then opens MainActivity; otherwise it finishes at once. The move to MainActivity can be
 * triggered by the sound completing, the sound failing, or a 5-second timer on the app-wide scope.
 * proceedToMain lets only the first of these through, using the mainStarted flag, and cancels the
 * timer. Navigation loads the skin package, waits 200 ms, then starts MainActivity with an
 * is_hot_start extra. If MainActivity cannot be found, a dialog that cannot be dismissed by Back
 * or an outside tap closes the task.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.splash

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import com.ralbetec.android.framework.vb.BaseActivity
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityLaunchBinding
import com.ralbetec.jalnoren.recommend.overseas.ui.main.MainActivity
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity<ActivityLaunchBinding>() {
    companion object {
        const val TAG = "SplashActivity"
        /**
         * Copies all extras from the calling activity's intent onto the new intent, then sets
         * is_task_root last so the caller's value wins over any copied one.
         */
        fun start(context: Context, isTaskRoot: Boolean) {
            val intent = Intent(context, SplashActivity::class.java)
            val isActivity = context is Activity
            if (isActivity) {
                val activity = context as Activity
                if (activity.intent != null) {
                    intent.putExtras(activity.intent)
                }
            }
            intent.putExtra("is_task_root", isTaskRoot)
            // A context that is not an activity has no task to start into, so NEW_TASK is required
            // to launch from it.
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        private fun startMainActivity(activity: SplashActivity) {
            try {
                val intent = Intent(activity, MainActivity::class.java)
                // is_hot_start is the inverse of is_task_root, which defaults to false here. So
                // is_task_root true gives false, and a missing extra gives true, unlike the true
                // default read in onCreate.
                intent.putExtra(
                    "is_hot_start",
                    !(activity.intent?.getBooleanExtra("is_task_root", false) ?: false)
                )
                activity.startActivity(Intent(intent))
                // Zero resources disable the transition animation, so the switch to MainActivity
                // is not animated.
                activity.overridePendingTransition(0, 0)
                activity.finish()
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                // 启动失败弹窗弹出
                activity.showLaunchFailDialog()
            }
        }
    }

    override fun getViewBinding(): ActivityLaunchBinding =
        ActivityLaunchBinding.inflate(layoutInflater)
    private var finishJob: Job? = null
    /**
     * Shared by the timer coroutine and the sound callbacks so MainActivity is started at most
     * once, whichever fires first.
     */
    private val mainStarted = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 使用 Edge-to-Edge（沉浸式）
        enableEdgeToEdge()
        WindowCompatExt.setStatusBarVisible(this, false)
        WindowCompatExt.setNavBarVisible(this, false)

        // A missing extra counts as task root, so a plain launcher start runs the full splash.
        val isTaskRoot = intent.getBooleanExtra("is_task_root", true)
        if (isTaskRoot) {
            // Started before playback so that main is still reached after 5 s if the player never
            // calls back.
            startFinishTimer()
            GlobalConfig.load()
            Mp3Player.playRaw(this, R.raw.splash, object : Mp3Player.ICallback {
                override fun onPrepared() {
                }

                // Ensures this callback reacts only to the first of onError or onCompleted.
                private val finished = AtomicBoolean(false)

                override fun onError() {
                    if (!finished.compareAndSet(false, true)) return
                    proceedToMain()
                }

                override fun onCompleted() {
                    if (!finished.compareAndSet(false, true)) return
                    proceedToMain()
                }
            })
        } else {
            finish()
        }
    }

    private fun proceedToMain() {
        // Skips navigation if the activity was already destroyed, for example when the timer or
        // sound ends after the user left.
        if (!ActivityUtils.isActivityAlive(this)) return
        if (!mainStarted.compareAndSet(false, true)) return
        // Ends the pending timer coroutine so it does not keep running on the app scope after
        // navigation starts.
        finishJob?.cancel()
        navigateToMain()
    }

    private fun startFinishTimer() {
        // appScope outlives this activity, so the job is cancelled in proceedToMain. The
        // isFinishing check covers the case where it fires after the activity started closing.
        finishJob = BaseApp.appScope.launch {
            delay(5000L)
            if (isFinishing) return@launch
            proceedToMain()
        }
    }

    private fun navigateToMain() {
        launchMainDelayed()
    }

    private fun launchMainDelayed() {
        SkinCompatImpl.loadSkinPackage()
        Utils.runOnUiThreadDelayed({
            startMainActivity(this)
        }, 200)
    }

    /**
     * 弹窗告知软件无法启动
     */
    private fun showLaunchFailDialog() {
        CommonDialog.newInstance(
            StringUtils.getString(R.string.common_tips_title),
            StringUtils.getString(R.string.common_ok),
            StringUtils.getString(R.string.dialog_launch_app_desc),
            object : CommonDialogCallback {
                // Back and outside taps are disabled, so the user must press the button. Both the
                // button and a dismiss close the whole task after 1 s.
                override fun isCanceledOnClickBack(): Boolean = false
                override fun isCanceledOnTouchOutside(): Boolean = false
                override fun onShow() {}
                override fun onClickFirstBtn() {
                    Utils.runOnUiThreadDelayed({
                        finishAndRemoveTask()
                    }, 1000)
                }

                override fun dismiss(isClickOutside: Boolean) {
                    Utils.runOnUiThreadDelayed({
                        finishAndRemoveTask()
                    }, 1000)
                }
            }).show(supportFragmentManager, "CommonDialog")
    }
}
