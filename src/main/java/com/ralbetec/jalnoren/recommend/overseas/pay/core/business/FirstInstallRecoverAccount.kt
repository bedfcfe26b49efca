/*
 * Checks for an earlier purchase after a first install by running a purchase-record query node
 * followed by an account-recovery node as one pay chain. It also keeps a first-install flag in the
 * default shared preferences. The flag reads true until something writes false. tryRecoverAccount
 * refuses a null lifecycle owner; otherwise it hands off to recoverAccount, which builds both
 * nodes on a main-looper handler and starts the chain.
 */
package com.ralbetec.jalnoren.recommend.overseas.pay.core.business

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.chain.RealFlowChain
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode.QueryPurchaseRecordNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode.RecoverAccountNode

/**
 * 首次安装后检测用户是否订阅过套餐
 */
class FirstInstallRecoverAccount {
    companion object {
        @JvmStatic
        val instance = FirstInstallRecoverAccount()
    }

    /**
     * A missing key reads as true, and the setter writes through the same key.
     */
    var isFirstInstall: Boolean
        get() {
            return SpUtil.getDefault()
                .getBoolean("sp_key_is_first_install", true)
        }
        set(value) {
            SpUtil.getDefault().putBoolean(
                "sp_key_is_first_install",
                value
            )
        }


    fun tryRecoverAccount(lifecycleOwner: LifecycleOwner?): Boolean {
        if (lifecycleOwner == null) {
            return false
        }
        recoverAccount(lifecycleOwner)
        // True only means the chain was started, not that any account was recovered.
        return true
    }

    fun recoverAccount(lifecycleOwner: LifecycleOwner) {
        val handler = Handler(Looper.getMainLooper())
        val queryPurchaseRecordNode = QueryPurchaseRecordNode(lifecycleOwner, null, handler)
        val recoverNode = RecoverAccountNode(lifecycleOwner = lifecycleOwner, callback = null, handler = handler).apply {
            isCompleted = true
        }

        // The query node runs first, with the recover node added after it, and the chain starts
        // from an empty Bundle with initial capacity 8.
        RealFlowChain.start(queryPurchaseRecordNode)
            .addNode(recoverNode)
            .execute(Bundle(8))
    }
}
