/*
 * Serves keepActivity over binder by having the given ActivityCreateInitHandler remove its holder
 * view.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import com.jalnoren.color.base.activity.owner.ActivityCreateInitHandler
import com.jalnoren.plugin.color.IActivityHolderController

class ActivityHolderControllerImpl(
    private val initHandler: ActivityCreateInitHandler
) : IActivityHolderController.Stub() {

    override fun keepActivity() {
        initHandler.removeHolderView()
    }
}
