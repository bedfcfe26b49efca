package com.jalnoren.color.plugins.webview

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalnoren.service.coloring.api.webview.IWebView
import com.ralbetec.android.browser.BBBrowserManager
import com.ralbetec.android.browser.route.BBRoute
import com.ralbetec.android.browser.route.BBRouteTableManger
import com.ralbetec.android.browser.route.routetable.BBRouteTable
import org.json.JSONObject

/**
 * Web view provider of the colouring module: its pages open in the app's in-app browser, and its
 * route tables join the browser's, so that the pages' scripts and the module's links reach them.
 */
@Route(path = "/Color_WebView/WebView")
class PluginWebView : IWebView {

    override fun setRouteTable(routeTable: BBRouteTable) {
        BBRouteTableManger.getInstance().addRouteTable(routeTable)
    }

    override fun resolveUrl(url: String): String = url

    /** The app's web page with its title bar (needTop, fullScreen: the page always has both). */
    override fun openWebView(url: String, title: String, needTop: Boolean, fullScreen: Boolean) {
        ARouter.getInstance().build("/web/main").withString("title", title).withString("url", url).navigation()
    }

    override fun loadUrl(url: String, isMoreGame: Boolean) {
        BBBrowserManager.open(url)
    }

    /** The route's answer (code 1: handled) as its callers read it, under "status". */
    override fun handleScheme(scheme: String): String {
        val answer = JSONObject(BBRoute("WebView").route(scheme).resultJson)
        return JSONObject().put("status", answer.optInt("code")).toString()
    }

    override fun handleProtocol(protocol: String): String = handleScheme(protocol)
}
