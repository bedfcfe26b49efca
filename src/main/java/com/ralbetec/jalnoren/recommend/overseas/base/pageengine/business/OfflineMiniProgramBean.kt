/*
 * Wraps one locally downloaded mini game as a list item for the offline page. fromDownloadInfo
 * parses the download record into id, version and a fixed offline area. The diff methods let the
 * list tell items and their changes apart, and launch opens the game in offline mode only after
 * its download has finished.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.OfflineMiniProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MiniProgramUtil

/**
 * 离线小游戏 Bean（主体来自本地下载数据）。
 */
class OfflineMiniProgramBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTag: Int,
    val gameId: String,
    private val direction: String,
    val offlineVersion: String,
    var date: Long,
    var downloadInfo: DownloadInfo?,
    var downloadState: DownloadState?,
    private val hasPrice: Boolean
) : AbsOfflineRecordBean(areaConfig, title, cover, position, markTag) {

    /**
     * gameId is already assigned here, because primary-constructor properties are set before init
     * blocks run.
     */
    init {
        initDisplayName()
    }

    /**
     * Identity includes offlineVersion and direction, so two downloaded versions of one game are
     * different items, even though getKey returns gameId alone for both.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return other is OfflineMiniProgramBean &&
            gameId == other.gameId &&
            offlineVersion == other.offlineVersion &&
            direction == other.direction
    }

    /**
     * Only downloadInfo's state is compared, not the downloadState field or other download fields,
     * so changes limited to those are not treated as content changes.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return other is OfflineMiniProgramBean &&
            title == other.title &&
            cover == other.cover &&
            markTagConfig == other.markTagConfig &&
            downloadInfo?.state == other.downloadInfo?.state &&
            isPaid == other.isPaid
    }

    override fun launch(context: Context, extraData: String?) {
        // 仅在下载完成后才可打开
        if (DownloadState.FINISHED != downloadInfo?.state) {
            // A null downloadInfo also returns here, since null never equals FINISHED, so the tap
            // is ignored silently.
            return
        }
        // Unlike the search result item, this call also passes isOfflineMode and offlineVersion.
        MiniProgramUtil.openMiniProgram(
            context = context,
            areaConfig = areaConfig,
            itemID = gameId,
            itemTitle = title,
            cover = cover,
            direction = direction,
            extraData = extraData,
            isOfflineMode = true,
            hasPrice = hasPrice,
            offlineVersion = offlineVersion,
            isPaid = isPaid
        )
    }

    override fun getKey(): String {
        return gameId
    }

    override fun getVhProxyClazz(): Class<*> {
        return OfflineMiniProgramProxy::class.java
    }

    override fun getViewType(): Int {
        // getVhProxyClazz here always returns OfflineMiniProgramProxy, so this yields 20.
        return if (getVhProxyClazz() == OfflineMiniProgramProxy::class.java) {
            20
        } else {
            super.getViewType()
        }
    }

    override fun initDisplayName() {
        displayName = ForbiddenInit.checkAllowed(gameId)
    }

    companion object {
        fun fromDownloadInfo(
            downloadInfo: DownloadInfo,
            priceInfoBean: PriceInfoBean?,
            position: Int
        ): OfflineMiniProgramBean {
            // For a download id "x_123_7", segment 1 gives itemId "123" and segment 2 gives
            // offlineVersion "7". A null id becomes "", which splits into one empty segment, so
            // both fall back to "".
            val rawItemId = downloadInfo.gameId ?: ""
            val segments = rawItemId.split("_")
            val itemId = segments.getOrNull(1) ?: ""
            val hasPrice = MiniProgramBean.hasPaidPrice(priceInfoBean)
            val areaConfig = AreaConfig(
                areaId = "local_offline",
                componentType = "local_offline",
                areaDesc = "离线模式页"
            )
            // 名称与封面取自下载信息
            val title = downloadInfo.gameName ?: ""
            val cover = downloadInfo.gameLogoUrl ?: ""
            // An empty tag is passed, leaving hasPrice as the only per-item input to the mark.
            val markTag = MarkTagConfig.resolve("", hasPrice)
            // Direction is fixed to landscape for every offline item, whatever the downloaded
            // game.
            return OfflineMiniProgramBean(
                areaConfig = areaConfig,
                title = title,
                cover = cover,
                position = position,
                markTag = markTag,
                gameId = itemId,
                direction = "landscape",
                offlineVersion = segments.getOrNull(2) ?: "",
                date = downloadInfo.date,
                downloadInfo = downloadInfo,
                downloadState = downloadInfo.state,
                hasPrice = hasPrice
            )
        }
    }
}
