/*
 * Models one option in a time picker and builds it from a label string. createTimeBean parses the
 * label, fills the time and flags, and marks the option selected when it matches the current
 * selection. getVhProxyClazz hands rendering to SettingTimeProxy.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.bean

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.IVhSpanSize
import com.ralbetec.android.util.RegexUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.proxy.SettingTimeProxy

data class SettingTimeBean(
    val title: String,
    var time: Int,
    val isNolimit: Boolean,
    val isCustomize: Boolean,
    var isSelect: Boolean
) : IVhProxy, IVhSpanSize {
    override fun getVhProxyClazz(): Class<*> = SettingTimeProxy::class.java

    override fun getSpanSize(): Int {
        return itemType
    }

    private val itemType = 1

    companion object
}

// Builds a bean from a label: a number of minutes, the "no limit" label, or a custom entry.
fun String.createTimeBean(selectTime: Int, isCustomize: Boolean): SettingTimeBean {
    // Matches a leading positive integer, or a trailing 0; only the first match is used.
    val matches = RegexUtils.getMatches("^[1-9]\\d*|0$", this)
    return if (!matches.isNullOrEmpty()) {
        // For example, "30" gives 30 * 60 = 1800, selected only when selectTime is 1800 and the
        // custom entry is not active.
        val time = matches[0].toInt() * 60
        SettingTimeBean(this, time, false, false, selectTime == time && !isCustomize)
    } else if (this == BBModuleManager.getContext().getString(R.string.common_no_limit)) {
        SettingTimeBean(
            this,
            Int.MAX_VALUE,
            true,
            false,
            selectTime == Int.MAX_VALUE && !isCustomize
        )
    } else {
        // The custom entry carries the current selection as its time and is selected exactly when
        // isCustomize is true.
        SettingTimeBean(this, selectTime, false, true, isCustomize)
    }
}
