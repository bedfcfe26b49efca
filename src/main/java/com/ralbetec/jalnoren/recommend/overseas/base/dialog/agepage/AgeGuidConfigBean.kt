/*
 * Carries one tapped age choice from the dialog to its callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage

data class AgeGuidConfigBean(
    val isShowByClick: Boolean,
    val level: Int,
    val num: Int,
)
