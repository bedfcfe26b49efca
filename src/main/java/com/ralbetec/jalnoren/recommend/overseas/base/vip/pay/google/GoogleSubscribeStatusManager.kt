/*
 * Keeps the logged-in user's Google Play subscription flags in step with the purchases the billing
 * client reports. startSyncSubscribeStatus gates each request: the user must be logged in,
 * "loadSourceSetting" loads once per flag reset, and there is a one-second debounce. It then hands
 * off to startSyncSubscribeStatusImpl, which queries owned "subs" purchases. On success,
 * handleSuccess runs on BaseApp.appScope, checkPurchaseType matches the newest SVip and Vip
 * purchases to the current account, and the result is saved to GoogleSubscribeStatusHelper.
 * Finally an UpdateGoogleVipSubscribeEvent is posted on the main thread.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google

import com.android.billingclient.api.Purchase
import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.base.util.L
import com.ralbetec.android.google.BillingManager
import com.ralbetec.android.google.Utils
import com.ralbetec.android.google.interfaces.IOwnedPurchasesCallback
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.UpdateGoogleVipSubscribeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * 描 述：登录人 Google 订阅状态
 */
class GoogleSubscribeStatusManager private constructor() {

    /**
     * Time in ms of the last call that passed the debounce check; the starting value of 0 lets the
     * first call through.
     */
    private var lastRequestTime: Long = 0
    private var subscribeEnabled: Boolean = true
    private var sourceSettingLoadable = true // 针对 sourceSetting 接口，每次打开APP只加载一次

    companion object {
        private const val TAG = "GP-subscribe"

        /**
         * The constructor is private, so all callers share this one instance and its debounce and
         * sourceSetting state.
         */
        val instance = GoogleSubscribeStatusManager()
    }

    /**
     * 保存订阅状态到 Helper
     */
    private suspend fun handleSuccess(
        purchases: Map<String, Purchase>?,
        userInfo: UserBean,
    ) {
        // A null or empty result means the account owns no subscriptions, so both the saved status
        // and the productId-to-account records are wiped.
        if (purchases.isNullOrEmpty()) {
            L.infoFormat(TAG, "清空当前账号的订阅信息")
            GoogleSubscribeStatusHelper.clearStatus()
            HistoryPurchaseRecorderHelper.clearRecords()
        } else {
            L.infoFormat(TAG, "保存查询到的订阅状态")

            // 判断 isSVipSubscribe / isVipSubscribe
            val isVipSubscribeMap = checkPurchaseType(purchases)
            // 保存 check 结果到 Helper
            GoogleSubscribeStatusHelper.saveStatus(
                GoogleSubscribeStatusBean(
                    accountId = userInfo.accountID,
                    isSVipSubscribe = isVipSubscribeMap.first,
                    isVipSubscribe = isVipSubscribeMap.second
                )
            )
        }

        // Switches to the main thread to post, because handleSuccess runs inside a coroutine on
        // BaseApp.appScope.
        withContext(Dispatchers.Main) {
            EventBus.getDefault().post(UpdateGoogleVipSubscribeEvent())
        }
    }

    /**
     * Passing true lets the next "loadSourceSetting" sync through again.
     */
    fun setSourceSettingLoadable(bAbc: Boolean) {
        sourceSettingLoadable = bAbc
    }

    /**
     * A missing user bean or a logged-out state ends the call before any query is made.
     */
    fun startSyncSubscribeStatus(loadFrom: String?) {
        if (UserCenterHelper.getInstance().userBean == null) {
            return
        }
        if (!UserCenterHelper.getInstance().isLoggedIn) {
            return
        }
        L.infoFormat(TAG, "loadFrom = $loadFrom")

        // The flag is cleared before the debounce check, so a "loadSourceSetting" call dropped by
        // the debounce still uses up its one load.
        if (loadFrom == "loadSourceSetting") {
            if (!sourceSettingLoadable) {
                return
            }
            sourceSettingLoadable = false
        }

        // 防抖
        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            L.infoFormat(TAG, "请求太快，触发防抖")
            return
        }

