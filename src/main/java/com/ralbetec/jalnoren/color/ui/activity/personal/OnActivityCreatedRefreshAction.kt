package com.ralbetec.jalnoren.color.ui.activity.personal

/**
 * Activity 创建后使用的列表刷新动作。
 */
internal class OnActivityCreatedRefreshAction(
    private val activity: ColorPersonalActivity,
) : () -> Unit {
    override fun invoke() {
        // Delegates to the view model's reload on every call and holds no state of its own.
        activity.personalViewModel.reloadPage(activity.param)
    }
}
