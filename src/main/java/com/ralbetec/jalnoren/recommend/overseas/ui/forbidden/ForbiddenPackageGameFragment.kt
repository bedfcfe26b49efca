/*
 * Shows the forbidden sub-package game records in a list, loaded through the shared viewModel and
 * shown by the inherited adapter. It watches the package load state to fill the list and to pick
 * the tab index. On a LocalGameRefreshEvent it reloads, unless the list is in selection mode, in
 * which case it only sets pendingRefresh. Selected records are deleted only after a parent check
 * dialog passes. EventBus registration happens in onViewCreated and is undone in onDestroyView, so
 * events arrive only while a view exists.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.forbidden

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle

import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.ext.exitSelectionMode
import com.ralbetec.android.framework.bav.selection.ext.isSelectionMode
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LocalGameRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenPackageGameBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ForbiddenPackageGameFragment : AbsForbiddenRecoderFragment<ForbiddenPackageGameBean>() {
    companion object {
        fun newInstance(): ForbiddenPackageGameFragment {
            val bundle = Bundle()
            val fragment = ForbiddenPackageGameFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override val pageName: String get() {
        return "禁用清单页-互动tab"
    }

    override fun bindDataEvent() {
        super.bindDataEvent()
        viewModel.packageStateLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is State.Idle -> {}
                is State.Loading -> {
                    // Resubmits a copy of the current items with the loading footer, so the list
                    // does not go blank during a reload.
                    adapter.submitList(adapter.itemsCopy, VhProxyPagingState.Loading)
                }

                is State.Empty -> {
                    adapter.submitList(emptyList(), VhProxyPagingState.End)
                    // The tab changes only while resumed, so a load finishing in the background
                    // does not move the user. Empty or error selects tab 0, and success with items
                    // selects tab 2.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setTabIndex(0)
                    }
                }

                is State.Success<*> -> {
                    // Items of other types are dropped, and a payload that is not a list gives an
                    // empty list. That empty list is shown as End with no tab change.
                    val dataList = (it.data as? List<*>)?.filterIsInstance<ForbiddenPackageGameBean>().orEmpty()
                    adapter.submitList(dataList, VhProxyPagingState.End)
                    if (lifecycle.currentState == Lifecycle.State.RESUMED && dataList.isNotEmpty()) {
                        viewModel.setTabIndex(2)
                    }
                }

                is State.Error -> {
                    adapter.submitList(emptyList(), VhProxyPagingState.Error())
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setTabIndex(0)
                    }
                }
            }
        }
    }

    fun onPageReset() {

    }

    override fun loadData() {
        viewModel.loadPackageGameData()
        // Every load clears the skipped-refresh flag, so afterwards hasDataChanged and
        // hasPendingRefresh both return false.
        pendingRefresh = false
    }

    override fun deleteItems(dataList: List<ForbiddenPackageGameBean>) {
        EventsReporter.forbiddenRecordPageClick("互动TAB-进入管理-删除")
        val context = requireContext()
        val check = object : ParentCheckInterface {
            override fun onPass() {
                super.onPass()
                // Selection mode is exited before deletion, so later refresh events load at once
                // instead of being deferred.
                adapter.exitSelectionMode(false)
                viewModel.deletePackageGames(dataList)
            }
        }
        val dialog = ParentCheckDialog(context, R.string.forbidden_manage_delete_confirm_title, check).withSource("删除子包游戏禁玩清单")
        dialog.show()
        // Kept in the inherited parentCheckDialog field.
        parentCheckDialog = dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    // Set when a refresh event arrives while the list is in selection mode
    private var pendingRefresh = false

    /**
     * True when a refresh was skipped during selection mode and no load has run since.
     */
    fun hasDataChanged(): Boolean = pendingRefresh

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPackageGameEvent(event: LocalGameRefreshEvent) {
        // Reloading now would replace the items being selected, so the refresh is only flagged.
        if (adapter.isSelectionMode()) {
            pendingRefresh = true
        } else {
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun hasPendingRefresh(): Boolean {
        return pendingRefresh
    }
}
