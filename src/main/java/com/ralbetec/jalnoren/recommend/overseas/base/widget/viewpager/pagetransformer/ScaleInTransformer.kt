/*
 * Scales ViewPager2 pages down as they move off centre, from full size at position 0 to mMinScale
 * at one page away and beyond. It also slides the X pivot toward the centre page so the shrinking
 * page stays against it, while pivotYRatio fixes the Y pivot.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.pagetransformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * VIew的裁剪缩放动画
 * @param mMinScale 缩放的最小值
 * @param pivotYRatio 基于view高度的Y轴中心点
 */
class ScaleInTransformer @JvmOverloads constructor(private val mMinScale: Float = 0.5f, private val pivotYRatio: Float = 0.5f) :
    ViewPager2.PageTransformer {

    companion object {}


    override fun transformPage(view: View, position: Float) {
        // Elevation is highest at position 0, so the centre page draws above its neighbours.
        view.elevation=-abs(position)
        val width = view.width
        view.pivotY = view.height * pivotYRatio
        view.pivotX = (width / 2).toFloat()
        when {
            position < -1f -> {    // [-Infinity,-1)
                view.scaleX = mMinScale
                view.scaleY = mMinScale
                view.pivotX = width.toFloat()
            }
            position <= 1f -> {    // [-1,1]
                if (position < 0) {
                    // With mMinScale 0.5 and position -0.5, scale is 0.75 and pivotX is 0.75 of
                    // the width.
                    val scale = (1 + position) * (1 - mMinScale) + mMinScale
                    view.scaleX = scale
                    view.scaleY = scale
                    view.pivotX = width * (0.5f + 0.5f * -position)
                } else {
                    //另一种，当前页划出（0,1]，下一页顺序划入[1,0)
                    val scale = (1 - position) * (1 - mMinScale) + mMinScale
                    view.scaleX = scale
                    view.scaleY = scale
                    // Mirror of the left case: position 0.5 gives scale 0.75 and a pivot at a
                    // quarter of the width, reaching the left edge at 1.
                    view.pivotX = width * (0.5f * (1 - position))
                }
            }
            else -> { // (1,+Infinity]
                view.pivotX = 0f  // This page is off screen to the right
                view.scaleX = mMinScale
                view.scaleY = mMinScale
            }
        }
    }
}
