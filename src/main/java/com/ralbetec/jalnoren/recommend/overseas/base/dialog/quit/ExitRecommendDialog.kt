/*
 * Shows one exit recommendation as a full dialog. newInstance packs the data, layout id and
 * placeholder drawable into the fragment arguments and stores the callback on the instance.
 * initView reads these back, then hands picUrl and fallbackPicUrl to the cover view, which loads
 * them through Glide. bindClicks gives the container an empty listener and makes a debounced cover
 * click dismiss the dialog and report onPlayClicked. show first forces DialogFragment's private
 * dismissed and shown flags by reflection, then adds itself with a commit that tolerates state
 * loss.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.quit

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jalnoren.android.magicimageview.MagicImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.business2.exitrecommend.bean.ExitRecommendData
import com.ralbetec.android.business2.exitrecommend.dialog.AbsExitRecommendDialog
import com.ralbetec.android.business2.exitrecommend.ifs.ExitRecommendCallback
import com.ralbetec.android.util.ClickUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.IPageStyle
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

/**
 * 退屏弹窗
 */
class ExitRecommendDialog : AbsExitRecommendDialog(), IPageStyle {
    /**
     * Both views are looked up in initView; bindClicks attaches listeners only when they are
     * non-null.
     */
    private var ownContainer: View? = null
    private var cover: MagicImageView? = null

    companion object {
        //入参
        fun newInstance(
            data: ExitRecommendData,
            layoutId: Int,
            defaultCoverResId: Int,
            callback: ExitRecommendCallback
        ): ExitRecommendDialog {
            // These keys must match the ones read back in getLayoutId and initView.
            val args = Bundle().apply {
                putSerializable("bundle_key_exit_recommend_data", data)
                putInt("bundle_key_layout_id", layoutId)
                putInt("bundle_key_default_cover_id", defaultCoverResId)
            }
            return ExitRecommendDialog().apply {
                arguments = args
                // The callback is kept in a field, not in the arguments Bundle.
                bindCallback(this, callback)
            }
        }

        private fun bindCallback(
            dialog: ExitRecommendDialog,
            callback: ExitRecommendCallback
        ) {
            dialog.callback = callback
        }

        private fun onEmptyClick(view: View) {
        }

        /**
         * The dialog is dismissed before the callback runs, and clickCover is always true here. If
         * no callback is set, the click is not reported.
         */
        private fun onCoverClick(
            dialog: ExitRecommendDialog,
            imageView: View
        ) {
            dialog.dismissAllowingStateLoss()
            val callback = dialog.callback
            callback?.onPlayClicked(dialog.recommendData, true)
        }

        /**
         * Placeholder and error options are applied only when initView built them, meaning a
         * nonzero drawable id was passed in.
         */
        private fun loadCover(options: RequestOptions?, iv: ImageView, s: String) {
            (if (options != null) {
                Glide.with(iv.context).load(s).apply(options)
            } else {
                Glide.with(iv.context).load(s)
            }).into(iv)
        }
    }

    override fun getLayoutId(): Int {
        // requireArguments throws if the dialog was not created through newInstance.
        return requireArguments().getInt("bundle_key_layout_id")
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.let { WindowCompatExt.enableEdgeToEdge(it) }
        // getInt returns 0 for a missing key, and 0 means no placeholder.
        val placeholderResId = arguments?.getInt("bundle_key_default_cover_id") ?: 0
        // A nonzero id such as the quit-screen default drawable serves as both placeholder and
        // error image.
        val cacheOptions = if (placeholderResId != 0) {
            RequestOptions().placeholder(placeholderResId).error(placeholderResId)
        } else null

        ownContainer = view.findViewById(R.id.exit_screen_dialog_own_container)
        cover = view.findViewById(R.id.exit_screen_dialog_cover)
        val play = view.findViewById<View>(R.id.exit_screen_dialog_btn_play)
        // Only a TextView gets the rounded skin background with a 26dp radius.
        if (play is TextView) {
            SkinCompatImpl.applyRoundedBackground(26.dpToPx(), play)
        }
        cover?.loadWithFallback(
            recommendData.picUrl,
            recommendData.fallbackPicUrl
        ) { iv, url ->
            loadCover(cacheOptions, iv, url)
        }
    }


    override fun bindClicks() {
        super.bindClicks()
        // Setting a listener makes the container clickable, so taps inside it are consumed by it
        // rather than passed to its parent.
        ownContainer?.setOnClickListener { onEmptyClick(it) }
        cover?.let {
            // Debouncing keeps rapid repeated taps from dismissing the dialog and routing more
            // than once.
            ClickUtils.applyGlobalDebouncing(it) { imageView ->
                onCoverClick(this, imageView)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 重写 show 方法，反射重置 DialogFragment 的状态
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // 重置关键状态
        try {
            // The field names are private to DialogFragment. A failed lookup is only logged, and
            // show still continues.
            val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.set(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val mShownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.set(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The fragment is added directly instead of through super.show. commitAllowingStateLoss
        // avoids an exception when the state has already been saved.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    /**
     * This override and the three below only delegate to super.
     */
    override fun getToolBarHeight(context: Context, statusBarHeight: Int): Int {
        return super.getToolBarHeight(
            context,
            statusBarHeight
        )
    }

    override fun getEdgeToEdgeToolbar(): View? {
        return super.getEdgeToEdgeToolbar()
    }

    override fun getEdgeToEdgeBottomView(): View? {
        return super.getEdgeToEdgeBottomView()
    }

    override fun setAsToolbar(view: ViewGroup?, realStatusBarHeight: Boolean) {
        return super.setAsToolbar(view, realStatusBarHeight)
    }
}
