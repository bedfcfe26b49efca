/*
 * Holds only a source-only Mode marker and an empty companion.
 */
package com.ralbetec.android.mediaplayer.base

class EndReason {
    @Retention(AnnotationRetention.SOURCE)
    annotation class Mode

    companion object
}
