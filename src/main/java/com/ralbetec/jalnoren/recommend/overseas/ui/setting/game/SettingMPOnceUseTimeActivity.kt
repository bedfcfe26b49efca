/*
 * Lets the user pick how long a mini program may be used at a time, separately for weekdays and
 * weekends, from two three-column grids. Each grid's adapter is built lazily from a string array
 * and the values stored in Setting, and a tap flows from the adapter callback through
 * showCustomizeDialog to applyTimeSelection. applyTimeSelection shows a toast, runs the caller's
 * setUp lambda and then updates every bean's selection flags. setUp saves the value, refreshes
 * monitor times and reports the click. On finish, an exit page passed in the intent sends the user
 * back to the game time control page.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.game

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.DoubleTimeCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.DoubleTimeSelectDialog
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.itemdecoration.EvenlySplitItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivitySettingMpOnceUseTimeBinding
import com.ralbetec.jalnoren.recommend.overseas.setup.LiteAppInit
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.adapter.SettingTimeAdapter
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.adapter.SettingTimeCallback
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.bean.SettingTimeBean
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.bean.createTimeBean

/**
 * 小程序中每次使用时长Activity
 *
 */
@Route(path = "/setting/gameTimeControl/mpOnceUseTime")
class SettingMPOnceUseTimeActivity: BaseActivity<ActivitySettingMpOnceUseTimeBinding>() {

    /**
     * 作为二跳页面，如果进入二跳时需要指定最后退出的一跳页面时，这里会有值
     */
    private var specifyExitPage: String? = null

    override val pageName: String
        get() = "每次使用时长页"

    /**
     * Lazy, so each adapter and its beans are first built when initView assigns them, after the
     * activity's resources are available.
     */
    private val weekdayAdapter: SettingTimeAdapter by lazy { createWeekdayAdapter() }
    private val weekendAdapter: SettingTimeAdapter by lazy { createWeekendAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.WHITE
        // When this extra is present and non-empty, shouldReturnToMain returns false and finish
        // reopens the game time control page.
        specifyExitPage = intent?.getStringExtra("KeySpecifyExitPage")

        binding.rvWeekdayTime.run {
            layoutManager = GridLayoutManager(this@SettingMPOnceUseTimeActivity, 3)
            addItemDecoration(EvenlySplitItemDecoration(0f, 16f, 8f, 8f))
            adapter = weekdayAdapter
        }

        binding.rvWeekendTime.run {
            layoutManager = GridLayoutManager(this@SettingMPOnceUseTimeActivity, 3)
            addItemDecoration(EvenlySplitItemDecoration(0f, 16f, 8f, 8f))
            adapter = weekendAdapter
        }

    }

    /**
     * Back only finishes the page; the optional hand-off to another page happens in finish.
     */
    override fun bindViewEvent() {
        binding.ivBack.setSingleDebouncedClick {
            finish()
        }
    }

    /**
     * Nothing is observed here; both grids read their state from Setting once, when the adapters
     * are created.
     */
    override fun bindDataEvent() {
    }

    /**
     * 创建工作日适配器
     *
     * @return [SettingTimeAdapter]
     */
    private fun createWeekdayAdapter(): SettingTimeAdapter {
        val adapter = SettingTimeAdapter(object : SettingTimeCallback {
            override fun onTimeSelected(data: SettingTimeBean, adapter: SettingTimeAdapter) {
                // Tapping a preset that is already selected does nothing, while the customize item
                // always reopens the dialog so a custom value can be edited.
                if (!data.isSelect || data.isCustomize) {
                    // The stored weekday value, in seconds, seeds the dialog's initial hour and
                    // minute.
                    val targetTime: Int = Setting.getMiniProgramWeekdayOnceUseTime()
                    showCustomizeDialog(
                        selectTime = targetTime,
                        bean = data,
                        adapter = adapter
                    ) { time, isCustomize ->
                        Setting.setMiniProgramWeekdayOnceUseTime(time)
                        Setting.setMiniProgramWeekdayOnceUseTimeCustomized(isCustomize)
                        LiteAppInit.instance.updateMonitorTime()
                        // The running monitor is stopped only when the edited weekday limit is the
                        // one in force today.
                        if (!TimeUtil.isWeekend()) {
                            BbLiteApp.Assists.getAntiAddiction()?.stopMonitor()
                        }
                        // Reports minutes as time / 60, so 5400 seconds is reported as 90.
                        EventsReporter.settingPageClick(if (data.isNolimit) "每次使用时长页-工作日切换至不限制" else "每次使用时长页-工作日切换至${time / 60}分钟")
                    }
                }
            }
        })
        // Seeds the grid from the stored weekday time and customized flag, so the saved choice
        // shows as selected.
        adapter.setNewData(makeTimeBeans(Setting.getMiniProgramWeekdayOnceUseTime(), Setting.isMiniProgramWeekdayOnceUseTimeCustomized()))
        return adapter
    }

