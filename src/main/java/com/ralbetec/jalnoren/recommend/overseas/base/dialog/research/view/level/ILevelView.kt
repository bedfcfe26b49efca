/*
 * Common contract for a survey level: a root view plus show, dismiss and release hooks.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.level

import android.view.View

internal interface ILevelView {

    val rootView: View

    fun show()

    fun dismiss(isClickOutside: Boolean)

    fun release()
}
