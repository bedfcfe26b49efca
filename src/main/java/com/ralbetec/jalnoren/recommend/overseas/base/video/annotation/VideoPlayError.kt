/*
 * Maps an Int error code, marked with the VideoPlayError annotation, to a localized message from
 * string resources.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.annotation

import android.content.Context
import com.ralbetec.jalnoren.recommend.overseas.base.R

/**
 * SOURCE retention drops the annotation at compile time, so it only marks intent in source and
 * places no limit on which Int is passed at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class VideoPlayError {

    companion object {

        fun getErrorText(context: Context, @VideoPlayError errorCode: Int): String {
            // Codes 103 and 106 share one message and 104 and 107 share another; any unlisted
            // code, for example 102 or 0, falls through to the generic error text.
            return when (errorCode) {
                101 -> {
                    context.getString(R.string.video_failed_on_video_list)
                }

                103, 106 -> {
                    context.getString(R.string.video_failed_on_no_net)
                }

                104, 107 -> {
                    context.getString(R.string.video_failed_on_video_url)
                }

                108 -> {
                    context.getString(R.string.video_failed_on_forbidden)
                }

                else -> {
                    context.getString(R.string.video_failed_on_error)
                }
            }
        }
    }
}
