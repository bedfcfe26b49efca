/*
 * Forwards subscription calls to a plugin found through PaoDelegate, at one of two routes chosen
 * by whether this is the graft process. Without a plugin, calls do nothing, getName returns null
 * and showInterstitialPopup returns false.
 */
package com.jalnoren.service.coloring.api.pay

import android.app.Activity
import com.jalnoren.service.coloring.api.base.PaoDelegate
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.service.coloring.api.pay.bean.GooglePurchaseState
import com.jalnoren.service.coloring.api.pay.bean.SubscribeParam
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import kotlinx.coroutines.flow.MutableStateFlow

object SubscribePao {

    /**
     * The process check runs once, when this object is initialized, so the route stays fixed for
     * the object's lifetime.
     */
    private val plugin: ISubscribe? by PaoDelegate<ISubscribe>(
        if (GraftColoringPao.isGraftProcess()) "/Color_Graft/Subscribe"
        else "/Color_GoogleSubscribe/Subscribe"
    )

    /**
     * Starts as null. Nothing in this object writes it, so any updates come from code holding this
     * public reference.
     */
    @JvmField
    val statusFlow: MutableStateFlow<GooglePurchaseState?> = MutableStateFlow(null)

    @JvmStatic
    fun getName(): String? = plugin?.getName()

    @JvmStatic
    suspend fun showInterstitialPopup(activity: Activity?, popupType: SubscribePopupExtra.Type?): Boolean {
        // Reads the delegate once into a local so the value can be smart-cast to non-null for the
        // suspend call.
        val plugin = plugin ?: return false
        return plugin.showInterstitialPopup(activity, popupType)
    }

    @JvmStatic
    fun show(activity: Activity, extra: SubscribePopupExtra) {
        plugin?.show(activity, extra)
    }

    @JvmStatic
    fun subscribe(param: SubscribeParam) {
        plugin?.subscribe(param)
    }
}
