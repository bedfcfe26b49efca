/*
 * Error view for the player that inflates its layout into itself and implements the error-view
 * interface by switching its own visibility between VISIBLE and GONE.
 */
package com.ralbetec.android.protocolagent.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.ralbetec.android.protocolagent.R
import com.ralbetec.android.protocolagent.video.ol.IVideoErrorViewInterface

/**
 * 播放器错误视图
 */
class BBVideoErrorLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IVideoErrorViewInterface {
    /**
     * TAG
     */
    private val tag = "BBVideoErrorLayout_TAG"

    init {
        initView(context, attrs)
    }

    /**
     * 初始化View
     */
    private fun initView(context: Context, attrs: AttributeSet?) {
        // Passing this as the root attaches the inflated views as children of this layout.
        inflate(context, R.layout.basevideoview_view_video_error, this)
    }

    override fun hideLayout() {
        log("hideLayout")
        visibility = View.GONE
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE reports false just as GONE does.
     */
    override fun isLayoutShown() = visibility == View.VISIBLE

    override fun showLayout() {
        log("showLayout")
        visibility = View.VISIBLE
    }

    /**
     * 设置重试方法
     */
    fun setRetryFunction(retryFun: (() -> Unit)?) {
        // The retry function is ignored by this layout.
    }

    /**
     * 输出日志
     */
    private fun log(str: String) {
        // Logging is disabled.
    }
}
