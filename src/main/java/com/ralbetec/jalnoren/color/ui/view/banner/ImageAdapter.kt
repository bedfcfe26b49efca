/*
 * Supplies the banner pages, each showing one banner config image inside a rounded border.
 * onCreateHolder inflates the item layout, gives the border view the shared background drawable
 * and sets margins so the image sits just inside that border. onBindView loads the item's images
 * and attaches a click handler. The handler ignores rapid repeat clicks, plays a click sound and
 * passes the item to the constructor callback. The adapter starts with an empty list.
 */
package com.ralbetec.jalnoren.color.ui.view.banner

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.jalnoren.color.app.inithelper.config.DiyIndexBannerConfigBean
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.youth.banner.adapter.BannerAdapter

/**
 * <pre>
 *     desc   : 主题Banner适配器，展示图片内容
 * </pre>
 */
class ImageAdapter(
    /**
     * Item点击回调接口
     */
    private val onItemClickListener: (item: DiyIndexBannerConfigBean.BannerConfig) -> Unit
) : BannerAdapter<DiyIndexBannerConfigBean.BannerConfig, QuickViewHolder>(emptyList()) {

    /**
     * 绑定Item布局的数据
     */
    override fun onBindView(holder: QuickViewHolder?, data: DiyIndexBannerConfigBean.BannerConfig?, position: Int, size: Int) {
        // A null item binds nothing.
        data?.let {
            holder?.getView<KidsImageView>(R.id.kidsImageView)?.apply {
                // Passes both the static and the animated image from the config plus the default
                // banner drawable to the loader.
                KidsGlideImageLoader.getInstance().loadTarget(this, data.img, data.animateImg, R.drawable.color_img_main_banner_default)
                scaleType = ImageView.ScaleType.CENTER_CROP

                setOnClickListener {
                    // A click that ClickUtils reports as a fast repeat within 800 is dropped
                    // before the sound and callback.
                    if (ClickUtils.isViewFastClickWithin(it, 800)) return@setOnClickListener
                    SoundManager.getInstance().playClick()
                    onItemClickListener.invoke(data)
                }
            }
        }
    }

    /**
     * 初始化展示内容的布局
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): QuickViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.color_item_main_banner_image, parent, false)
        // Every border view gets the single top-level background drawable instance.
        view.findViewById<View>(R.id.v_border)?.background = background

        // 计算外边框间隔
        var borderPadding = 24.toPxInt()
        // The vertical spacing is the horizontal spacing divided by 2.3 and truncated, so a
        // borderPadding of 72 gives 31.
        var itemPadding = (borderPadding / 2.3).toInt()

        view.findViewById<View?>(R.id.kidsImageView)?.apply {
            if (layoutParams is FrameLayout.LayoutParams) {
                val params = layoutParams as FrameLayout.LayoutParams
                // The image margins add 4 to the border margins, matching the border's stroke
                // width of 4, so the image sits inside the stroke.
                params.leftMargin = 4.toPxInt() + borderPadding
                params.rightMargin = 4.toPxInt() + borderPadding
                params.topMargin = 4.toPxInt() + itemPadding
                params.bottomMargin = 4.toPxInt() + itemPadding
                params.gravity = Gravity.CENTER
                layoutParams = params
            }
        }
        // The border view uses the bare spacing, so it frames the image on all sides.
        view.findViewById<View?>(R.id.v_border)?.apply {
            if (layoutParams is FrameLayout.LayoutParams) {
                val params = layoutParams as FrameLayout.LayoutParams
                params.leftMargin = borderPadding
                params.rightMargin = borderPadding
                params.topMargin = itemPadding
                params.bottomMargin = itemPadding
                params.gravity = Gravity.CENTER
                layoutParams = params
            }
        }
        return QuickViewHolder(view)
    }
}
