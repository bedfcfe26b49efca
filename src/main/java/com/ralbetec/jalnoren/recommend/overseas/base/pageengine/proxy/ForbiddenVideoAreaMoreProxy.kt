/*
 * Backs the "view more" footer of the forbidden video area. It binds nothing of its own and only
 * reacts to a debounced tap, which reports a click and then ends selection through the adapter's
 * callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderForbiddenVideoMoreBinding
import com.ralbetec.jalnoren.recommend.overseas.base.offline.ForbiddenSelectionCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenAreaMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy

class ForbiddenVideoAreaMoreProxy :
    BusinessProxy<ForbiddenAreaMoreBean, ViewHolderForbiddenVideoMoreBinding>() {

    override fun bind(data: ForbiddenAreaMoreBean, position: Int) {
        super.bind(data, position)
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.apply {
            // The click event is reported first, even when no callback exists. onSelectionEnd runs
            // only if the adapter is a SelectionAdapter whose callback is a
            // ForbiddenSelectionCallBack.
            this.downloadVideoMore.setGlobalDebouncedClick {
                //上报埋点 -- 点击
                EventsReporter.forbiddenRecordPageClick(
                    operation = "点击查看更多"
                )
                (adapter as? SelectionAdapter<*>)?.callback?.let { back ->
                    if (back is ForbiddenSelectionCallBack) {
                        back.onSelectionEnd()
                    }
                }
            }
        }
    }
}
