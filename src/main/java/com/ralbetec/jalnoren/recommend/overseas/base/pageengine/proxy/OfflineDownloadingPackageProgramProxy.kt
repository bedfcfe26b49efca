/*
 * Renders one offline-mode package game cell: cover, mark tag, forbidden mask, a selection overlay
 * and one of five download-state overlays. bind and bindWithPayloads pass the bound bean's
 * downloadInfo to updateDownloadState. While the view is attached, EventBus download events for
 * the same gameId update it again. Click handlers set up in addAttachStateListener read the
 * current data at click time, report an event, and then download, resume or track the game through
 * GameDownloadManager or trackPageView. Errors and start notices go back through whichever
 * callback the owning adapter type exposes.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderDownloadingPackageGameBinding
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadEvent
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean
import com.ralbetec.jalnoren.recommend.overseas.base.offline.OfflineBusinessCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.getModuleTitle
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <pre>
 * desc   : 离线模式下载中游戏封面
 * </pre>
 */
class OfflineDownloadingPackageProgramProxy :
    AbsOfflinePackageGameProxy<ViewHolderDownloadingPackageGameBinding>() {

    /**
     * 更新页面的下载态
     */
    private fun updateDownloadState(info: PackageDownloadBean?) {
        val isSelectMode = isSelectionMode()
        // Every overlay is hidden if there is no download info, the list is in selection mode, the
        // item is selectable, or the game is active. Active is the same flag that shows the
        // forbidden mask. A state overlay is chosen only when none of these hold.
        if (info == null || isSelectMode || isItemSelectable(data) || data?.active == true) {
            vBinding.cvWaiting.visibility = View.GONE
            vBinding.cvDownloading.visibility = View.GONE
            vBinding.cvFail.visibility = View.GONE
            vBinding.cvPause.visibility = View.GONE
            vBinding.cvSuccess.visibility = View.GONE
            return
        }

        // Only states 2 and 5 do work inside the when. The isVisible assignments after it decide
        // the waiting, downloading, fail and pause overlays for every state, and leave all four
        // hidden for 5 and for unknown codes.
        data?.let {
            // 1 等待中, 2 下载中, 3/4 失败, 5 完成, 6 暂停
            val downloadState = info.downloadState
            when (downloadState) {
                1 -> {

                }

                2 -> {
                    // Progress is divided by 100 to give the view a fraction, so progress 45
                    // becomes 0.45.
                    vBinding.cpvDownloading.setProgress(info.progress / 100f)
                }

                5 -> {
                    vBinding.cvSuccess.visibility = View.VISIBLE
                    // The success overlay stays for 1000 ms, then hides and tells the adapter's
                    // callback to start. The coroutine runs on the app-wide scope rather than one
                    // bound to this view.
                    BaseApp.appScope.launch(Dispatchers.Main) {
                        delay(1000)
                        vBinding.cvSuccess.visibility = View.GONE
                        notifySelectionCallback()
                    }
                }

                3,
                4 -> {

                }

                6 -> {

                }

                else -> {
                    vBinding.cvWaiting.visibility = View.GONE
                    vBinding.cvDownloading.visibility = View.GONE
                    vBinding.cvFail.visibility = View.GONE
                    vBinding.cvPause.visibility = View.GONE
                    vBinding.cvSuccess.visibility = View.GONE
                }
            }

            vBinding.cvWaiting.isVisible =
                downloadState == 1
            vBinding.cvDownloading.isVisible =
                downloadState == 2
            vBinding.cvFail.isVisible =
                downloadState == 3 ||
                downloadState == 4
            vBinding.cvPause.isVisible =
                downloadState == 6
        }
    }

    private fun updateSelectionState() {
        vBinding.cvSelection.isVisible = isSelectionMode()
        vBinding.ivSelectState.setImageResource(getOfflineIconRes())
    }

    private fun reportClick(clickId: String) {
        data?.let {
            // The reporter is picked by comparing getPageName() with a fixed page-name string. An
            // exact match goes to personalityPageClick and any other name goes to
            // offlinePageClick. Nothing is reported while data is null.
            if (getPageName() == "\u4e2a\u6027\u9875-\u79bb\u7ebf\u6a21\u5f0ftab\u680f") {
                EventsReporter.personalityPageClick(
                    operation = clickId,
                    packageGameId = it.gameId
                )
            } else {
                EventsReporter.offlinePageClick(
                    operation = clickId,
                    packageGameId = it.gameId
                )
            }
        }
    }

    private fun showOfflineMessage(message: String) {
        // A SelectionAdapter gets the message through onSelectionError. A BusinessAdapter gets it
        // only if its callback is an OfflineBusinessCallBack. A null callback or any other adapter
        // type drops it.
        when (val adapter = adapter) {
            is SelectionAdapter<*> -> {
                adapter.callback?.onSelectionError(message)
            }

            is BusinessAdapter -> {
                (adapter.callback as? OfflineBusinessCallBack)?.onBusinessError(message)
            }
        }
    }

    private fun notifySelectionCallback() {
        // Uses the same adapter dispatch as showOfflineMessage, calling the start hook instead of
        // the error hook.
        when (val adapter = adapter) {
            is SelectionAdapter<*> -> {
                adapter.callback?.onSelectionStart()
            }

            is BusinessAdapter -> {
                (adapter.callback as? OfflineBusinessCallBack)?.onBusinessStart()
            }
        }
    }

    override fun bind(
        data: OfflinePackageGameBean, position: Int
    ) {
        super.bind(data, position)
        // Glide loads are skipped once the hosting activity is no longer alive, because Glide.with
        // on a destroyed activity throws.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
        )
        // active shows the forbidden mask here, and in updateDownloadState it also hides every
        // download overlay.
        vBinding.frForbiddenMask.isVisible = data.active
        vBinding.ivForbidden.isSelected = false
        updateSelectionState()
        updateDownloadState(data.downloadInfo)
    }

    override fun bindWithPayloads(
        data: OfflinePackageGameBean,
        position: Int,
        payloads: List<Any>,
    ) {
        super.bindWithPayloads(data, position, payloads)
        // Only the selection-changed payload refreshes the selection and download overlays,
        // because entering or leaving selection mode affects both. Other payloads leave them
        // unchanged.
        if (payloads.contains("Selection-Changed")) {
            updateSelectionState()
            updateDownloadState(data.downloadInfo)
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        // 按屏幕短边均分3格, 留出4个16dp的间距
        vBinding.root.let {
            val params = it.layoutParams as ViewGroup.LayoutParams
            val displayMetrics = context.resources.displayMetrics
            // The cell width is a third of the screen's shorter side after four 16dp gaps. For
            // example, with a 1080 px short side at density 3, 16dp is 48 px, and (1080 − 192) / 3
            // gives 296 px.
            it.layoutParams.width =
                (min(displayMetrics.widthPixels, displayMetrics.heightPixels) - 16.dpToPx() * 4) / 3
            // Assigning layoutParams back makes the view request a new layout with the changed
            // width.
            it.layoutParams = params
        }

        // 点击等待中
        vBinding.cvWaiting.setGlobalDebouncedClick {
            reportClick("\u70b9\u51fb\u7b49\u5f85\u4e2d\u5b50\u5305")
            // Taps on the waiting and downloading overlays both pass the current downloadInfo to
            // addDownload. data is read at tap time, so it follows whichever item is bound then.
            GameDownloadManager.addDownload(data?.downloadInfo)
        }

        // 点击下载中
        vBinding.cvDownloading.setGlobalDebouncedClick {
            reportClick("\u70b9\u51fb\u4e0b\u8f7d\u4e2d\u5b50\u5305")
            GameDownloadManager.addDownload(data?.downloadInfo)
        }

        // 点击暂停中
        vBinding.cvPause.setGlobalDebouncedClick {
            reportClick("\u70b9\u51fb\u6682\u505c\u4e2d\u5b50\u5305")
            // Resume is tried only while the network is connected. Otherwise the no-network string
            // goes to the adapter callback through showOfflineMessage.
            if (NetworkUtils.isConnected(BaseApp.appContext)) {
                GameDownloadManager.resumeDownload(data?.downloadInfo)
            } else {
                val message = context.getString(R.string.common_no_net)
                showOfflineMessage(message)
            }
        }

        // 点击重试
        vBinding.cvFail.setGlobalDebouncedClick {
            reportClick("\u70b9\u51fb\u91cd\u8bd5\u5b50\u5305")
            // Retry uses the same connection check and resume path as the pause overlay.
            if (NetworkUtils.isConnected(BaseApp.appContext)) {
                GameDownloadManager.resumeDownload(data?.downloadInfo)
            } else {
                val message = context.getString(R.string.common_no_net)
                showOfflineMessage(message)
            }
        }

        // 点击成功
        vBinding.cvSuccess.setGlobalDebouncedClick {
            // The report id depends on isVip. The page view is then tracked under the current page
            // name.
            if (data?.isVip == true) {
                reportClick("\u70b9\u51fbVIP\u5b50\u5305")
            } else {
                reportClick("\u70b9\u51fb\u5b50\u5305\u6e38\u620f")
            }
            data?.let {
                trackPageView(it, getPageName())
            }
        }

        vBinding.cvSelection.setGlobalDebouncedClick {
            // isItemSelectable picks the branch. True reports one id and calls isItemSelected;
            // false reports the other and calls canToggleItem.
            if (isItemSelectable(data)) {
                reportClick("\u4e92\u52a8TAB-\u8fdb\u5165\u7ba1\u7406\u6a21\u5f0f-\u53d6\u6d88\u9009\u4e2d")
                isItemSelected(data)
            } else {
                reportClick("\u4e92\u52a8TAB-\u8fdb\u5165\u7ba1\u7406\u6a21\u5f0f-\u9009\u4e2d")
                canToggleItem(data)
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Registering on attach and unregistering on detach means only attached cells receive
        // download events. The two calls must stay paired, or EventBus keeps a reference to the
        // proxy after detach.
        EventBus.getDefault().register(this)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        EventBus.getDefault().unregister(this)
    }

    override fun onRecycled() {
        super.onRecycled()
        // Clearing the Glide target on recycle stops a pending cover load from landing in a reused
        // cell. It is skipped once the activity is gone.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so updateDownloadState can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: GameDownloadEvent?) {
        event ?: return
        val downloadBean = event.downloadBean
        // Events for other games are dropped by gameId, and a null event is ignored. The event's
        // bean drives the update, not data.downloadInfo.
        if (downloadBean.gameId != data?.gameId) return
        updateDownloadState(downloadBean)
    }
}
