/*
 * Binds the header row of a search-history list and wires its buttons. bind fills the title and
 * image from the bean. It then switches between two states using isExpanded: expanded shows
 * llDeleteState and hides clear, and collapsed does the reverse. addAttachStateListener adds click
 * handlers to the clear-all, complete and clear views. The clear-all handler opens a TipDialog
 * through the hosting activity's fragment manager.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import androidx.fragment.app.FragmentActivity

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSearchHistoryHeaderBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchHistoryHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy

/**
 * <pre>
 *   desc   : 公共页面引擎-历史搜索头部Item代理类
 * </pre>
 */
class SearchHistoryHeaderProxy :
    BusinessProxy<SearchHistoryHeaderBean, ViewHolderSearchHistoryHeaderBinding>() {

    /**
     * 绑定数据
     */
    override fun bind(data: SearchHistoryHeaderBean, position: Int) {
        // super.bind runs before any view here is filled from the data.
        super.bind(data, position)
        vBinding.apply {
            tvTitle.text = data.title
            val number = data.count
            ivCover.setImageResource(number)

            // After every bind, exactly one of llDeleteState and clear is visible. GONE means the
            // hidden one takes no layout space, so both branches must set both views or a recycled
            // holder could keep a stale state.
            if (data.isExpanded) {
                llDeleteState.visibility = View.VISIBLE
                clear.visibility = View.GONE
            } else {
                llDeleteState.visibility = View.GONE
                clear.visibility = View.VISIBLE
            }

            // The header click effect is set on every bind, so a reused holder keeps it whatever
            // it showed before.
            root.setClickEffect(ClickEffect.HEADER)
        }
    }

    /**
     * 埋点曝光
     */
    override fun trackPageView(data: SearchHistoryHeaderBean, pageName: String) {
    }

    /**
     * 绑定事件
     */
    override fun addAttachStateListener() {
        // super runs first, so the base class's listener setup stays in place before these click
        // handlers are added.
        super.addAttachStateListener()
        vBinding.apply {
            // A tap on clear-all opens a two-button dialog. The first button is labelled "no" and
            // the second "ok", and the title comes from common_tips_title.
            tvClearAll.setGlobalDebouncedClick {
                // The title and button labels are resolved from the view's context. The
                // description is read through BBModuleManager.getContext() instead. Showing the
                // dialog casts the view's context to FragmentActivity, so the view must sit
                // directly in a FragmentActivity, or the cast throws ClassCastException.
                // "TipDialog" is the fragment tag used for the show call.
                TipDialog.newInstance(
                    context.getString(R.string.common_tips_title),
                    firstBtnTitle = context.getString(R.string.common_no),
                    secondBtnTitle = context.getString(R.string.common_ok),
                    desc = BBModuleManager.getContext()
                        .getString(R.string.search_history_clear_dialog_desc),
                    callback = object : TipDialogCallback {
                        override fun onClickFirstBtn() {
                            //默认取消
                        }

                        override fun onClickSecondBtn() {
                        }

                        override fun onShow() {
                        }

                        override fun dismiss(isClickOutside: Boolean) {
                        }
                    }).show(
                    (context as FragmentActivity).supportFragmentManager,
                    "TipDialog"
                )
            }

            tvComplete.setGlobalDebouncedClick {
            }

            clear.setGlobalDebouncedClick {
            }
        }
    }
}
