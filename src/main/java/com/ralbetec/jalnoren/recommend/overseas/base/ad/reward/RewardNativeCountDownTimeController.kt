/*
 * Drives the close-button countdown for a native reward ad. initCountDown picks a duration and
 * starts a ValueAnimator that rewrites tvClose on each tick; when the animator finishes, it grants
 * the reward through AdRewardManager. Close taps go through handleClose, which is gated by the
 * time stored by recordClickTime. handleClose either closes an already rewarded ad or opens a
 * confirmation dialog that pauses the ad while it is shown. pause2 and resume hold and continue
 * the animator together with the own video or audio player, and dismissQuitDialog tears down both
 * the dialog and the animator.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialogCallback

/**
 * 原生激励倒计时控制器
 *
 * 职责：
 * - 控制激励广告的倒计时逻辑
 * - 管理退出确认对话框
 * - 处理点击事件防抖
 * - 暂停/恢复倒计时
 */
class RewardNativeCountDownTimeController(
    private val nativeRewardRender: IRewardNativeRenderListener,
    private val tvClose: TextView,
) {
    /** 日志标签 */
    private val tag = "原生激励倒计时"

    /**
     * Countdown length used by startCountDown. initCountDown replaces it with the ad's render type
     * when that lies in 0..60; otherwise it is set to 30.
     */
    private var totalSeconds = 30
    /**
     * Last value written by the animator, readable from outside; it stays 30 until the first
     * animation update.
     */
    var remainingSeconds: Int = 30
        private set

    /** 倒计时动画 */
    var countDownAnimator: ValueAnimator? = null

    /** 上次点击时间 */
    private var lastClickTime = 0L

    /** 防抖时间间隔（毫秒）*/
    private val debounceInterval = 2000L

    /** 退出确认对话框 */
    private var quitDialog: CommonDialog? = null

    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        L.infoFormat(tag, "激励倒计时开始$totalSeconds")
        // Counts from totalSeconds down to 0 linearly over totalSeconds seconds, e.g. 15 gives a
        // 15000 ms animation whose values go 15, 14 … 0.
        countDownAnimator = ValueAnimator.ofInt(totalSeconds, 0).apply {
            interpolator = LinearInterpolator()
            duration = totalSeconds * 1000L
            addUpdateListener { animation ->
                updateCountDownText(animation)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Runs on a normal finish and, by Android's Animator contract, also after cancel;
                // the reward branch runs only when the last animated value was below 2, i.e. 0 or
                // 1. Clearing the field afterwards marks that no countdown is running.
                override fun onAnimationEnd(animation: Animator) {
                    if (remainingSeconds < 2) {
                        tvClose.text = StringUtils.getString(R.string.dialog_reward_granted)

                        L.infoFormat(tag, "激励倒计时结束")
                        AdRewardManager.instance.apply {
                            setRewarded(true)
                            dispatchReward()
                            setDefaultRenderView()
                        }
                    }
                    countDownAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
            start()
        }
    }

    /**
     * 更新倒计时文本
     */
    private fun updateCountDownText(animation: ValueAnimator) {
        // A non-Int animated value falls back to 0.
        remainingSeconds = animation.animatedValue as? Int ?: 0

        tvClose.text = String.format(
            StringUtils.getString(R.string.dialog_reward_tips),
            remainingSeconds
        )
    }

    /**
     * 显示退出检查对话框
     */
    private fun showQuitCheckDialog() {
        // Without a live top activity no dialog is built, so the ad keeps playing.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        if (topActivity.isFinishing || topActivity.isDestroyed) return

        val title = StringUtils.getString(R.string.dialog_close_reward_title)
        val firstBtn = StringUtils.getString(R.string.dialog_close_reward_cancel)
        val secondBtn = StringUtils.getString(R.string.dialog_close_reward_btn)
        val content = StringUtils.getString(R.string.dialog_close_reward_content)

        // The first button and any dismissal resume the ad, and the second button closes it and
        // stops the countdown; back presses and outside touches cannot cancel the dialog.
        quitDialog = CommonDialog.newInstanceWithSecondBtn(title,
            firstBtn,
            secondBtn,
            content,
            object : CommonDialogCallback {
                override fun onShow() {

                }

                override fun onClickFirstBtn() {
                    AdRewardManager.instance.onResumeAd(topActivity)
                }

                override fun onClickSecondBtn() {
                    // 点击确定，关闭广告 并取消倒计时
                    AdRewardManager.instance.closeAdIfRewarded()
                    cancelAnimator()
                    // 清空弹窗引用
                    quitDialog = null
                }

                override fun dismiss(isClickOutside: Boolean) {
                    AdRewardManager.instance.onResumeAd(topActivity)
                }

                override fun isCanceledOnClickBack(): Boolean {
                    return false
                }

                override fun isCanceledOnTouchOutside(): Boolean {
                    return false
                }

                override fun isShowSecondBtn(): Boolean {
                    return true
                }
            }, true, true)

        // The dialog is shown and the ad paused only for an AppCompatActivity, since showing needs
        // its supportFragmentManager; for any other activity quitDialog holds an unshown dialog.
        if (topActivity is AppCompatActivity) {
            quitDialog?.show(topActivity.supportFragmentManager, "reward")
            AdRewardManager.instance.onPauseAd(topActivity)

        }
    }

    /**
     * 取消动画
     */
    private fun cancelAnimator() {
        // Nulling the field afterwards turns later pause2 and resume calls into no-ops for the
        // animator until a new countdown starts.
        countDownAnimator?.cancel()
        countDownAnimator = null
    }

    /**
     * 处理关闭点击
     */
    fun handleClose() {
        // 防抖时间内不处理
        if (System.currentTimeMillis() - lastClickTime < debounceInterval) return
        // 检查是否已获得激励
        if (AdRewardManager.instance.isRewarded()) {
            // 已获得激励，直接关闭广告
            AdRewardManager.instance.closeAdIfRewarded()
            // Stopping the animator after closing prevents further text updates on tvClose.
            cancelAnimator()
        } else {
            // 未获得激励，显示退出确认对话框
            showQuitCheckDialog()
        }
    }

    /**
     * 记录点击时间（用于防抖）
     */
    fun recordClickTime() {
        // handleClose ignores calls within 2000 ms of this timestamp, e.g. if it is recorded at
        // 10000 ms, a close at 11500 ms is dropped and one at 12000 ms proceeds.
        lastClickTime = System.currentTimeMillis()
    }

    /**
     * 暂停倒计时和视频
     */
    fun pause2(isOwn: Boolean, isVideo: Boolean) {
        // The animator pauses regardless of isOwn, while the player is paused only for own ads,
        // choosing video or audio by isVideo and using the same key that resume later passes to
        // start.
        countDownAnimator?.pause()
        if (isOwn) {
            if (isVideo) {
                VideoHelper.getDefault().pause("23")
            } else {
                AudioHelper.getDefault().pause("23")
            }
        }
    }

    /**
     * 恢复倒计时和视频
     *
     * @param isQuitDialogShowing 是否需要检查退出确认对话框
     * @return 是否已恢复
     */
    fun resume(
        isOwn: Boolean,
        isQuitDialogShowing: Boolean,
        isVideo: Boolean
    ): Boolean {
        // 如果退出确认对话框正在显示，不恢复
        if (isQuitDialogShowing && isQuitDialogShowing2()) return false
        // Reached when the caller skipped the dialog check or no quit dialog is showing; the
        // method returns true even when no animator exists.
        countDownAnimator?.resume()
        if (isOwn) {
            if (isVideo) {
                VideoHelper.getDefault().start("23")
            } else {
                AudioHelper.getDefault().start("23")

            }
        }

        return true
    }

    /**
     * 释放资源
     */
    fun dismissQuitDialog() {
        // A dialog that exists but is not showing is simply dropped without calling dismiss.
        if (quitDialog?.isDialogShowing() == true) {
            quitDialog?.dismiss()
        }
        quitDialog = null

        cancelAnimator()
    }

    /**
     * 初始化倒计时
     */
    fun initCountDown(adNativeContent: AdNativeContentBean?): Unit {
        adNativeContent?.let {
            val renderType = nativeRewardRender.getRenderType(it)
            // Render types outside 0..60, e.g. -1 or 90, fall back to 30 seconds; a null
            // adNativeContent keeps the previous totalSeconds.
            if (renderType !in 0..60) {
                totalSeconds = 30
            } else {
                totalSeconds = renderType // 使用显示与关闭时间
            }
        }

        // A zero duration marks the reward granted up front, and startCountDown still runs
        // afterwards with a 0 ms animation.
        if (totalSeconds == 0) {
            AdRewardManager.instance.apply {
                setRewarded(true)
                setDefaultRenderView()
            }
        }

        startCountDown()

    }

    /**
     * 检查退出确认对话框是否显示
     */
    fun isQuitDialogShowing2(): Boolean {
        // True only while a dialog exists and reports itself showing; a null dialog counts as not
        // showing.
        return quitDialog?.isDialogShowing() == true
    }
}
