/*
 * A popup callback that does nothing on show and, on each dismiss, asks DiffLikeNumManager to
 * dispatch its diff event.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import com.lxj.xpopup.interfaces.SimpleCallback
import com.ralbetec.jalnoren.color.ui.popup.creation.DiffLikeNumManager

/**
 * 弹窗关闭回调。
 *
 * 弹窗关闭后触发点赞差量分发。
 */
internal class DiffLikeDismissCallback : SimpleCallback() {
    override fun onShow() {}
    override fun onDismiss() {
        DiffLikeNumManager.dispatchDiffEvent()
    }
}
