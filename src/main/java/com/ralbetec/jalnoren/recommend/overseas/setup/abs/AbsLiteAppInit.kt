/*
 * Shared base for lite-app setup that supplies three prebuilt callbacks and a parent-check dialog.
 * The anti-addiction callback opens game time control, the back button callback may open an
 * interstitial ad, and the feedback callback opens a help web page. Each callback is created once
 * per instance, returned by a protected getter, and navigates through PageRouter with a bundle
 * built from the current activity name. One dialog reference is kept per instance;
 * showParentCheckDialog dismisses any dialog still showing, then replaces it with a new one bound
 * to a live activity.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup.abs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.business2.liteapp.base.callback.OnAntiAddictionSettingCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnBackBtnClickListener
import com.ralbetec.android.business2.liteapp.base.callback.OnFeedbackCallback
import com.ralbetec.android.business2.taskchains.ITaskChain
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.AppIPCHelper

abstract class AbsLiteAppInit {
    /**
     * Read from BBModuleManager on every access rather than stored.
     */
    protected val context: Context
        get() = BBModuleManager.getContext()

    /**
     * The first argument is ignored; only the current activity name is forwarded as the exit page
     * of the settings screen.
     */
    private val antiAddictionCallback =
        OnAntiAddictionSettingCallback { _: String, currentActivity: String ->
            val bundle = Bundle()
            //关闭防沉迷弹窗，需要执行的落地页
            bundle.putString("KeySpecifyExitPage", currentActivity)
            PageRouter.buildPostcard("/setting/gameTimeControl")
                .with(bundle)
                .navigation()
        }

    protected fun getAntiAddictionCallback(): OnAntiAddictionSettingCallback {
        return antiAddictionCallback
    }

    /**
     * The && short-circuits, so isInterstitialAdLoaded is queried only after
     * canShowGameInterstitialAd passes; if either is false, the back press navigates nowhere here.
     */
    private val backBtnListener: OnBackBtnClickListener =
        OnBackBtnClickListener { _, currentActivity ->
            if (AppIPCHelper.canShowGameInterstitialAd(
                    currentActivity,
                    true
                ) && AppIPCHelper.isInterstitialAdLoaded()
            ) {
                // The ad route is chosen by AppIPCHelper.isOwn().
                PageRouter.buildPostcard(if (AppIPCHelper.isOwn()) "/ad_interstitial/product" else "/ad_interstitial/productLand")
                    .withString("source", "返回首页").navigation()
            }
        }

    protected fun getBackBtnListener(): OnBackBtnClickListener {
        return backBtnListener
    }

    private val feedbackCallback =
        OnFeedbackCallback { liteAppName: String, currentActivity: String ->
            val bundle = Bundle()
            bundle.putString("KeySpecifyExitPage", currentActivity)
            // from_str is added only for a non-empty lite-app name; an empty name leaves the key
            // out, while the other keys are always set.
            if (!TextUtils.isEmpty(liteAppName)) {
                bundle.putString("from_str", "$liteAppName-胶囊功能-意见反馈")
            }
            bundle.putString("from", "1")
            // The title is resolved through the module context at callback time, not when the
            // callback is created.
            bundle.putString("title", context.getString(R.string.setting_faq))
            bundle.putString("url", "https://helpcenter.example/QuestionH5/List?Transfer_Template=Collapse")
            PageRouter.buildPostcard("/web/main")
                .with(bundle)
                .navigation()
        }

    /**
     * 获取意见反馈回调
     *
     * @return 意见反馈回调
     */
    protected fun getFeedbackCallback(): OnFeedbackCallback {
        return feedbackCallback
    }

    /**
     * One dialog reference per instance; the internal accessors let other code in the module read
     * or replace it.
     */
    private var parentCheckDialog: ParentCheckDialog? = null

    internal fun getParentCheckDialog(): ParentCheckDialog? {
        return parentCheckDialog
    }

    internal fun setParentCheckDialog(parentCheckDialog: ParentCheckDialog?) {
        this.parentCheckDialog = parentCheckDialog
    }

    /**
     * The activity default is evaluated at each call; because it comes before required parameters,
     * callers must use named arguments to omit it.
     */
    fun showParentCheckDialog(
        activity: Activity? = ActivityUtils.getTopActivity(),
        taskChain: ITaskChain?,
        tips: String,
        isInGameActivity: Boolean,
        onCheckPass: (LifecycleOwner?) -> Unit,
        onCheckCancel: (LifecycleOwner?) -> Unit,
        source: String
    ) {
        // Any exception while dismissing the old dialog is printed and ignored, so a new dialog
        // can still be shown.
        try {
            if (parentCheckDialog != null && parentCheckDialog!!.isShowing) {
                parentCheckDialog!!.dismiss()
                // The old reference is cleared only when its owner activity is destroyed;
                // otherwise it stays until the assignment below replaces it.
                if (parentCheckDialog!!.ownerActivity != null && parentCheckDialog!!.ownerActivity!!.isDestroyed) {
                    parentCheckDialog = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // With no live activity, no dialog is shown and neither callback runs; only the task
        // chain, if one is given, is interrupted.
        if (activity == null || !ActivityUtils.isActivityAlive(activity)) {
            taskChain?.interrupt()
            return
        }

        parentCheckDialog = ParentCheckDialog(
            activity,
            tips,
            object : ParentCheckInterface {
                override fun onPass() {
                    super.onPass()
                    // The caller receives the activity cast to LifecycleOwner, or null if it is
                    // not one; audio stops after the caller's callback returns, in both outcomes.
                    onCheckPass(activity as? LifecycleOwner)
                    Mp3Player.stop()
                }

                override fun cancel() {
                    super.cancel()
                    onCheckCancel(activity as? LifecycleOwner)
                    //关闭音频
                    Mp3Player.stop()
                }
            },
            false,
            isInGameActivity
        ).withSource(source)
        // Recording the owner lets a later call check whether that activity was destroyed before
        // dropping the reference.
        parentCheckDialog!!.setOwnerActivity(activity)
        parentCheckDialog!!.show()
    }

}
