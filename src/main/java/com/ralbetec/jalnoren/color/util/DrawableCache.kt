/*
 * Holds lazily built backgrounds and small drawable helpers for sticker items, settings and failed
 * downloads. Each lazy drawable is created on first access, and every later call to its getter
 * returns that same instance. createBorderDrawable, in contrast, builds a new drawable on each
 * call. loadBackground loads the palette background image with Glide and lowers decode quality on
 * low-memory devices.
 */
package com.ralbetec.jalnoren.color.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.plugin.color.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat

object DrawableCache {

    /**
     * 转为不透明的rgb，默认参数透明度传0xff
     */
    private fun Int.toOpaqueRgb(): Int {
        // Keeps only the low 24 bits and forces full alpha, so 0xE3FFFA becomes the opaque colour
        // 0xFFE3FFFA.
        return Color.rgb(this shr 16 and 0xff, this shr 8 and 0xff, this and 0xff)
    }

    private val mainDrawableHolder: GradientDrawable by lazy {
        GradientDrawable().apply {
            colors = intArrayOf(
                0xE3FFFA.toOpaqueRgb(),
                0xFFFFE5.toOpaqueRgb(),
                0xFFE9E8.toOpaqueRgb(),
                0xFFE9F5.toOpaqueRgb(),
                0xE4D6FF.toOpaqueRgb()
            )
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
    }

    private val settingBackgroundHolder: GradientDrawable by lazy {
        GradientDrawable().apply {
            // These literals already carry an FF alpha byte. They exceed Int.MAX_VALUE and are
            // therefore Long literals in Kotlin, so toInt is needed to wrap them into ARGB ints.
            colors = intArrayOf(
                0xFFD2C9FF.toInt(),
                0xFFFCD9FF.toInt(),
                0xFFFFDBD4.toInt(),
                0xFFFFF4D1.toInt(),
                0xFFC9F0FF.toInt()
            )
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
    }

    internal val downErrorBgRoundDrawable by lazy {
        KidsDrawableUtil.builder().radius(14f.pxToAutoFloatValue())
            .solidColor(Color.parseColor("#3358506B")).build()
    }

    /**
     * 下载失败 轮廓背景
     */
    fun getDownErrorBgRoundDrawable(): Drawable {
        return downErrorBgRoundDrawable
    }

    fun getSettingBackground(): Drawable {
        return settingBackgroundHolder
    }

    internal val stickerItemBackground: Drawable by lazy {
        KidsDrawableUtil.builder().strokeWidth(3.pxToAutoIntValue()).strokeColor(Color.parseColor("#9E94AF"))
            .radius(10f.pxToAutoFloatValue()).solidColor(Color.WHITE).build()
    }

    fun getStickerItemBackground(): Drawable {
        return stickerItemBackground
    }

    /**
     * Returns a new white drawable on each call. Its translucent black border, with width from
     * 4.pxToAutoIntValue(), is drawn on the top and bottom edges only.
     */
    fun createBorderDrawable(): Drawable {
        return BorderDrawable()
            .setBackgroundColor(Color.WHITE)
            .setBorder(4.pxToAutoIntValue(), 0x26000000)
            .setStrokeDirections(top = true, bottom = true)
    }

    fun loadBackground(bgImageView: ImageView) {
        try {
            Glide.with(bgImageView).apply {
                load(R.drawable.color_bg_palette_2).let {
                    // On low-memory devices, images decode as RGB_565, which drops alpha and uses
                    // half the memory per pixel of Glide's default ARGB_8888.
                    if (KidsGlideImageLoader.isLowMemoryDevice()) {
                        it.format(DecodeFormat.PREFER_RGB_565)
                    } else {
                        it
                    }
                }.into(bgImageView)
            }
        } catch (e: Exception) {
            // Any exception from starting the Glide load is logged and swallowed, leaving the
            // ImageView without this background.
            KidsLogUtil.printException(e)
        }
    }

}
