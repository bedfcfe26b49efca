package com.jalnoren.color.plugins.verify

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.jalnoren.service.coloring.api.verify.IVerify
import com.jalnoren.service.coloring.api.verify.OnPaoVerifyResult
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ForbiddenUIHelper

/**
 * Parent gate of the colouring module: the app's own parent check over the screen on top; the
 * callback runs only after a right answer.
 */
@Route(path = "/Color_GoogleVerify/Verify")
class PluginVerify : IVerify {

    override fun verify(callback: OnPaoVerifyResult) {
        val activity = ActivityUtils.getTopActivity() ?: return
        ForbiddenUIHelper.showParentCheck(activity, R.string.dialog_parent_check_title_verify, "Coloring", {
            callback.success(true)
        })
    }
}
