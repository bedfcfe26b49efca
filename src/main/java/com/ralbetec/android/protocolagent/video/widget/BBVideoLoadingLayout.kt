/*
 * Loading view for the player that inflates its layout, takes the frame animation from the
 * iv_loading image and ties that animation to visibility. The setVisibility override starts the
 * animation when the view becomes VISIBLE and stops it when it becomes GONE, so showLayout and
 * hideLayout drive it indirectly. INVISIBLE leaves the animation as it is. Detaching from the
 * window also stops it.
 */
package com.ralbetec.android.protocolagent.video.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ralbetec.android.protocolagent.R
import com.ralbetec.android.protocolagent.video.ol.IVideoLoadingViewInterface

/**
 * 播放器LoadingView
 */
class BBVideoLoadingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IVideoLoadingViewInterface {
    /**
     * TAG
     */
    private val tag = "VideoLoadingLayout_TAG"

    /**
     * 动画文件名
     */
    private val animationFileName = "plugin_video_ol_loading.svga"

    private var loadingImage: ImageView? = null

    private var animationDrawable: AnimationDrawable? = null//帧动画

    init {
        initView(context, attrs)
    }

    /**
     * 初始化View
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.basevideoview_view_video_loading, this)
        loadingImage = findViewById(R.id.iv_loading)
        loadingImage?.run {
            // The image's drawable must be an AnimationDrawable, or this cast throws while the
            // view is being constructed.
            animationDrawable = drawable as AnimationDrawable
        }
    }

    override fun hideLayout() {
        log("hideLayout")
        visibility = View.GONE
    }

    /**
     * 显示loading
     */
    override fun showLayout() {
        log("showLayout")
        visibility = View.VISIBLE
        // Raises this view above its siblings so that the loading frames draw over the other
        // children of its parent.
        bringToFront()
    }

    override fun onDetachedFromWindow() {
        log("onDetachedFromWindow")
        if (null != animationDrawable) {
            animationDrawable!!.stop()
        }
        super.onDetachedFromWindow()
    }

    override fun setVisibility(visibility: Int) {
        // The parent's visibility handling runs first, and the animation follows the new value
        // afterwards.
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            if (null != animationDrawable) {
              animationDrawable!!.start()
            }
        }else if (visibility == View.GONE ) {
            if (null != animationDrawable) {
                animationDrawable!!.stop()
            }
        }
    }

    /**
     * 输出日志
     */
    private fun log(str: String) {
        // Logging is disabled.
    }
}
