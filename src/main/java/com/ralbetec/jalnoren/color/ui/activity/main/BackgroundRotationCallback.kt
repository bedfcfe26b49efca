/*
 * Sets the background view's rotation to 180 degrees when invoked with true, and back to 0 when
 * invoked with false.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import android.view.View

/**
 * 背景旋转回调。
 */
internal class BackgroundRotationCallback(private val backgroundView: View) : (Boolean) -> Unit {

    override fun invoke(rotated: Boolean) {
        if (rotated) {
            backgroundView.rotation = 180f
        } else {
            backgroundView.rotation = 0f
        }
    }

}
