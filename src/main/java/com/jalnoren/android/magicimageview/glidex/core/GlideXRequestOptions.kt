/*
 * Extends Glide's RequestOptions and declares a memory-only option for a nullable repeat count.
 */
package com.jalnoren.android.magicimageview.glidex.core

import com.bumptech.glide.load.Option
import com.bumptech.glide.request.RequestOptions

class GlideXRequestOptions : RequestOptions() {

    companion object {
        private val OPTION_REPEAT_COUNT: Option<Long?> = Option.memory("RepeatCount")
    }
}
