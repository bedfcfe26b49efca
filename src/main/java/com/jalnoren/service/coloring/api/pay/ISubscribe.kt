/*
 * Contract for a subscription plugin provider. It gives its name, shows an interstitial popup that
 * returns a Boolean outcome, shows a popup with extras and starts a subscription.
 */
package com.jalnoren.service.coloring.api.pay

import android.app.Activity
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider
import com.jalnoren.service.coloring.api.pay.bean.SubscribeParam
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra

interface ISubscribe: IARouteBaseProvider {
    fun getName(): String?
    suspend fun showInterstitialPopup(activity: Activity?, type: SubscribePopupExtra.Type?): Boolean

    fun show(activity: Activity, extra: SubscribePopupExtra)

    fun subscribe(param: SubscribeParam)
}
