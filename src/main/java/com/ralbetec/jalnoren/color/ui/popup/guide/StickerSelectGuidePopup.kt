/*
 * Shows a guide popup that dims the screen, highlights the content of a given sticker view and
 * rocks a finger image next to it until the highlighted area is tapped. Setup waits for the
 * sticker view's next layout pass. That pass supplies the window position used for the focus
 * square and the finger's margins, and it starts an endlessly repeating rotation. The animator is
 * kept in a field so that notifyDismiss can stop it when the popup goes away.
 */
package com.ralbetec.jalnoren.color.ui.popup.guide

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.util.pxToAutoInt

/**
 * 贴纸选择引导
 */
class StickerSelectGuidePopup(
    context: Context,
    /**
     * 贴纸view
     */
    private val sickerView: View,
    private val onClick: () -> Unit
) : BaseGuidePopup(context) {
    /**
     * 动效
     */
    private var animator: Animator? = null

    override fun getLayoutId(): Int {
        return R.layout.color_popup_guide_sticker_select
    }

    override fun onBindView(popupView: BaseXPopupView) {
        super.onBindView(popupView)
        val ivGuide = (findViewById(R.id.finger_iv) as ImageView?)
        backgroundView.setBlur(3)
        backgroundView.setRoundRadius(10f)
        // Window positions are only valid after layout, so all placement waits for a global layout
        // pass of sickerView.
        sickerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes the setup run once; otherwise every later
                // layout would add another focus call and another animator.
                sickerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                //设置背景中的高亮区域
                val stickerLocation = IntArray(2)
                // The point measured is the sp_content child, not sickerView itself; the focus
                // square and the finger margins are both offsets from this [x, y].
                sickerView.findViewById<View>(R.id.sp_content)!!.getLocationInWindow(stickerLocation)
                // The focus square runs from the content's top-left to that point plus a scaled
                // 226 on each axis, e.g. at (100, 400) it spans to (100 + s, 400 + s) where s is
                // 226.pxToAutoInt().
                backgroundView.focusOn(
                    sickerView.height, stickerLocation[0], stickerLocation[1],
                    stickerLocation[0] + 226.pxToAutoInt(),
                    stickerLocation[1] + 226.pxToAutoInt()
                ) { _, _, _ ->
                    onClick.invoke()
                    // A tap on the focused area runs the caller's onClick first, then marks the
                    // guide complete and dismisses it.
                    onGuideComplete()
                    dismissInternal()
                }
                if (ivGuide != null && ivGuide.layoutParams is ViewGroup.MarginLayoutParams) {
                    val p = ivGuide.layoutParams as ViewGroup.MarginLayoutParams
                    p.topMargin = stickerLocation[1] + 99.pxToAutoInt()
                    p.leftMargin = stickerLocation[0] + 143.pxToAutoInt()
                    ivGuide.setLayoutParams(p)
                }
                // With the pivot at the bottom-right corner, the rotation swings the image around
                // that corner.
                ivGuide!!.pivotX = ivGuide.getWidth().toFloat()
                ivGuide.pivotY = ivGuide.getHeight().toFloat()
                //手指动效
                val a = ValueAnimator.ofFloat(0f, 10f, 0f)
                val finalIvGuide: ImageView = ivGuide
                a.setDuration(500)
                // -1 is ValueAnimator.INFINITE, so the 0→10→0 degree swing repeats every 500 ms
                // until notifyDismiss cancels it.
                a.setRepeatCount(-1)
                a.addUpdateListener { animation -> finalIvGuide.setRotation((animation.animatedValue as Float)) }
                a.start()
                animator = a
            }
        })
    }

    override fun describe(): String {
        return "效果选择引导@" + hashCode()
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        // Cancelling here keeps the endless animator from outliving the popup, and clearing the
        // field makes a second dismiss do nothing.
        animator?.cancel()
        animator = null
    }

    override fun getPageName(): String {
        return "贴纸"
    }
}
