/*
 * The annotation is kept at runtime, so reflection can read it.
 */
package com.ralbetec.android.protocolagent.video.ol

/**
 * @description 视频清晰度
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class VideoSize {
    companion object
}
