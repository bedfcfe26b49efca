package com.ralbetec.jalnoren.recommend.overseas.base.component.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

interface IPageStyle {

    fun getEdgeToEdgeToolbar(): View? {
        return null
    }

    fun getEdgeToEdgeBottomView(): View? {
        return null
    }

    fun getToolBarHeight(
        context: Context,
        statusBarHeight: Int = WindowCompatExt.getStatusBarInset()
    ): Int {
        // Example: a dimen of 108 px plus a 48 px status bar gives 156.
        return context.resources.getDimensionPixelOffset(R.dimen.common_toolbar_height_54) + statusBarHeight
    }

    fun initBottomHolderPlace(minHeight: Int): View? {
        val bottomView = getEdgeToEdgeBottomView() ?: return null
        val layoutParams = bottomView.layoutParams
        // Skips work when the height already matches, so repeated insets with the same value do
        // not trigger another layout pass.
        if (layoutParams != null && layoutParams.height == minHeight) {
            return bottomView
        }
        // A 0 inset becomes 1. With null layout params the height is left unchanged, but
        // requestLayout still runs.
        layoutParams?.height = if (minHeight < 1) 1 else minHeight
        bottomView.requestLayout()
        return bottomView
    }

    /**
     * 标题栏标题使用皮肤主色
     */
    fun applyTitleStyle(tvTitle: TextView?) {
        tvTitle?.let { SkinCompatImpl.applyTextPrimaryColor(it) }
    }

    fun initToolbar(minHeight: Int): View? {
        val toolbar = getEdgeToEdgeToolbar() ?: return null
        val layoutParams = toolbar.layoutParams
        val toolBarHeight = getToolBarHeight(toolbar.context, minHeight)
        if (layoutParams != null && layoutParams.height == toolBarHeight) {
            return toolbar
        }
        layoutParams?.height = getToolBarHeight(toolbar.context, minHeight)
        // The status bar inset becomes top padding, so the toolbar's content sits below the status
        // bar while its height covers both.
        toolbar.setPaddingRelative(
            toolbar.paddingStart,
            minHeight,
            toolbar.paddingEnd,
            toolbar.paddingBottom
        )
        val tvTitle = toolbar.findViewById<View>(R.id.tv_title)
        applyTitleStyle(tvTitle as? TextView)
        return toolbar
    }

    fun setAsToolbar(view: ViewGroup?, realStatusBarHeight: Boolean = true) {
        if (view == null) return
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        val statusBarHeight =
            WindowCompatExt.getStatusBarInset(if (realStatusBarHeight) view else null)

        if (params != null) {
            // When the layout params are not margin params, the height is left unchanged but the
            // padding is still applied.
            params.height = getToolBarHeight(view.context, statusBarHeight)
        }

        view.setPaddingRelative(
            view.paddingStart,
            statusBarHeight,
            view.paddingEnd,
            view.paddingBottom,
        )
    }
}
