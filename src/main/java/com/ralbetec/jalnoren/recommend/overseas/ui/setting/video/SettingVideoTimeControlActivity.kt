/*
 * A settings screen for video watch limits that shows the saved per-use viewing duration and lets
 * the user change it. It can also open a separate lock-time page through the router. Tapping the
 * duration row opens a bottom list dialog, whose confirmed item goes to applySelectedDuration.
 * From there a preset is saved at once, or a custom choice opens a second hour and minute dialog.
 * Both paths write a mode and a time in seconds to Setting. refreshDurationView then reads the
 * time back, both on every resume and after each change.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.video

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.BottomItemSelectDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.DoubleTimeCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.DoubleTimeSelectDialog
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.setting.annotation.VideoDurationPerUseMode
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivitySettingVideoTimeControlBinding

/**
 * 视频时长控制二级页
 */
@Route(path = "/setting/videoTimeControl")
class SettingVideoTimeControlActivity :
    BaseActivity<ActivitySettingVideoTimeControlBinding>() {

    override val pageName: String
        get() = "视频时长控制页"

    override fun getEdgeToEdgeToolbar(): View = binding.flToolbar

    override fun getViewBinding(): ActivitySettingVideoTimeControlBinding = ActivitySettingVideoTimeControlBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.WHITE

        binding.apply {
            // Both red-dot indicators are hidden whenever the page is created; nothing on this
            // page shows them again.
            ivVideoLockTimeRedPoint.isVisible = false
            ivVideoDurationPerUseRedPoint.isVisible = false
        }
    }

    override fun onResume() {
        super.onResume()

        // The duration is re-read from Setting on every resume, so a value changed while this page
        // was covered shows when the user returns.
        refreshDurationView()
    }

    override fun bindViewEvent() {
        binding.apply {
            ivBack.setGlobalDebouncedClick {
                finish() // 不埋点
            }

            rlVideoLockTime.setGlobalDebouncedClick {
                // runCatching swallows a navigation failure, so the click event below is still
                // reported either way.
                runCatching {
                    PageRouter.buildPostcard("/setting/videoTimeControl/videoLockTime").navigation(this@SettingVideoTimeControlActivity)
                }
                EventsReporter.settingPageClick("点击禁止观看时间")
            }
            rlVideoLockTime.setClickEffect(ClickEffect.HEADER)
            rlVideoDurationPerUse.setGlobalDebouncedClick {
                // A failure while building or showing the picker is swallowed the same way, and
                // the click is still reported.
                runCatching {
                    showDurationPicker()
                }
                EventsReporter.settingPageClick("点击每次观看时长")
            }
            rlVideoDurationPerUse.setClickEffect(ClickEffect.HEADER)
        }
    }

    override fun bindDataEvent() {

    }

    /**
     * 弹出每次视频可观看时长时间选择弹窗
     */
    private fun showDurationPicker() {
        val time = this.resources.getStringArray(R.array.setting_video_duration_per_use_time_array)
        // The labels come from a string array and become dialog items; getCurrentItem supplies the
        // entry to preselect from the saved mode.
        val itemBeans = VideoDurationPerUseMode.toItemBeans(time)
        val title = getString(R.string.setting_video_duration_per_use)

        val selectDialog = BottomItemSelectDialog.newInstance(
            title, itemBeans, VideoDurationPerUseMode.getCurrentItem(), object : BottomItemSelectDialog.Callback {
                override fun onShow() {

                }

                override fun onConfirmItem(key: String, confirmBlock: () -> Unit, dismissBlock: () -> Unit) {
                    applySelectedDuration(key, confirmBlock, dismissBlock)
                }

                override fun onDismiss(isClickOutside: Boolean) {

                }
            }
        )

        selectDialog.show(supportFragmentManager, "SettingFragment")
    }

    /**
     * 应用用户选中的每次观看时长：更新 mode、时长、UI 显示并埋点
     */
    private fun applySelectedDuration(item: String, confirmBlock: () -> Unit, dismissBlock: () -> Unit) {
        // The bottom list is dismissed before either branch runs, so in the custom branch the hour
        // and minute dialog replaces it rather than stacking on top.
        dismissBlock.invoke()
        val index: Int
        val time: Int
        // A custom entry is recognized by whether its label contains the localized "customize"
        // text, not by its position in the list.
        if (item.contains(getString(R.string.setting_time_customize))) { // 自定义时间
            val hours = this.resources.getStringArray(R.array.setting_customize_hour)
            val minutes = this.resources.getStringArray(R.array.setting_customize_min)
            // The saved time is in seconds and is split into array indexes. For example, 5400
            // seconds gives hours index 5400/60/60 = 1 and minutes index (5400/60)%60 = 30. The
            // hours array must be long enough for the stored hour count.
            val minSeconds = Setting.getVideoDurationPerUseTime()
            val title = getString(R.string.setting_video_duration_per_use_dialog_title)
            val dialog = DoubleTimeSelectDialog.newInstance(
                title, hours, minutes, hours[minSeconds / 60 / 60], minutes[(minSeconds / 60) % 60],
                object : DoubleTimeCallback {
                    override fun onConfirm(selectFirstTime: String, selectSecondTime: String, dismissHandler: () -> Unit) {
                        // Only the text before the first space of each selected label is parsed as
                        // an integer.
                        val hour = selectFirstTime.split(" ")[0].toInt()
                        val min = selectSecondTime.split(" ")[0].toInt()
                        if (hour == 0 && min == 0) {
                            ToastTips.showShortRes(R.string.setting_select_valid_time)
                            // Returning here without calling dismissHandler keeps the dialog open,
                            // so the user can pick a non-zero time.
                            return
                        } else {
                            // 1. 保存 mode 和时长
                            Setting.setVideoDurationPerUseMode(7)
                            // Hours and minutes are converted to seconds, e.g. 1 hour 30 minutes
                            // gives (1*60+30)*60 = 5400.
                            Setting.setVideoDurationPerUseTime((hour * 60 + min) * 60)
                            // 2. 显示提示
                            val timeAdded = Setting.getVideoDurationPerUseTime()
                            (getString(R.string.setting_time_toast, (timeAdded / 60).toString())).let {
                                // The toast shows minutes: 5400 seconds becomes "90".
                                ToastTips.showShort(it)
                            }

                            // 3. 更新 UI 显示
                            refreshDurationView()

                            // 4. 执行回调
                            confirmBlock.invoke()
                            // confirmBlock and dismissHandler are called only after the value is
                            // saved and the view refreshed.
                            dismissHandler.invoke()

                            // 5. 埋点
                            val reportItem = "每次观看时长-切换至${Setting.getVideoDurationPerUseTime() / 60}分钟"
                            EventsReporter.settingPageClick(reportItem)
                        }
                    }

                    override fun onCancel() {
                    }
                }
            )
            dialog.show(supportFragmentManager, "DoubleTimeSelectDialog")
        } else {
            // 1. 保存 mode 和时长
            index = VideoDurationPerUseMode.getModeIndex(item)
            Setting.setVideoDurationPerUseMode(index)
            time = VideoDurationPerUseMode.getDurationSeconds(Setting.getVideoDurationPerUseMode())
            Setting.setVideoDurationPerUseTime(time)
            // 2. 显示提示。特殊情况：不限制
            if (Setting.getVideoDurationPerUseTime() == 0) {
                ToastTips.showShortRes(R.string.setting_time_set_to_unlimited)
                val reportItem = "每次观看时长-切换至不限制"
                EventsReporter.settingPageClick(reportItem)
            } else {
                val timeAdded = Setting.getVideoDurationPerUseTime()
                (getString(R.string.setting_time_toast, (timeAdded / 60).toString())).let {
                    ToastTips.showShort(it)
                }
                // 3. 埋点
                val reportItem = "每次观看时长-切换至${Setting.getVideoDurationPerUseTime() / 60}分钟"
                EventsReporter.settingPageClick(reportItem)
            }

            // 4. 更新 UI 显示
            refreshDurationView()

            // 5. 执行回调
            confirmBlock.invoke()
        }
    }

    /**
     * 刷新每次视频观看时长显示：0则隐藏
     */
    private fun refreshDurationView() {
        // The null-safe call skips the refresh when no binding is available.
        binding?.apply {
            val time = Setting.getVideoDurationPerUseTime()
            if (time == 0) {
                // A time of 0 (unlimited) hides the value label entirely instead of showing a zero
                // duration.
                tvVideoDurationPerUseTime.isVisible = false
            } else {
                tvVideoDurationPerUseTime.isVisible = true
                // formatMinutes receives the time in seconds as stored, not already divided into
                // minutes.
                tvVideoDurationPerUseTime.text = VideoDurationPerUseMode.formatMinutes(time)
            }
        }
    }
}
