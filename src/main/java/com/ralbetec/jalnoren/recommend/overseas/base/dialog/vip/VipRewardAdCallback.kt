/*
 * Callback contract for the reward-ad dialog, which hands itself back through onDialogCreated.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip

interface VipRewardAdCallback {
    fun onShow();

    fun dismiss(isClickOutside : Boolean);

    fun onClickSecondBtn();

    fun onDialogCreated(dialog : ProductVipRewardAdDialog)
}
