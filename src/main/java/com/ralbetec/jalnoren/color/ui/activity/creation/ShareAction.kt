/*
 * Callback that simply forwards to the activity's handleShare method.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

/**
 * Desc : 分享操作，交给 handleShare 处理
 */
class ShareAction(private val activity: ColorCreationActivity) : () -> Unit {

    override fun invoke() = activity.handleShare()
}
