/*
 * Holds title, description, cover path, play state and prev/next availability; only isPlaying can
 * be changed.
 */
package com.ralbetec.android.audioplayer.pojo

data class RemoteViewBean(
        val title: String? = null,
        val description: String = "",
        var isPlaying:Boolean = false,
        val hasPrev: Boolean = false,
        val hasNext: Boolean = false,
        val coverImagePath: String = "",
)
