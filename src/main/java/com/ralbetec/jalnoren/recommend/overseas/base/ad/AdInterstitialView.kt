/*
 * Renders an interstitial native ad into the layout returned by getLayoutRes. Views are bound in
 * onRootViewCreate, filled in showNative, and then handed back to BaseNativeView through the
 * getter overrides. showNative reports render failure 50021 when the ad or its content is missing.
 * It then stretches the parent and container to full size and either reveals the video container
 * or loads the first image with Glide, reporting 50020 when there is no image or the load fails.
 * The lateinit fields are assigned only in onRootViewCreate, so that call must come before
 * showNative or any getter.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ralbetec.android.ad.ui.library.BbAdShowManager
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx

/**
 * 插屏广告
 */
class AdInterstitialView : BaseNativeView() {

    /**
     * Reading any of these lateinit fields before onRootViewCreate assigns them throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clContainer: ConstraintLayout
    private lateinit var cvContainer: CardView
    private lateinit var ivCover: ImageView
    private lateinit var llVideoContainer: LinearLayout
    private lateinit var ivIcon: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvDesc: TextView
    private lateinit var tvSource: TextView
    private lateinit var ivLogo: ImageView
    private lateinit var tvAction: TextView
    private lateinit var ivClose: ImageView

    override fun onRootViewCreate(rootView: ViewGroup?) {
        super.onRootViewCreate(rootView)
        // If rootView is null nothing is assigned and later access throws; each !! makes an id
        // missing from the layout fail here rather than later.
        rootView?.run {
            clContainer = findViewById(R.id.cl_container)!!
            cvContainer = findViewById(R.id.cv_container)!!
            ivCover = findViewById(R.id.iv_cover)!!
            llVideoContainer = findViewById(R.id.ll_video_container)!!
            ivIcon = findViewById(R.id.iv_icon)!!
            tvTitle = findViewById(R.id.tv_title)!!
            tvDesc = findViewById(R.id.tv_desc)!!
            tvSource = findViewById(R.id.tv_source)!!
            ivLogo = findViewById(R.id.iv_logo)!!
            tvAction = findViewById(R.id.tv_action)!!
            ivClose = findViewById(R.id.iv_close)!!
        }
    }

    override fun showNative(
        param: AdParam.Native?,
        ad: AdNativeBean?,
        parentView: ViewGroup?,
        listener: IBaseNativeViewListener?
    ) {
        super.showNative(param, ad, parentView, listener)

        // A missing ad and missing content both report 50021 and return before any view is
        // changed.
        if (ad == null) {
            listener?.onAdRenderFail(
                50021,
                CoreErrorCode.getErrorMessage(50021)
            )
            return
        }

        val adNativeContentBean = ad.content
        if (adNativeContentBean == null) {
            listener?.onAdRenderFail(
                50021,
                CoreErrorCode.getErrorMessage(50021)
            )
            return
        }

        //自适应
        parentView?.run {
            // The view holding parentView, not parentView itself, gets the white background.
            if (parent is View) {
                (parent as? View)?.setBackgroundColor(Color.WHITE)
            }
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // setPadding is not a member of MarginLayoutParams, so it resolves to the outer
                // receiver parentView, giving it 20 dp of left and right padding.
                setPadding(20.dpToPx(), 0, 20.dpToPx(), 0)
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // Assigning the params back is what applies the new width and height to
                // parentView.
                this@run.layoutParams = this
            }
        }
        // The container is also set to match its parent, so the card area fills the stretched
        // parent.
        clContainer.apply {
            val params = layoutParams as ViewGroup.LayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams = params
        }

        // In the video case only visibility changes here; no image is loaded and no failure can be
        // reported.
        when (adNativeContentBean.isHasVideo) {
            true -> {
                ivCover.visibility = View.GONE
                llVideoContainer.visibility = View.VISIBLE
            }
            false -> {
                ivCover.visibility = View.VISIBLE
                llVideoContainer.visibility = View.GONE
                //显示图片
                val imagePath = if (adNativeContentBean.imgList?.isNotEmpty() == true) {
                    adNativeContentBean.imgList?.get(0)
                } else {
                    null
                }
                if (imagePath.isNullOrEmpty()) {
                    listener?.onAdRenderFail(
                        50020,
                        CoreErrorCode.getErrorMessage(50020)
                    )
                    return
                }
                val imgPlaceHolder = R.drawable.ad_adimage_default
                // preload() fetches the image without a view target, so the drawable reaches
                // ivCover only through onResourceReady below; the placeholder and error drawables
                // are never shown in ivCover.
                Glide.with(BBModuleManager.getContext().applicationContext)
                    .load(imagePath)
                    .placeholder(imgPlaceHolder)
                    .error(imgPlaceHolder)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            listener?.onAdRenderFail(
                                50020,
                                CoreErrorCode.getErrorMessage(50020)
                            )
                            // Returning false leaves Glide's own failure handling in place after
                            // the 50020 report.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (resource != null) {
                                // Records the loaded image's intrinsic size on the bean, e.g. a
                                // 1200×628 image stores width 1200 and height 628.
                                adNativeContentBean.width = resource.intrinsicWidth
                                adNativeContentBean.height = resource.intrinsicHeight
                                ivCover.setImageDrawable(resource)
                            }
                            // Returning true marks the resource as handled so Glide does not pass
                            // it on to the preload target.
                            return true
                        }
                    }).preload()
            }
        }

        // A null or empty button text hides the action view instead of showing a blank button.
        if (adNativeContentBean.btnText.isNullOrEmpty()) {
            tvAction.visibility = View.GONE
        } else {
            tvAction.text = adNativeContentBean.btnText
            tvAction.visibility = View.VISIBLE
        }
    }

    /**
     * The ids looked up in onRootViewCreate must all exist in this layout.
     */
    override fun getLayoutRes(): Int {
        return R.layout.ad_interstitial_layout
    }

    override fun getIconView(): ImageView {
        return ivIcon
    }

    override fun getLogoView(): ImageView {
        return ivLogo
    }

    /**
     * Returning null means this ad offers no dislike view.
     */
    override fun getDislikeView(): ImageView? {
        return null
    }

    override fun getTitleView(): TextView {
        return tvTitle
    }

    override fun getDescView(): TextView {
        return tvDesc
    }

    override fun getSourceView(): TextView {
        return tvSource
    }

    override fun getVideoLayout(): ViewGroup {
        return llVideoContainer
    }

    override fun getCreativeView(): View {
        return tvAction
    }

    override fun getClickViewList(): List<View> {
        val clickViewList = mutableListOf<View>()
        // Placement config 21 controls click behaviour; without a config the list stays empty and
        // no view is clickable.
        val nativeConfig = BbAdShowManager.getInstance()
            .getCurrentPlacementConfig(21)
            ?: return clickViewList

        //插屏是否全屏点击
        if (nativeConfig.interstitialFullViewClick) {
            clickViewList.add(cvContainer)
            clickViewList.add(ivCover)
            clickViewList.add(llVideoContainer)
            clickViewList.add(tvAction)
        } else {
            clickViewList.add(tvAction)
        }
        return clickViewList
    }

    override fun getCloseViewList(): List<View> {
        val closeViewList = mutableListOf<View>()
        // Only the close icon is returned as a close target.
        closeViewList.add(ivClose)
        return closeViewList
    }
}
