/*
 * Lambda-friendly listener told, by unique key, which playlist finished playing.
 */
package com.ralbetec.android.audioplayer.callbacks

import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey

fun interface OnPlaylistCompletedCallback {
    fun onPlaylistCompleted(uniqueKey: PlaylistUniqueKey)
}
