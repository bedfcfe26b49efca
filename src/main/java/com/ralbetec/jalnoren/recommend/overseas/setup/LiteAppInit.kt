package com.ralbetec.jalnoren.recommend.overseas.setup

import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppMonitorTime
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting

/**
 * 轻应用防沉迷时长：把小程序设置页的单次使用/休息时长和夜间休息交给防沉迷
 */
class LiteAppInit private constructor() {

    /**
     * Packs the saved durations (seconds) the way AntiAddiction.setMonitorTime reads them: weekday
     * use/rest as startTime/loadStart, weekend use/rest as endTime/loadEnd, and the night break
     * range as pageName/pagePath, taken only while the night break switch (success) is on.
     */
    fun updateMonitorTime() {
        val monitorTime = LiteAppMonitorTime.Builder()
            .withSuccess(Setting.isMiniProgramNightBreakSwitch())
            .withPageName(Setting.getMiniProgramNightBreakRangeOfStart())
            .withPagePath(Setting.getMiniProgramNightBreakRangeOfEnd())
            .withStartTime(Setting.getMiniProgramWeekdayOnceUseTime().toLong())
            .withLoadStart(Setting.getMiniProgramWeekdayOnceRestTime().toLong())
            .withEndTime(Setting.getMiniProgramWeekendOnceUseTime().toLong())
            .withLoadEnd(Setting.getMiniProgramWeekendOnceRestTime().toLong())
            .build()
        BbLiteApp.Assists.getAntiAddiction()?.setMonitorTime(monitorTime)
    }

    companion object {
        val instance: LiteAppInit by lazy { LiteAppInit() }
    }
}
