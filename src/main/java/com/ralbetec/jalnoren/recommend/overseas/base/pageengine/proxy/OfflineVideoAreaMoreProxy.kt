/*
 * Binds the "view more" footer of the offline video section. Its debounced click reports the tap,
 * then ends selection through the adapter's selection callback. The report is sent even when the
 * adapter is not a SelectionAdapter or has no callback, and in that case the click does nothing
 * else.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderOfflineVideoMoreBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineAreaMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy

/**
 * Description：查看更多Proxy
 */
class OfflineVideoAreaMoreProxy : BusinessProxy<OfflineAreaMoreBean, ViewHolderOfflineVideoMoreBinding>() {

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.downloadVideoMore.setGlobalDebouncedClick {
            EventsReporter.offlinePageClick(
                operation = "点击查看更多"
            )
            // The adapter is read at click time, and onSelectionEnd runs only when it is a
            // SelectionAdapter with a non-null callback.
            val selectionCallback = (adapter as? SelectionAdapter<*>)?.callback ?: return@setGlobalDebouncedClick
            selectionCallback.onSelectionEnd()
        }
    }
}
