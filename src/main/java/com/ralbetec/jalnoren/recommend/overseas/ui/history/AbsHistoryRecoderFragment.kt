/*
 * Base fragment for a history list that shows subclass-loaded items in a grid and lets the user
 * select and delete them. The selection adapter is built lazily. It is wrapped in a
 * SelectionWrapperAdapter that reports selection changes back to this fragment, which shows the
 * action bar and updates the delete and select-all buttons. Selection mode is switched on and off
 * by the tabState value in the activity-scoped view model. EventBus is registered from
 * onViewCreated to onDestroyView, and every onResume dismisses any parent-check dialog and reloads
 * data.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.SelectionWrapperAdapter
import com.ralbetec.android.framework.bav.selection.ext.getSelelctedItems
import com.ralbetec.android.framework.bav.selection.ext.isAllSelected
import com.ralbetec.android.framework.bav.selection.ext.isInSelectionMode
import com.ralbetec.android.framework.bav.selection.ext.selectAll
import com.ralbetec.android.framework.bav.selection.ext.unSelectAll2Normal
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionCallback
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.PageOnExposureListener
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.AdjustItemGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.databinding.FragmentAbsRecordHistoryBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply loadData and deleteItems; T must also provide selection keys so the adapter
 * can track which items are selected.
 */
abstract class AbsHistoryRecorderFragment<T>: BaseFragment<FragmentAbsRecordHistoryBinding>(),ISelectionCallback<T>
        where T:BusinessBean, T:ISelectionKeyProvider{

    /**
     * Scoped to the activity, so every history fragment in the same activity observes the same
     * tabState.
     */
    protected val viewModel: HistoryRecorderViewModel by activityViewModels()

    /**
     * Built on first access rather than during construction, so pageName and loadData() are
     * only called once the subclass is fully initialised.
     */
    private val adapterLazy = lazy {
        initAdapter()
    }

    /**
     * Supplied from outside through setParentCheckDialog and dismissed on each resume.
     */
    private var parentCheckDialog: ParentCheckDialog? = null

    // 曝光监听，激励广告结果回传给它
    private var exposureListener: PageOnExposureListener? = null

    /**
     * Stays null until initView2 has run.
     */
    protected fun getExposureListener(): PageOnExposureListener? = exposureListener

    protected val adapter : SelectionAdapter<T>
        get() = adapterLazy.value

    /**
     * Copies the global default page and paging state configs and replaces their error handlers
     * with ones that call loadData, so a retry tap reloads through the subclass. The paging
     * callback also calls loadData. If a global default is null, the safe call passes null for
     * that state.
     */
    private fun initAdapter() : SelectionAdapter<T>{
        val globalConfig = BasicDiffAdapter.GlobalConfig
        return SelectionAdapter(
            pageName = pageName,
            pageState = globalConfig.defaultPageStateConfig?.copy(
                errorVhProxy = PageStateBean(VhProxyPageState.Error(), pageName) {
                    loadData()
                },
                emptyVhProxy = PageStateBean(VhProxyPageState.Empty(), pageName) {
                }
            ),
            pagingState = globalConfig.defaultPagingStateConfig?.copy(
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
        // Taps with nothing selected are ignored; otherwise the selected items go to the subclass,
        // which handles the deletion.
        binding?.tvDelete?.setGlobalDebouncedClick {
            val selectedList = adapter.getSelelctedItems()
            if(selectedList.isEmpty()){
                return@setGlobalDebouncedClick
            }
            deleteItems(selectedList)
        }
        binding?.tvSelectAll?.setGlobalDebouncedClick {
            // Toggles between selecting everything and clearing the selection. A report is sent
            // only for the two page names listed; other pages toggle without reporting.
            if(adapter.isAllSelected()){
                when(pageName){
                    "历史记录页-互动tab" -> {
                        EventsReporter.historyRecordPageClick("互动TAB-进入管理-取消全选")
                    }
                    "历史记录页-视频tab" ->{
                        EventsReporter.historyRecordPageClick("视频TAB-进入管理-取消全选")
                    }
                }
                adapter.unSelectAll2Normal()
            } else {
                when(pageName){
                    "历史记录页-互动tab" -> {
                        EventsReporter.historyRecordPageClick("互动TAB-进入管理-全选")
                    }
                    "历史记录页-视频tab" ->{
                        EventsReporter.historyRecordPageClick("视频TAB-进入管理-全选")
                    }
                }
                adapter.selectAll()
            }
        }
    }

    abstract fun deleteItems(list:List<T>)

    abstract fun loadData()


    override fun onSelectionModeChange(isSelectionMode: Boolean) {
        // The action bar with delete and select-all is visible only while in selection mode.
        binding?.clActionContainer?.visibility = if(isSelectionMode){View.VISIBLE}else{View.GONE}
    }

    override fun onItemSelectionStateChanged(item: IVhProxy, isSelected: Boolean) {
        super.onItemSelectionStateChanged(item, isSelected)
    }

    override fun onSelectionChanged(selectionOkSize: Int, isSelectionMode: Boolean){
        super.onSelectionChanged(selectionOkSize, isSelectionMode)
        binding?.let {
            // Delete is enabled only when at least one item is selected. For example, a selection
            // size of 0 disables it. The other button's label follows whether everything is
            // currently selected.
            it.tvDelete.isEnabled = selectionOkSize > 0
            it.tvSelectAll.setText(if(adapter.isAllSelected()) R.string.offline_manage_un_select_all else R.string.offline_manage_select_all)
        }
    }

    override fun initView2(savedInstanceState: Bundle?) {
        binding?.let {
            it.recyclerView.layoutManager = AdjustItemGridLayoutManager(it.recyclerView,60)
            it.recyclerView.addItemDecoration(PageItemDecoration())
            // Without an item animator, no change animations run when items are selected or
            // removed.
            it.recyclerView.itemAnimator = null
            // Passing this fragment as callback routes selection events to the overrides above.
            // Reading adapter here also creates the lazy adapter.
            it.recyclerView.adapter = SelectionWrapperAdapter(callback = this, adapter = adapter)
            // The listener is kept so getExposureListener can hand it to subclasses, and it is
            // also attached to the adapter for item exposure.
            exposureListener = PageOnExposureListener("历史记录页", pageName).also { listener ->
                adapter.nestedExposure = listener
            }
        }
    }

    override fun bindDataEvent(){
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. A null value
        // or any value other than 1 leaves selection mode.
        viewModel.tabState.observe(viewLifecycleOwner){ mode ->
            // 值为 1 时进入选择模式
            adapter.isInSelectionMode = mode != null && 1 == mode
        }
    }

    /**
     *    页面处于前台时，收到滚动事件则回到列表顶部
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShortCutRocketEvent) {
        // Only a resumed fragment reacts, so hidden tabs do not scroll.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        if (event == ShortCutRocketEvent.Scroll){
            binding?.recyclerView?.smoothScrollToPosition(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if a subscriber registers twice, and onViewCreated can run again for the
        // same fragment instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the registration in onViewCreated, so events stop once binding is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Data is reloaded every time the fragment returns to the foreground, not only on first
        // display.
        parentCheckDialog?.dismiss()
        loadData()
    }

    /**
     * Stored so the next onResume can dismiss it; passing null clears it.
     */
    internal fun setParentCheckDialog(dialog:ParentCheckDialog?){
        this.parentCheckDialog = dialog
    }

    /**
     * attachToParent is false because the fragment manager attaches the view itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAbsRecordHistoryBinding = FragmentAbsRecordHistoryBinding.inflate(inflater,container,false)

}
