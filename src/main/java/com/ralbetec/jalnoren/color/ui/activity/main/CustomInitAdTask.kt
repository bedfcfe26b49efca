/*
 * Sends the home-page ad source label, then checks whether the current version is installed and
 * whether this is its first start-up.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.gamecore.utils.WorldSPUtil
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.service.coloring.api.ad.AdBasePao

internal object CustomInitAdTask : () -> Unit {

    override fun invoke() {
        AdBasePao.sendFrom("首页")
        if (WorldSPUtil.isCurrentVersionInstalled()) {
            val installVersion = KidsAppUtil.getInstallVersion()
            if (WorldSPUtil.isFirstStartUp(installVersion)) {
                AppGlobal.putValue(AppGlobal.Keys.newVersionFirstStart, true)
                // Marking the start-up done after setting the flag means later launches of this
                // version skip this step.
                WorldSPUtil.markFirstStartUpDone(installVersion)
            }
        }
    }

}
