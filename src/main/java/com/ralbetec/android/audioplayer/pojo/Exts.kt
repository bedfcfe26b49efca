/*
 * Converts a PlayableSound into the support-library media types used by a media browser and a
 * media session. toMediaMetadata builds the metadata record, and both toMediaItem and toQueueItem
 * take only its description. The fields set there are therefore the ones that reach browse items
 * and queue entries.
 */
package com.ralbetec.android.audioplayer.pojo

import android.graphics.Bitmap
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ART
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ART_URI
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_BT_FOLDER_TYPE
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE
import android.support.v4.media.session.MediaSessionCompat

fun PlayableSound.toMediaItem(): MediaBrowserCompat.MediaItem {
    val mediaMetaData = toMediaMetadata()
    // Only FLAG_PLAYABLE is set, so the item is offered as something to play, not as a browsable
    // folder.
    return MediaBrowserCompat.MediaItem(
        mediaMetaData.description,
        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
    )
}

/**
 * bmArt defaults to null, and neither toMediaItem nor toQueueItem passes one, so their
 * descriptions carry the art URI but no bitmap.
 */
fun PlayableSound.toMediaMetadata(bmArt: Bitmap? = null): MediaMetadataCompat {
    return MediaMetadataCompat.Builder().apply {
        /* Setting a non-empty String for METADATA_KEY_MEDIA_ID will allow
        ** MediaMetadata to apply keys from Bundle form right to MediaDescription */
        putString(METADATA_KEY_MEDIA_ID, uniqueId)

        putLong(METADATA_KEY_BT_FOLDER_TYPE, 1L)
        putString(METADATA_KEY_TITLE, name)
        putString(METADATA_KEY_ART_URI, coverImgPath)
        putBitmap(METADATA_KEY_ART, bmArt)
        // The sound's description is stored under the album key.
        putString(METADATA_KEY_ALBUM, description)
        putLong(METADATA_KEY_DURATION, duration)

    }.build()

}

/**
 * Extension method for [PlayableSound] to transform into a Queue [MediaSessionCompat.QueueItem].
 */
fun PlayableSound.toQueueItem(id: Long): MediaSessionCompat.QueueItem {
    // The caller's id becomes the queue item id; this code does nothing to keep ids unique within
    // a queue.
    return MediaSessionCompat.QueueItem(toMediaMetadata().description, id)
}
