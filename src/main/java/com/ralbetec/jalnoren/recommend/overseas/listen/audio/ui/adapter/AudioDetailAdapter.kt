/*
 * Configures a single-type list adapter of AudioDetailBean items for resource detail pages. It
 * carries the playlist key, the page name and an optional click listener for the item views, plus
 * flags for sharing and for turning to the play page, and the constructor appends one footer.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.adapter

import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioListFooterBean

/**
 * 资源（专辑/数据）详情页面的适配器
 */
class AudioDetailAdapter(
    val queueKey: PlaylistUniqueKey,
    val pageName: String,
    private val isCanShare: Boolean = true,
    private val isTurnPlayPage: Boolean = true,
    val listener: AudioAdapterClickListener? = null
) : BasicSingleAdapter<AudioDetailBean>() {

    /**
     * Starts as null and is not assigned here; callers set it after construction.
     */
    var sourcePage: String? = null

    //是否跳转到播放页
    fun isTurnPlayPage() : Boolean = isTurnPlayPage

    /**
     * Runs once per adapter instance, so exactly one AudioListFooterBean footer is added per adapter.
     */
    init {
        //加一个Footer
        addFooter(AudioListFooterBean())
    }
}
