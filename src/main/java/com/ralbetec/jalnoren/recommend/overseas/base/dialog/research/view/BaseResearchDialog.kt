/*
 * Makes the BaseDialogFragment lifecycle hooks final and routes them to the abstract
 * createBinding, initData and bindListeners and to the open initView, so subclasses override those
 * instead. initData(Bundle) stores the saved state, and initViews later passes it to initView. The
 * container starts invisible; subclasses swap pages in with switchContentView and call
 * showDialogContent once the first page is ready.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment

/**
 * 调研弹窗基类：内容容器里一次放一页（关卡），页面准备好后才显示内容。
 */
abstract class BaseResearchDialog<VB : ViewBinding> : BaseDialogFragment<VB>() {

    /**
     * Set in initData(Bundle) and read in initViews. It is null on a fresh start, and also if
     * initViews runs before initData(Bundle).
     */
    private var savedState: Bundle? = null

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initData()

    abstract fun bindListeners()

    abstract fun getContentView(): View?

    abstract fun getContainerView(): View?

    final override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB? {
        return createBinding(inflater, container)
    }

    final override fun initData(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        initData()
    }

    final override fun initListeners() {
        bindListeners()
    }

    final override fun initViews() {
        initView(savedState)
    }

    /**
     * The content stays hidden until the first page is in place (showDialogContent).
     */
    open fun initView(savedInstanceState: Bundle?) {
        getContainerView()?.visibility = View.INVISIBLE
    }

    fun showDialogContent() {
        getContainerView()?.visibility = View.VISIBLE
    }

    /**
     * Puts newView into the container in place of oldView.
     */
    fun switchContentView(newView: View, oldView: View?) {
        // Nothing is switched when there is no container or when it is not a ViewGroup.
        val container = getContainerView() as? ViewGroup ?: return
        if (oldView != null) {
            container.removeView(oldView)
        }
        (newView.parent as? ViewGroup)?.removeView(newView)
        container.addView(newView)
    }

    fun closeDialog() {
        // Allowing state loss lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * Closes a survey dialog already added under the "ResearchDialog" tag.
         */
        fun removeExisting(fm: FragmentManager) {
            (fm.findFragmentByTag("ResearchDialog") as? DialogFragment)?.dismissAllowingStateLoss()
        }
    }
}
