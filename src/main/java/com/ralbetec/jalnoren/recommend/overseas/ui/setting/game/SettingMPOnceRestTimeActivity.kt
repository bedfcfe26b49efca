/*
 * Shows two three-column grids of rest-time choices, one for weekdays and one for weekends, and
 * saves the user's pick to Setting. Each adapter is built lazily from a string array and the saved
 * seconds, and is attached in initView. A tap goes through the adapter callback's guard to
 * onTimeSelected, which either saves a preset at once or opens an hour/minute dialog.
 * applySelectedTime then shows a toast, runs the list's save lambda and re-marks the selection. If
 * the caller supplied an exit page, finish() routes back to the game time control page after
 * closing.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.game

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.DoubleTimeCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.DoubleTimeSelectDialog
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.itemdecoration.EvenlySplitItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivitySettingMpOnceRestTimeBinding
import com.ralbetec.jalnoren.recommend.overseas.setup.LiteAppInit
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.adapter.SettingTimeAdapter
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.adapter.SettingTimeCallback
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.bean.SettingTimeBean
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.bean.createTimeBean

/**
 * 每次休息时长页面
 */
@Route(path = "/setting/gameTimeControl/mpOnceRestTime")
class SettingMPOnceRestTimeActivity : BaseActivity<ActivitySettingMpOnceRestTimeBinding>() {

    override val pageName = "每次休息时长页"

    /** 指定退出页面参数 */
    private var specifyExitPage: String? = null

    /** 使用 by lazy 委托，首次访问时才会执行 createWeekdayAdapter() 实现初始化 */
    private val weekdayAdapter by lazy { createWeekdayAdapter() }
    /** 使用 by lazy 委托，首次访问时才会执行 createWeekendAdapter() 进行初始化 */
    private val weekendAdapter by lazy { createWeekendAdapter() }

    override fun getViewBinding(): ActivitySettingMpOnceRestTimeBinding {
        return ActivitySettingMpOnceRestTimeBinding.inflate(layoutInflater)
    }

    override fun getEdgeToEdgeToolbar() = binding.flToolbar

    /**
     * Returns true only when the exit-page extra is null or empty; when it is set, finish()
     * navigates instead.
     */
    override fun shouldReturnToMain(): Boolean {
        return TextUtils.isEmpty(specifyExitPage)
    }

    override fun initView(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.WHITE

        // Read before the adapters are touched, because finish() depends on this value.
        specifyExitPage = intent?.getStringExtra("KeySpecifyExitPage")

        // Reading weekdayAdapter here is its first access, so the list is built from the values
        // Setting holds at this moment.
        binding.rvWeekdayTime.run {
            layoutManager = GridLayoutManager(this@SettingMPOnceRestTimeActivity, 3)
            addItemDecoration(EvenlySplitItemDecoration(0f, 16f, 8f, 8f))
            adapter = weekdayAdapter
        }
        binding.rvWeekendTime.run {
            layoutManager = GridLayoutManager(this@SettingMPOnceRestTimeActivity, 3)
            addItemDecoration(EvenlySplitItemDecoration(0f, 16f, 8f, 8f))
            adapter = weekendAdapter
        }
    }

    /** 根据时间范围和当前选中状态，构建时间列表 */
    private fun buildTimeList(selectTime: Int, isCustomize: Boolean): List<SettingTimeBean> {
        // Each string in the array becomes one bean, whose selected and customize state come from
        // the saved seconds and flag.
        return resources.getStringArray(R.array.setting_mp_rest_time_array).map {
            it.createTimeBean(selectTime, isCustomize)
        }
    }

    /** 工作日时长 */
    private fun createWeekdayAdapter() = SettingTimeAdapter(object : SettingTimeCallback {
        override fun onTimeSelected(data: SettingTimeBean, adapter: SettingTimeAdapter) {
            // Tapping the already selected preset does nothing; the customize item always goes on,
            // so its dialog can reopen to edit the time.
            if (data.isSelect && !data.isCustomize) return
            onTimeSelected(Setting.getMiniProgramWeekdayOnceRestTime(), data, adapter) { time, customize ->
                Setting.setMiniProgramWeekdayOnceRestTime(time)
                Setting.setMiniProgramWeekdayOnceRestTimeCustomized(customize)
                LiteAppInit.instance.updateMonitorTime()
                // The monitor restarts only when today is a weekday, the day type this setting
                // governs.
                if (!TimeUtil.isWeekend()) {
                    BbLiteApp.Assists.getAntiAddiction()?.startMonitor()
                }
                //行为埋点
                EventsReporter.settingPageClick("每次休息时长页-工作日切换至${time / 60}分钟")
            }
        }
    }).apply {
        // Filled at creation, so later changes show up only through applySelectedTime.
        setNewData(buildTimeList(
            Setting.getMiniProgramWeekdayOnceRestTime(),
            Setting.isMiniProgramWeekdayOnceRestTimeCustomized(),
        ))
    }

