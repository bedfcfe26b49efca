/*
 * Base for VIP rights promotion items. It builds one Glide RequestOptions per proxy on first use,
 * with loading and fallback drawables and WEBP encoding, for subclasses to load images with. It
 * also sets a debounced click on the item root that reports the click and opens the bound item's
 * target.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.proxy

import android.graphics.Bitmap
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipRightsSpreadBean
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.MemberCenterActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick

open class AbsVipRightsSpreadProxy<T : ViewBinding> : AbsVhProxy<VipRightsSpreadBean, T>() {

    private val requestOptionsLazy by lazy { buildRequestOptions() }
    private val placeholderResId: Int
        get() = com.ralbetec.jalnoren.recommend.overseas.base.R.drawable.account_vip_bottom_loading_bg
    private val errorResId: Int
        get() = com.ralbetec.jalnoren.recommend.overseas.base.R.drawable.account_vip_bottom_bg

    protected fun getRequestOptions(): RequestOptions {
        return requestOptionsLazy
    }

    private fun buildRequestOptions(): RequestOptions {
        return RequestOptions().placeholder(placeholderResId).error(errorResId).encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        // The listener reads data at click time, so it acts on whichever item is bound then. With
        // no data a click does nothing, and the report is sent only when the context is a
        // MemberCenterActivity.
        vBinding.root.setGlobalDebouncedClick { view ->
            data?.let {
                (context as? MemberCenterActivity)?.report("点击权益图${if (data?.title?.isEmpty() == true) "" else "-${data?.title}"}")
                it.openTarget(view.context)
            }
        }
    }
}
