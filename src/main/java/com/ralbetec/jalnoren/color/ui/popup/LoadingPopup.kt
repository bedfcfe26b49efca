/*
 * Shows a loading popup that neither the back key nor a touch outside can close, and runs a
 * suspend block around it: show first, dismiss afterward.
 */
package com.ralbetec.jalnoren.color.ui.popup

import android.content.Context
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 用于简单加载场景的弹窗，点击旁边区域和系统按键都不关闭
 * @param context Context
 * @param showShadow Boolean
 */
class LoadingPopup(context: Context, showShadow: Boolean = true) : BaseXPopup(context) {
    override fun getLayoutId(): Int = R.layout.color_popup_simple_loading

    override fun onBindView(popupView: BaseXPopupView) {
    }

    init {
        // 点击旁边区域，不关闭，系统按键不要随意关闭！！！
        dismissOnBackPressed = false // 是否按返回键关闭
        dismissOnTouchOutside = false // 是否触摸外部关闭
        setDismissible(showShadow)
    }

    /**
     * 在主线程显示弹窗后执行 [block]，结束（包括出错）后在主线程关闭弹窗
     */
    suspend inline fun <T> withLoading(block: suspend () -> T): T {
        // Main.immediate runs show() at once when the caller is already on the main thread, with
        // no extra dispatch.
        withContext(Dispatchers.Main.immediate) { show() }
        return try {
            block()
        } finally {
            // Because this is in finally, the popup is also dismissed when block throws, and the
            // exception is still passed on.
            withContext(Dispatchers.Main.immediate) { dismissInternal() }
        }
    }
}
