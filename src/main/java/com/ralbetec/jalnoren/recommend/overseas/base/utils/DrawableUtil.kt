/*
 * Builds drawables from color strings, resource IDs or existing drawables, and resolves drawable
 * resource IDs by name. The gradient helper turns two color strings plus alphas into a two-stop
 * GradientDrawable, and both selector helpers pair a selected image with a default image for every
 * other state.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.appcompat.content.res.AppCompatResources
import com.ralbetec.android.util.ColorUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault

class DrawableUtil {
    companion object {

        /**
         * 根据传入的参数，创建一个渐变背景色的图形。
         *
         * @param orientation 渐变方向
         * @param startColorStr 渐变色-开始
         * @param endColorStr 渐变色-结束
         * @param startAlpha 渐变色-开始-透明度，[0.0f,1.0f]
         * @param enAlpha 渐变色-结束-透明度，[0.0f,1.0f]
         * @return 返回一个渐变背景的GradientDrawable对象
         */
        fun createGradientDrawable(
            orientation: GradientDrawable.Orientation,
            startColorStr: String?,
            endColorStr: String?,
            @FloatRange(
                from = 0.0,
                to = 1.0
            ) startAlpha: Float,
            @FloatRange(
                from = 0.0,
                to = 1.0
            ) enAlpha: Float
        ): GradientDrawable {
            // Each end color is parsed from its string with R.color.transparent as the fallback,
            // then given its own alpha. This lets the gradient fade between two opacities even
            // when both colors match.
            val colors: IntArray = intArrayOf(
                ColorUtils.setAlphaComponent(
                    startColorStr.parseColorOrDefault(R.color.transparent), startAlpha
                ),
                ColorUtils.setAlphaComponent(
                    endColorStr.parseColorOrDefault(R.color.transparent), enAlpha
                )
            )
            return GradientDrawable(orientation, colors)
        }

        /**
         * 从资源文件创建一个StateListDrawable
         */
        fun createSelectorFromRes(
            context: Context,
            @DrawableRes selectRes: Int,
            @DrawableRes unSelectRes: Int
        ): StateListDrawable {
            // Order matters. A StateListDrawable uses the first state set that matches, and the
            // empty set added second matches every state, so adding it first would hide the
            // selected image.
            return StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_selected),
                    AppCompatResources.getDrawable(context, selectRes)
                )
                addState(
                    intArrayOf(),
                    AppCompatResources.getDrawable(context, unSelectRes)
                )
            }
        }

        /**
         * 从两个Drawable对象创建一个StateListDrawable
         */
        fun createSelectorFromDrawables(
            selectDrawable: Drawable,
            unSelectDrawable: Drawable
        ): StateListDrawable {
            // Same ordering rule as createSelectorFromRes, here with drawables the caller has
            // already loaded.
            return StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_selected),
                    selectDrawable
                )
                addState(
                    intArrayOf(),
                    unSelectDrawable
                )
            }
        }

        /**
         * 根据资源名获取drawable资源Id
         */
        fun getDrawableResId(context: Context, resourceName: String?): Int {
            // getIdentifier returns 0 when no drawable of that name exists in the app's package,
            // so callers should check for 0 before using the ID.
            return context.resources.getIdentifier(
                resourceName, // 资源名称
                "drawable", // 资源类型
                context.packageName // 包名
            )
        }
    }
}
