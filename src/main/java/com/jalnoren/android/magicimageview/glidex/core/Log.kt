/*
 * Logs debug text under the GlideX tag, building each message only when loggable.
 */
package com.jalnoren.android.magicimageview.glidex.core

import android.util.Log

private val loggable: Boolean = Log.isLoggable("GlideX", Log.DEBUG)

internal fun log(message: () -> String) {
    if (loggable) {
        Log.d("GlideX", message.invoke())
    }
}
