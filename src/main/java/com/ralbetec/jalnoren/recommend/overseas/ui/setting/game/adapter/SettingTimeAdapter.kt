/*
 * Binds SettingTimeBean rows and keeps stable ids, each row's id being its time value.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.adapter

import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.game.bean.SettingTimeBean

class SettingTimeAdapter(
    val callback: SettingTimeCallback
) : BasicSingleAdapter<SettingTimeBean>() {

    override fun getItemId(position: Int): Long {
        // The id is the bean's time, e.g. label "5" gives 300, and the no-limit row gives
        // Int.MAX_VALUE.
        return wrapperList[position].time.toLong()
    }

    // Stable ids are always on, whatever the caller asks for.
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }
}