    /** 周末时长 */
    private fun createWeekendAdapter() = SettingTimeAdapter(object : SettingTimeCallback {
        override fun onTimeSelected(data: SettingTimeBean, adapter: SettingTimeAdapter) {
            if (data.isSelect && !data.isCustomize) return
            onTimeSelected(Setting.getMiniProgramWeekendOnceRestTime(), data, adapter) { time, customize ->
                Setting.setMiniProgramWeekendOnceRestTime(time)
                Setting.setMiniProgramWeekendOnceRestTimeCustomized(customize)
                LiteAppInit.instance.updateMonitorTime()
                // Mirror of the weekday branch: the monitor restarts only when today is a weekend
                // day.
                if (TimeUtil.isWeekend()) {
                    BbLiteApp.Assists.getAntiAddiction()?.startMonitor()
                }
                //行为埋点
                EventsReporter.settingPageClick("每次休息时长页-周末切换至${time / 60}分钟")
            }
        }
    }).apply {
        setNewData(buildTimeList(
            Setting.getMiniProgramWeekendOnceRestTime(),
            Setting.isMiniProgramWeekendOnceRestTimeCustomized(),
        ))
    }

    /**
     * 封装时间选择逻辑（仅在用户有实际操作时调用）
     *
     * @param selectTime 当前保存的时长（秒）
     * @param adapter 所在列表的 Adapter
     * @param onSaved 持久化所选时长
     */
    private fun onTimeSelected(
        selectTime: Int,
        data: SettingTimeBean,
        adapter: SettingTimeAdapter,
        onSaved: (time: Int, isCustomize: Boolean) -> Unit,
    ) {
        // Any exception from array indexing, dialog setup or the save lambdas is caught here and
        // the tap is silently dropped.
        runCatching {
            if (data.isCustomize) {
                val hours = resources.getStringArray(R.array.setting_customize_hour)
                val minutes = resources.getStringArray(R.array.setting_customize_min)
                val title = getString(R.string.dialog_customize_once_rest_time)
                // The saved seconds become array indices for the preselected wheel values; for
                // example 5400 s gives hours[1] and minutes[30].
                val selectedHours = hours[selectTime / 60 / 60]
                val selectedMinutes = minutes[selectTime / 60 % 60]

                DoubleTimeSelectDialog.newInstance(title, hours, minutes, selectedHours, selectedMinutes, object : DoubleTimeCallback {
                    override fun onConfirm(selectFirstTime: String, selectSecondTime: String, dismissHandler: () -> Unit) {
                    // Only the text before the first space is parsed as the number, and a
                    // non-numeric value throws inside the callback.
                    val hours = selectFirstTime.split(" ")[0].toInt()
                    val minutes = selectSecondTime.split(" ")[0].toInt()
                    // A zero total is refused with a toast and the dialog stays open, because
                    // dismissHandler is not called.
                    if (hours == 0 && minutes == 0) {
                        ToastTips.showShortRes(R.string.setting_select_valid_time)
                    } else {
                        // Converts back to seconds; for example 1 h and 30 min give 5400.
                        val time = hours * 60 * 60 + minutes * 60
                        applySelectedTime(time, true, adapter, onSaved)
                        dismissHandler.invoke()
                        }
                    }

                    override fun onCancel() {
                        // 空实现，不需要处理取消操作
                    }
                }).show(supportFragmentManager, "DoubleTimeSelectDialog")
            } else {
                // A preset saves its own time directly, with no dialog and the customize flag
                // false.
                applySelectedTime(data.time, false, adapter, onSaved)
            }
        }
    }

    private fun applySelectedTime(
        time: Int,
        isCustomize: Boolean,
        adapter: SettingTimeAdapter,
        onSaved: (time: Int, isCustomize: Boolean) -> Unit,
    ) {
        // The toast shows whole minutes, so 5400 s reads as "90 ".
        ToastTips.showShort(getString(R.string.setting_time_toast, "${time / 60} "))
        onSaved(time, isCustomize)

        // 自定义项：选中状态跟随本次是否为自定义，自定义时同步更新时长
        // 预设项：时长匹配且本次不是自定义时才选中
        adapter.itemsCopy.forEach { item ->
            if (item.isCustomize) {
                // Only a custom pick overwrites the custom item's time, so choosing a preset keeps
                // the last custom value shown.
                if (isCustomize) {
                    item.time = time
                }
                item.isSelect = isCustomize
            } else {
                // A preset is selected only if its seconds match and the pick was not custom. For
                // example, a custom 600 s leaves a 600 s preset unselected, so only one item is
                // marked.
                item.isSelect = item.time == time && !isCustomize
            }
        }
        // The whole list is refreshed because the selection can move between any two items.
        adapter.notifyDataSetChanged()
    }

    override fun bindViewEvent() {
        binding.ivBack.setGlobalDebouncedClick {
            finish()
        }
    }

    override fun bindDataEvent() {

    }

    override fun finish() {
        // The normal close runs first; the follow-up navigation happens only when a non-empty
        // exit-page value was passed in.
        super.finish()

        // 处理指定退出页面
        specifyExitPage?.takeIf { it.isNotEmpty() }?.let {
            // The same extra key is forwarded so the target page receives the exit-page value.
            val bundle = Bundle()
            bundle.putString("KeySpecifyExitPage", it)
            PageRouter.buildPostcard("/setting/gameTimeControl")
                .with(bundle)
                .navigation()
        }
    }
}
