/*
 * Shows a debug overlay for the video now playing: updateDebugInfo fills text rows from a
 * VideoPlayRealInfo, reads whichever nested source matches playSource, and toggles the whole
 * panel's visibility. Album ID, video ID and the language rows come from the shared getters of
 * ImplVideoViewHolder, so they follow the bean the playlist holder currently reports. initView
 * must run before updateDebugInfo because vBinding is lateinit.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.video.entity.VideoPlayRealInfo
import com.ralbetec.jalnoren.recommend.overseas.databinding.ViewHolderVideoPlayerDebugBinding

/**
 * 调试面板
 */
class DebugPanelViewHolder : ImplVideoViewHolder() {

    /**
     * Bound in initView; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var vBinding: ViewHolderVideoPlayerDebugBinding
    override fun getHolderType(): String = DebugPanelViewHolder::class.java.name

    @SuppressLint("SetTextI18n")
    fun updateDebugInfo(info: VideoPlayRealInfo?) {
        // A null info hides the whole panel and leaves the existing row text as it was.
        if (null == info) {
            vBinding.root.isVisible = false
            return
        }
        vBinding.root.isVisible = true
        // These two rows are written before the playSource check, so they are set even when an
        // unknown source then hides the panel.
        vBinding.tvAlbumId.text = "视频专辑ID：${albumId}"
        vBinding.tvVideoId.text = "视频ID：${videoId}"
        // 0：在线策略，2：缓存，1：下载
        when (info.playSource) {
            0 -> {
                vBinding.tvVideoLang.text = "视频语言：${info.policyPlayInfo?.lang}"
                vBinding.tvVideoInitPlayLang.isVisible = true
                vBinding.tvVideoDefaultLang.isVisible = true
                vBinding.tvVideoInitPlayLang.text = "页面中心初始化语言：${viewModel.regionCode}"
                vBinding.tvVideoDefaultLang.text = "播放语言（defaultLang）：${videoDetail?.defaultLang}"
                vBinding.tvPlayPolice.text = "播放策略：在线"
                vBinding.tvDefinition.text = "分辨率：${info.policyPlayInfo?.videoDefinition}"
                vBinding.tvPlayUrl.text = "播放地址：${info.policyPlayInfo?.videoUrl}"
                vBinding.tvCloud.text = "策略云ID：${info.policyPlayInfo?.cloudId}"
            }
            2 -> {
                vBinding.tvVideoLang.text = "视频语言：${info.cacheBean?.language}"
                vBinding.tvVideoInitPlayLang.isVisible = true
                vBinding.tvVideoDefaultLang.isVisible = true
                vBinding.tvVideoInitPlayLang.text = "页面中心初始化语言：${viewModel.regionCode}"
                vBinding.tvVideoDefaultLang.text = "播放语言（defaultLang）：${videoDetail?.defaultLang}"
                vBinding.tvPlayPolice.text = "播放策略：缓存"
                vBinding.tvDefinition.text = "分辨率：${info.cacheBean?.definition?.toString()}"
                vBinding.tvPlayUrl.text = "播放地址：${info.cacheBean?.filePath}"
                vBinding.tvCloud.text = "策略云ID："
            }
            1 -> {
                vBinding.tvVideoLang.text = "视频语言：${info.downloadInfo?.language}"
                // Download playback has no language rows, so they are hidden here and shown again
                // by the other two branches on a later call.
                vBinding.tvVideoInitPlayLang.isVisible = false
                vBinding.tvVideoDefaultLang.isVisible = false
                vBinding.tvPlayPolice.text = "播放策略：下载"
                vBinding.tvDefinition.text = "分辨率：${info.downloadInfo?.videoDefinition?.toString()}"
                vBinding.tvPlayUrl.text = "播放地址：${info.downloadInfo?.fileSavePath}"
                vBinding.tvCloud.text = "策略云ID："
            }
            else -> {
                // Any other playSource value, for example 3, hides the panel instead of showing
                // partial data.
                vBinding.root.isVisible = false
                return
            }
        }
    }

    override fun initView(root: ViewGroup) {
        // The !! makes a layout without debug_container fail here with a NullPointerException.
        vBinding = ViewHolderVideoPlayerDebugBinding.bind(root.findViewById<View>(R.id.debug_container)!!)
    }

    override fun initData() {
    }

    override fun handleIntent(intent: Intent?) {
    }

    override fun onNewIntent(intent: Intent?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

}
