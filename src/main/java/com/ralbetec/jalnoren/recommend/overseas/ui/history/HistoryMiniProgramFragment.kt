/*
 * Drives a recorder list through a paging proxy from the view model's State stream, and guards
 * deletion with a parent check dialog. Each State sets the proxy's rows and its paging state.
 * While resumed, it also sends a page state number: 0 for Empty or Error, and 2 for a non-empty
 * Success. loadData starts vM.loadList, and the results come back through the observer.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.history

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface

class HistoryMiniProgramFragment : AbsHistoryRecorderFragment<HistoryMiniProgramViewModel>() {

    override val pageName: String get() {
        return "历史记录页-互动tab"
    }

    override fun observeData() {
        super.observeData()
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed;
        // null States are skipped.
        vM.getListState().observe(viewLifecycleOwner, object : Observer<State> {
            override fun onChanged(t: State?) {
                t?.let { state ->
                    when (state) {
                        is State.Loading -> proxy.setData(proxy.getData(), VhProxyPagingState.Loading)
                        is State.Empty -> {
                            proxy.setData(emptyList(), VhProxyPagingState.End)
                            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                                vM.updatePageState(0)
                            }
                        }
                        is State.Success -> {
                            state.getData<List<Any?>>().apply {
                                proxy.setData(this, VhProxyPagingState.End)
                                // A Success with an empty list clears the rows, but unlike Empty
                                // it sends no page state.
                                if (lifecycle.currentState == Lifecycle.State.RESUMED && isNotEmpty()) {
                                    vM.updatePageState(2)
                                }
                            }
                        }
                        is State.Error -> {
                            val code = state.getCode()
                            val msg = state.getMsg()
                            // On Error the rows are cleared and the proxy shows its error paging
                            // state.
                            proxy.setData(emptyList(), VhProxyPagingState.Error())
                            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                                vM.updatePageState(0)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun loadData() {
        vM.loadList()
    }

    override fun showDeleteConfirm(dataList: List<Any?>) {
        //上报
        EventsReporter.reportHistoryPage("互动TAB-进入管理-删除")
        ParentCheckDialog(
            requireContext(),
            R.string.offline_manage_delete_confirm_title,
            object : ParentCheckInterface {
                override fun onPass() {
                    super.onPass()
                    // Edit mode is turned off first, then the list handed to this method is sent
                    // to vM.delete.
                    proxy.setEditMode(false)
                    vM.delete(dataList)
                }
            }
        ).withSource("删除小程序历史记录").apply {
            show()
        }.also {
            deleteConfirmDialog = it
        }
    }

    companion object {
        fun newInstance(): HistoryMiniProgramFragment {
            // No arguments are put in the Bundle, so the fragment needs no input.
            val args = Bundle()
            val fragment = HistoryMiniProgramFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
