/*
 * A settings screen for two daily periods when video can't be watched, a night break and a lunch
 * break, each with an on/off switch and a start and end time. initView copies the switch states
 * and times from Setting into the views, and bindViewEvent wires up the switches and the four time
 * rows. A switch change writes to Setting, recolours the two time texts and reports an event. A
 * time row opens a picker only while its switch is stored as on, and a confirmed pick is written
 * to Setting before the text is updated. Lunch picks are checked against the other stored end
 * first; night picks are not.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.video

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.util.TimeUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.SingleTimeCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.SingleTimeSelectDialog
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.widget.SwitchView
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivitySettingVideoLockTimeBinding

/**
 * 视频不可观看时间页
 */
@Route(path = "/setting/videoTimeControl/videoLockTime")
class SettingVideoLockTimeActivity : BaseActivity<ActivitySettingVideoLockTimeBinding>() {

    override val pageName: String get() = "视频不可观看时间页"

    override fun getViewBinding(): ActivitySettingVideoLockTimeBinding {
        return ActivitySettingVideoLockTimeBinding.inflate(layoutInflater)
    }

    override fun getEdgeToEdgeToolbar(): FrameLayout {
        return vBinding.flToolbar
    }


    /**
     * 视图初始化
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 设置在夜间休息的情况
        if (Setting.isVideoNightBreakSwitch()) {
            // The switch state and the text colour both follow the stored night switch, so a
            // greyed-out time here is also one whose picker will be refused.
            vBinding.svNightBreak.isOpened = true
            updateTimeTextColors(true, vBinding.tvNightBreakStart, vBinding.tvNightBreakEnd)
        } else {
            vBinding.svNightBreak.isOpened = false
            updateTimeTextColors(false, vBinding.tvNightBreakStart, vBinding.tvNightBreakEnd)
        }
        // Times are shown exactly as stored. These strings later become the current value handed
        // to the pickers, and they are written back to Setting when the switch is turned on.
        vBinding.tvNightBreakStart.text = Setting.getVideoNightBreakRangeOfStart()
        vBinding.tvNightBreakEnd.text = Setting.getVideoNightBreakRangeOfEnd()

        // 设置午间休息的情况
        if (Setting.isVideoLunchBreakSwitch()) {
            vBinding.svLunchBreak.isOpened = true
            updateTimeTextColors(true, vBinding.tvLunchBreakStart, vBinding.tvLunchBreakEnd)
        } else {
            vBinding.svLunchBreak.isOpened = false
            updateTimeTextColors(false, vBinding.tvLunchBreakStart, vBinding.tvLunchBreakEnd)
        }
        // Same as the night block. These lunch strings are also what isStartNotBefore later parses
        // with the HH:mm pattern.
        vBinding.tvLunchBreakStart.text = Setting.getVideoLunchBreakRangeOfStart()
        vBinding.tvLunchBreakEnd.text = Setting.getVideoLunchBreakRangeOfEnd()
    }


    /**
     * 事件绑定
     */
    override fun bindViewEvent() {
        vBinding.ivBack.setGlobalDebouncedClick { onBackClicked() }

        // Each callback flips the switch itself through toggleSwitch and then stores the new
        // state, so the switch and Setting agree. The time-row handlers read Setting, not the
        // view.
        vBinding.svNightBreak.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOff(view: SwitchView?) {
                ToastTips.showShortRes(R.string.setting_night_break_close_toast)
                view?.toggleSwitch(false)
                Setting.setVideoNightBreakSwitch(false)
                updateTimeTextColors(false, vBinding.tvNightBreakStart, vBinding.tvNightBreakEnd)
                EventsReporter.instance.settingPageClick("视频休息提醒页-夜间休息提醒-切换至关闭")
            }

            override fun toggleToOn(view: SwitchView?) {
                ToastTips.showShortRes(R.string.setting_night_break_open_toast)
                view?.toggleSwitch(true)
                Setting.apply {
                    setVideoNightBreakSwitch(true)
                    // 保存当前显示的休息时间段
                    setVideoNightBreakRangeOfStart(vBinding.tvNightBreakStart.text.toString())
                    setVideoNightBreakRangeOfEnd(vBinding.tvNightBreakEnd.text.toString())
                }
                // 开启成功之后，更改状态
                updateTimeTextColors(true, vBinding.tvNightBreakStart, vBinding.tvNightBreakEnd)
                EventsReporter.instance.settingPageClick("视频休息提醒页-夜间休息提醒-切换至开启")
            }
        })

        // Every time row follows one pattern: a tap, then a guard on the stored switch, then a
        // picker whose confirm callback saves the choice.
        vBinding.llNightBreakStart.setGlobalDebouncedClick { onNightBreakStartClicked() }
        vBinding.llNightBreakStart.setClickEffect(ClickEffect.HEADER)

        vBinding.llNightBreakEnd.setGlobalDebouncedClick { onNightBreakEndClicked() }
        vBinding.llNightBreakEnd.setClickEffect(ClickEffect.HEADER)

        // Mirrors the night listener, with the lunch keys, toast strings and event labels.
        vBinding.svLunchBreak.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOff(view: SwitchView?) {
                ToastTips.showShortRes(R.string.setting_lunch_break_close_toast)
                view?.toggleSwitch(false)
                Setting.setVideoLunchBreakSwitch(false)
                updateTimeTextColors(false, vBinding.tvLunchBreakStart, vBinding.tvLunchBreakEnd)
                EventsReporter.instance.settingPageClick("视频休息提醒页-午间休息提醒-切换至关闭")
            }

            override fun toggleToOn(view: SwitchView?) {
                ToastTips.showShortRes(R.string.setting_lunch_break_open_toast)
                view?.toggleSwitch(true)
                // The lunch confirm handlers read the other end of the range from Setting, not
                // from the text, so the displayed range has to be stored at the moment the break
                // is enabled.
                Setting.apply {
                    setVideoLunchBreakSwitch(true)
                    // 保存当前显示的休息时间段
                    setVideoLunchBreakRangeOfStart(vBinding.tvLunchBreakStart.text.toString())
                    setVideoLunchBreakRangeOfEnd(vBinding.tvLunchBreakEnd.text.toString())
                }
                // 开启成功之后，更改状态
                updateTimeTextColors(true, vBinding.tvLunchBreakStart, vBinding.tvLunchBreakEnd)
                EventsReporter.instance.settingPageClick("视频休息提醒页-午间休息提醒-切换至开启")
            }

        })
        vBinding.llLunchBreakStart.setGlobalDebouncedClick { onLunchBreakStartClicked() }
        vBinding.llLunchBreakStart.setClickEffect(ClickEffect.HEADER)

        vBinding.llLunchBreakEnd.setGlobalDebouncedClick() { onLunchBreakEndClicked() }
        vBinding.llLunchBreakEnd.setClickEffect(ClickEffect.HEADER)
    }


    /**
     * 数据绑定
     */
    override fun bindDataEvent() {

    }

    /**
     * 返回按钮点击事件
     */
    private fun onBackClicked() {
        finish()
    }

    /**
     * 更新开始和结束时间文字的颜色
     */
    private fun updateTimeTextColors(isOpen: Boolean, startView: TextView, endView: TextView) {
        // Both views always get the same colour: the enable colour when on and the un_enable
        // colour when off. A null theme resolves the colour from resources without a theme.
        if (isOpen) {
            startView.setTextColor(ResourcesCompat.getColor(resources, R.color.setting_mp_setting_enable, null))
            endView.setTextColor(ResourcesCompat.getColor(resources, R.color.setting_mp_setting_enable, null))
        } else {
            startView.setTextColor(ResourcesCompat.getColor(resources, R.color.setting_mp_setting_un_enable, null))
            endView.setTextColor(ResourcesCompat.getColor(resources, R.color.setting_mp_setting_un_enable, null))
        }
    }

    /**
     * Options come from timeArray, selectedTime is passed as the current value, and onConfirm
     * receives the chosen string. Cancel does nothing, so the stored time and the text stay as
     * they were.
     */
    private fun showSingleTimeSelectDialog(title: String, timeArray: Array<String>, selectedTime: String, onConfirm: (String) -> Unit) {
        val dialog = SingleTimeSelectDialog.newInstance(
            title,
            timeArray,
            selectedTime,
            object : SingleTimeCallback {
                override fun onTimeSelected(selectTime: String) {
                    // 点击确定按钮回调
                    onConfirm(selectTime)
                }

                override fun onCancel() {
                    // 点击取消按钮回调
                }
            }
        )
        dialog.show(supportFragmentManager, "SingleTimeSelectDialog")
    }

    /**
     * 点击夜间休息开始时间
     */
    private fun onNightBreakStartClicked() {
        // The guard reads the stored switch rather than the view. With the switch off, only a
        // toast appears and no dialog opens.
        if (!Setting.isVideoNightBreakSwitch()) {
            ToastTips.showShortRes(R.string.setting_please_turn_on_night_break_first)
            return
        }
        // 显示时间选择对话框
        showNightBreakStartPicker()
    }

    /**
     * 点击夜间休息结束时间
     */
    private fun onNightBreakEndClicked() {
        if (!Setting.isVideoNightBreakSwitch()) {
            ToastTips.showShortRes(R.string.setting_please_turn_on_night_break_first)
            return
        }
        // 显示时间选择对话框
        showNightBreakEndPicker()
    }

    /**
     * 显示夜间休息开始时间选择器
     */
    private fun showNightBreakStartPicker() {
        // The title comes from the row's title text and the current value from the displayed start
        // time, so the picker opens on what the screen shows.
        showSingleTimeSelectDialog(
            title = vBinding.tvNightBreakStartTitle.text.toString(),
            timeArray = resources.getStringArray(R.array.setting_night_break_start_time_array),
            selectedTime = vBinding.tvNightBreakStart.text.toString(),
            onConfirm = ::onNightBreakStartSelected
        )
    }

    /**
     * 显示夜间休息结束时间选择器
     */
    private fun showNightBreakEndPicker() {
        // End times use their own array resource, separate from start times, and that array bounds
        // what onNightBreakEndSelected can receive.
        showSingleTimeSelectDialog(
            title = vBinding.tvNightBreakEndTitle.text.toString(),
            timeArray = resources.getStringArray(R.array.setting_video_night_break_end_time_array),
            selectedTime = vBinding.tvNightBreakEnd.text.toString(),
            onConfirm = ::onNightBreakEndSelected
        )
    }

    /**
     * 夜间休息开始时间确认回调
     */
    private fun onNightBreakStartSelected(time: String) {
        // Night picks are stored with no comparison to the other end of the range, so any value
        // from the array is accepted. The order is toast, store, show, then report.
        ToastTips.showShort(getString(R.string.setting_set_to_toast, time))
        Setting.setVideoNightBreakRangeOfStart(time)
        vBinding.tvNightBreakStart.text = time
        EventsReporter.instance.settingPageClick("视频休息提醒页-夜间休息提醒-睡觉时间-切换至$time")
    }

    /**
     * 夜间休息结束时间确认回调
     */
    private fun onNightBreakEndSelected(time: String) {
        // Same flow as the night start. The event label embeds the chosen time, so each value
        // produces a different label.
        ToastTips.showShort(getString(R.string.setting_set_to_toast, time))
        Setting.setVideoNightBreakRangeOfEnd(time)
        vBinding.tvNightBreakEnd.text = time
        EventsReporter.instance.settingPageClick("视频休息提醒页-夜间休息提醒-起床时间-切换至$time")
    }

    /**
     * 点击午间休息开始时间
     */
    private fun onLunchBreakStartClicked() {
        // Same guard as the night rows, checked against the lunch switch.
        if (!Setting.isVideoLunchBreakSwitch()) {
            ToastTips.showShortRes(R.string.setting_please_turn_on_lunch_break_first)
            return
        }
        // 显示时间选择对话框
        showLunchBreakStartPicker()
    }

    /**
     * 点击午间休息结束时间
     */
    private fun onLunchBreakEndClicked() {
        if (!Setting.isVideoLunchBreakSwitch()) {
            ToastTips.showShortRes(R.string.setting_please_turn_on_lunch_break_first)
            return
        }
        // 显示时间选择对话框
        showLunchBreakEndPicker()
    }

    /**
     * 显示午间休息开始时间选择器
     */
    private fun showLunchBreakStartPicker() {
        showSingleTimeSelectDialog(
            title = vBinding.tvLunchBreakStartTitle.text.toString(),
            timeArray = resources.getStringArray(R.array.setting_lunch_break_start_time_array),
            selectedTime = vBinding.tvLunchBreakStart.text.toString(),
            onConfirm = ::onLunchBreakStartSelected
        )
    }

    /**
     * 显示午间休息结束时间选择器
     */
    private fun showLunchBreakEndPicker() {
        showSingleTimeSelectDialog(
            title = vBinding.tvLunchBreakEndTitle.text.toString(),
            timeArray = resources.getStringArray(R.array.setting_lunch_break_end_time_array),
            selectedTime = vBinding.tvLunchBreakEnd.text.toString(),
            onConfirm = ::onLunchBreakEndSelected
        )
    }

    /**
     * 午间休息开始时间确认回调
     */
    private fun onLunchBreakStartSelected(time: String) {

        // The end is read from Setting. It matches the screen because initView loaded the text
        // from it, and every accepted change writes both.
        val wakeUpTime = Setting.getVideoLunchBreakRangeOfEnd()
        // A rejection returns before anything is written, leaving Setting and the text untouched.
        // Example: with the end at 13:30, picking 14:00 is refused. Picking 13:30 is also refused,
        // because equal times count as not before. Picking 13:00 is accepted.
        if (isStartNotBefore(time, wakeUpTime)) {
            ToastTips.showShort(getString(R.string.setting_bedtime_later_than_wakeup_time_tip))
            return
        }
        ToastTips.showShort(getString(R.string.setting_set_to_toast, time))
        Setting.setVideoLunchBreakRangeOfStart(time)
        vBinding.tvLunchBreakStart.text = time
        EventsReporter.instance.settingPageClick("视频休息提醒页-午间休息提醒-睡觉时间-切换至$time")
    }

    /**
     * 判断开始时间是否不早于结束时间
     */
    private fun isStartNotBefore(startTime: String, endTime: String): Boolean {
        // Both strings go through the same parse with the HH:mm pattern, and the two results are
        // compared directly. The method returns true for equal times as well as for a later start.
        val startMillis = TimeUtils.string2Millis(startTime, "HH:mm")
        val endMillis = TimeUtils.string2Millis(endTime, "HH:mm")
        return startMillis >= endMillis
    }

    /**
     * 午间休息结束时间确认回调
     */
    private fun onLunchBreakEndSelected(time: String) {
        // Mirror of the start check, with the new time as the end. With 12:00 stored as the start,
        // picking 11:30 or 12:00 is refused and 12:30 is accepted.
        val bedtime = Setting.getVideoLunchBreakRangeOfStart()
        if (isStartNotBefore(bedtime, time)) {
            ToastTips.showShort(getString(R.string.setting_wakeup_time_earlier_than_bedtime_tip))
            return
        }
        ToastTips.showShort(getString(R.string.setting_set_to_toast, time))
        // Storing before updating the text keeps Setting as the source that
        // onLunchBreakStartSelected checks its next pick against.
        Setting.setVideoLunchBreakRangeOfEnd(time)
        vBinding.tvLunchBreakEnd.text = time
        EventsReporter.instance.settingPageClick("视频休息提醒页-午间休息提醒-起床时间-切换至$time")
    }
}
