/*
 * Shows two network tips, each limited to one appearance. The first is an animated banner shown
 * during loading on mobile data, once per process. The second is a WiFi dialog on the main screen,
 * shown once ever because the flag is saved in shared preferences. The loading banner is added
 * straight into the activity's decor view after an 800 ms delay, and removeLoadingTip takes it out
 * again. The WiFi dialog also needs the public showCount to reach 3, but this object never
 * increments showCount itself.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.WidgetGameLoadingTipBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogSingleBtnCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipSingleBtnDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @des 断网提醒
 */
object OfflineTipManager {
    /**断网提醒次数*/
    var showCount = 0

    /**是否弹出过loading提示*/
    private var loadingTipShown: Boolean = false

    /**
     * Both conditions must hold: the banner has not been shown yet, and the device is on mobile
     * data. The flag is kept only in memory, so it resets when the process restarts.
     */
    private fun shouldShowLoadingTip(): Boolean {
        return !loadingTipShown && NetworkUtils.isMobilePhoneFlow()
    }

    /**主页 WiFi 提示是否弹出过*/
    private var isShowInMain: Boolean
        set(value) {
            // Saved to preferences so the WiFi tip stays suppressed after app restarts. It is
            // written only from the dialog's onShow.
            SpUtil.getDefault().putBoolean("sp_key_is_show_in_main", value)
        }
        get() {
            return SpUtil.getDefault().getBoolean("sp_key_is_show_in_main", false)
        }

    fun shouldShowWifiTip(context: Context): Boolean {
        // All three conditions must hold. For example, WiFi with showCount 2 gives false, while
        // WiFi with showCount 3 and no earlier display gives true.
        return !isShowInMain && NetworkUtils.isWifiConnected(context) && showCount >= 3
    }

    /**加载时在移动网络下的离线提示*/
    fun showOnLoading(activity: FragmentActivity) {
        if (!shouldShowLoadingTip()) {
            return
        }
        // Runs on the main thread because it touches views. The activity may have finished during
        // the 800 ms delay, so it is checked again afterwards.
        BaseApp.appScope.launch(Dispatchers.Main) {
            delay(800)
            //activity被销毁了就不弹了
            if (!ActivityUtils.isActivityAlive(activity)) return@launch
            // The flag is set only after the activity is confirmed alive, so a destroyed activity
            // does not use up the one-time banner.
            loadingTipShown = true
            val binding = WidgetGameLoadingTipBinding.inflate(LayoutInflater.from(activity))
            val decorView = activity.window.decorView as ViewGroup
            // Adding the banner to the decor view draws it over the whole window. It stays there
            // until removeLoadingTip removes it.
            decorView.addView(binding.root)
            val animatorSet = AnimatorSet()
            // 从屏幕上方飞入到 top 位置
            val translationYAnimator =
                ObjectAnimator.ofFloat(binding.root, "translationY", -100.dpToPx().toFloat(), 0f)
            translationYAnimator.duration = 500
            // The banner starts 100 dp above its final place and moves to 0. The overshoot briefly
            // carries it past 0 before it settles.
            translationYAnimator.interpolator = OvershootInterpolator()
            val alphaAnimator = ObjectAnimator.ofFloat(binding.root, "alpha", 0f, 1f)
            // The fade ends at 300 ms, while the slide runs for the full 500 ms.
            alphaAnimator.duration = 300
            animatorSet.playTogether(
                translationYAnimator,
                alphaAnimator
            )
            // On ON_DESTROY the observer cancels the animation and then removes itself, so it
            // fires only once.
            val lifecycleObserver = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            animatorSet.cancel()
                            activity.lifecycle.removeObserver(this)
                        }
                        else -> {}
                    }
                }
            }
            activity.lifecycle.addObserver(lifecycleObserver)
            animatorSet.start()
            EventsReporter.dialogClick("loading离线提示", "loading离线提示-出现")
            binding.tvTitle.text = activity.getString(R.string.common_tips_title)
            binding.tvDesc.text = activity.getString(R.string.dialog_offline_tip_desc_on_phone)
        }
    }


    /**主界面 WiFi 提示*/
    fun showOnMain(context: Context) {
        if (!shouldShowWifiTip(context)) {
            return
        }
        val title = context.getString(R.string.common_tips_title)
        val confirmText = context.getString(R.string.common_ok)
        val desc = context.getString(R.string.dialog_offline_tip_desc_on_wifi)
        val noCheck =
            TipSingleBtnDialog.newInstance(
                title,
                confirmText,
                desc,
                object : TipDialogSingleBtnCallback {
                    override fun onSecondBtnClick() {
                        EventsReporter.dialogClick(
                            "WiFi提醒弹窗",
                            "WiFi提醒弹窗-确认"
                        )
                    }

                    override fun dismiss(isClickOutside: Boolean) {
                        // The label records whether the dialog was closed by tapping the mask or
                        // by the close action.
                        EventsReporter.dialogClick(
                            "WiFi提醒弹窗",
                            "WiFi提醒弹窗-" + if (isClickOutside) "遮罩" else "关闭"
                        )
                    }

                    override fun onShow() {
                        // The flag is set when the dialog appears, not on confirm, so closing it
                        // any other way still counts as shown.
                        isShowInMain = true
                        EventsReporter.dialogClick(
                            "WiFi提醒弹窗",
                            "WiFi提醒弹窗-出现"
                        )
                    }
                }
            )
        // The context must be a FragmentActivity; any other context fails this cast.
        noCheck.show(
            (context as FragmentActivity).supportFragmentManager,
            "WifiTipDialog"
        )
    }

    fun removeLoadingTip(activity: FragmentActivity) {
        val decorView = activity.window.decorView as ViewGroup
        // Removes only the first view found with this id, and does nothing if none is present.
        decorView.findViewById<View>(R.id.ll_loading_tip)?.let {
            decorView.removeView(it)
        }
    }
}
