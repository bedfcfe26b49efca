package com.jalnoren.color.utils.kt

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

////view设置缩放的ui
fun View.setClickScale(scale:Float=0.9f) {
    val clickScale=this
    // This replaces any touch listener already set on the view.
    this.setOnTouchListener{ view, event -> onClickScaleTouch(clickScale,scale,view,event) }
}

/**
 * Shrinks on press and restores on release or cancel, each over 100 ms.
 */
private fun onClickScaleTouch(clickScale:View,scale:Float,view: View, event: MotionEvent): Boolean {
    when (event.action) {
        MotionEvent.ACTION_DOWN -> {
            clickScale.animate()
                .scaleX(scale).scaleY(scale)
                .setDuration(100)
                .start()
        }

        MotionEvent.ACTION_UP -> {
            clickScale.animate().scaleX(1f).scaleY(1f)
                .setDuration(100).start()
        }
        MotionEvent.ACTION_CANCEL -> {
            clickScale.animate().scaleX(1f).scaleY(1f)
                .setDuration(100).start()
        }
    }
    // The event still goes to the view's own handling, so normal clicks fire.
    return view.onTouchEvent(event)
}
fun View.doOnGlobalLayout(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed before block runs, so block fires only on the first layout pass.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

/**
 * Unlike removeFromParent, a parent that is not a ViewGroup is ignored.
 */
fun View?.removeSelfFromParent() {
    if (this == null) return
    (parent as? ViewGroup)?.removeView(this)
}
