/*
 * Shows a grid of collected items of type T that the user can multi-select and delete; subclasses
 * supply pageName, loadData and deleteItems. The activity-shared CollectionViewModel's tabState
 * switches the adapter in and out of selection mode. The wrapper adapter reports selection changes
 * back through ISelectionCallback, and those reports drive the delete button, the select-all label
 * and the action bar's visibility. Data is reloaded on every resume, on error-view retries and on
 * paging requests. EventBus registration spans onViewCreated to onDestroyView, and scroll-to-top
 * events are acted on only while the fragment is resumed.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.SelectionWrapperAdapter
import com.ralbetec.android.framework.bav.selection.ext.deselectAll
import com.ralbetec.android.framework.bav.selection.ext.getSelectedItems
import com.ralbetec.android.framework.bav.selection.ext.isSelectedAll
import com.ralbetec.android.framework.bav.selection.ext.selectAll
import com.ralbetec.android.framework.bav.selection.ext.setSelectionMode
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionCallback
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.PageOnExposureListener
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.AdjustItemGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.databinding.FragmentAbsRecordCollectionBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class AbsCollectionFragment<T> : BaseFragment<FragmentAbsRecordCollectionBinding>(),
    ISelectionCallback<T> where T : BusinessBean, T : ISelectionKeyProvider {

    /**
     * Scoped to the host activity, so a tabState value set by the activity or a sibling fragment
     * reaches every fragment of this type.
     */
    private val collectionViewModelLazy = activityViewModels<CollectionViewModel>()

    /**
     * Lazy because building the adapter calls pageName, which subclasses supply. It is first
     * used when the RecyclerView is set up.
     */
    private val adapterLazy: Lazy<SelectionAdapter<T>> = lazy {
        initAdapter()
    }

    protected val adapter by adapterLazy

    protected val viewModel by collectionViewModelLazy

    /**
     * Copies the global default page and paging state configs, replacing their error handlers and
     * paging callback with loadData so retry and load-more both go through the subclass. The
     * empty-state handler does nothing. If a global default is null, the safe-call copy is null
     * and that state config is passed as null.
     */
    private fun initAdapter(): SelectionAdapter<T> {
        val defPageState = BasicDiffAdapter.GlobalConfig.defaultPageStateConfig
        val defPagingState = BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig
        return SelectionAdapter(
            pageName,
            pageState = defPageState?.copy(
                errorVhProxy = PageStateBean(VhProxyPageState.Error(), pageName) {
                    loadData()
                },
                emptyVhProxy = PageStateBean(VhProxyPageState.Empty(), pageName) {
                }
            ),
            pagingState = defPagingState?.copy(
                errorVhProxy = PagingStateBean(VhProxyPagingState.Error()) {
                    loadData()
                },
                pagingDataCallback = {
                    loadData()
                }
            )
        )
    }

    override fun bindViewEvent() {
        binding?.let {
            // Toggles between select-all and deselect-all based on the adapter's current state.
            // Analytics are reported only for the two page names matched below; any other pageName
            // reports nothing but still toggles.
            it.tvSelectAll.setGlobalDebouncedClick {
                if (adapter.isSelectedAll) {
                    when (pageName) {
                        "我的收藏页-互动tab" -> {
                            EventsReporter.collectionRecordPageClick("互动TAB-进入管理-取消全选")
                        }
                        "我的收藏页-视频tab" -> {
                            EventsReporter.collectionRecordPageClick("视频TAB-进入管理-取消全选")
                        }
                        else -> {

                        }
                    }

                    adapter.deselectAll()
                } else {
                    when (pageName) {
                        "我的收藏页-互动tab" -> {
                            EventsReporter.collectionRecordPageClick("互动TAB-进入管理-全选")
                        }
                        "我的收藏页-视频tab" -> {
                            EventsReporter.collectionRecordPageClick("视频TAB-进入管理-全选")
                        }
                        else -> {

                        }
                    }

                    adapter.selectAll()
                }
            }

            it.tvDelete.setGlobalDebouncedClick {
                // An empty selection returns early, so deleteItems is only ever called with at
                // least one item.
                val selectedList = adapter.getSelectedItems()
                if (selectedList.isEmpty()) {
                    return@setGlobalDebouncedClick
                }

                deleteItems(selectedList)
            }
        }
    }

    abstract fun deleteItems(items: List<T>)

    override fun initView2(savedInstanceState: Bundle?) {
        binding?.let {
            with(it.recyclerView) {
                layoutManager =
                    AdjustItemGridLayoutManager(this, 60)
                addItemDecoration(PageItemDecoration())
                // Removing the item animator turns off RecyclerView's add, remove and change
                // animations for this list.
                itemAnimator = null
                // The RecyclerView gets the selection wrapper rather than the SelectionAdapter
                // itself, and the wrapper reports back to this fragment. Inside
                // with(recyclerView), a bare adapter would mean RecyclerView.adapter, so the
                // fragment's adapter must be qualified.
                adapter = SelectionWrapperAdapter(
                    callback = this@AbsCollectionFragment,
                    adapter = this@AbsCollectionFragment.adapter
                )
                // One listener object is both kept in exposureListener and set as the adapter's
                // nestedExposure, so results passed to the field reach the adapter's exposure
                // tracking.
                exposureListener = PageOnExposureListener("我的收藏页", pageName).also { listener ->
                    this@AbsCollectionFragment.adapter.nestedExposure = listener
                }
            }
        }
    }

    override fun bindDataEvent() {
        viewModel.tabState.observe(viewLifecycleOwner) {
            // Only tabState 1 turns selection mode on; every other value, including a later change
            // away from 1, turns it off.
            adapter.setSelectionMode(it == 1)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAbsRecordCollectionBinding {
        return FragmentAbsRecordCollectionBinding.inflate(inflater, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so events are received only while the
        // view exists.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(shortCutRocketEvent: ShortCutRocketEvent) {
        // Events arriving while the fragment is created but not resumed are dropped, so only the
        // resumed instance scrolls.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }

        when (shortCutRocketEvent) {
            // Only Scroll is handled, by smoothly scrolling back to the first position; other
            // event values are ignored.
            ShortCutRocketEvent.Scroll -> {
                binding?.let {
                    it.recyclerView?.smoothScrollToPosition(0)
                }
            }
            else -> {

            }
        }
    }

    private var parentCheckDialog: ParentCheckDialog? = null

    // 曝光监听，激励广告结果回传给它
    protected var exposureListener: PageOnExposureListener? = null
    /**
     * Any dialog stored through setParentCheckDialog is dismissed here, and the list is reloaded
     * on every resume, including returns from other screens.
     */
    override fun onResume() {
        super.onResume()
        parentCheckDialog?.dismiss()

        loadData()
    }

    abstract fun loadData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check keeps a repeated onViewCreated from registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onSelectionChanged(selectedCount: Int, selectedAll: Boolean) {
        super.onSelectionChanged(selectedCount, selectedAll)
        binding?.let {
            // Delete is enabled only with at least one selected item. The label offers
            // deselect-all when everything is selected, and select-all otherwise.
            it.tvDelete.isEnabled = selectedCount > 0
            it.tvSelectAll.setText(
                if (selectedAll) R.string.offline_manage_un_select_all else R.string.offline_manage_select_all
            )
        }
    }

    override fun onItemSelectionStateChanged(bean: IVhProxy, selected: Boolean) {
        super.onItemSelectionStateChanged(bean, selected)
    }

    override fun onSelectionModeChange(inSelectionMode: Boolean) {
        binding?.let {
            // The action container with the select-all and delete buttons is shown only while in
            // selection mode.
            it.clActionContainer.isVisible = inSelectionMode
        }
    }

    /**
     * Holds the dialog so onResume can dismiss it; passing null clears the reference.
     */
    internal fun setParentCheckDialog(parentCheckDialog: ParentCheckDialog?) {
        this.parentCheckDialog = parentCheckDialog
    }
}
