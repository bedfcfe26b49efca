/*
 * Download-shortcut popup for three home tabs, gated by the looper download holder's state and the
 * running download count.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.helper.GameLooperDownloadHolder

/**
 * 下载桌面ICON入口。
 */
class LooperDownloadShortCutPriorityModule(targetTabPageName: String) : BasePriorityModule(
    targetTabPageName
) {
    override val tabPageNames = arrayOf(
        "首页-个性页",
        "首页-推荐页",
        "首页-搜索页"
    )

    override val positionCode = "1-7"

    override val priority = 2

    private val showKey = "key_show_looper_download_shortcut"

    override fun getKeyCode(): String {
        return showKey
    }

    override fun checkCondition(): Boolean {
        // E.g. active, tip not yet played, one download running: shows; with 0 downloads it does
        // not. Short-circuit skips the count query when either flag fails.
        return GameLooperDownloadHolder.isActive && !GameLooperDownloadHolder.isSilentTipPlayed && GameDownloadManager.getDownloadingCount() > 0
    }
}
