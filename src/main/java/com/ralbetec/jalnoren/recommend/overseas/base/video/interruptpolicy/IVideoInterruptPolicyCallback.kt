/*
 * Holds the three policy type codes and the listener that each policy's interrupt calls with its
 * own code.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.interruptpolicy

interface IVideoInterruptPolicyCallback{

    @Retention(AnnotationRetention.SOURCE)
    annotation class VideoInterruptPolicy

    companion object{
        /**
         * 视频观看时长控制
         */
        const val POLICY_VIDEO_DURATION_PER_USE = 1
        /**
         * 夜间休息
         */
        const val POLICY_VIDEO_NIGHT_BREAK = 2
        /**
         * 午间休息
         */
        const val POLICY_VIDEO_LUNCH_BREAK = 3
    }

    /**
     * type is one of the constants above.
     */
    fun onInterrupted(type: Int)
}
