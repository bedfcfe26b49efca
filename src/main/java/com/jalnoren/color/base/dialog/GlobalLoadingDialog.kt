/*
 * Shows a loading view as a fixed-size, rounded square centered in a full-screen dialog, and
 * dismisses itself when the hosting lifecycle is destroyed. The observer is registered only when
 * the constructing context is a LifecycleOwner. Otherwise nothing dismisses the dialog
 * automatically, and the caller must do it.
 */
package com.jalnoren.color.base.dialog

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.widgets.BaseLoadingView

/**
 * 全局等待Dialog
 *
 */
class GlobalLoadingDialog(context: Context) : BaseFullscreenDialog(context), LifecycleEventObserver {

    companion object {

    }

    init {
        setCancelable(true)
        // Back press can cancel the dialog, but taps outside it cannot.
        setCanceledOnTouchOutside(false)
        val view = BaseLoadingView(context)
        view.setRound(20f.toPxFloat())
        val layoutParams = FrameLayout.LayoutParams(200.toPxInt(), 200.toPxInt())
        layoutParams.gravity = Gravity.CENTER
        setContentView(view, layoutParams)
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(this)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return
        }
        runCatching {
            // Unregisters before dismissing so the destroyed owner no longer references this
            // dialog; any failure here is ignored.
            source.lifecycle.removeObserver(this)
            dismiss()
        }
    }
}
