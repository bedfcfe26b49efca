/*
 * Watches global layouts of the activity's content view and, when the visible window frame is
 * short of the root height by more than a quarter, sizes the content to end at the visible bottom;
 * otherwise it restores match parent.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * 全屏页面弹出软键盘时，把内容布局的高度缩到键盘上方，并通知键盘的显示状态。
 */
object KeyBoardLayoutResizeUtil {

    /**
     * @param listener 键盘显示（true）或收起（false）时回调，只在状态变化时回调
     */
    fun attach(activity: Activity, listener: ((Boolean) -> Unit)?) {
        // Call after the content view is set: without a first child nothing is attached.
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        val child: View = content.getChildAt(0) ?: return
        // Both values live in the listener's closure, so each attach call keeps its own state.
        var usableHeightPrevious = 0
        var keyboardVisible = false
        child.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            child.getWindowVisibleDisplayFrame(rect)
            val usableHeightNow = rect.bottom
            // Skips layouts that leave the visible bottom unchanged, which also stops the pass
            // triggered by requestLayout below from resizing again.
            if (usableHeightNow == usableHeightPrevious) return@addOnGlobalLayoutListener
            val usableHeightSansKeyboard = child.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            val params = child.layoutParams
            // Example: root height 2000 and visible bottom 1100 give a difference of 900, above
            // 500, so the keyboard counts as shown and the content is sized to 1100.
            val visible = heightDifference > usableHeightSansKeyboard / 4
            params.height = if (visible) usableHeightNow else FrameLayout.LayoutParams.MATCH_PARENT
            child.requestLayout()
            usableHeightPrevious = usableHeightNow
            if (visible != keyboardVisible) {
                keyboardVisible = visible
                listener?.invoke(visible)
            }
        }
    }
}
