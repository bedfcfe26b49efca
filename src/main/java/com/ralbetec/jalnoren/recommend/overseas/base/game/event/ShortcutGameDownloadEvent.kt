/*
 * Sealed set of commands for the floating download widget: slide toward a location, or shake with
 * an optional toast message and sound.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.event

import com.ralbetec.jalnoren.recommend.overseas.base.game.param.ViewLocationParams

sealed class ShortcutGameDownloadEvent {

    /**
     * 控制小球从中心icon移动到位置
     */
    class SlideToFlowBtnEvent protected constructor() : ShortcutGameDownloadEvent() {
        var viewLocationParams: ViewLocationParams? = null
            private set
    }

    /**
     * Both default to off, which means no toast and no sound.
     */
    class ShakeFlowBtnEvent constructor(
        val message: String? = null,
        val soundTip: Boolean = false,
    ) : ShortcutGameDownloadEvent()

}
