/*
 * Models the entries of the coloring DIY list as a closed set of three variants. Each variant
 * passes its nullable title and banner image values through and fixes its own string and drawable
 * resource ids. Because the class is sealed, a when over ColorDiyItem can cover every variant
 * without an else branch.
 */
package com.ralbetec.jalnoren.color.data.item

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalnoren.plugin.color.R

/**
 * 涂色diy item
 */
sealed class ColorDiyItem(
    val title: String?,
    @StringRes val titleResId: Int,
    val bannerImage: String?,
    val bannerAnimateImage: String?,
    @DrawableRes val bannerResId: Int
) {

    class ModelItem(
        title: String? = null,
        bannerImage: String? = null,
        bannerAnimateImage: String? = null
    ) : ColorDiyItem(
        title = title,
        titleResId = R.string.color_diy_model_title,
        bannerImage = bannerImage,
        bannerAnimateImage = bannerAnimateImage,
        bannerResId = R.drawable.color_img_diy_dress_up_default
    )

    /**
     * Unlike the other two variants, OtherItem has no default arguments, so callers must pass all
     * three values, even when they are null.
     */
    class OtherItem(
        title: String?,
        bannerImage: String?,
        bannerAnimateImage: String?
    ) : ColorDiyItem(
        title = title,
        titleResId = R.string.color_diy_model_title,
        bannerImage = bannerImage,
        bannerAnimateImage = bannerAnimateImage,
        bannerResId = R.drawable.color_img_diy_item_default
    )

    class StickerItem(
        title: String? = null,
        bannerImage: String? = null,
        bannerAnimateImage: String? = null
    ) : ColorDiyItem(
        title = title,
        titleResId = R.string.color_diy_sticker_title,
        bannerImage = bannerImage,
        bannerAnimateImage = bannerAnimateImage,
        bannerResId = R.drawable.color_img_diy_sticker_default
    )
}
