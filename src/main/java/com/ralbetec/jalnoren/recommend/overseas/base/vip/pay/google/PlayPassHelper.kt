/*
 * Keeps a cached yes/no flag for whether the Play Pass in-app item is owned, and tells the app
 * when that flag changes. queryPlayPass asks BillingManager for owned "inapp" purchases. On
 * success it checks the result map for the "gp_play_pass" key and passes the answer to
 * updatePlayPass. updatePlayPass writes the flag to a named preference store and posts two
 * EventBus events. isPlayPass reads that stored flag and returns false until a successful query
 * has stored true. Query errors are only logged.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google

import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.business2.usercenter.base.events.LoginOrUserOrVipStateEvent
import com.ralbetec.android.business2.usercenter.base.events.VipStateEvent
import com.ralbetec.android.google.BillingManager
import com.ralbetec.android.google.interfaces.IOwnedPurchasesCallback
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.UpdateGoogleVipSubscribeEvent
import org.greenrobot.eventbus.EventBus

object PlayPassHelper {

    private const val TAG = "PlayPass"
    private const val SP_NAME = "sp_google_play_pass"
    private const val KEY_PLAY_PASS_STATE = "PlayPassState"

    /**
     * The check compares against the stored flag, so a query that returns the same answer as last
     * time writes nothing and posts no events. isForce bypasses this check.
     */
    private fun updatePlayPass(
        isPlayPass: Boolean,
        isForce: Boolean
    ) {
        // 状态变更判断
        if (isPlayPass() == isPlayPass && !isForce) {
            return // 状态未变更，避免重复处理
        }
        // The write comes before the posts, so receivers that call isPlayPass() while handling an
        // event already see the new value.
        SpUtil.getNamed(SP_NAME).putBoolean(KEY_PLAY_PASS_STATE, isPlayPass)
        // 发布Google订阅状态更新事件（支持多接收者）
        EventBus.getDefault().post(UpdateGoogleVipSubscribeEvent())
        // 发布登录/用户/VIP状态变更事件
        EventBus.getDefault().post(LoginOrUserOrVipStateEvent(null, VipStateEvent(true), null))
    }

    fun isPlayPass(): Boolean {
        return SpUtil.getNamed(SP_NAME).getBoolean(KEY_PLAY_PASS_STATE, false)
    }

    fun queryPlayPass() {
        // 查询应用内商品的购买记录
        BillingManager.getInstance().queryOwnedPurchases(
            "inapp",
            object : IOwnedPurchasesCallback {
                override fun onSuccess(results: Map<Any?, Any?>) {
                    // Only whether the key exists matters, not its value. A map with any entry
                    // under "gp_play_pass" gives true; an empty map gives false and replaces a
                    // stored true.
                    val isPlayPass = results["gp_play_pass"] != null
                    L.infoFormat(TAG, "query success, isPlayPass=$isPlayPass")
                    updatePlayPass(isPlayPass, false)
                }

                override fun onError(errorCode: Int, msg: String) {
                    // On failure the stored flag stays as it was.
                    L.infoFormat(TAG, "query fail: errorCode=$errorCode, msg=$msg")
                }

                // Per-purchase callbacks are ignored; only the map in onSuccess is used.
                override fun onMessage(sku: String, purchaseToken: String) = Unit
            })
    }
}
