/*
 * Asks each package bean in the list, in order, to recompute its subscribe button text.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.helper

import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipPackageUIBean

object VipPackageBusinessHelper {

    fun refreshBeans(list: List<VipPackageUIBean>) {
        list.forEach {
            it.updateSubscribeButtonText()
        }
    }
}