    /**
     * 创建周末适配器
     *
     * @return [SettingTimeAdapter]
     */
    private fun createWeekendAdapter(): SettingTimeAdapter {
        val adapter = SettingTimeAdapter(object : SettingTimeCallback {
            override fun onTimeSelected(data: SettingTimeBean, adapter: SettingTimeAdapter) {
                // Same rule as the weekday grid: re-tapping a selected preset is ignored.
                if (!data.isSelect || data.isCustomize) {
                    val targetTime: Int = Setting.getMiniProgramWeekendOnceUseTime()
                    showCustomizeDialog(
                        selectTime = targetTime,
                        bean = data,
                        adapter = adapter
                    ) { time, isCustomize ->
                        Setting.setMiniProgramWeekendOnceUseTime(time)
                        Setting.setMiniProgramWeekendOnceUseTimeCustomized(isCustomize)
                        LiteAppInit.instance.updateMonitorTime()
                        // Mirrors the weekday case: the monitor stops only if today is a weekend.
                        if (TimeUtil.isWeekend()) {
                            BbLiteApp.Assists.getAntiAddiction()?.stopMonitor()
                        }
                        EventsReporter.settingPageClick(if (data.isNolimit) "每次使用时长页-周末切换至不限制" else "每次使用时长页-周末切换至${time / 60}分钟")
                    }
                }
            }
        })
        // Seeds the weekend grid from its own stored time and customized flag.
        adapter.setNewData(makeTimeBeans(Setting.getMiniProgramWeekendOnceUseTime(), Setting.isMiniProgramWeekendOnceUseTimeCustomized()))
        return adapter
    }

    /**
     * 创建时间集合
     *
     * @param selectTime 选中的时间
     * @param isCustomize 是否自定义
     * @return [List<SettingTimeBean>]
     */
    private fun makeTimeBeans(selectTime: Int, isCustomize: Boolean): List<SettingTimeBean> {
        // Every array entry becomes one bean; createTimeBean gets the stored time and flag so each
        // bean can decide its own selection.
        val timeArray: Array<String> = resources.getStringArray(R.array.setting_mp_use_time_array)
        return timeArray.map { it.createTimeBean(selectTime, isCustomize) }
    }

