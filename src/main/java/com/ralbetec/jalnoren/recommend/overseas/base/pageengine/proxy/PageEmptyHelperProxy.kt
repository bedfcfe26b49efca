/*
 * Binds the empty-page view holder: fixed tips text plus a debounced helper tap that runs the
 * bound PageStateBean's callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPageEmptyHelperBinding

class PageEmptyHelperProxy : AbsVhProxy<PageStateBean, ViewHolderPageEmptyHelperBinding>() {

    override fun addAttachStateListener() {
        super.addAttachStateListener()

        // Set up on attach, not in bind; the listener reads data when tapped, so it uses the bean
        // bound then.
        vBinding.tvTips.setText(R.string.common_download_empty)

        vBinding.tvHelper.setGlobalDebouncedClick {
            // The tap does nothing when no data is bound or callback is null.
            data?.callback?.invoke()
        }
    }

}
