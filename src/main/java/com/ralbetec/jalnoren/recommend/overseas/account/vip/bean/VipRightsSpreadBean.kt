/*
 * Carries one VIP rights promotion item. Its layout value picks the view-holder proxy that renders
 * it. openTarget sends a tap either to URL handling or to in-app routing, and tags both with the
 * same area name.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.bean

import android.content.Context
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.jalnoren.recommend.overseas.account.vip.proxy.VipRightsSpreadBannerProxy
import com.ralbetec.jalnoren.recommend.overseas.account.vip.proxy.VipRightsSpreadRvProxy
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.url.UrlParse

class VipRightsSpreadBean(
    val title: String,
    val pic: String,
    private val targetUrl: String,
    private val layout: Int,
    private val position: Int
) : IVhProxy {

    /**
     * A layout value for which isOne() holds picks the banner proxy; any other value picks the
     * list proxy.
     */
    override fun getVhProxyClazz(): Class<*> =
        if (layout.isOne()) VipRightsSpreadBannerProxy::class.java else VipRightsSpreadRvProxy::class.java

    fun openTarget(context: Context) {
        // A target that UrlParse does not accept as a URL is handed to the router as a route
        // string.
        if (UrlParse.isUrl(targetUrl)) {
            UrlParse.execute(context, targetUrl, "vip_rights_spread")
        } else {
            RouterParse.route(context, targetUrl, AreaConfig("vip_rights_spread", "vip_rights_spread"))
        }
    }
}
