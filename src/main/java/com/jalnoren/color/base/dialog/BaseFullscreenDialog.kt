/*
 * Builds a dialog that uses the full-screen dialog style and lays its window out centered, full
 * width and as tall as its content, on a transparent background. The window is set up once at
 * construction. show then marks the window not focusable, shows it, hides the system bars through
 * the controller made in init, and makes the window focusable again. Any exception in that
 * sequence is swallowed.
 */
package com.jalnoren.color.base.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.jalnoren.R
import com.jalnoren.color.utils.NotchScreenUtil

/**
 * 全屏Dialog基类
 */
abstract class BaseFullscreenDialog(context: Context) :
    ComponentDialog(context, R.style.ColorFullScreenDialogStyle) {

    /**
     * Set in init only when the dialog has a window; if it stays null, show still displays the
     * dialog but leaves the system bars visible.
     */
    private var insetsController: WindowInsetsControllerCompat? = null

    init {
        window?.let {
            insetsController = WindowInsetsControllerCompat(it, it.decorView)
            it.setBackgroundDrawableResource(R.color.transparent)
            it.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
    }

    override fun show() {
        runCatching {
            NotchScreenUtil.setWindowNotch(window)
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            super.show()
            insetsController?.hide(WindowInsetsCompat.Type.systemBars())
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }
}
