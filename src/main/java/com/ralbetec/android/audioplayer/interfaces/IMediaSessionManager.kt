/*
 * Declares setup with a context and an untyped audio session, and release.
 */
package com.ralbetec.android.audioplayer.interfaces

import android.content.Context

interface IMediaSessionManager {
    fun initialize(context: Context, audioSession: Any)
    fun release()
}
