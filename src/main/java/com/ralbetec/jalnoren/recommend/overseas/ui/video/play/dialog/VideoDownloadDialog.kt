/*
 * Shows the list of episodes that can be downloaded for the video being played, and keeps a
 * storage-usage bar current while the dialog is open. On attach it takes VideoPlayViewModel from
 * the hosting VideoPlayActivity. initData then fills VideoDownloadAdapter with the view model's
 * videoList. The adapter calls back for album detail, region code and whether a download may
 * start, and that last question goes to the caller-supplied IVideoDownloadDialogCallback. Between
 * onResume and onPause the dialog is registered on EventBus, and each finished video download
 * refreshes the storage display.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.event.DownloadEvent
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.video.adapter.VideoDownloadAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.AdjustItemGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.databinding.DialogVideoDownloadBinding
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayActivity
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoDownloadDialog : BaseDialogFragment<DialogVideoDownloadBinding>() {
    companion object {
        /**
         * The callback is set on the instance, not in the arguments Bundle, so it exists only in
         * memory and is null after the system recreates the fragment.
         */
        fun newInstance(callback: IVideoDownloadDialogCallback): VideoDownloadDialog {
            return VideoDownloadDialog().apply {
                arguments = Bundle()
                this.callback = callback
            }
        }
    }

    private var callback: IVideoDownloadDialogCallback? = null

    /**
     * onShow and onDismiss bracket the dialog's visible life. The Boolean from onDownloadRequest
     * is passed back to the adapter as isPlayable, and it is false when no callback is set.
     */
    interface IVideoDownloadDialogCallback {
        fun onShow()
        fun onDismiss()
        fun onDownloadRequest(data: OfflineVideoSingleBean): Boolean
    }

    /**
     * Built on first use in initData. Its callback reads the view model at call time, so it sees
     * the current album state rather than a snapshot.
     */
    private val adapter by lazy {
        VideoDownloadAdapter(object :
            VideoDownloadAdapter.VideoDownloadCallback {
            override fun getAlbumDetail(): VideoAlbumDetailPageBean? {
                // Yields null when there is no view model, the state holds no data, or the data is
                // not a VideoAlbumDetailPageBean.
                return viewModel?.state?.value?.dataOrNull as? VideoAlbumDetailPageBean
            }

            override fun getAlbumKey(): String {
                // Falls back to an empty string when no view model is attached.
                return viewModel?.regionCode ?: ""
            }

            override fun isPlayable(data: OfflineVideoSingleBean): Boolean {
                return callback?.onDownloadRequest(data) ?: false
            }
        })
    }

    /**
     * Set only in onAttach, and only when the host is VideoPlayActivity; any other host leaves it
     * null, and initData then closes the dialog.
     */
    private var viewModel: VideoPlayViewModel? = null
    override fun initViews() {

    }

    override fun initListeners() {
        // 导航
        binding?.run {
            // 点击遮盖关闭页面
            root.setGlobalDebouncedClick {
                if (isOutsideTouchCancelable()) {
                    EventsReporter.dialogClick(
                        "视频下载弹窗",
                        "视频下载弹窗-遮罩"
                    )
                    dismissAllowingStateLoss()
                }
            }
            // The empty handler consumes taps on the content background so they are not handled as
            // taps on the root mask.
            ivBg.setGlobalDebouncedClick { }
            // 关闭页面按钮
            ivBack.setGlobalDebouncedClick {
                EventsReporter.dialogClick(
                    "视频下载弹窗",
                    "视频下载弹窗-关闭"
                )
                dismissAllowingStateLoss()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // After recreation savedInstanceState is non-null and the in-memory callback is gone, and
        // without the view model there is no list to show, so any of these conditions ends the
        // dialog before onShow is sent.
        if (savedInstanceState != null || callback == null || viewModel == null) {
            // 异常退出请重新进入
            dismissAllowingStateLoss()
            return
        }
        callback?.onShow()
        binding?.run {
            // RecyclerView
            rvList.run {
                layoutManager = AdjustItemGridLayoutManager(rvList, 60)
                addItemDecoration(PageItemDecoration(0f, 16f, 8f, 8f))
                adapter = this@VideoDownloadDialog.adapter
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Starts at 0, which equals SCROLL_STATE_IDLE, so the very first drag is
                    // reported.
                    var lastState = 0
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Reports only the transition out of idle. For example, IDLE to DRAGGING
                        // to SETTLING to IDLE yields one event per gesture, not two.
                        if (lastState == RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_IDLE) {
                            EventsReporter.dialogClick(
                                "视频下载弹窗",
                                "视频下载弹窗-上下滑动下载视频列表"
                            )
                        }
                        lastState = newState
                    }
                })
                // 传递数据
                viewModel?.videoList?.let { data -> this@VideoDownloadDialog.adapter.setNewData(data) }
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogVideoDownloadBinding {
        return DialogVideoDownloadBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VideoPlayActivity) {
            viewModel = ViewModelProvider(context as ViewModelStoreOwner).get(VideoPlayViewModel::class.java)
        }
    }

    /**
     * Runs for mask and back-button dismissals alike, so the caller hears about every close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismiss()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 下载事件
    ///////////////////////////////////////////////////////////////////////////
    private val storageMutex by lazy {
        // Keeps the two storage widget writes together, so that overlapping refreshes (one from
        // onResume, one from a download event) each apply progress and text as a pair.
        Mutex()
    }

    /**
     * 刷新存储内容
     */
    private fun refreshStorageUI() {
        // Uses the view lifecycle scope, so a refresh still running when the view is destroyed is
        // cancelled; viewLifecycleOwner throws if no view exists yet.
        viewLifecycleOwner.lifecycleScope.launch {
            val storageInfo = VideoDownloadManager.getStorageInfo(requireContext())
            val progress = storageInfo.first
            val text = storageInfo.second
            binding?.run {
                storageMutex.withLock {
                    pbStorage.progress = progress
                    tvStorage.text = text
                }
            }
        }
    }

    /**
     * 订阅下载事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(e: DownloadEvent?) {
        // Drops null events, events without info, downloads that are not videos, and any state
        // other than FINISHED, so only a completed video download triggers a storage refresh.
        if (e == null) {
            return
        }
        val downloadInfo = e.info
        if (downloadInfo != null) {
            if (DownloadInfo.Type.VIDEO != downloadInfo.type) {
                return
            }
            if (DownloadState.FINISHED == downloadInfo.state) {
                // 下载完成后刷新存储
                refreshStorageUI()
            }
        }
    }

    override fun onPause() {
        // Pairs with the register in onResume, so events arrive only while the dialog is resumed,
        // and the next resume's register does not hit EventBus's already-registered error.
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // 更新存储容量
        refreshStorageUI()

        // 订阅下载事件
        EventBus.getDefault().register(this)

        // 延迟重置底部导航栏
        binding?.root?.postDelayed({
            // Runs 200 ms after resume. By then the dialog or its window may be gone, which is why
            // the calls are null-safe.
            dialog?.window?.let {
                WindowCompatExt.setStatusBarVisible(it, false)
                WindowCompatExt.setNavBarVisible(it, false)
            }
        }, 200)
    }
}
