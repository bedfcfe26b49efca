/*
 * Shows a gift-box popup for grafting. On binding, devices that are not marked low level play a
 * PAG animation once, while low-level devices get a still drawable loaded with Glide. Tapping the
 * image requests a subscription through SubscribePao with a fixed page, source and third value,
 * then closes the popup.
 */
package com.ralbetec.jalnoren.color.ui.popup

import android.content.Context
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribeParam
import com.bumptech.glide.Glide

/**
 * 描述：嫁接-礼盒弹窗
 *
 */
class GraftGiftPopup(context: Context) : BaseXPopup(context) {

    /**
     * The view is found lazily on first use, which happens in onBindView after the layout is in
     * place.
     */
    private val imageView by lazy { (findViewById(R.id.imageView) as KidsImageView) }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_graft_gift
    }

    override fun onBindView(popupView: BaseXPopupView) {
        if (!UIUtil.isLowPhoneLevel()) {
            imageView.loadPagAsset("pag/color_graft_gift.pag")
            // A repeat count of 1 plays the animation a single time.
            imageView.pagView?.setRepeatCount(1)
        } else {
            Glide.with(imageView).load(R.drawable.color_img_graft_gift).into(imageView)
        }
        imageView.setOnClickListener {
            // A tap within 800 ms of the previous one is dropped, so a quick double tap sends one
            // subscribe request.
            if (ClickUtils.isViewFastClickWithin(it, 800)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            SubscribePao.subscribe(SubscribeParam("page_subscribe", "礼盒", "1"))
            // The popup closes right after the subscribe call, whatever that call leads to.
            dismissInternal()
        }
    }

}
