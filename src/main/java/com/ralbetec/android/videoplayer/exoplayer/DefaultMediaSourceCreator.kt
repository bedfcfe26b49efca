/*
 * Creates a MediaSource for a video's sourcePath. It prefers DefaultMediaSourceFactory, which
 * picks the source type from the URI, and falls back to a progressive source factory if that
 * throws. Both factories, and the data source factory they share, are created lazily on first use
 * and then reused for every later video.
 */
package com.ralbetec.android.videoplayer.exoplayer

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.ralbetec.android.videoplayer.core.manager.LoggerManager
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

class DefaultMediaSourceCreator(
    private val context: Context,
    private val dataSourceFactoryCreator: IDataSourceFactoryCreator,
) : IMediaSourceCreator {

    /**
     * One data source factory backs both media source factories, so the injected creator's create
     * runs at most once per instance.
     */
    private val dataSourceFactory = lazy {
        dataSourceFactoryCreator.create(context)
    }

    private val mediaSourceFactory = lazy {
        DefaultMediaSourceFactory(getDataSourceFactory())
    }

    private val fallbackMediaSourceFactory = lazy {
        ProgressiveMediaSource.Factory(getDataSourceFactory())
    }

    private fun getDataSourceFactory(): DataSource.Factory {
        return dataSourceFactory.value
    }

    private fun getFallbackMediaSourceFactory(): ProgressiveMediaSource.Factory {
        return fallbackMediaSourceFactory.value
    }

    private fun getMediaSourceFactory(): DefaultMediaSourceFactory {
        return mediaSourceFactory.value
    }

    private fun classNotFoundMessage(e: ClassNotFoundException) =
        "MediaSourceCreator createMediaSource exception: $e"

    private fun exceptionMessage(e: Exception) =
        "MediaSourceCreator createMediaSource exception: $e"

    override fun createMediaSource(video: PlayableVideo): MediaSource {
        val mediaItem = MediaItem.Builder()
            .setUri(Uri.parse(video.sourcePath))
            .build()

        // Example: if the default factory throws ClassNotFoundException, the error is logged and
        // the same MediaItem is built as a progressive stream. Any other Exception takes the same
        // route, so the two handlers differ only in their log text.
        return try {
            getMediaSourceFactory().createMediaSource(mediaItem)
        } catch (e: ClassNotFoundException) {
            LoggerManager.error {
                classNotFoundMessage(e)
            }
            getFallbackMediaSourceFactory().createMediaSource(mediaItem)
        } catch (e: Exception) {
            LoggerManager.error {
                exceptionMessage(e)
            }
            getFallbackMediaSourceFactory().createMediaSource(mediaItem)
        }
    }
}
