/*
 * When invoked, this task reports entry to the main screen and then starts the image loader's PAG
 * setup. The report includes whether a scheme link is pending, whether links can be handled yet,
 * the visible tab titles and the config switch state.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.scheme.SchemeLinkManager
import com.ralbetec.jalnoren.color.ui.view.navigation.NavigationBarEnum
import com.ralbetec.jalnoren.color.util.CommunityHelper
import com.ralbetec.jalnoren.color.util.ConfigSwitchHelper

internal object ColorMainInitTask : () -> Unit {

    override fun invoke() {
        val isCommunityVisible = CommunityHelper.isCommunityVisible()
        // Starts from every navigation tab and drops Community when it is hidden, so the titles
        // are joined as, for example, "A/B/C".
        val tabList = NavigationBarEnum.entries.toMutableList()
        if (!isCommunityVisible) {
            tabList.remove(NavigationBarEnum.Community)
        }
        MainSharjahPoint.reportMainEnter(
            SchemeLinkManager.getInstance().hasPendingScheme(),
            SchemeLinkManager.getInstance().isReadyToHandle(),
            tabList.joinToString("/") { navigationBarEnum ->
                navigationBarEnum.title
            },
            ConfigSwitchHelper.isEnabled()
        )
        KidsGlideImageLoader.initPag()
    }

}
