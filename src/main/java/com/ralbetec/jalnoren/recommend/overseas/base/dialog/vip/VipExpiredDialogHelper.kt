/*
 * Decides when to show the VIP-expired dialog, using a boolean preference as a deferred flag.
 * handleVipChange shows the dialog at once when the top activity is the home page, and otherwise
 * stores the flag. shouldShowExpiredTip lets later code check the flag, and the dialog clears it
 * when it is shown. Being logged out also removes the flag.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip

import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.util.ActivityTaskUtils
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity

object VipExpiredDialogHelper {
    /**
     * 处理VIP状态变化
     *
     * 未登录时清除过期提示标记
     *
     * 有VIP -> 无VIP：
     * - 当前在首页时，则立刻弹出 VIP 过期弹窗
     * - 当前不在首页时，记录过期提示标记
     *
     * @param isVipChange VIP状态是否变化
     */
    fun handleVipChange(isVipChange: Boolean) {
        val userCenter = UserCenterHelper.getInstance()
        if (!userCenter.isLoggedIn) {
            SpUtil.getDefault().remove("VIP_EXPIRED_TIP")
            return
        }

        // Only a reported change that leaves no active VIP does anything, so a change that grants
        // VIP is ignored.
        if (isVipChange && !userCenter.hasAnyActiveVip()) {
            // 仅当前处于首页时立即弹窗，否则记录标记
            val curActivity = ActivityTaskUtils.getDefault().getTopActivity()
            // A null top activity, or one that is not a BaseActivity, gives false, so the flag is
            // stored instead.
            val isHome = (curActivity as? BaseActivity<*>)?.pageName == "首页"
            if (isHome) {
                showVipExpiredDialog(curActivity as FragmentActivity)
            } else {
                SpUtil.getDefault().putBoolean("VIP_EXPIRED_TIP", true)
            }
        }
    }

    /**
     * 是否应该显示VIP过期提示
     */
    fun shouldShowExpiredTip(): Boolean{
        val userCenter = UserCenterHelper.getInstance()
        return userCenter.isLoggedIn
                && !userCenter.hasAnyActiveVip()
                && SpUtil.getDefault().getBoolean("VIP_EXPIRED_TIP", false)
    }

    /**
     * 清除 VIP 过期提示标记
     */
    fun clearExpiredTip() {
        SpUtil.getDefault().remove("VIP_EXPIRED_TIP")
    }

    /**
     * 显示VIP过期弹窗
     */
    fun showVipExpiredDialog(activity: FragmentActivity) {
        if (activity.isFinishing || activity.isDestroyed) return
        // The tag check stops a second dialog from stacking when this is called again while one is
        // already showing.
        if (activity.supportFragmentManager.findFragmentByTag("VipExpiredDialog") != null) return

        val dialog = VipExpiredDialog.newInstance(object : VipExpiredDialogCallback {
            override fun onConfirm() {
                VipDialogHelper.navigateToMemberCenter("过期弹窗")
            }
        })
        dialog.show(activity.supportFragmentManager, "VipExpiredDialog")
    }
}
