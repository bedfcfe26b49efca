/*
 * Shows a dialog with a title, a close button and a single-selection list of ItemBean entries, and
 * reports showing, item taps and dismissal to a Callback. newInstance packs the title, items and
 * preselected item into arguments and keeps the callback in a plain field. initData later unpacks
 * the arguments, wires the list adapters, submits the items and fires onShow. An item tap neither
 * selects nor closes anything by itself: the callback receives lambdas and decides whether to
 * refresh the selection, close the dialog, do both or do neither.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.SelectionWrapperAdapter
import com.ralbetec.android.framework.bav.selection.ext.selectItem
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionCallback
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.IPage
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogBottomItemSelectBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter

class BottomItemSelectDialog :
    BaseDialogFragment<DialogBottomItemSelectBinding>(),
    ISelectionCallback<ItemBean> {

    /** 弹窗生命周期回调 */
    private var callback: Callback? = null

    /** 弹框数据适配器 */
    private val adapter: SelectionAdapter<ItemBean> by lazy { createAdapter() }

    companion object {
        /**
         * 创建底部弹框实例
         * @param title 弹框标题
         * @param itemArray 弹框选项列表
         * @param selectedItem 默认选中项
         * @param callback 弹框回调接口
         * @return 底部弹框实例
         */
        fun newInstance(
            title: String,
            itemArray: Array<ItemBean>,
            selectedItem: ItemBean?,
            callback: Callback,
        ): BottomItemSelectDialog =
            BottomItemSelectDialog().apply {
                // Arguments hold only the serializable data; the callback is not stored here, so
                // it exists only on this exact instance.
                arguments =
                    Bundle().apply {
                        putString("bundle_key_title", title)
                        putSerializable(
                            "bundle_key_item_array",
                            itemArray,
                        )
                        putSerializable(
                            "bundle_key_selected_item",
                            selectedItem,
                        )
                    }
                this.callback = callback
            }
    }

    /**
     * 弹窗显示生命周期回调
     */
    interface Callback {
        /**
         * 弹框显示触发
         */
        fun onShow()

        /**
         * 弹框选项点击的事件处理
         * @param key 点击选项的标题
         * @param confirmBlock 确认回调，刷新选中状态
         * @param dismissBlock 关闭回调
         */
        fun onConfirmItem(
            key: String,
            confirmBlock: () -> Unit,
            dismissBlock: () -> Unit,
        )

        /**
         * 弹窗关闭的事件处理
         * @param isClickOutside true 表示点击弹窗外部关闭，false 表示点击关闭按钮
         */
        fun onDismiss(isClickOutside: Boolean)
    }

    // region 视图绑定

    override fun initViews() {
    }

    // endregion

    // region 监听事件

    override fun initListeners() {
        binding?.apply {
            root.setGlobalDebouncedClick { onRootClick(it) }
            tvTitle.setGlobalDebouncedClick { ignoreClick(it) }
            tvClose.setGlobalDebouncedClick { onCloseClick(it) }
            tvClose.setClickEffect(ClickEffect.ITEM)
        }
    }

    /**
     * 点击弹窗根布局，即弹窗内容的外侧
     * @param view 根视图，即点击的视图
     */
    private fun onRootClick(view: View) {
        // Outside taps are ignored unless the base class reports outside touch as cancelable; when
        // it does, the callback hears about it before the dialog closes.
        if (isOutsideTouchCancelable()) {
            callback?.onDismiss(isClickOutside = true)
            dismissAllowingStateLoss()
        }
    }

    /**
     * 忽略点击事件，避免事件穿透
     * @param view 标题视图
     */
    private fun ignoreClick(view: View) {
        // 忽略点击事件，避免事件穿透
    }

    /**
     * 点击关闭按钮
     * @param view 关闭按钮视图
     */
    private fun onCloseClick(view: View) {
        // The callback is told first, then the dialog closes even if state has already been saved.
        callback?.onDismiss(isClickOutside = false)
        dismissAllowingStateLoss()
    }

    // endregion

    // region 选项列表适配器

    /** 创建弹框数据适配器 */
    private fun createAdapter(): SelectionAdapter<ItemBean> {
        // The page name comes from the parent fragment when it is a BaseFragment, otherwise from
        // the host context; a null context leaves the page name null.
        val page: IPage? =
            if (parentFragment is BaseFragment<*>) {
                parentFragment as IPage
            } else {
                context as IPage?
            }
        val pageName = page?.pageName
        // Built with empty lists; the real items arrive through submitList in initData, which is
        // also where this lazy adapter is first touched.
        return SelectionAdapter(pageName, emptyList(), emptyList(), null, null) { view, position, data ->
            onItemClick(view = view, position = position, data = data)
        }
    }

    /**
     * 弹框选项的点击事件处理
     * @param view 当前点击的选项视图
     * @param position 点击的选项位置
     * @param data 点击的选项数据
     */
    private fun onItemClick(
        view: View,
        position: Int,
        data: ItemBean,
    ) {
        // With no callback set, a tap does nothing, because selection and dismissal happen only if
        // the callback invokes the lambdas it is given.
        callback?.onConfirmItem(
            key = data.title,
            confirmBlock = { selectItem(bean = data) },
            dismissBlock = { dismissDialog() },
        )
    }

    /** 关闭弹框 */
    private fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    /**
     * 刷新选中状态
     * @param bean 选中的选项数据
     */
    private fun selectItem(bean: ItemBean) {
        binding?.rvItemList?.selectItem(bean)
    }

    // endregion

    // region 数据初始化

    override fun initData(savedInstanceState: Bundle?) {
        // A recreated instance dismisses itself instead of rebuilding, so onShow is never sent for
        // it; runCatching swallows any failure of that dismissal.
        if (savedInstanceState != null) {
            // 恢复时直接关闭弹窗
            runCatching { this.dismissAllowingStateLoss() }
            return
        }

        // A missing title falls back to an empty string, and a missing or non-array item entry
        // falls back to an empty list; an absent selected item simply means no preselection.
        val title = arguments?.getString("bundle_key_title") ?: ""
        val itemArray =
            (arguments?.getSerializable("bundle_key_item_array")
                as? Array<ItemBean>) ?: arrayOf()
        val selectedBean =
            arguments?.getSerializable("bundle_key_selected_item")
                as? ItemBean
        binding?.apply {
            tvTitle.text = title
            // 设置适配器和布局管理器
            rvItemList.layoutManager = LinearLayoutManager(rvItemList.context)
            // The wrapper sits in front of SelectionAdapter and takes this dialog as its selection
            // callback, which is why onSelectionModeChange is implemented.
            val wrapperAdapter =
                SelectionWrapperAdapter(
                    1,
                    this@BottomItemSelectDialog,
                    true,
                    adapter,
                )
            rvItemList.adapter = wrapperAdapter
            // 设置数据
            adapter.submitList(itemArray.toList(), VhProxyPagingState.End)

            // Preselection comes after submitList, so the items are already in the adapter when it
            // runs.
            if (selectedBean != null) {
                rvItemList.selectItem(selectedBean)
            }
        }
        // onShow fires only on a fresh creation, after the title and list are in place.
        callback?.onShow()

        applyLightNavBar()
    }

    override fun getEdgeToEdgeBottomView(): View? = binding?.edgeToEdgeBottomHolder

    override fun onSelectionModeChange(isSelectionMode: Boolean) {
    }

    // endregion

    // region 布局效果

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogBottomItemSelectBinding =
        DialogBottomItemSelectBinding.inflate(layoutInflater, container, false)

    // endregion
}
