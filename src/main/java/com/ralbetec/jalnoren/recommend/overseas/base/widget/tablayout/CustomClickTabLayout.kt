/*
 * A TabLayout that routes every tab selection through an optional callback before the real
 * selection happens. Calls to selectTab and selectTabWithoutAction go to selectTabWithDebounce,
 * which passes a null tab, or any tab when no callback is set, straight to TabLayout.selectTab.
 * With a callback, the callback receives the tab, a flag telling user selections from programmatic
 * ones, and a lambda that performs the real selection. Normally that call is stored in the
 * debouncing listener's pendingAction and released through its onClick. Setting ignoreDebounce
 * skips the listener for one call. findTabByCode finds tabs by a string tag on their custom views.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import com.ralbetec.android.util.ClickUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R

class CustomClickTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * One-shot flag, reset after the first selection that uses it; it is read only when
     * customClickCallback is set, so without a callback it stays set.
     */
    var ignoreDebounce = false

    /**
     * When null, selections skip both the listener and the callback.
     */
    var customClickCallback: CustomClickCallback? = null

    /**
     * 防抖的点击监听器，tab的选中通过直接调用它的onClick来判定是否触发。
     */

    private val clickListener by lazy { CustomClickTabLayoutOnDebouncingClickListener() }

    /**
     * 自定义可以防抖的点击更新tab方法。
     * 设置了回调时，由回调决定何时真正调用原始的selectTab；
     * 未忽略防抖时，回调添加到内部类的pendingAction中，交给内部onDebouncingClick来判定是否触发。
     */
    private fun selectTabWithDebounce(
        tab: Tab?, actionByClick: Boolean, updateIndicator: Boolean
    ) {
        // A null tab clears the selection directly, because the callback only accepts a non-null
        // Tab.
        if (tab == null) {
            super.selectTab(null, updateIndicator)
            return
        }

        customClickCallback?.let {
            //忽略防抖，只生效一次
            if (ignoreDebounce) {
                it.onTabClick(tab, actionByClick) {
                    selectTabWithUpdateIndicatorUnfiltered(tab, updateIndicator)
                }
                // Reset after the callback returns, so only this single selection skips the
                // listener.
                ignoreDebounce = false
                return
            }
            // The request is stored rather than run, and each call overwrites the previous
            // pendingAction, so the listener only ever runs the latest one.
            clickListener.pendingAction = {
                selectTabWithUpdateIndicatorDebounced(it, tab, actionByClick, updateIndicator)
            }
            clickListener.onClick(this)
        } ?: super.selectTab(tab, updateIndicator)
    }

    private fun selectTabWithUpdateIndicatorUnfiltered(tab: Tab?, updateIndicator: Boolean) {
        super.selectTab(tab, updateIndicator)
    }

    private fun selectTabWithUpdateIndicatorDebounced(
        callback: CustomClickCallback, tab: Tab, actionByClick: Boolean, updateIndicator: Boolean
    ) {
        callback.onTabClick(tab, actionByClick) {
            selectTabWithUpdateIndicator(tab, updateIndicator)
        }
    }

    private fun selectTabWithUpdateIndicator(tab: Tab?, updateIndicator: Boolean) {
        super.selectTab(tab, updateIndicator)
    }

    /**
     * A linear scan that returns the first tab whose custom view carries a matching main_tab_code
     * tag; tabs without a custom view or tag never match, and null means no tab matched.
     */
    fun findTabByCode(tabCode: String): Tab? {
        for (index: Int in 0 until tabCount) {
            getTabAt(index)?.let {
                if (tabCode == (it.customView?.getTag(R.id.main_tab_code) as String?)) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * actionByClick is false here, so the callback can tell this programmatic selection from
     * selections arriving through selectTab.
     */
    fun selectTabWithoutAction(tab: Tab?) = selectTabWithDebounce(tab, false, true)

    override fun selectTab(tab: Tab?, updateIndicator: Boolean) =
        selectTabWithDebounce(tab, true, updateIndicator)

    /**
     * Implementations must call select for the tab to change; not calling it cancels the
     * selection.
     */
    interface CustomClickCallback {
        fun onTabClick(tab: Tab, actionByClick: Boolean, select: () -> Unit)
    }

    private inner class CustomClickTabLayoutOnDebouncingClickListener :
        ClickUtils.OnDebouncingClickListener(true, 200) {

        /**
         * While null, a click accepted by the listener does nothing.
         */
        var pendingAction: (() -> Unit)? = null

        override fun onDebouncingClick(v: View) {
            pendingAction?.invoke()
        }
    }
}
