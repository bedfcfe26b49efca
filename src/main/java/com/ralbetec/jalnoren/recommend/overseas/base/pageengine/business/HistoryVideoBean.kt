/*
 * Turns a stored video play record into a list row that knows whether it is forbidden, picks its
 * view holder and span from the area's module code, and opens the player when tapped. create maps
 * a VideoRecordBean into the constructor, and init then computes active through checkForbidden
 * before any binding happens. bindView passes active to VideoUtil.runTaskChain, and only that
 * callback builds the Bundle and routes to the play page. The diff methods and getKey let a list
 * tell rows apart by video, album and queue type.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.android.util.TimeUtils
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoRecordBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.HistoryMediaVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.HistoryVideo1ColumnProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.HistoryVideo2ColumnProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.VideoUtil
import java.text.SimpleDateFormat

/**
 * Description：视频播放历史记录Bean
 */
class HistoryVideoBean(
    areaConfig: AreaConfig,
    businessName: String,
    businessCover: String,
    position: Int,
    markTagConfig: Int,
    val videoId: Int,
    val albumId: Int,
    val albumName: String,
    val watchTime: String,
    private val language: String,
    private val initPlayLang: String,
    val playQueueType: Int,
    isVip: Boolean
) : MemberBusinessBean(
    areaConfig,
    businessName,
    businessCover,
    position,
    markTagConfig,
    isLimitFree = false,
    isVip = isVip
), ISelectionKeyProvider {

    /**
     * Runs at construction, so every row carries its forbidden state before the list binds it;
     * calling checkForbidden again re-reads the ForbiddenInit lists.
     */
    init {
        checkForbidden()
    }

    override fun getVhProxyClazz(): Class<*> =
        when (areaConfig.moduleCode) {
            "History_Media" -> {
                HistoryMediaVideoSingleProxy::class.java
            }

            "personality_history_video" -> {
                HistoryVideo2ColumnProxy::class.java
            }
            else -> {
                HistoryVideo1ColumnProxy::class.java
            }
        }

    /**
     * The span follows the proxy choice, so only rows in the "personality_history_video" module
     * get 30; changing the mapping above changes the span as well.
     */
    override fun getSpanSize(): Int =
        if (getVhProxyClazz() == HistoryVideo2ColumnProxy::class.java) {
            30
        } else {
            super.getSpanSize()
        }

    /**
     * The selection key joins three ids with underscores: videoId 12, albumId 34 and playQueueType
     * 1 give "12_34_1". initPlayLang is not part of the key, although areItemsTheSame compares it.
     */
    private val key = "${videoId}_${albumId}_${playQueueType}"

    companion object {
        /**
         * Builds a row from a stored play record. A null areaConfig gets the "local_history"
         * areaConfig. Limit-free is always false here, and watchTimestamp is formatted with the
         * caller's sdf.
         */
        fun create(
            videoBean: VideoRecordBean,
            position: Int,
            sdf: SimpleDateFormat,
            areaConfig: AreaConfig?
        ): HistoryVideoBean {
            // The mark tag and the isVip argument both come from the record's isVip, and the two
            // language fields pass through unchanged.
            return HistoryVideoBean(
                areaConfig ?: AreaConfig(
                    "local_history",
                    "local_history",
                    areaName = "视频播放记录页"
                ),
                videoBean.videoName,
                videoBean.cover,
                position,
                MarkTagConfig.getMarkTagCode(
                    "",
                    freeLimit = false,
                    isVip = videoBean.isVip
                ),
                videoBean.videoId,
                videoBean.albumId,
                videoBean.albumName,
                TimeUtils.millis2String(videoBean.watchTimestamp, sdf),
                videoBean.language,
                videoBean.initPlayLang,
                videoBean.playQueueType,
                videoBean.isVip
            )
        }
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {
        // The play page opens only from this callback, so VideoUtil.runTaskChain decides whether
        // playback starts.
        VideoUtil.runTaskChain(context, active, pageName) {
            // openPlayPage always receives this row, so the Bundle describes the row that was
            // tapped.
            openPlayPage(this, pageName, context)
        }
    }

    /**
     * Rows match only when video, album, queue type and initial play language all agree, so the
     * same video in another queue type is a separate row.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        if (other is HistoryVideoBean) {
            return videoId == other.videoId
                    && albumId == other.albumId
                    && playQueueType == other.playQueueType
                    && initPlayLang == other.initPlayLang
        }

        return false
    }

    /**
     * Compares only what the row shows, plus position, so a row that moves to another position
     * counts as changed even when its data is the same.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        if (other is HistoryVideoBean) {
            return title == other.title
                    && cover == other.cover
                    && position == other.position
                    && albumName == other.albumName
                    && watchTime == other.watchTime
                    && markTagConfig == other.markTagConfig
                    && isVip == other.isVip
        }
        return false
    }

    override fun getKey(): String {
        return key
    }

    /**
     * 专辑或视频被屏蔽时标记为屏蔽
     */
    fun checkForbidden() {
        // active is true when either the album or the single video is on a ForbiddenInit list; the
        // album check runs first and short-circuits the video check.
        active = ForbiddenInit.isAlbumForbidden(albumId) || ForbiddenInit.isSingleForbidden(videoId)
    }

    /**
     * 跳转到播放页
     */
    private fun openPlayPage(
        historyMediaBean: HistoryVideoBean,
        pageName: String?,
        context: Context
    ) {
        // Renaming a key or changing its put type breaks the handoff with whatever reads this
        // Bundle under "/video/play".
        val bundle = Bundle()
        bundle.putInt("video_album_id", historyMediaBean.albumId)
        bundle.putString("video_album_name", historyMediaBean.albumName)
        bundle.putInt("video_id", historyMediaBean.videoId)
        bundle.putInt("video_play_queue_type", historyMediaBean.playQueueType)
        bundle.putString("initPlayLang", historyMediaBean.initPlayLang)
        // from combines the page name with this row's module code and area name; rows built by
        // create without an areaConfig report "local_history" here.
        bundle.putString(
            "from",
            VideoUtil.buildPageKey(
                pageName,
                historyMediaBean.areaConfig.moduleCode,
                historyMediaBean.areaConfig.areaName
            )
        )
        PageRouter.buildPostcard("/video/play").with(bundle)
            .navigation(context)
    }
}
