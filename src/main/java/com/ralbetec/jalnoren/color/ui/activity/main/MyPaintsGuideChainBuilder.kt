/*
 * Decides whether the MyPaintsGuide popup joins the popup chain. evaluate reads the install
 * version, the version code and the shown flag on the IO dispatcher. createPopup builds a new
 * guide for the activity without checking the result.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt.ConditionResult
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt.XPopupBuilder
import com.ralbetec.jalnoren.color.ui.popup.guide.MyPaintsGuide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 新功能引导弹窗管理类
 *
 * 匹配条件：
 * 1、本次更新
 */
internal class MyPaintsGuideChainBuilder(private val activity: ColorMainActivity) : XPopupBuilder() {

    override suspend fun evaluate(): ConditionResult {
        val isFirstUse = withContext(Dispatchers.IO) {
            val installVersion = KidsAppUtil.getInstallVersion()
            val isUpgrade = KidsAppUtil.getVersionCode() != installVersion
            // All three must hold: the version code differs from the install version, the install
            // version is below 1120000, and SpKeyColor has no shown flag. For example, install
            // 1110000 with a newer code passes.
            isUpgrade && installVersion < 1120000 && !SpKeyColor.isMyPaintsGuideShown()
        }
        return ConditionResult(isFirstUse)
    }

    /**
     * This is true whatever evaluate returned.
     */
    override suspend fun shouldStop(): Boolean = true

    override fun createPopup(conditionResult: ConditionResult): BaseXPopup {
        return MyPaintsGuide(activity)
    }
}
