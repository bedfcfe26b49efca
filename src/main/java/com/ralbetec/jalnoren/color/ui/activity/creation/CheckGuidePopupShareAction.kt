/*
 * Callback object that forwards each invocation to the activity's handleShare.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

internal class CheckGuidePopupShareAction(private val receiver: ColorCreationActivity) : () -> Unit {
    override fun invoke() {
        receiver.handleShare()
    }
}
