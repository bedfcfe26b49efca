/*
 * Binds one built-in game tile on the offline page, showing the cover, mark tag, forbidden mask
 * and offline badge, and sizes it so three tiles and four 16dp gaps fill the shorter screen side.
 * A full bind and a "Selection-Changed" payload both end in refreshSelectionState, so the
 * selection overlay and icon follow the current mode. In selection mode, tapping the overlay
 * reports the click and calls one of the base-class selection helpers. Items keyed
 * "selection_key_disable_selection" show no select icon, and tapping them shows a toast instead.
 * Glide loads on the cover are cleared on recycle while the activity is alive.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderOfflinePackageGameBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.getModuleTitle
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.DrawableUtil

/**
 * Description：离线游戏-内置游戏部分Proxy
 */
class OfflinePackageGameProxy : AbsOfflinePackageGameProxy<ViewHolderOfflinePackageGameBinding>() {

    /**
     * 绑定数据
     */
    override fun bind(data: OfflinePackageGameBean, position: Int) {
        super.bind(data, position)
        // Only the cover load is skipped when the activity is gone; the rest of the bind still
        // runs.
        if (ActivityUtils.isActivityAlive(context)) {
            val id = DrawableUtil.getDrawableResId(context, data.cover)
            // A non-zero id is set directly as a local resource, while zero sends the cover string
            // to Glide with the shared requestOptions.
            if (id == 0){
                Glide.with(context)
                    .load(data.cover)
                    .apply(requestOptions)
                    .into(vBinding.ivCover)
            }else{
                vBinding.ivCover.setImageResource(id)
            }
        }
        // The tag icon depends on the mark tag config, the loading flag and this proxy's package
        // ident together.
        vBinding.ivTag.setImageResource(MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent()))
        vBinding.frForbiddenMask.isVisible = data.active
        // The forbidden icon is reset to unselected on every bind, so a reused holder never keeps
        // an earlier state.
        vBinding.ivForbidden.isSelected = false
        vBinding.ivOffline.isVisible = data.visible
        refreshSelectionState()
    }

    /**
     * Partial rebind: only a "Selection-Changed" payload refreshes the selection views, and other
     * payloads get nothing beyond the base class.
     */
    override fun bindWithPayloads(data: OfflinePackageGameBean, position: Int, payloads: List<Any>) {
        super.bindWithPayloads(data, position, payloads)
        if (payloads.contains("Selection-Changed")) {
            refreshSelectionState()
        }
    }

    override fun onPageTracked(
        data: OfflinePackageGameBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
        // The VIP flag picks the operation label, and the page name then picks which report
        // channel receives it.
        val strMode = if (data.isVip) {
            "点击VIP子包"
        } else {
            "点击子包游戏"
        }
        if (pageName == "个性页-离线模式tab栏") {
            EventsReporter.personalityPageClick(
                operation = strMode,
                packageGameId = data.gameId
            )
        } else {
            EventsReporter.offlinePageClick(
                operation = strMode,
                packageGameId = data.gameId
            )
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.root.apply {
            // The root must already carry layout params when attach listeners are added, or this
            // throws instead of sizing the tile.
            val lp = layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
            val metrics = this@OfflinePackageGameProxy.context.resources.displayMetrics
            // If 16dp is 48 px on a 1080x2340 screen, the width is (1080 - 192) / 3 = 296 px;
            // using the smaller side keeps that width in landscape.
            val screenWidth = metrics.widthPixels.coerceAtMost(metrics.heightPixels)
            val margin = 16.dpToPx()
            //屏幕宽度减4个边距，平均分成3份
            lp.width = (screenWidth - 4 * margin) / 3
            layoutParams = lp
        }
        vBinding.cvSelection.setGlobalDebouncedClick {
            // Reads the currently bound data at click time, so a reused holder acts on its latest
            // item.
            val data = data
            if (data?.getKey() == "selection_key_disable_selection") {
                ToastTips.showLong(context.getString(R.string.inside_package_game_dont_delete))
                return@setGlobalDebouncedClick
            }
            // The branches differ only in the reported operation and which base selection call
            // runs; null data also goes through this check.
            if (isItemSelectable(data)) {
                reportSelectionClick("互动TAB-进入管理-取消选中")
                isItemSelected(data)
            } else {
                reportSelectionClick("互动TAB-进入管理-选中")
                canToggleItem(data)
            }
        }
    }

    /**
     * Shared by bind and payload updates so visibility and icon always come from the current mode
     * and data.
     */
    private fun refreshSelectionState() {
        vBinding.cvSelection.isVisible = isSelectionMode()
        vBinding.ivSelectState.isVisible = data?.getKey() != "selection_key_disable_selection"
        vBinding.ivSelectState.setImageResource(getOfflineIconRes())
    }

    private fun reportSelectionClick(strMode: String) {
        // Nothing is reported when no data is bound.
        val currentData = data ?: return
        EventsReporter.offlinePageClick(
            operation = strMode
        )
    }

    /**
     * Clears the cover's Glide request so a reused holder does not show the old image.
     */
    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
