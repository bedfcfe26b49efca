/*
 * Contract for putting a skin image, chosen by a skin file code, onto a view.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.skin.ifs

import android.view.View

interface IApplySkin {
    fun applyImgRes(skinFileCode: String, view: View, defaultResId: Int, isGif: Boolean = false)
}
