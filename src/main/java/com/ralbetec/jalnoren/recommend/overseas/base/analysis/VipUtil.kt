/*
 * Picks the pay-type label for event reports, based on UserCenterHelper's check for any active
 * membership.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper

/**
 * 上报用的付费类型
 */
object VipUtil {

    /**
     * 有任一有效会员（含Play Pass）为"VIP"，否则为"免费"
     */
    fun getPlayPayType(): String {
        return if (UserCenterHelper.getInstance().hasAnyActiveVip()) "VIP" else "免费"
    }
}
