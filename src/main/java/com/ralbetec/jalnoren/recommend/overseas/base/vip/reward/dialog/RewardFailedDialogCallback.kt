package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.dialog

/**
 * 激励广告加载失败弹窗回调
 */
interface RewardFailedDialogCallback {

    /**
     * 弹窗关闭
     *
     * @param isClickOutside 是否触摸外部关闭
     */
    fun dismiss(isClickOutside: Boolean)

    /**
     * 重试
     */
    fun onRetry()

}
