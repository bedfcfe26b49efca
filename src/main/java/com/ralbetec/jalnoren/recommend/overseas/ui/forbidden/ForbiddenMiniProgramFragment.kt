/*
 * Shows a list from the view model through a paging list proxy, and puts deleting behind a parent
 * check. observeData turns each State into a proxy.setData call. While the fragment is resumed, it
 * also sends a page state number through vM.updatePageState. showDeleteConfirm logs an event and
 * shows a dialog. Its pass callback leaves edit mode and gives the chosen items to vM.delete.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.forbidden

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface

class ForbiddenMiniProgramFragment :
    AbsForbiddenRecoderFragment<ForbiddenMiniProgramViewModel>() {

    override val pageName: String get() {
        return "禁用清单页-互动tab"
    }

    override fun observeData() {
        super.observeData()
        // Observing with viewLifecycleOwner ties delivery to the fragment's view, and a null State
        // is dropped by the let below.
        vM.getListState().observe(viewLifecycleOwner, object : Observer<State> {
            override fun onChanged(t: State?) {
                // Loading keeps the rows already shown and changes only the paging state, while
                // Empty and Error clear the rows.
                t?.let { state ->
                    when (state) {
                        is State.Loading -> proxy.setData(proxy.getData(), VhProxyPagingState.Loading)
                        is State.Empty -> {
                            proxy.setData(emptyList(), VhProxyPagingState.End)
                            // The page state is pushed only while RESUMED, so a State that arrives
                            // while paused still updates the list but not the page state.
                            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                                vM.updatePageState(0)
                            }
                        }
                        is State.Success -> {
                            state.getData<List<Any?>>().apply {
                                proxy.setData(this, VhProxyPagingState.End)
                                // An empty Success list leaves the page state as it was: 0 items
                                // sends nothing, while 3 items sends 2.
                                if (lifecycle.currentState == Lifecycle.State.RESUMED && isNotEmpty()) {
                                    vM.updatePageState(2)
                                }
                            }
                        }
                        is State.Error -> {
                            val code = state.getCode()
                            val msg = state.getMsg()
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

    override fun onEmptyAction() {
        // do nothing
    }

    override fun showDeleteConfirm(dataList: List<Any?>) {
        //上报
        EventsReporter.reportForbiddenPage("互动TAB-进入管理-删除")
        ParentCheckDialog(
            requireContext(),
            R.string.forbidden_manage_delete_confirm_title,
            object : ParentCheckInterface {
                override fun onPass() {
                    super.onPass()
                    // Edit mode ends before the delete request, which gets the same list that was
                    // passed to this method.
                    proxy.setEditMode(false)
                    vM.delete(dataList)
                }
            }).withSource("删除小程序禁玩清单").apply {
            show()
        }.also {
            // The dialog is stored in deleteConfirmDialog, a field from the base class.
            deleteConfirmDialog = it
        }
    }

    companion object {
        fun newInstance(): ForbiddenMiniProgramFragment {
            val args = Bundle()
            val fragment = ForbiddenMiniProgramFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
