/*
 * Concrete exit dialog that reads its layout id and an optional default cover drawable id from the
 * arguments and loads the cover image with Glide. The cover becomes a second play target and
 * reports onPlayClicked with true. The surrounding container gets an empty click handler. Views
 * are found in initView, and the overridden bindClicks binds them afterwards.
 */
package com.ralbetec.android.business2.exitrecommend.own

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.jalnoren.android.magicimageview.MagicImageView
import com.jalnoren.proj.jalnoren.exitrecommend.own.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.business2.exitrecommend.dialog.AbsExitRecommendDialog
import com.ralbetec.android.util.ClickUtils

/**
 * 退出拉新弹框（自研版）
 */
class ExitOwnRecommendDialog : AbsExitRecommendDialog() {

    /**
     * 封面
     */
    private var coverView: MagicImageView? = null

    /**
     * 封面所在容器
     */
    private var ownContainer : View? = null

    /**
     * 封面点击回调
     */
    private fun onCoverClick(view: View) {
        dismissAllowingStateLoss()
        callback?.onPlayClicked(recommendData, true)
    }

    /**
     * Setting a listener makes the container clickable, so it takes taps within its area instead
     * of letting them pass to views behind it.
     */
    private fun onContainerClick(view: View) {
        // 消费容器区域的点击，不做处理
    }

    @Suppress("all")
    private fun loadCover(
        options: RequestOptions?,
        iv: ImageView,
        url: String?
    ) {
        // options is null when no default cover id was given, so the image loads with no
        // placeholder or error image.
        val request = if (options != null) {
            Glide.with(iv.context).load(url).apply(options)
        } else {
            Glide.with(iv.context).load(url)
        }
        request.into(iv)
    }

    override fun bindClicks() {
        super.bindClicks()
        ownContainer?.setOnClickListener {
            onContainerClick(it)
        }
        coverView?.let {
            ClickUtils.applyGlobalDebouncing(it) { view ->
                onCoverClick(view)
            }
        }
    }

    /**
     * requireArguments throws if there are no arguments, and getInt returns 0 when the key is
     * absent.
     */
    override fun getLayoutId(): Int = requireArguments().getInt(KEY_BUNDLE_LAYOUT_ID)

    @Suppress("all")
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // getInt gives 0 for an absent key, so 0 means no placeholder. The value is null only when
        // there are no arguments at all.
        val defaultCoverId = arguments?.getInt(KEY_BUNDLE_DEFAULT_COVER_ID)
        val optionsCache =
            when {
                defaultCoverId != null && defaultCoverId != 0 ->
                    RequestOptions().placeholder(defaultCoverId).error(defaultCoverId)

                else -> null
            }
		
		
		ownContainer = view.findViewById(R.id.exit_screen_dialog_own_container)

        coverView = view.findViewById<MagicImageView>(R.id.exit_screen_dialog_cover)?.apply {
            // If onCreate dismissed early, recommendData is unset. The cover is still found and
            // bound, but no image is loaded.
            val data = try { recommendData } catch (e: UninitializedPropertyAccessException) { return@apply }
            // Both URLs share one options object, and whichever URL the lambda receives is loaded
            // through loadCover.
            loadWithFallback(data.picUrl, data.fallbackPicUrl) { iv, url ->
                loadCover(optionsCache, iv, url)
            }
        }
    }

    companion object {

        /**
         * 布局 ID 键值对名称
         */
        private const val KEY_BUNDLE_LAYOUT_ID = "bundle_key_layout_id"

        /**
         * 默认封面 ID 键值对名称
         */
        private const val KEY_BUNDLE_DEFAULT_COVER_ID = "bundle_key_default_cover_id"
    }
}
