/*
 * Shows an empty-history hint with a skinned, outlined helper button whose debounced click runs
 * the callback of the bound PageStateBean. All of this setup happens once per holder, in
 * addAttachStateListener.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPageEmptyHelperBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

class PageEmptyGuideProxy : AbsVhProxy<PageStateBean, ViewHolderPageEmptyHelperBinding>() {

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.tvTips.setText(R.string.common_history_empty)
        SkinCompatImpl.applyOutlinedText(26.dpToPx(), vBinding.tvHelper)
        vBinding.tvHelper.setGlobalDebouncedClick {
            // data is read when the click happens, so the callback of whichever bean is bound at
            // that moment runs. A null bean or a null callback makes the tap do nothing.
            data?.callback?.also {
                it.invoke()
            }
        }
    }

}
