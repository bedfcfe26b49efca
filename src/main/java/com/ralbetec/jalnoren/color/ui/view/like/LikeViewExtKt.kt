/*
 * Extension functions that put a KidsImageView into a liked or unliked state. Each public variant
 * only picks a PAG asset path and passes it to applyLikeState. That function sets isSelected,
 * switches between the PAG view and the static imageView, and plays a click sound when liking.
 */
package com.ralbetec.jalnoren.color.ui.view.like

import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType

fun KidsImageView.setMyCreationLike(like: Boolean, showAnim: Boolean = true) {
    applyLikeState(like, "pag/my_creation_click_like.pag", showAnim)
}

fun KidsImageView.setCommunityDetailLike(like: Boolean, showAnim: Boolean = true) {
    applyLikeState(like, "pag/community_detail_click_like.pag", showAnim)
}

fun KidsImageView.setCommunityLike(like: Boolean, showAnim: Boolean = true) {
    applyLikeState(like, "pag/community_click_like.pag", showAnim)
}

private fun KidsImageView.applyLikeState(
    like: Boolean,
    pagFilePath: String,
    showAnim: Boolean,
) {
    // isSelected is set first on every path, so callers such as RoundLikeView.isLiked can read the
    // state back from the view.
    isSelected = like
    if (like) {
        val pagView = ensureAndGetPagView()
        // Pausing first stops a like animation that is still playing before a new one starts or
        // the static image is shown.
        pagView.pause()
        if (showAnim) {
            pagView.setAssetsPath(pagFilePath)
            pagView.setRepeatCount(1)
            pagView.play()
            pagView.setVisible(true)
            imageView.setVisible(false)
        } else {
            pagView.setVisible(false)
            imageView.setVisible(true)
        }
        // The sound plays for every like, with or without the animation; unliking is silent.
        SoundManager.getInstance().play(SoundType.ClickLikeItem)
    } else {
        val pagView = ensureAndGetPagView()
        pagView.pause()
        pagView.setVisible(false)
        imageView.setVisible(true)
    }
}

/**
 * 设置点赞状态
 * gold 为 false 时行为与 [setCommunityDetailLike] 一致；为 true 时播放 community_item_like_gold.pag
 */
fun KidsImageView.setCommunityLikeWithGold(
    like: Boolean,
    gold: Boolean = false,
    showAnim: Boolean = true,
) {
    // gold only chooses the asset; like and showAnim pass through unchanged.
    if (gold) {
        applyLikeState(like, "pag/community_item_like_gold.pag", showAnim)
    } else {
        applyLikeState(like, "pag/community_detail_click_like.pag", showAnim)
    }
}
