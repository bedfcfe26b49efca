/*
 * Each call reloads the presenter of the main activity it was given.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

class ColorMainRefreshTask(private val activity: ColorMainActivity) : () -> Unit {

    override fun invoke() {
        activity.presenter.reload()
    }

}
