/*
 * Declares a source-only annotation for marking play-mode values; its companion holds nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class VideoPlayMode {

    companion object
}
