/*
 * View-holder base for the page error placeholder. It shows the bean's cover drawable and turns a
 * click on that cover into a refresh request to the owning adapter's callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.error.PageErrorDefaultBean
import com.ralbetec.android.framework.bav.AbsVhProxy

abstract class AbsPageErrorDefaultProxy<VB : ViewBinding> : AbsVhProxy<PageErrorDefaultBean, VB>() {

    /**
     * Subclasses return the ImageView from their binding; both the click handler and bind depend
     * on it.
     */
    abstract val coverView: ImageView

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        // The safe cast and the null-safe callback mean a click does nothing if the adapter is not
        // a BusinessAdapter or has no callback set.
        coverView.setGlobalDebouncedClick {
            (adapter as? BusinessAdapter)?.callback?.onRefresh()
        }
    }

    override fun bind(data: PageErrorDefaultBean, position: Int) {
        super.bind(data, position)
        coverView.setImageResource(data.cover)
    }

}
