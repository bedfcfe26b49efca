/*
 * Declares a source-only annotation for marking play-queue-type Int values, as on the
 * playQueueType parameter of VideoDetailBean.fromOfflineVideo; its companion is empty.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.annotation

@Retention(AnnotationRetention.SOURCE)
annotation class VideoPlayQueueType {

    companion object
}
