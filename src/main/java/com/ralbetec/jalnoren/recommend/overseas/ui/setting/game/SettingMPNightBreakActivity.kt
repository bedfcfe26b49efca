/*
 * Lets the user turn the night rest reminder on or off and pick its start and end times. initView
 * loads the switch state and both times from Setting, and every later change writes back to
 * Setting and then calls LiteAppInit.instance.updateMonitorTime(). The time rows open a
 * SingleTimeSelectDialog only while the stored switch is on, and updateTimeColors keeps the time
 * labels' color in step with the switch. When closed with an exit page set, it reopens the game
 * time control page and hands the exit page back to it.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.game

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.SingleTimeCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.SingleTimeSelectDialog
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.widget.SwitchView
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivitySettingMpNightBreakBinding
import com.ralbetec.jalnoren.recommend.overseas.setup.LiteAppInit

@Route(path = "/setting/gameTimeControl/mpNightBreak")
class SettingMPNightBreakActivity:BaseActivity<ActivitySettingMpNightBreakBinding>(){
    //退出本页后需要返回的页面名
    private var specifyExitPage: String? = null

    override val pageName: String = "休息提醒页"

    override fun getViewBinding() = ActivitySettingMpNightBreakBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.WHITE
        specifyExitPage = intent?.getStringExtra("KeySpecifyExitPage")
        // Both branches set the switch and the label colors, so the page opens matching the stored
        // state.
        val switchState = Setting.isMiniProgramNightBreakSwitch()
        if (switchState) {
            vBinding.svNightBreak.isOpened = true
            updateTimeColors(true)
        } else {
            vBinding.svNightBreak.isOpened = false
            updateTimeColors(false)
        }
        // Stored times are shown even while the switch is off; turning it on later saves exactly
        // these labels.
        vBinding.tvNightBreakStart.text = Setting.getMiniProgramNightBreakRangeOfStart()
        vBinding.tvNightBreakEnd.text = Setting.getMiniProgramNightBreakRangeOfEnd()
    }

    override fun bindDataEvent() {}

    override fun bindViewEvent(){
        //返回按钮被点击
        vBinding.ivBack.setGlobalDebouncedClick { finish() }
        /**
         * 夜间休息提醒开关
         */
        vBinding.svNightBreak.setOnStateChangedListener(object :
            SwitchView.OnStateChangedListener {
            // The view is flipped by hand through toggleSwitch, and the setting is written before
            // updateMonitorTime runs, so that call sees the new value.
            override fun toggleToOff(view: SwitchView?) {
                val prohibitedToLogOffToast = getString(R.string.setting_night_break_close_toast)
                ToastTips.showShort(prohibitedToLogOffToast)
                view?.toggleSwitch(false)
                Setting.setMiniProgramNightBreakSwitch(false)
                updateTimeColors(false)
                LiteAppInit.instance.updateMonitorTime()
                EventsReporter.settingPageClick("休息提醒页-夜间休息提醒-切换至关闭")
            }

            override fun toggleToOn(view: SwitchView?) {
                val prohibitedToLogOffToast = getString(R.string.setting_night_break_open_toast)
                ToastTips.showShort(prohibitedToLogOffToast)
                view?.toggleSwitch(true)
                Setting.setMiniProgramNightBreakSwitch(true)
                updateTimeColors(true)
                // Enabling re-saves the two times currently shown, so the stored range matches the
                // labels even if the user never opened a picker.
                Setting.setMiniProgramNightBreakRangeOfStart(vBinding.tvNightBreakStart.text.toString()) //开启时保存当前显示的时间
                Setting.setMiniProgramNightBreakRangeOfEnd(vBinding.tvNightBreakEnd.text.toString()) //开启时保存当前显示的时间
                LiteAppInit.instance.updateMonitorTime()
                EventsReporter.settingPageClick("休息提醒页-夜间休息提醒-切换至开启")
            }
        })
        // 睡觉时间点击
        vBinding.llNightBreakStart.setGlobalDebouncedClick {
            //提醒开关已打开,才进行设置
            if (!Setting.isMiniProgramNightBreakSwitch()) {
                // The guard reads the stored switch, not the view, so it stays correct after
                // toggleToOff or toggleToOn has written Setting.
                ToastTips.showShortRes(R.string.setting_please_turn_on_night_break_first)
                return@setGlobalDebouncedClick
            }
            val dialogTitle = vBinding.tvNightBreakStartTitle.text.toString()
            // Start choices come from their own resource array; the end row uses a different one,
            // so the two lists can differ.
            val dialogContentList = resources.getStringArray(R.array.setting_night_break_start_time_array)
            // The label's current text is passed to the dialog along with the title and choices.
            val curTime = vBinding.tvNightBreakStart.text.toString()
            SingleTimeSelectDialog
                .newInstance(dialogTitle, dialogContentList,curTime, object : SingleTimeCallback {
                    override fun onTimeSelected(selectTime: String) {
                        val setToToast = getString(R.string.setting_set_to_toast, selectTime)
                        ToastTips.showShort(setToToast)
                        // Order: persist, refresh the monitor, then update the label that the next
                        // dialog opening and the toggleToOn save both read.
                        Setting.setMiniProgramNightBreakRangeOfStart(selectTime)
                        LiteAppInit.instance.updateMonitorTime()
                        vBinding.tvNightBreakStart.text = selectTime
                        EventsReporter.settingPageClick("休息提醒页-夜间休息提醒-睡觉时间-切换至$selectTime")
                    }

                    // Cancelling leaves Setting, the monitor and the label unchanged.
                    override fun onCancel() {

                    }

                }).show(supportFragmentManager, "SingleTimeSelectDialog")
        }
        vBinding.llNightBreakStart.setClickEffect(ClickEffect.HEADER)
        // 起床时间点击
        vBinding.llNightBreakEnd.setGlobalDebouncedClick {
            //提醒开关已打开,才进行设置
            if (!Setting.isMiniProgramNightBreakSwitch()){
                ToastTips.showShortRes(R.string.setting_please_turn_on_night_break_first)
                return@setGlobalDebouncedClick
            }
            val dialogTitle = vBinding.tvNightBreakEndTitle.text.toString()
            // End times use setting_mp_night_break_end_time_array, not the start row's array.
            val dialogContentList = resources.getStringArray(R.array.setting_mp_night_break_end_time_array)
            val curTime = vBinding.tvNightBreakEnd.text.toString()
            SingleTimeSelectDialog
                .newInstance(dialogTitle,dialogContentList,curTime,object : SingleTimeCallback {
                    override fun onTimeSelected(selectTime: String) {
                        val setToToast = getString(R.string.setting_set_to_toast, selectTime)
                        ToastTips.showShort(setToToast)
                        // Mirrors the start handler: persist the end time, refresh the monitor,
                        // then show the new value.
                        Setting.setMiniProgramNightBreakRangeOfEnd(selectTime)
                        LiteAppInit.instance.updateMonitorTime()
                        vBinding.tvNightBreakEnd.text = selectTime
                        EventsReporter.settingPageClick("休息提醒页-夜间休息提醒-起床时间-切换至$selectTime")
                    }
                    override fun onCancel() {

                    }
                }).show(supportFragmentManager, "SingleTimeSelectDialog")
        }
        vBinding.llNightBreakEnd.setClickEffect(ClickEffect.HEADER)
    }

    override fun getEdgeToEdgeToolbar(): View = vBinding.flToolbar

    override fun finish() {
        super.finish()
        //有指定的返回页面时回到游戏时长控制页
        specifyExitPage?.takeIf { it.isNotEmpty() }?.let {
            val bundle = Bundle().apply {
                putString("KeySpecifyExitPage", it)
            }
            PageRouter.buildPostcard("/setting/gameTimeControl").with(bundle).navigation()
        }
    }

    /**
     * Same rule as the parent page: true only when no exit page was given, matching the skip in
     * finish().
     */
    override fun shouldReturnToMain(): Boolean {
        return TextUtils.isEmpty(specifyExitPage)
    }

    /**
     * 更新统一更新区域文字颜色
     *
     * true 开启 false 关闭
     */
    private fun updateTimeColors(isOpen:Boolean) {
        // Both time labels always get the same color: the enabled color when isOpen is true, the
        // disabled color otherwise.
        if (isOpen) {
            vBinding.tvNightBreakStart.setTextColor(ResourcesCompat.getColor(resources, R.color.setting_mp_setting_enable, null))
            vBinding.tvNightBreakEnd.setTextColor(ResourcesCompat.getColor(resources, R.color.setting_mp_setting_enable, null))
        } else {
            vBinding.tvNightBreakStart.setTextColor(ResourcesCompat.getColor(resources, R.color.setting_mp_setting_un_enable , null))
            vBinding.tvNightBreakEnd.setTextColor(ResourcesCompat.getColor(resources, R.color.setting_mp_setting_un_enable , null))
        }
    }
}
