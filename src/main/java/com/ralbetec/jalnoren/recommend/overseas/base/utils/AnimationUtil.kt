/*
 * Animates views and switches like and tab icons between a dynamic MagicImageView image and a
 * plain ImageView. Each icon helper branches on HardwareInfoUtil.isLowMemory: low-memory devices
 * skip the dynamic image and show the static view at once, while others play the dynamic image
 * first and swap to the static view in its completion callback. bounce and playEntranceAnimation
 * are the effects those swaps finish with, and showTabImage loads still bitmaps through Glide
 * targets that write straight into the view.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.jalnoren.android.magicimageview.DyImgData
import com.jalnoren.android.magicimageview.MagicImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

class AnimationUtil {
    companion object {
        /**
         * 切换背景颜色
         * @param targetView 目标控件
         * @param currentColor 当前颜色，为 null 时不切换
         * @param targetColor 目标颜色，为 null 时不切换
         * @param duration 动画时长，默认 300ms
         * @return 始终返回 null
         */
        fun crossfadeBackground(
            targetView: View?,
            currentColor: Drawable?,
            targetColor: Drawable?,
            duration: Long = 300
        ): ObjectAnimator? {
            // Acts only when both drawables are non-null. The fade runs from current as the first
            // layer to target as the second, and the Long duration is narrowed to the Int that
            // startTransition takes.
            currentColor?.let { current ->
                targetColor?.let { target ->
                    // 创建两个背景的 TransitionDrawable
                    val transitionDrawable = TransitionDrawable(arrayOf(current, target))
                    targetView?.background = transitionDrawable
                    // 开始过渡动画
                    transitionDrawable.startTransition(duration.toInt())
                }
            }
            return null
        }

        /**
         * 弹跳动画
         */
        fun bounce(view: View?) {
            // Keyframes are spread evenly over 500 ms under a linear interpolator: five values
            // give four 125 ms steps, shrinking to 65%, overshooting to 115%, dipping to 90% and
            // ending at full size.
            val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.65f, 1.15f, 0.9f, 1f)
            val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.65f, 1.15f, 0.9f, 1f)
            ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).apply {
                duration = 500
                interpolator = LinearInterpolator()
                start()
            }
        }

        /**
         * 播放入站动画
         */
        fun playEntranceAnimation(view: View) {
            // Each holder spreads its own keyframes evenly over 450 ms, so their timings differ.
            // Six scale values give five 90 ms steps, growing from nothing to 120% before settling
            // at 100%.
            val scaleX =
                PropertyValuesHolder.ofFloat("scaleX", 0f, 0.2f, 1f, 1.2f, 1.1f, 1f)
            val scaleY =
                PropertyValuesHolder.ofFloat("scaleY", 0f, 0.2f, 1f, 1.2f, 1.1f, 1f)
            // Seven alpha values give six 75 ms steps, so the view is fully opaque after 75 ms
            // while scale and rotation keep moving.
            val alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f, 1f, 1f, 1f, 1f, 1f)
            // Five values give four 112.5 ms steps: tilt to 5 degrees, swing to -15, ease to -7,
            // then back upright.
            val rotate =
                PropertyValuesHolder.ofFloat("rotation", 0f, 5f, -15f, -7f, 0f)
            // Three values give two 225 ms halves: the view rises 2 dp by the midpoint and drops
            // back.
            val translateY = PropertyValuesHolder.ofFloat(
                "translationY",
                0f,
                -2.dpToPx().toFloat(),
                0f
            )
            ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, alpha, rotate, translateY)
                .apply {
                    duration = 450
                    interpolator = LinearInterpolator()
                    start()
                }
        }

        /**
         * 更新喜欢按钮的图标资源
         *
         * 根据点击的状态，更新喜欢按钮图标的资源，并播放动画
         */
        fun updateLikeIcon(
            imageView: MagicImageView,
            defaultView: ImageView,
            selectedPath: String,
            selected: Boolean
        ) {
            // Low memory skips the dynamic image. Both branches end with the static view showing
            // the icon set through SkinCompatImpl.applyImgRes, under an entrance animation.
            if (selected) {
                if (HardwareInfoUtil.isLowMemory) {
                    imageView.visibility = View.INVISIBLE
                    defaultView.visibility = View.VISIBLE
                    SkinCompatImpl.instance.apply {
                        applyImgRes("icon_comment_like", defaultView, R.drawable.icon_like_selected)
                    }
                    playEntranceAnimation(defaultView)
                } else {
                    imageView.visibility = View.VISIBLE
                    defaultView.visibility = View.INVISIBLE
                    // The static icon appears only when loadDyImg calls this back; until then
                    // imageView stays visible.
                    imageView.loadDyImg(DyImgData("", selectedPath, 1)) { _, _ ->
                        imageView.visibility = View.INVISIBLE
                        SkinCompatImpl.instance.apply {
                            applyImgRes("icon_comment_like", defaultView, R.drawable.icon_like_selected)
                        }
                        defaultView.visibility = View.VISIBLE
                        playEntranceAnimation(defaultView)
                    }
                }
            } else {
                // Deselecting sets the plain unselected drawable, with no skin lookup or
                // animation.
                imageView.visibility = View.INVISIBLE
                defaultView.visibility = View.VISIBLE
                defaultView.setImageResource(R.drawable.icon_like_unselected)
            }
        }

        /**
         * 更新喜欢按钮的图标资源，并播放动画
         */
        fun updateLikeIconAnimated(
            imageView: MagicImageView,
            unselectView: ImageView,
            selectedPath: String,
            selected: Boolean
        ) {
            // Unlike updateLikeIcon, this never changes unselectView's image, so the caller must
            // already have set the icon it should show. On low memory it just bounces that view.
            if (selected) {
                // 低端机直接使用默认图片，不加载选中图片
                if (HardwareInfoUtil.isLowMemory) {
                    imageView.visibility = View.INVISIBLE
                    unselectView.visibility = View.VISIBLE
                    bounce(unselectView)
                } else {
                    imageView.visibility = View.VISIBLE
                    unselectView.visibility = View.INVISIBLE
                    imageView.loadDyImg(DyImgData("", selectedPath, 1)) { _, _ ->
                        imageView.visibility = View.INVISIBLE
                        unselectView.visibility = View.VISIBLE
                        bounce(unselectView)
                    }
                    // 800ms 后恢复默认状态
                    imageView.postDelayed({
                        // This timer is a fallback. If the callback already hid imageView it does
                        // nothing; otherwise it cuts the dynamic image off at 800 ms and swaps
                        // back without a bounce.
                        if (imageView.visibility == View.VISIBLE) {
                            imageView.visibility = View.INVISIBLE
                            unselectView.visibility = View.VISIBLE
                        }
                    }, 800)
                }
            } else {
                imageView.visibility = View.INVISIBLE
                unselectView.visibility = View.VISIBLE
            }
        }

        /**
         * 显示 tab 图片
         */
        fun showTabImage(
            imageView: MagicImageView,
            imgPath: String,
            fallbackPath: String?,
            requestOptions: BaseRequestOptions<*>,
            selected: Boolean,
            delay: Long = 0L
        ) {
            // Selected tabs show fallbackPath with a bounce on low memory, or play imgPath as a
            // dynamic image after delay. Unselected tabs load imgPath as a still bitmap.
            if (selected) {
                if (HardwareInfoUtil.isLowMemory) {
                    // The custom target writes placeholder, error and result into imageView
                    // itself, so placeholder and error images from requestOptions still show.
                    Glide.with(imageView.context)
                        .asBitmap()
                        .load(fallbackPath)
                        .apply(requestOptions)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onLoadCleared(placeholder: Drawable?) {
                                super.onLoadCleared(placeholder)
                                imageView.setImageDrawable(placeholder)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                imageView.setImageDrawable(errorDrawable)
                            }

                            override fun onLoadStarted(placeholder: Drawable?) {
                                super.onLoadStarted(placeholder)
                                imageView.setImageDrawable(placeholder)
                            }

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                imageView.setImageBitmap(resource)
                            }
                        })
                    // The bounce starts at once, alongside the load rather than after it.
                    bounce(imageView)
                } else {
                    // Even with delay 0, the work is posted to the view's queue rather than run
                    // inline.
                    imageView.postDelayed({
                        // Once the dynamic image finishes, fallbackPath is loaded into the view
                        // the callback passes. This is skipped when ActivityUtils.isActivityAlive
                        // reports false for the view's context, so Glide is not asked to load for
                        // it.
                        imageView.loadDyImg(DyImgData("", imgPath, 1)) { iv, _ ->
                            if (ActivityUtils.isActivityAlive(imageView.context)) {
                                Glide.with(imageView.context)
                                    .asDrawable()
                                    .load(fallbackPath)
                                    .apply(requestOptions)
                                    .into(iv)
                            }
                        }
                    }, delay)
                }
            } else {
                Glide.with(imageView.context)
                    .asBitmap()
                    .load(imgPath)
                    .apply(requestOptions)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                            super.onLoadCleared(placeholder)
                            imageView.setImageDrawable(placeholder)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            imageView.setImageDrawable(errorDrawable)
                        }

                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            imageView.setImageDrawable(placeholder)
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            imageView.setImageBitmap(resource)
                        }
                    })
            }
        }
    }
}
