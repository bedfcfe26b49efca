/*
 * Lambda-friendly listener receiving the playlist's unique key together with the full sound list
 * after a change.
 */
package com.ralbetec.android.audioplayer.callbacks

import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey

fun interface OnPlaylistChangedCallback {
    fun onPlaylistChanged(key: PlaylistUniqueKey, list: List<PlayableSound>)
}
