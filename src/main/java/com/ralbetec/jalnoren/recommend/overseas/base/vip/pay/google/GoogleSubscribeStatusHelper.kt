/*
 * Classifies subscription SKUs by substring and caches each account's subscription status as JSON
 * in a named preference store keyed by account ID. getStatus reads the cache for the logged-in
 * user. It falls back to the user center's live SVIP and VIP flags when the entry is empty or
 * fails to parse, and to a default bean when no one is logged in. saveStatus writes under the
 * bean's own accountId, while clearStatus removes the entry for the current user, so both must
 * refer to the same account for the key to match.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google

import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper

object GoogleSubscribeStatusHelper {

    //根据Sku判断是否是Vip还是SVip订阅
    fun isSVipSku(skuId: String): Boolean {
        //如果Sku里面包含了super_vip_subscribe 那就是SVip
        return skuId.contains("super_vip_subscribe")
    }

    //根据Sku判断是否是Vip还是SVip订阅
    fun isVipSku(skuId: String): Boolean {
        //如果Sku里面包含了babybus_vip_subscribe 那就是Vip
        return skuId.contains("jalnoren_vip_subscribe")
    }

    /**
     * Preference file name shared by the read, save and clear paths.
     */
    private const val SP_NAME = "sp_account_subscribe"

    //获取缓存的订阅状态JSON
    fun getCachedStatusJson(accountId: String): String = SpUtil.getNamed(SP_NAME).getString(accountId, "")

    //获取订阅状态
    fun getStatus(): GoogleSubscribeStatusBean {
        val userBean = UserCenterHelper.getInstance().userBean
        // Both a user bean and a logged-in state are required; a bean that is present while logged
        // out still yields the default.
        if (userBean != null && UserCenterHelper.getInstance().isLoggedIn) {
            try {
                val json = getCachedStatusJson(userBean.accountID.toString())
                // "" is the getString default, meaning nothing has been saved for this account
                // yet.
                if (json.isEmpty()) {
                    return GoogleSubscribeStatusBean(
                        accountId = userBean.accountID,
                        isSVipSubscribe = UserCenterHelper.getInstance().isSvipSubscribed,
                        isVipSubscribe = UserCenterHelper.getInstance().isVipSubscribed
                    )
                }
                // A parse exception lands in the catch block, which rebuilds the status from the
                // live flags.
                val subs = GsonUtils.fromJson(json, GoogleSubscribeStatusBean::class.java)
                L.infoFormat("GP-subscribe", "已登录返回：$subs")
                return subs!!
            } catch (e: Exception) {
                e.printStackTrace()
                L.infoFormat("GP-subscribe", "错误返回默认")
                return GoogleSubscribeStatusBean(
                    accountId = userBean.accountID,
                    isSVipSubscribe = UserCenterHelper.getInstance().isSvipSubscribed,
                    isVipSubscribe = UserCenterHelper.getInstance().isVipSubscribed
                )
            }
        }
        L.infoFormat("GP-subscribe", "未登录返回默认")
        return GoogleSubscribeStatusBean.createDefault()
    }

    //保存订阅状态
    fun saveStatus(bean: GoogleSubscribeStatusBean) {
        // The key is the bean's accountId, so saving a default bean stores it under "0".
        SpUtil.getNamed(SP_NAME).putString(bean.accountId.toString(), GsonUtils.toJson(bean))
    }

    //清除订阅状态
    fun clearStatus() {
        // With no current user the key becomes "0", which is the entry a default bean would have
        // been saved under.
        SpUtil.getNamed(SP_NAME).remove((UserCenterHelper.getInstance().userBean?.accountID ?: 0L).toString())
    }
}