    /**
     * 显示自定义时间弹框
     *
     * @param selectTime 选中的时间
     * @param bean [SettingTimeBean] 当前选中的时间对象
     * @param adapter [SettingTimeAdapter]
     * @param setUp [Function2<Int, Boolean, Unit>] 设置时间回调
     */
    private fun showCustomizeDialog(
        selectTime: Int,
        bean: SettingTimeBean,
        adapter: SettingTimeAdapter,
        setUp: (time: Int, isCustomize: Boolean) -> Unit
    ) {
        // runCatching covers only what runs here synchronously (array lookups, dialog creation,
        // the preset path); onConfirm runs later and is outside it.
        runCatching {
            if (bean.isCustomize) {
                val hourShowArray: Array<String> =
                    resources.getStringArray(R.array.setting_customize_hour)
                val minShowArray: Array<String> =
                    resources.getStringArray(R.array.setting_customize_min)
                // A stored Int.MAX_VALUE would index far past the arrays, so the dialog starts at
                // 900 seconds (0 hours, 15 minutes) instead.
                val time = if (selectTime == Int.MAX_VALUE) 15 * 60 else selectTime
                DoubleTimeSelectDialog.newInstance(
                    title = getString(R.string.dialog_customize_once_use_time),
                    firstTimeArray = hourShowArray,
                    secondTimeArray = minShowArray,
                    selectedFirstTime = hourShowArray[time / 60 / 60],
                    selectedSecondTime = minShowArray[time / 60 % 60],
                    doubleTimeCallback = object : DoubleTimeCallback {
                        override fun onCancel() {
                        }

                        // Each selected string is parsed from the text before its first space, so
                        // that text must be an integer.
                        override fun onConfirm(selectFirstTime: String, selectSecondTime: String, dismissHandler: () -> Unit) {
                            // 自定义时间
                            val hour: Int = selectFirstTime.split(" ")[0].toInt()
                            val min: Int = selectSecondTime.split(" ")[0].toInt()
                            // Returning without calling dismissHandler keeps the dialog open until
                            // a non-zero time is chosen.
                            if (hour == 0 && min == 0) {
                                ToastTips.showShortRes(R.string.setting_select_valid_time)
                                return
                            }
                            // Converts to seconds, e.g. 1 hour 30 minutes gives 60 * (60 + 30) =
                            // 5400.
                            applyTimeSelection(
                                data = bean,
                                time = 60 * (hour * 60 + min),
                                isCustomize = true,
                                adapter = adapter,
                                setUp = setUp
                            )
                            dismissHandler()
                        }
                    }
                ).show(supportFragmentManager, "DoubleTimeSelectDialog")
            } else {
                // A preset applies its own stored time directly, with no dialog and the customized
                // flag cleared.
                applyTimeSelection(
                    data = bean,
                    time = bean.time,
                    isCustomize = false,
                    adapter = adapter,
                    setUp = setUp
                )
            }

        }
    }

    /**
     * 应用时间选择
     *
     * @param data [SettingTimeBean]
     * @param time 时间
     * @param isCustomize 是否自定义
     * @param adapter [SettingTimeAdapter]
     * @param setUp [Function2<Int, Boolean, Unit>] 设置时间回调
     */
    private fun applyTimeSelection(
        data: SettingTimeBean,
        time: Int,
        isCustomize: Boolean,
        adapter: SettingTimeAdapter,
        setUp: (time: Int, isCustomize: Boolean) -> Unit
    ) {
        // The no-limit toast depends on the bean's flag, not on the time value.
        if (data.isNolimit) {
            ToastTips.showShort(getString(R.string.setting_time_set_to_unlimited))
        } else {
            ToastTips.showShort(getString(R.string.setting_time_toast, (time / 60).toString()))
        }
        // Settings are saved before the flags change, so the adapter update below reflects the
        // value that was just stored.
        setUp.invoke(time, isCustomize)
        // The customize item takes the new time and is selected only for a custom choice. A preset
        // is selected only when its time matches a non-custom choice, so a custom 5400 deselects a
        // preset that also holds 5400.
        adapter.itemsCopy.forEach {
            if (it.isCustomize) {
                if (isCustomize) {
                    it.time = time
                }
                it.isSelect = isCustomize
            } else {
                it.isSelect = it.time == time && !isCustomize
            }
        }
        // Selection can move between any two items, so the whole list is redrawn.
        adapter.notifyDataSetChanged()
    }

    /**
     * Supplies the binding that the base class inflates; the binding property used in initView
     * comes from it.
     */
    override fun getViewBinding(): ActivitySettingMpOnceUseTimeBinding = ActivitySettingMpOnceUseTimeBinding.inflate(layoutInflater)

    /**
     * Supplies the toolbar container to the base class's edge-to-edge handling.
     */
    override fun getEdgeToEdgeToolbar(): View = binding.flToolbar

    /**
     * With no exit page given, the base class is told to return to the main page.
     */
    override fun shouldReturnToMain(): Boolean {
        return TextUtils.isEmpty(specifyExitPage)
    }

    override fun finish() {
        // The current page finishes first, and then navigation opens the game time control page
        // with the same exit page, so that page can pass the chain on.
        super.finish()
        specifyExitPage?.takeIf { it.isNotEmpty() }?.let { page ->
            PageRouter.buildPostcard("/setting/gameTimeControl")
                .with(Bundle().apply { putString("KeySpecifyExitPage", page) })
                .navigation()
        }
    }
}
