/*
 * Shows the downloaded videos of one album in a grid and lets the user multi-select and delete
 * them after a parent check. initView copies the album id, keyword and name from the intent into
 * the view model and the title. onResume calls loadData each time, and listLiveData states are
 * pushed into the selection adapter, which also calls setState. stateLiveData then switches
 * selection mode and the action button, while the selection callbacks keep the bottom bar's title,
 * select-all label and delete button in step.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.offline

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.SelectionWrapperAdapter
import com.ralbetec.android.framework.bav.selection.ext.getSelectedDataList
import com.ralbetec.android.framework.bav.selection.ext.hadSelectedAll
import com.ralbetec.android.framework.bav.selection.ext.selectedAll
import com.ralbetec.android.framework.bav.selection.ext.setSelectionMode
import com.ralbetec.android.framework.bav.selection.ext.unSelectedAll
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionCallback
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.RefreshDataHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.AdjustItemGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityVideoOfflineAlbumBinding

/**
 * Describe: 视频下载list页面
 */
@Route(path = "/video/offline/album/detail")
class VideoOfflineAlbumDetailActivity :
    BaseActivity<ActivityVideoOfflineAlbumBinding>(),
    ISelectionCallback<OfflineVideoSingleBean> {

    private val viewModel by viewModels<VideoOfflineAlbumDetailViewModel>()
    /**
     * Lazy because initAdapter reads viewModel and pageName, and because its retry lambdas call
     * back into the view model; it is first built when initView assigns the recycler's adapter.
     */
    private val selectionAdapter by lazy { initAdapter() }
    /**
     * Kept so onResume can dismiss a confirmation dialog that is still open before the list
     * reloads.
     */
    private var parentCheckDialog: ParentCheckDialog? = null
    override val pageName: String = "视频下载专辑二级管理页面"
    override fun getEdgeToEdgeToolbar(): View = vBinding.rlToolbar
    private var albumName: String = ""

    override fun getViewBinding(): ActivityVideoOfflineAlbumBinding {
        return ActivityVideoOfflineAlbumBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        //刷新整个视频的 下载数量
        RefreshDataHelper.shouldRefreshList = true
        // A missing extra gives album id 0 and an empty keyword rather than null.
        viewModel.albumId = intent.getIntExtra("video_album_id", 0)
        viewModel.keyword = intent.getStringExtra("language")?:""
        albumName = intent.getStringExtra("video_album_name") ?: ""
        vBinding.tvTitle.text = albumName

        vBinding.recyclerView.apply {
            layoutManager =
                AdjustItemGridLayoutManager(
                    this,
                    60
                )
            addItemDecoration(PageItemDecoration())
            itemAnimator = null
            // The wrapper reports selection changes back to this activity through
            // onSelectionChanged and onSelectionModeChange.
            adapter = SelectionWrapperAdapter(0, this@VideoOfflineAlbumDetailActivity, false, selectionAdapter)
        }
    }

    override fun bindViewEvent() {
        vBinding.ivBack.setGlobalDebouncedClick { finish() }
        vBinding.tvAction.setGlobalDebouncedClick {
            val text = vBinding.tvAction.text
            // The branch is chosen by the button's current label, which onSelectionModeChange
            // sets, so the label and the selection mode must stay in step; a label matching
            // neither string does nothing.
            if (text == getString(R.string.offline_manage)) {
                EventsReporter.videoOfflinePageClick("专辑详情页-点击管理")
                viewModel.setState(1)
            } else if (text == getString(R.string.offline_manage_cancel)) {
                EventsReporter.videoOfflinePageClick("专辑详情页-点击取消管理")
                viewModel.setState(2)
            }
        }

        vBinding.tvSelectAll.setGlobalDebouncedClick {
            // Acts as a toggle: when every row is already selected, a click clears the selection;
            // otherwise it selects all rows.
            if (selectionAdapter.hadSelectedAll()) {
                EventsReporter.videoOfflinePageClick("专辑详情页-取消全选")
                selectionAdapter.unSelectedAll()
            } else {
                EventsReporter.videoOfflinePageClick("专辑详情页-全选")
                selectionAdapter.selectedAll()
            }
        }

        vBinding.tvDelete.setGlobalDebouncedClick {
            EventsReporter.videoOfflinePageClick("专辑详情页-删除")

            // The selection is captured at click time, and the dialog callback deletes exactly
            // this list even if the selection changes while the dialog is open.
            var deleteList = selectionAdapter.getSelectedDataList()
            // With nothing selected, no dialog is shown.
            if (!deleteList.isNullOrEmpty()) {

                parentCheckDialog =
                    ParentCheckDialog(
                        this@VideoOfflineAlbumDetailActivity,
                        R.string.offline_manage_delete_confirm_title,
                        object : ParentCheckInterface {
                            override fun cancel() {
                                super.cancel()
                            }

                            override fun onPass() {
                                super.onPass()
                                // Selection mode is left before the captured list is passed to the
                                // view model for deletion.
                                selectionAdapter.setSelectionMode(false)
                                viewModel.deleteOfflineVideos(deleteList)
                            }
                        }
                    ).withSource("在二级管理页中删除视频单曲")
                parentCheckDialog?.show()

            }
        }
    }

    override fun bindDataEvent() {
        viewModel.listLiveData.observe(this) { state ->
            when (state) {
                is State.Idle -> {
                }
                is State.Loading -> {
                    // Resubmits the rows already shown with a loading footer, so a reload keeps
                    // the current list visible instead of clearing it.
                    selectionAdapter.submitList(
                        selectionAdapter.itemsCopy,
                        VhProxyPagingState.Loading
                    )
                    viewModel.setState(0)
                }
                is State.Empty -> {
                    // An empty result clears the list and hides the action button by setting state
                    // 0.
                    selectionAdapter.submitList(listOf(), VhProxyPagingState.End)
                    viewModel.setState(0)
                }
                is State.Success<*> -> {
                    val data = state.dataOrNull().orEmpty()
                    selectionAdapter.submitList(data, VhProxyPagingState.End)
                    // setState(2) shows the action button outside selection mode. An empty success
                    // leaves the state unchanged.
                    if (data.isNotEmpty()) {
                        viewModel.setState(2)
                    }

                }
                is State.Error -> {
                    // An error clears the rows and shows the message in the paging error footer,
                    // whose retry lambda from initAdapter reloads the data.
                    selectionAdapter.submitList(
                        listOf(),
                        VhProxyPagingState.Error(state.msg ?: "")
                    )
                    viewModel.setState(0)
                }
            }
        }

        viewModel.stateLiveData.observe(this) {
            // State 1 turns selection mode on. States 0 and 2 turn it off, and only state 0 hides
            // the action button; for example, state 2 gives a visible button with selection off.
            selectionAdapter.setSelectionMode(it == 1)
            vBinding.tvAction.visibility = if (it != 0) View.VISIBLE else View.GONE

        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume dismisses any open dialog and reloads, so the list reflects downloads that
        // changed while the page was in the background.
        parentCheckDialog?.dismiss()
        viewModel.loadData()
    }

    override fun onSelectionChanged(selectedCount: Int, hadSelectedAll: Boolean) {
        super.onSelectionChanged(selectedCount, hadSelectedAll)
        // Delete is usable only while at least one row is selected.
        vBinding.tvDelete.isEnabled = selectedCount > 0
        // The label shows the next action: "unselect all" once every row is selected, "select all"
        // otherwise.
        vBinding.tvSelectAll.setText(
            if (hadSelectedAll) R.string.offline_manage_un_select_all else R.string.offline_manage_select_all
        )
    }

    override fun onSelectionModeChange(inSelectionMode: Boolean) {
        // Entering selection mode swaps the album title for the bulk-delete title and shows the
        // action bar. Leaving it restores the album name saved in initView.
        if (inSelectionMode) {
            vBinding.tvAction.setText(R.string.offline_manage_cancel)
            vBinding.tvTitle.setText(R.string.video_bulk_delete_videos)
            vBinding.clActionContainer.visibility = View.VISIBLE
        } else {
            vBinding.tvAction.setText(R.string.offline_manage)
            vBinding.tvTitle.text = albumName
            vBinding.clActionContainer.visibility = View.GONE
        }
    }


    /**
     * Builds the adapter from the global default page and paging configs, overriding only their
     * error and empty proxies. Both error retries and the paging callback call loadData, while the
     * empty page has no action. When a global default is null, the safe call passes null for that
     * config.
     */
    private fun initAdapter(): SelectionAdapter<OfflineVideoSingleBean> {

        return SelectionAdapter(
            pageName,
            pageState = BasicDiffAdapter.GlobalConfig.defaultPageStateConfig?.copy(
                errorVhProxy = PageStateBean(
                    VhProxyPageState.Error(),
                    pageName
                ) {
                    viewModel.loadData()
                },
                emptyVhProxy = PageStateBean(
                    VhProxyPageState.Empty(),
                    pageName
                ) {

                },
            ),
            pagingState = BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig?.copy(
                errorVhProxy = PagingStateBean(VhProxyPagingState.Error()) {
                    viewModel.loadData()
                },
                pagingDataCallback = {
                    viewModel.loadData()
                },
            )
        )
    }
}
