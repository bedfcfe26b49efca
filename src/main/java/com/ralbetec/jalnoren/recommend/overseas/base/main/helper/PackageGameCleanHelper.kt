/*
 * Holds the ids of offline package games marked as cleaned, so other code can query them with
 * isCleaned. collectCleanIds replaces the list with both the download game id and the game info id
 * of each item, skipping nulls. clearAndNotify empties the list and can post
 * GameDownloadRemoveEvent on the default EventBus.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.helper

import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import org.greenrobot.eventbus.EventBus

class PackageGameCleanHelper {
    companion object {
        private var cleanIds: MutableList<String> = ArrayList()

        fun clearAndNotify(isPostEvent: Boolean) {
            cleanIds.clear()
            if (isPostEvent) {
                EventBus.getDefault().post(GameDownloadLocalEvent.GameDownloadRemoveEvent)
            }
        }

        fun isCleaned(appId: String): Boolean {
            return cleanIds.contains(appId)
        }

        fun collectCleanIds(list: List<OfflinePackageGameBean>) {
            cleanIds.clear()
            for (item in list) {
                item.downloadInfo?.gameId?.let { cleanIds.add(it) }
                item.gameInfo?.id?.let { cleanIds.add(it) }
            }
        }
    }
}
