/*
 * Shows a drop-down menu under a page header with offline and history entries. initData reads the
 * source page name and header height from the arguments and sizes a placeholder so the menu sits
 * below the header. Each menu click picks a route tag and analytics call based on fromPageName,
 * navigates through PageRouter and then dismisses. A tap on the backdrop dismisses only when
 * isOutsideTouchCancelable() allows it, while taps inside the menu panel are absorbed.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.more.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSoundDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.databinding.DialogHeaderMoreMenuBinding

class HeaderMoreMenuDialog : BaseDialogFragment<DialogHeaderMoreMenuBinding>() {

    companion object {
    }

    /**
     * Set only in initData; stays null when the argument is missing, and then neither navigate
     * method matches any branch.
     */
    private var fromPageName: String? = null

    override fun initViews() {
    }

    override fun initListeners() {
        binding?.apply {
            // The root fills the dialog, so this works as the outside-tap handler.
            root.setGlobalDebouncedClick {
                if (isOutsideTouchCancelable()) {
                    dismissAllowingStateLoss()
                }
            }
            // The dialog closes even when fromPageName matched no branch and nothing was opened.
            tvOffline.setSoundDebouncedClick {
                navigateToOffline()
                dismissAllowingStateLoss()
            }
            tvHistory.setSoundDebouncedClick {
                navigateToHistory()
                dismissAllowingStateLoss()
            }
            // Swallows clicks so they do not reach the dismissing root
            llMore.setGlobalDebouncedClick { }
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        // A non-null bundle means the system recreated the dialog, so it is closed instead of
        // shown again.
        if (null != savedInstanceState) {
            dismissAllowingStateLoss()
            return
        }
        fromPageName = arguments?.getString("fromPageName")
        // Falls back to 0 when there are no arguments or no "headHeight" key.
        val headHeight = arguments?.getInt("headHeight", 0) ?: 0
        binding?.apply {
            // The placeholder is 4 dp shorter than the header, so the menu overlaps the header's
            // bottom edge. For example, with headHeight 168 px at density 3 it gets 168 - 12 = 156
            // px.
            vPlaceHolder.layoutParams.height = headHeight - 4.dpToPx()
            vPlaceHolder.postInvalidate()
        }
    }


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogHeaderMoreMenuBinding.inflate(inflater, container, false)

    private fun navigateToHistory() {
        // All three source pages open the same history route, but each sends its own from_str tag
        // and analytics event. Only the second case also passes "from" = true.
        when (fromPageName) {
            "首页-推荐页" -> {
                PageRouter.buildPostcard("/recorder/history")
                    .with(bundleOf("from_str" to "推荐页-固定入口"))
                    .navigation()
                EventsReporter.recommendPage("点击菜单栏-历史页面")
            }

            "首页-好看页" -> {
                PageRouter.buildPostcard("/recorder/history")
                    .with(
                        bundleOf(
                            "from" to true,
                            "from_str" to "好看页-固定入口"
                        )
                    )
                    .navigation()
                EventsReporter.watchPageClick(operation = "点击菜单栏-历史页面")
            }

            "首页-好学页" -> {
                PageRouter.buildPostcard("/recorder/history")
                    .with(bundleOf("from_str" to "好玩页-固定入口"))
                    .navigation()
                EventsReporter.mainPageClick(operation = "点击菜单栏-历史页面")
            }
        }
    }


    private fun navigateToOffline() {
        // Follows the same branch layout as navigateToHistory, using the offline route and event
        // names.
        when (fromPageName) {
            "首页-推荐页" -> {
                PageRouter.buildPostcard("/recorder/offline")
                    .with(bundleOf("from_str" to "推荐页-固定入口"))
                    .navigation()
                EventsReporter.recommendPage("点击菜单栏-离线页面")
            }


            "首页-好看页" -> {
                PageRouter.buildPostcard("/recorder/offline")
                    .with(
                        bundleOf(
                            "from" to true,
                            "from_str" to "好看页-固定入口"
                        )
                    )
                    .navigation()
                EventsReporter.watchPageClick(operation = "点击菜单栏-离线页面")
            }

            "首页-好学页" -> {
                // Only this branch passes the dialog's context to navigation.
                PageRouter.buildPostcard("/recorder/offline")
                    .with(bundleOf("from_str" to "好玩页-固定入口"))
                    .navigation(context)
                EventsReporter.mainPageClick(operation = "点击菜单栏-离线页面")
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
