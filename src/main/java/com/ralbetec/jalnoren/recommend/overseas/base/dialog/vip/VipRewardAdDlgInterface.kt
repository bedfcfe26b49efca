/*
 * Reward-ad dialog listener that receives the dialog through bindDialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip

interface VipRewardAdDlgInterface {
    fun onShow();

    fun onDismiss();

    fun bindDialog(dialog: GameVipRewardAdDialog)
}
