/*
 * Glide transcoder that turns a decoded PAGFile resource into a PAGFileDrawable.
 */
package com.jalnoren.android.magicimageview.glidex.pag

import com.jalnoren.android.magicimageview.drawable.PAGFileDrawable
import com.jalnoren.android.magicimageview.glidex.core.log
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

import org.libpag.PAGFile

class PAGFileDrawableTranscoder : ResourceTranscoder<PAGFile, PAGFileDrawable>{

    override fun transcode(
        toTranscode: Resource<PAGFile>,
        options: Options
    ): Resource<PAGFileDrawable>? {
        log { "PAGFileDrawableTranscoder#transcode" }

        val file = toTranscode.get()
        // The drawable holds the same PAGFile and a default state; the returned resource keeps the
        // source resource, so recycling and size go back to it.
        val drawable = PAGFileDrawable(file)
        return PAGFileResource(drawable, toTranscode)
    }
}