        // Example: a call that passes at 5000 ms stores 5000; a call at 5600 ms gives 600 < 1000
        // and is dropped, while one at 6000 ms proceeds.
        lastRequestTime = System.currentTimeMillis()
        startSyncSubscribeStatusImpl()
    }

    /**
     * Runs the query with no login or debounce gate; results arrive only through the callback
     * below.
     */
    fun startSyncSubscribeStatusImpl() {
        BillingManager.getInstance()
            .queryOwnedPurchases("subs", object : IOwnedPurchasesCallback {
                /**
                 * 支付结果回调
                 *
                 * @param map key为ProductID,value为支付信息的map
                 */
                override fun onSuccess(data: MutableMap<Any?, Any?>?) {
                    // Null data becomes an empty map, which handleSuccess treats as no
                    // subscriptions; the cast assumes the keys are product IDs and the values are
                    // Purchase objects.
                    @Suppress("UNCHECKED_CAST")
                    val map = (data ?: mutableMapOf<Any?, Any?>()) as MutableMap<String, Purchase>
                    val userInfo = UserCenterHelper.getInstance().userBean
                    // Login is checked again because it may have changed while the query was
                    // running; if it has, the result is dropped.
                    if (userInfo != null && UserCenterHelper.getInstance().isLoggedIn) {
                        BaseApp.appScope.launch {
                            handleSuccess(map, userInfo)
                        }
                    }
                }

                override fun onError(errorCode: Int, msg: String) {
                    L.infoFormat(TAG, "errorCode = $errorCode, msg = $msg")
                }

                override fun onMessage(sku: String, purchaseToken: String) {

                }

            })
    }

    /**
     * Returns Pair(isSVipSubscribe, isVipSubscribe). At most two purchases are checked: the newest
     * by purchaseTime among SVip SKUs and the newest among Vip SKUs.
     */
    private fun checkPurchaseType(purchases: Map<String, Purchase>): Pair<Boolean, Boolean> {
        val resultList = mutableListOf<PurchaseExt>()

        // to sort sVip, 找出 SVip
        val sVipPurchaseList =
            purchases.filter {
                GoogleSubscribeStatusHelper.isSVipSku(it.key)
            }.asSequence().map {
                PurchaseExt(it.key, it.value)
            }.toMutableList()
        val sVipPurchase =
            sVipPurchaseList.sortedByDescending { it.purchase.purchaseTime }.firstOrNull()
        sVipPurchase?.let {
            resultList.add(it)
        }

        // to sort Vip, 找出 Vip
        val vipPurchaseList =
            purchases.filter {
                GoogleSubscribeStatusHelper.isVipSku(it.key)
            }.asSequence().map {
                PurchaseExt(it.key, it.value)
            }.toMutableList()
        val vipPurchase =
            vipPurchaseList.sortedByDescending { it.purchase.purchaseTime }.firstOrNull()
        vipPurchase?.let {
            resultList.add(it)
        }

        // 遍历资源
        var abcSvip = false
        var abcVip = false

        // Stays true until some checked purchase has a non-empty recorded account for its product
        // ID.
        var isDataInvalid = true

        L.infoFormat(TAG, "resultList = $resultList ")
        resultList.forEachIndexed { _, data ->
            data.purchase.let {
                L.infoFormat(
                    TAG,
                    "packageName = ${data.skuID} " +
                            ",purchaseState = ${it} "
                )

                val productId = Utils.getFirstProductId(it)
                // 历史追踪，判断 AccountID
                // 以 productId 获取到的 accountId
                var accountIdForHistory = HistoryPurchaseRecorderHelper.getRecordedAccountId(productId)
                if (isDataInvalid && accountIdForHistory.isNotEmpty()) {
                    isDataInvalid = false
                }
                // 以 obfuscatedAccountId 获取到的 accountId
                val bean = ObfuscatedAccountIdBean.parse(it.accountIdentifiers?.obfuscatedAccountId)
                bean?.id?.let { id ->
                    accountIdForHistory = id
                }

                // accountId 为空白时跳过
                accountIdForHistory.ifBlank { null }?.let { accountId ->
                    if (accountId.toLongOrNull() != UserCenterHelper.getInstance().userBean?.accountID) {
                        L.infoFormat(TAG, "不是当前账号的订阅，跳过, ${accountId.toLongOrNull()} , 当前账号：${UserCenterHelper.getInstance().userBean?.accountID}")
                        // Returns only from this lambda, so the loop moves on to the next
                        // purchase.
                        return@let
                    }

                    // A tier flag is set only for an auto-renewing purchase in the PURCHASED state
                    // whose SKU belongs to that tier.
                    if (!abcSvip && GoogleSubscribeStatusHelper.isSVipSku(data.skuID)
                        && it.isAutoRenewing
                        && it.purchaseState == Purchase.PurchaseState.PURCHASED
                    ) {
                        abcSvip = true
                        L.infoFormat(TAG, "是当前账号的订阅，isSVipSubscribe")
                    }
                    if (!abcVip && GoogleSubscribeStatusHelper.isVipSku(data.skuID)
                        && it.isAutoRenewing
                        && it.purchaseState == Purchase.PurchaseState.PURCHASED
                    ) {
                        abcVip = true
                        L.infoFormat(TAG, "是当前账号的订阅，isVipSubscribe")
                    }
                    // If no recorded account has been found so far, the stored records are cleared
                    // when a purchase of the current account is reached.
                    if (isDataInvalid) {
                        HistoryPurchaseRecorderHelper.clearRecords()
                    }
                    if (abcSvip && abcVip) {
                        // This is a non-local return from checkPurchaseType, since forEachIndexed
                        // and let are inline; once both flags are set, nothing further can change
                        // them.
                        return Pair(true, true)
                    }
                }
            }
        }

        L.infoFormat(TAG, "查询结果 SVIP订阅 = $abcSvip, VIP订阅 = $abcVip")
        return Pair(abcSvip, abcVip)
    }
}
