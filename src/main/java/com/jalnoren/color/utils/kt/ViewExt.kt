/*
 * Provides View extensions for press-scale feedback, a one-shot layout callback, detaching,
 * visibility and throttled click listeners. setClickScale sends touches through onClickScaleTouch,
 * which animates the view and then passes the event to the view's own onTouchEvent.
 * fastClickListener and soundClickListener wrap the block in listener classes that ask ClickUtils
 * whether a click is too close to the last one.
 */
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
 * A press animates the view to scale, for example 0.9 means 90% size, over 100 ms. Release or
 * cancel animates it back to 1, and other actions such as MOVE change nothing.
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
    // Returning the view's own result keeps normal click and pressed-state handling working under
    // the touch listener.
    return view.onTouchEvent(event)
}
fun View.doOnGlobalLayout(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed before block runs, so block fires only on the first global
            // layout after this call.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

fun View?.removeSelfFromParent() {
    // If the parent is null or is not a ViewGroup, the view stays where it is.
    if (this == null) return
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * false hides the view with GONE.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

/**
 * Clicks within interval ms of the last accepted one are dropped.
 */
fun View.fastClickListener(interval: Long = 1000L, block: (View) -> Unit) {
    // Each call installs a new listener, which replaces the previous click listener.
    setOnClickListener(ViewExtFastClickListener(interval, block))
}

/**
 * As fastClickListener, and an accepted click plays the click sound.
 */
fun View.soundClickListener(interval: Long = 1000L, block: (View) -> Unit) {
    setOnClickListener(ViewExtSoundClickListener(interval, block))
}
