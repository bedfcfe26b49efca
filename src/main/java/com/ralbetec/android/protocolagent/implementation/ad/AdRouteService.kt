/*
 * Implements IAdRouteService by forwarding each ad call to the game protocol interface held by the
 * GameProtocolAgentManager instance.
 */
package com.ralbetec.android.protocolagent.implementation.ad

import android.text.TextUtils
import com.ralbetec.android.gameprotocol.interfaces.IAdRouteService
import com.ralbetec.android.protocolagent.GameProtocolAgentManager
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.ProcessUtils

class AdRouteService : IAdRouteService {
    override fun isInterstitialReady(): Boolean {
        return GameProtocolAgentManager.getInstance().getGameProtocolInterface().isInterstitialReady()
    }

    override fun preloadAd() {
        GameProtocolAgentManager.getInstance().getGameProtocolInterface().preloadAd()
    }

    override fun showBanner(showBannerType: Int) {
        GameProtocolAgentManager.getInstance().getGameProtocolInterface().showBanner()
    }

    override fun showInterstitial() {
        // gamePkg is the part of the process name starting at "package_game" if that text is
        // present, otherwise the whole name, or "" when the name is empty; for example
        // "com.host:package_game.x" gives "package_game.x".
        val processName = ProcessUtils.getCurrentProcessName()
        val gamePkg: String
        gamePkg = if (!TextUtils.isEmpty(processName)) {
            val indexOfGamePkg = processName!!.indexOf("package_game")
            if (indexOfGamePkg != -1) {
                processName.substring(indexOfGamePkg)
            } else {
                processName
            }
        } else {
            ""
        }
        // No interstitial is requested when there is no top activity.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        val topActivityClassName = topActivity.javaClass.name
        // Passes the package string and the fully qualified class name of the top activity.
        GameProtocolAgentManager.getInstance().getGameProtocolInterface().showInterstitial(gamePkg, topActivityClassName)
    }

    override fun removeBannerAd() {
        GameProtocolAgentManager.getInstance().getGameProtocolInterface().removeBannerAd()
    }
}
