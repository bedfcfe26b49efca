/*
 * Routes subscription and interstitial requests from the coloring module to the graft manager. It
 * is reached through an ARouter path. init must run first, because it registers this instance for
 * purchase-result events on the rx bus. show saves the product and component ids and the tracking
 * sources. It then hands off to subscribe, which posts the popup state and opens the member center
 * with a parameter map. showInterstitialPopup dispatches a protocol string and turns the JSON
 * reply into a boolean.
 */
package com.jalnoren.color.graft.api

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalnoren.color.analytics.point.ad.AioAdPoint
import com.jalnoren.color.analytics.point.purchase.PurchasePoint
import com.jalnoren.color.analytics.sharjah.point.PurchaseSharjahPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.GooglePayPurchaseResultEvent
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider
import com.jalnoren.service.coloring.api.pay.ISubscribe
import com.jalnoren.service.coloring.api.pay.bean.SubscribeParam
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl
import org.json.JSONObject

/**
 * 订阅
 */
@Route(path = "/Color_Graft/Subscribe")
class PluginGraftSubscribe : ISubscribe, IARouteBaseProvider {

    override fun getName(): String? = null

    override fun init(context: Context) {
        // Registers this instance as a subscriber of purchase-result events. Each event is passed
        // to onPurchaseResult.
        KidsRxBus.subscribeType(this, GooglePayPurchaseResultEvent::class.java) { event ->
            onPurchaseResult(event)
        }
    }

    private fun onPurchaseResult(event: GooglePayPurchaseResultEvent) {
        if (event.isSuccess) {

        }
    }

    override fun show(activity: Activity, extra: SubscribePopupExtra) {
        // Every tracking value is stored before subscribe runs, which posts the popup state
        // and opens the page.
        AppGlobal.putValue(AppGlobal.Keys.unlockProduct, extra.productId)
        PurchasePoint.setSource(extra.type.getTypeValue())
        PurchaseSharjahPoint.setSource(extra.productId)
        AioAdPoint.setModel(extra.type.getTypeValue())
        AppGlobal.putValue(AppGlobal.Keys.unlockCompId, extra.compId)
        // The page is empty and the type value goes in as from.
        subscribe(SubscribeParam("", extra.type.getTypeValue()))
    }

    override suspend fun showInterstitialPopup(activity: Activity?, type: SubscribePopupExtra.Type?): Boolean {
        // The reply is expected to be a JSON object carrying a "status" field.
        val result = BBGraftManagerImpl.getInstance().dispatchProtocol("jalnoren://ad/showInterstitial")
        KidsLogUtil.log(KidsLogTag.Graft, "展示插屏，调用结果 = %s", result)
        var status = false
        // If the reply cannot be parsed as a JSON object, the exception is swallowed and status
        // stays false. A missing "status" key also gives false through optBoolean.
        runCatching {
            status = JSONObject(result).optBoolean("status")
        }
        return status
    }

    override fun subscribe(param: SubscribeParam) {
        val map = HashMap<String, String>()
        map["from"] = param.from
        // An empty isDirectly leaves the key out of the map entirely rather than sending an empty
        // value.
        if (param.isDirectly.isNotEmpty()) {
            map["isToMemberCenterDirectly"] = param.isDirectly
        }
        // The popup state is posted as true before the member center opens, so listeners see it
        // ahead of the navigation.
        KidsRxBus.postWithKey(KidsEvent.POPUP_STATE, true)
        BBGraftManagerImpl.getInstance().toMemberCenter("GRAFT_PRINCESS", map)
    }
}
