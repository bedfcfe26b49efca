/*
 * Turns one PlayableVideo into a single-item list: a MediaItem for sourcePath, titled with the
 * video name, with a side-loaded subtitle attached when subtitlePath is non-empty.
 */
package com.ralbetec.android.videoplayer.exoplayer

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

class DefaultMediaItemsCreator : IMediaItemsCreator {

    override fun createMediaItems(context: Context, video: PlayableVideo): List<MediaItem> {
        val mediaItems = ArrayList<MediaItem>()

        // sourcePath is passed as a string, and the builder parses it into a URI.
        val mediaItemBuilder = MediaItem.Builder()
            .setUri(video.sourcePath)
            .setMediaMetadata(MediaMetadata.Builder()
                .setTitle(video.name)
                .build())

        // 有字幕地址时，添加字幕配置
        val subtitlePath = video.subtitlePath
        // Null and empty paths both skip the subtitle, leaving a video-only item.
        if (subtitlePath != null && subtitlePath.isNotEmpty()) {
            val subtitle = MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitlePath))
                .setLanguage(video.language)
                .setSelectionFlags(1)
                .build()
            mediaItemBuilder.setSubtitleConfigurations(listOf(subtitle))
        }

        // 视频流数据，添加到列表中
        val mediaItem = mediaItemBuilder.build()
        mediaItems.add(mediaItem)

        return mediaItems
    }
}
