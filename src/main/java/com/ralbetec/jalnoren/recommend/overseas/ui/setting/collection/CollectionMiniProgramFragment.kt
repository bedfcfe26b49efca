/*
 * Shows the user's saved mini-program collections as a paged list and lets them delete entries
 * behind a parent check. Loading starts from loadData, which asks the view model for collections.
 * The view model's state LiveData is mapped by observeState onto the adapter's data and paging
 * state. While the fragment is resumed, the same observer also reports a numeric page state.
 * Deletion runs through a dialog, and only its pass callback leaves edit mode and removes the
 * items.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.collection

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface

/**
 * 我的收藏-小程序列表
 *
 */
class CollectionMiniProgramFragment : AbsCollectionFragment() {
    override val pageName: String = "我的收藏页-互动tab"

    companion object {

        /**
         * Arguments are an empty Bundle, so the fragment reads no setup values from them.
         */
        fun newInstance(): CollectionMiniProgramFragment {
            val fragment = CollectionMiniProgramFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun observeState() {
        super.observeState()
        // Observing with the view lifecycle owner stops updates once the fragment's view is
        // destroyed.
        getViewModel().getStateLiveData().observe(viewLifecycleOwner, object : Observer<State> {
            override fun onChanged(it: State) {
                when (it) {
                    is State.Loading -> {
                        // Loading re-submits the current list, so rows stay visible while the
                        // loading footer shows.
                        getAdapter().setPagingData(getAdapter().getDataList(), VhProxyPagingState.Loading)
                    }

                    is State.Empty -> {
                        getAdapter().setPagingData(emptyList(), VhProxyPagingState.End)
                        // The page state is only pushed while resumed, so a state arriving in the
                        // background changes the list but not the page state.
                        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                            getViewModel().setPageState(0)
                        }
                    }

                    is State.Success<*> -> {
                        // Success replaces the whole list with the payload, cast to a list, and
                        // marks paging as ended.
                        getAdapter().setPagingData(it.data as List<*>, VhProxyPagingState.End)
                        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                            getViewModel().setPageState(2)
                        }
                    }

                    is State.Error -> {
                        getAdapter().setPagingData(emptyList(), VhProxyPagingState.Error())
                        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                            getViewModel().setPageState(0)
                        }
                    }
                }
            }
        })
    }


    override fun deleteItems(dataList: List<*>) {
        EventsReporter.collectionRecordPageClick(
            "互动TAB-进入管理-删除"
        )
        val dialog = ParentCheckDialog(
            requireContext(),
            R.string.offline_manage_delete_confirm_title, object : ParentCheckInterface {
                override fun onShow() {
                    super.onShow()
                }

                override fun onFail() {
                    super.onFail()
                }

                override fun cancel() {
                    super.cancel()
                }

                // Edit mode is switched off before the view model deletes the selected items.
                override fun onPass() {
                    super.onPass()
                    getAdapter().setEditMode(false)
                    getViewModel().deleteCollections(dataList)
                }
            }
        ).withSource("删除小程序收藏记录")
        dialog.show()
        // Registers the open dialog with the base class.
        setCurrentDialog(dialog)
    }

    override fun loadData() {
        getViewModel().loadCollections()
    }
}
