/*
 * Annotation kept only in source; its companion object declares nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio

@Retention(AnnotationRetention.SOURCE)
annotation class AudioType {
    companion object
}
