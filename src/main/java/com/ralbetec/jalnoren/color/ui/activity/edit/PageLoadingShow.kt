/*
 * Stateless function object that switches the PaintLoadingView it is given into its model loading
 * display.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import com.ralbetec.jalnoren.color.ui.view.PaintLoadingView

object PageLoadingShow : Function1<PaintLoadingView, Unit> {
    override fun invoke(view: PaintLoadingView) {
        view.showModelLoading()
    }
}
