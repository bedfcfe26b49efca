/*
 * Glide listener for a ThemeCommunityView thumbnail that hides the loading indicator when the
 * request ends. Both callbacks return false, so Glide still applies the result or the error to the
 * target.
 */
package com.ralbetec.jalnoren.color.ui.view.theme

import android.graphics.drawable.Drawable
import com.jalnoren.color.utils.kt.setVisible
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 作品缩略图加载器
 */
internal class CreationImageLoadListener(
    private val view: ThemeCommunityView,
    private val imageUrl: String,
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        view.binding.loading.setVisible(false)
        // On failure the indicator is hidden without checking the tag.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        // The indicator is hidden only if the image view's tag still matches this request's URL,
        // so a late result for an earlier item in a reused view leaves the current item's
        // indicator showing.
        if (imageUrl == view.binding.iv.tag) {
            view.binding.loading.setVisible(false)
        }
        return false
    }
}
