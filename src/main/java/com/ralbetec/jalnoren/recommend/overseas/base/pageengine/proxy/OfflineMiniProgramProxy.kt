/*
 * Renders one offline mini-program card in a grid and keeps its download status overlays in step
 * with the bean's DownloadInfo. onCreate sizes the card and wires click handlers; these read the
 * currently bound data when clicked and either report an event and stop or resume the offline
 * download, or toggle selection. bind loads the cover and tag, then calls refreshSelection and
 * refreshDownloadState in that order. onDownloadEvent keeps only offline game events whose id
 * matches this card, stores the info on data and re-runs refreshDownloadState. While selection
 * mode is on, or the item is selected, active or has no info, every status overlay stays hidden.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ralbetec.android.framework.exts.viewScope
import com.ralbetec.android.game.BBGame
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.data.GameBean
import com.ralbetec.jalnoren.android.download.event.DownloadEvent
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderOfflineMiniProgramBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineMiniProgramBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc 离线小程序类型的items
 */
class OfflineMiniProgramProxy : AbsOfflineMiniProgramProxy<ViewHolderOfflineMiniProgramBinding>() {

    /**
     * Runs once per holder, so the width and listeners are set here and not in bind; each listener
     * reads data at click time, so it acts on whichever bean is bound then.
     */
    override fun onCreate() {
        super.onCreate()
        vBinding.run {
            //动态设置item宽px = (手机最短边px - 16dp*4) / 3，一行3列
            val layoutParams: ViewGroup.LayoutParams = root.layoutParams
            val displayMetrics = context.resources.displayMetrics
            // Using the shorter screen side keeps the width the same in both orientations. For
            // example, a 1080 px shortest side with 16.dpToPx() at 48 px gives (1080 - 192) / 3 = 296
            // px.
            val w = (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - 16.dpToPx() * 4) / 3
            layoutParams.width = w
            root.layoutParams = layoutParams
            cvWaiting.setGlobalDebouncedClick {
                reportEvent("点击等待小程序")
                BBGame.getInstance().gameOfflineManager.stopOfflineGameDownloadInfo(data?.downloadInfo)
            }
            // Both the report and the stop run 200 ms after the click, so they use whatever data
            // is bound when the delayed block runs.
            cvDownloading.setGlobalDebouncedClick { it.postDelayed({
                reportEvent("点击下载中小程序")
                BBGame.getInstance().gameOfflineManager.stopOfflineGameDownloadInfo(data?.downloadInfo)
            }, 200) }
            cvPause.setGlobalDebouncedClick {
                reportEvent("点击暂停小程序")
                // Paused and failed cards share the same path: they resume only with a network
                // connection and otherwise pass the no-network text to notifySelectionInfo.
                if (NetworkUtils.isConnected(BaseApp.appContext))
                    BBGame.getInstance().gameOfflineManager.resumeOfflineGameDownloadInfo(data?.downloadInfo)
                else notifySelectionInfo(context.getString(R.string.common_no_net))
            }
            cvFail.setGlobalDebouncedClick {
                reportEvent("点击重试小程序")
                if (NetworkUtils.isConnected(BaseApp.appContext))
                    BBGame.getInstance().gameOfflineManager.resumeOfflineGameDownloadInfo(data?.downloadInfo)
                else notifySelectionInfo(context.getString(R.string.common_no_net))
            }
            cvSuccess.setGlobalDebouncedClick {
                data?.let { openBean(it, pageName) }
            }
            cvSelection.setGlobalDebouncedClick {
                // Toggles by the current state, so one tap selects and the next tap on the same
                // card deselects.
                if (isSelected(data)) {
                    reportEvent("互动TAB-进入管理模式-取消选中")
                    deselect(data)
                } else {
                    reportEvent("互动TAB-进入管理模式-选中")
                    select(data)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.c().q(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.c().s(this)
    }

    override fun bind(data: OfflineMiniProgramBean, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(data.cover).apply(requestOptions).into(vBinding.ivCover)
        }
        // Only markTagConfig 4 shows the limited-free icon; any other value sets resource 0, which
        // clears a tag left over from a recycled bean.
        vBinding.ivTag.setImageResource(
                if (data.markTagConfig == 4) R.drawable.icon_free_limit
                else 0
        )
        //是否显示禁用mask
        vBinding.frForbiddenMask.visibility = if (data.active) VISIBLE else GONE
        vBinding.ivForbidden.isSelected = false
        // Selection runs first; refreshDownloadState then reads the same selection state to decide
        // whether to hide every overlay.
        refreshSelection()
        refreshDownloadState(data.downloadInfo)
    }

    override fun bindWithPayloads(data: OfflineMiniProgramBean, position: Int, payloads: List<Any>) {
        super.bindWithPayloads(data, position, payloads)
        //如果收到的事件中payloads包含"Selection-Changed"，则刷新选择状态
        if (payloads.contains("Selection-Changed")) {
            refreshSelection()
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // Glide.with is skipped once the activity is gone, so recycling during teardown does not
        // issue a request on a dead context.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

    /**
     * * 刷新选择状态
     */
    private fun refreshSelection() {
        vBinding.cvSelection.visibility = if (isSelectionMode()) VISIBLE else GONE
        vBinding.ivSelectState.setImageResource(selectionIconRes())
    }

    /**
     * 上报点击事件，没有数据时不上报
     */
    private fun reportEvent(event: String) = data?.let {
        EventsReporter.reportClickEvent(event, it.name, moduleId = it.moduleId, gameId = it.gameId)
    }

    /**
     * 刷新下载状态
     */
    private fun refreshDownloadState(info: DownloadInfo?) {
        // Treated as false when the adapter is not a SelectionAdapter.
        val stopCondition = (adapter as? SelectionAdapter)?.isSelectionMode() ?: false
        if (info == null || stopCondition || isSelected(data) || data?.active == true) {
            vBinding.run {
                cvWaiting.visibility = GONE
                cvDownloading.visibility = GONE
                cvFail.visibility = GONE
                cvPause.visibility = GONE
                cvSuccess.visibility = GONE
            }
            return
        }
        // With no bean, the method returns before any visibility is set, so the overlays keep
        // their previous state.
        val item = data?:return
        val state = info.state
        when (state) {
            DownloadState.STARTED -> {  //下载中
                val speed = info.speed
                // Divides by 1000 and truncates to two decimals, then switches to Mb above 1000.
                // For example, a speed of 500000 shows "500.0kb/s", and 2000000 gives 2000.0,
                // which becomes "2.0Mb/s".
                val mSpeed = ((speed / 1000) * 100F).toInt() / 100f
                var speedText = "${mSpeed}kb/s"
                if (mSpeed > 1000) {
                    val mbSpeed = mSpeed / 1000
                    speedText = "${(mbSpeed * 100).toInt() / 100f}Mb/s"
                }
                vBinding.tvNetSpeed.text = speedText
                // Converts bytes done to a whole percentage; for example, 250 of 1000 gives 25.
                vBinding.pbProgress.progress = (info.progress * 1F / info.fileLength * 100).toInt()
            }
            DownloadState.FINISHED -> {  //下载完成
                // The bean's own downloadState works as a latch, so repeated FINISHED events show
                // the success overlay and launch the timer only once.
                if (DownloadState.FINISHED != item.downloadState) {
                    item.downloadState = DownloadState.FINISHED
                    vBinding.cvSuccess.visibility = VISIBLE
                    // Shows success for one second, records the time on the bean, then hides it
                    // and calls resetState.
                    vBinding.root.viewScope.launch(Dispatchers.c()) {
                        notifyDownloadChanged(info)
                        item.date = System.currentTimeMillis()
                        delay(1000)
                        vBinding.cvSuccess.visibility = GONE
                        resetState()
                    }
                }
            }
            DownloadState.STOPPED -> {  //下载暂停
                // The circular view takes a fraction from 0 to 1, unlike pbProgress, which takes a
                // percentage.
                vBinding.cpvProgress.updateProgress((info.progress * 1F) / info.fileLength)
            }
            DownloadState.ERROR -> {    //下载失败
            }
            DownloadState.WAITING -> {  //等待下载
            }
            else -> {
                vBinding.run {
                    cvWaiting.visibility = GONE
                    cvDownloading.visibility = GONE
                    cvFail.visibility = GONE
                    cvPause.visibility = GONE
                    cvSuccess.visibility = GONE
                }
            }
        }
        // Sets the four non-success overlays from the state after the when. For FINISHED or any
        // unlisted state, all four end up hidden; cvSuccess is changed only in the FINISHED
        // branch.
        vBinding.cvWaiting.visibility = if (state == DownloadState.WAITING) VISIBLE else GONE
        vBinding.cvDownloading.visibility = if (state == DownloadState.STARTED) VISIBLE else GONE
        vBinding.cvFail.visibility = if (state == DownloadState.ERROR) VISIBLE else GONE
        vBinding.cvPause.visibility = if (state == DownloadState.STOPPED) VISIBLE else GONE
    }

    /**
     * Resetting means calling selectAllItems, so a finished or removed download re-runs that
     * adapter-wide routine.
     */
    private fun resetState() {
        selectAllItems()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent?) {
        if (event == null) return
        // Null events and events without info are ignored.
        val info = event.info ?: return
        //是否是离线小程序
        val mDownloadInfo = info
        // Only offline game downloads are considered; every other type or mode is dropped.
        if (DownloadInfo.Type.GAME == mDownloadInfo.type && DownloadInfo.GameDownMode.OFFLINE == mDownloadInfo.gameDownloadMode) {
            val gameId = mDownloadInfo.gameId
            // Builds the id from gameId and offlineVersion so only events for this exact offline
            // build update this holder. A null data falls back to empty parts.
            val mGameId = GameBean.assembleOfflinGameId(data?.gameId?:"",data?.offlineVersion?:"")
            if (gameId != mGameId) return
            // The info is stored on the bean, so a later bind of the same bean shows the latest
            // state.
            this.data?.downloadInfo = mDownloadInfo
            // A removed download calls resetState and does not refresh this card's overlays.
            if (event.isRemoved()) resetState()
            else refreshDownloadState(mDownloadInfo)
        }
    }
}
