/*
 * Single-method hook that the time proxy calls with the tapped bean and its adapter.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.adapter

import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.bean.SettingTimeBean

fun interface SettingTimeCallback {
    fun onTimeSelected(data: SettingTimeBean, adapter: SettingTimeAdapter)
}
