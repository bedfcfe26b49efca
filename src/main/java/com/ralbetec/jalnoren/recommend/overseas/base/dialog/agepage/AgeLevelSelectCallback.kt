/*
 * Handles prompt audio and event reporting for the age dialog, which calls these methods with its
 * own showByClick flag. A click-opened dialog plays the prompt once. The first-launch guide
 * instead runs a shared timer that replays the prompt, and pause, resume and dismiss cancel or
 * restart that timer. A chosen level is saved through AgePageHelper before the event is reported.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage

import android.os.CountDownTimer

import androidx.annotation.CallSuper

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player

import java.io.Serializable

/**
 * 选择年龄弹窗的回调
 */
abstract class AgeLevelSelectCallback : Serializable {
    /**
     * This is set only by a guide-mode pause. onResume therefore restarts the timer only after a
     * real pause, and not right after onShow has already started it.
     */
    private var isPause = false
    /**
     * The timer is built once on first use and then reused. Its near-endless duration means it
     * keeps ticking until it is cancelled.
     */
    private val countDownTimer: CountDownTimer by lazy {
        object : CountDownTimer(Long.MAX_VALUE, 1000) {
            private var tickCount: Int = 0
            // 每4秒重复播放一次年龄选择提示语音
            override fun onTick(l: Long) {
                // The count is never reset, so a restart continues the old cadence. For example,
                // if the dialog is paused after tick 6, the next play comes at tick 9.
                tickCount++
                if (tickCount % 4 == 1) {
                    Mp3Player.play(BBModuleManager.getContext(), R.raw.tip_dialog_userinfo_collect_years_old)
                }
            }

            override fun onFinish() {
            }
        }
    }

    @CallSuper
    open fun onShow(isShowByClick: Boolean) {
        if (isShowByClick) {
            Mp3Player.play(BBModuleManager.getContext(), R.raw.tip_dialog_userinfo_collect_years_old)
        } else {
            countDownTimer.start()
        }
        val tipMsg = if (isShowByClick) "点击年龄弹窗" else "首次启动引导"
        EventsReporter.reportAgeGuide(
            "无",
            action = "${tipMsg}-出现弹窗"
        )

    }

    open fun onResume(isShowByClick: Boolean) {
        if (isShowByClick) {
            return
        }
        if (isPause) {
            countDownTimer.start()
        }
        isPause = false
    }

    open fun onPause(isShowByClick: Boolean) {
        if (isShowByClick) {
            return
        }
        isPause = true
        countDownTimer.cancel()
        Mp3Player.stop()
    }

    /**
     * @param ageGuidConfigBean 年龄引导弹窗中用户点选的配置
     */
    @CallSuper
    open fun onClickAgeLevelView(ageGuidConfigBean: AgeGuidConfigBean) {
        AgePageHelper.setAgeLevel(ageGuidConfigBean.level)
        AgePageHelper.notifyAgeLevelChanged()
        // For example, level 5 picked in the guide reports the action "首次启动引导-选择0-6岁".
        val actionTip = if (ageGuidConfigBean.isShowByClick) "切换到" else "选择"
        val tipMsg = if (ageGuidConfigBean.isShowByClick) "点击年龄弹窗" else "首次启动引导"
        val ageLevel =
            when (ageGuidConfigBean.level) {
                5 -> "0-6岁"
                7 -> "7-12岁"
                else -> "无"
            }
        EventsReporter.reportAgeGuide(
            ageLevel,
            action = "${tipMsg}-${actionTip}${ageLevel}"
        )
    }

    @CallSuper
    open fun dismiss(animated: Boolean, isShowByClick: Boolean) {
        // Audio and timer are stopped in both modes, but only a click-opened dialog reports a
        // close event.
        Mp3Player.stop()
        countDownTimer.cancel()
        if (!isShowByClick) {
            return
        }
        EventsReporter.reportAgeGuide(
            "无",
            action = "点击年龄弹窗-关闭弹窗"
        )
    }
}
