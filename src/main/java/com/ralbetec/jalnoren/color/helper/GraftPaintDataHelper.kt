/*
 * Decides whether the gift pack shows. It shows only in other-app mode, when AppGlobal flagP is
 * unset, and when BBGraftManager reports no VIP, and each refusal logs its reason.
 */
package com.ralbetec.jalnoren.color.helper

import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.ralbetec.jalnoren.graft.BBGraftManager

object GraftPaintDataHelper {
    @JvmStatic
    fun shouldShowGraft(): Boolean {
        // The checks run in order, and the first failing one returns.
        if (!GraftColoringPao.isOtherApp()) {
            KidsLogUtil.log("【礼包】非sdk模式，不显示")
            return false
        }
        if (AppGlobal.getValueOrDefault(AppGlobal.Keys.flagP)) {
            KidsLogUtil.log("【礼包】跳过礼包")
            return false
        }
        if (BBGraftManager.getInstance().isVip) {
            KidsLogUtil.log("【礼包】已经是vip，不显示")
            return false
        }
        KidsLogUtil.log("【礼包】非vip，显示")
        return true
    }
}
