/*
 * Reads a BabySwitchBean stored as JSON in the default SpUtil store when the object is first
 * initialized, and keeps it in memory.
 */
package com.ralbetec.android.business2.usercenter.account.baby

import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.business2.usercenter.base.UserCenter
import com.ralbetec.android.business2.usercenter.base.bean.BabySwitchBean
import com.ralbetec.android.util.GsonUtils

object BabySwitchHelper {
    private val iAccount by lazy { UserCenter.Assists.getAccount() }
    private val spUtil by lazy { SpUtil.getDefault() }

    private var babySwitchInfo: BabySwitchBean? = null

    init {
        val temp: String = spUtil.getString("sp_baby_switch_info", "")
        // An empty stored string skips parsing, and any exception thrown while parsing is
        // swallowed, so babySwitchInfo stays null.
        if (temp.isNotEmpty()) {
            try {
                babySwitchInfo = GsonUtils.fromJson(temp, BabySwitchBean::class.java)
            } catch (e: Exception) {
            }
        }
    }
}
