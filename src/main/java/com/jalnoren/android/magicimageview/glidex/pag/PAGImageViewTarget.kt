/*
 * Glide target that puts a loaded PAG file into a PAGImageView and plays it, and flushes the view
 * when a load fails or the resource is cleared.
 */
package com.jalnoren.android.magicimageview.glidex.pag

import android.graphics.drawable.Drawable

import com.jalnoren.android.magicimageview.drawable.PAGFileDrawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

import org.libpag.PAGImageView

class PAGImageViewTarget(private val imageView: PAGImageView) :
    CustomViewTarget<PAGImageView, PAGFileDrawable>(imageView) {

    /**
     * The error drawable is not shown; the view is only flushed.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView.apply {
            flush()
        }
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        imageView.apply {
            flush()
        }
    }

    override fun onResourceReady(
        resource: PAGFileDrawable,
        transition: Transition<in PAGFileDrawable>?
    ) {
        imageView.apply {
            // The composition is set before play so playback runs on the new file.
            setComposition(resource.pagFile)
            setRepeatCount(-1)
            play()
        }
    }
}
