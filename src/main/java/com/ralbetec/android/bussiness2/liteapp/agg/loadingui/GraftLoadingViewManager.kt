/*
 * Builds and fills the loading view inside a given container. Construction inflates the layout
 * into the container, looks up the child views and keeps the container hidden until show is
 * called. Callers then set the background from a URL, the slogan and the progress. Measured sizes
 * are cached in SpUtil preferences, so later screens can lay out the background and the bar before
 * their views have a size. The slogan list and the loading image come from options, and those
 * steps do nothing while options is null.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.loadingui

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.business2.liteapp.agg.R
import com.ralbetec.android.util.PhoneOrPadCheckUtils

import java.util.Collections

class GraftLoadingViewManager(
    private val mContext: Context,
    private val isPortrait: Boolean,
    private val container: ViewGroup
) {
    // root view
    private var rootView: View? = null

    // bg view
    private var bgImage: ImageView? = null
    private var bgContainer: ViewGroup? = null

    // slogan view
    private var sloganView: TextView? = null

    // progress
    private var progressLayout: LinearLayout? = null
    private var progress = 0
    /**
     * Cached bar width. A value of 0 means the bar has not been measured yet, and setProgress
     * fills it in on first use.
     */
    private var progressLayoutWidth =
        SpUtil.getDefault().getInt("progress_layout_width", 0)
    private var progressImage: ImageView? = null
    private var progressText: TextView? = null

    private var options: GraftLoadingUIOptions? = null

    init {
        inflateViews(container)
        container.visibility = View.GONE
    }

    private fun getLayoutId() : Int {
        return if (PhoneOrPadCheckUtils.isPad()) {
            R.layout.graft_layout_loading_hd
        } else {
            R.layout.graft_layout_loading_m
        }
    }

    private fun applyBackground() {
        // API 26 and later use the drawable for the current orientation; older versions get a
        // fixed colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bgContainer?.setBackgroundResource(
                if (isPortrait) {
                    R.drawable.loading_ad_bg_vertical
                } else {
                    R.drawable.loading_ad_bg
                }
            )
        } else {
            bgContainer?.setBackgroundColor(Color.parseColor("#FAC9DC"))
        }
    }

    private fun setRandomSlogan() {
        val slogans = ArrayList<String>()
        options?.loadingSlogans?.let {
            slogans.clear()
            slogans.addAll(it)
        }
        if (slogans.isNotEmpty()) {
            // Shuffling and then taking the first item picks one slogan at random; an empty list
            // leaves the text unchanged.
            Collections.shuffle(slogans)
            setSlogan(slogans[0])
        }
    }

    private fun inflateViews(container: ViewGroup) {
        clearViews(container)

        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the container's tree.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), container, true)
        rootView?.apply {
            bgContainer = findViewById(R.id.fl_loading_bg)
            bgImage = findViewById(R.id.loading_bg)
            sloganView = findViewById(R.id.loading_slogan_textview)
            progressImage = findViewById(R.id.loading_progress_imageview)
            progressLayout = findViewById(R.id.loading_progress_layout)
        }

        applyBackground()
        setRandomSlogan()
        setLoadingImage(options)
    }

    private fun clearViews(container: ViewGroup) {
        if (container.childCount != 0) {
            container.removeAllViews()
        }
        rootView = null
        bgImage = null
        sloganView = null
        progressImage = null
        progressLayout = null
        progressText = null
    }

    private fun setLoadingImage(options: GraftLoadingUIOptions?) {
        options?.let {
            val res = it.loadingResourceId
            bgImage?.setImageResource(res)
        }
    }

    private fun fitImage(drawable: Drawable) {
        bgImage?.let {
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            var bgViewHeight =
                it.height - it.paddingTop - it.paddingBottom
            var bgViewWidth = it.width - it.paddingStart - it.paddingEnd

            // A width of 0 means the view is not laid out yet. In that case both height and width
            // fall back to the last cached size, or to 0 if none was stored.
            if (bgViewWidth != 0) {
                SpUtil.getDefault().putInt("vheight", bgViewHeight)
            } else {
                bgViewHeight = SpUtil.getDefault().getInt("vheight", bgViewHeight)
            }

            if (bgViewWidth != 0) {
                SpUtil.getDefault().putInt("vwidth", bgViewWidth)
            } else {
                bgViewWidth = SpUtil.getDefault().getInt("vwidth", bgViewWidth)
            }

            val scale: Float
            var dx = 0f
            // Compares aspect ratios without division. For example, a 2000x1000 image in a
            // 1000x1000 view gives 2000000 > 1000000, so the scale is 1 from the height and dx =
            // (1000 - 2000) * 0.5 = -500, cropping 500 px off each side. A 1000x2000 image instead
            // scales to the width and keeps its top, cropping the bottom.
            if (intrinsicWidth * bgViewHeight > bgViewWidth * intrinsicHeight) {
                scale = bgViewHeight.toFloat() / intrinsicHeight.toFloat()
                dx = (bgViewWidth.toFloat() - intrinsicWidth * scale) * 0.5f
            } else {
                scale = bgViewWidth.toFloat() / intrinsicWidth.toFloat()
            }
            val matrix = Matrix()
            matrix.setScale(scale, scale)
            matrix.postTranslate(
                Math.round(dx).toFloat(),
                0f
            )
            it.imageMatrix = matrix
            it.setImageDrawable(drawable)
        }
    }

    fun loadBackground(url : String) {
        // Glide loads the image off the main thread and hands the drawable to onResourceReady on
        // the main thread, where fitImage places it.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext)
                .load(url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        fitImage(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                })
        }
    }

    fun setSlogan(msg: String?) {
        sloganView?.text = msg ?: ""
    }

    fun show() {
        container.visibility = View.VISIBLE
    }

    fun setProgress(progress: Int) {
        var layoutWidth = progressLayoutWidth
        this.progress = progress
        progressText?.text = mContext.getString(R.string.engine_loading_progress, progress)
        // A stored 0 means the bar was never measured. The current width is used instead, or 100
        // when the layout is missing, and it is cached. An unmeasured width of 0 is cached as 0
        // and retried on the next call.
        if (layoutWidth == 0) {
            layoutWidth = progressLayout?.width ?: 100
            progressLayoutWidth = layoutWidth
            SpUtil.getDefault().putInt("progress_layout_width", layoutWidth)
        }
        // Integer pixels: a 600 px bar at 30 gives a left margin of 180, which shifts the image
        // right by that much.
        val pLeft = layoutWidth * progress / 100
        progressLayout?.updateViewLayout(progressImage,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                leftMargin = pLeft
            })
    }

}
