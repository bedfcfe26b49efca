/*
 * Glide target that shows the loaded bitmap and sets the view's layout width so its proportions
 * match the bitmap at the view's current height; a null resource changes nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.image

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

/**
 * Keeps the image view's height and scales its width to the bitmap's aspect ratio.
 */
class FixedHeightImageViewTarget(imageView: ImageView) : ImageViewTarget<Bitmap>(imageView) {

    private var networkImageView: ImageView = view

    override fun setResource(resource: Bitmap?) {
        if (resource != null) {
            networkImageView.setImageBitmap(resource)
            val width = resource.width
            val height = resource.height
            val targetWidth = (networkImageView.height * 0.1)
            val layoutParams = networkImageView.layoutParams
            // The 0.1 factors cancel, so width = bitmapWidth * viewHeight / bitmapHeight; for
            // example, a 400x200 bitmap in a 100px-high view gets width 200, and a view not yet
            // laid out (height 0) gets width 0.
            layoutParams.width =
                (width * (targetWidth.toFloat() / (height * 0.1).toFloat())).toInt()
            networkImageView.layoutParams = layoutParams
        }
    }

}
