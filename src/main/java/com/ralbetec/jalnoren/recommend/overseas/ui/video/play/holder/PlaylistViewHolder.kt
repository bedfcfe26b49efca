/*
 * Runs the album playlist on the video play page. handleIntent stores the queue type and language
 * on the shared view model, shows the album name and asks for the playlist. initData watches the
 * view model's state: loading, empty and error go to the player holder, and success fills the
 * adapter and picks the starting video. onItemSelected is the one path by which a video becomes
 * current, whether it comes from a tap, the first pick, a replay or an auto-advance. It updates
 * the position, scroll, title and view model records, then hands playback to the player holder.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.android.business2.busnetwork.ktcoroutines.NetApiException
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.video.adapter.VideoDetailAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.helper.VideoReportHelper
import com.ralbetec.jalnoren.recommend.overseas.databinding.ViewHolderVideoPlayPlaylistBinding

/**
 * 视频专辑列表 holder
 */
class PlaylistViewHolder : ImplVideoViewHolder(), VideoDetailAdapter.SelectionCallback {
    private lateinit var binding: ViewHolderVideoPlayPlaylistBinding
    /**
     * Lazy so activity is read on first use rather than at construction; falls back to the
     * default page name if there is no host.
     */
    private val adapter: VideoDetailAdapter by lazy {
        val pageName = activity?.pageName ?: "视频播放页"
        VideoDetailAdapter(pageName, this)
    }
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Stays -1 until the first selection. playByModel passes it back unchanged when replaying the
     * current video.
     */
    var position: Int = -1
    /**
     * The video being played. It is read by findNextVideo and by onItemSelected to find the
     * previous video.
     */
    private var currentBean: VideoDetailBean? = null

    override fun getCurrentBean(): VideoDetailBean? {
        return currentBean
    }

    fun setCurrentBean(bean: VideoDetailBean?) {
        currentBean = bean
    }

    override fun getHolderType(): String {
        return PlaylistViewHolder::class.java.name
    }

    override fun initData() {

        activity?.let { activity ->
            viewModel.state.observe(activity) { state ->
                when (state) {
                    is State.Idle -> Unit
                    is State.Loading -> videoPlayerViewHolder?.showLoading()
                    is State.Empty -> {
                        videoPlayerViewHolder?.showError(107, null)
                    }

                    is State.Success<*> -> {
                        // Assumes the success data is always an album bean. Any other type would
                        // throw ClassCastException here.
                        val videoAlbum = state.data as VideoAlbumDetailPageBean
                        VideoReportHelper.reportSourceEvent(
                            albumID = albumId.toString(),
                            triggerTiming = "视频播放列表-成功",
                            resource = viewModel.locale
                        )
                        setAlbumTitle(videoAlbum.name)
                        morePanelViewHolder?.setControlsEnabled(true)
                        adapter.addData(videoAlbum.list)
                        // 注意优先级依次为：视频选集 > 指定视频id > 播放第一条视频
                        if (viewModel.selectedIndex != 0) {
                            // selectedIndex is matched against item ids, not list positions.
                            // albumTitle acts as the language filter because handleIntent fills it
                            // from the "language" extra.
                            selectTargetVideo(
                                videoAlbum.list,
                                viewModel.selectedIndex,
                                viewModel.albumTitle
                            )
                            // Both targets are one-shot: they are reset after use so a later
                            // success does not reselect them.
                            viewModel.selectedIndex = 0
                        } else if (viewModel.videoId != 0) {
                            selectTargetVideo(videoAlbum.list, viewModel.videoId, "")
                            viewModel.videoId = 0
                        } else {
                            onItemSelected(videoAlbum.list[0], 0, true)
                        }
                    }

                    is State.Error -> {
                        val ex = state.exception
                        videoPlayerViewHolder?.showError(
                            if (NetworkUtils.isConnected(BaseApp.appContext)) 101 else 106,
                            ex
                        )
                        // Falls back to the literal text "null" when the failure is not a
                        // NetApiException.
                        val code = if (ex is NetApiException) ex.code else "null"
                        VideoReportHelper.reportSourceEvent(
                            albumID = albumId.toString(),
                            triggerTiming = "视频播放列表-失败",
                            errorInfo = "视频专辑列表请求失败",
                            networkStatus = "错误码：${code}",
                            resource = viewModel.locale
                        )
                    }
                }
            }
        }
    }

    override fun handleIntent(intent: Intent?) {
        // Falls back to 1 both when the intent is null and when the extra is absent.
        viewModel.chargeType =
            intent?.getIntExtra("video_play_queue_type", 1)
                ?: 1
        viewModel.albumTitle = intent?.getStringExtra("language") ?: ""
        setAlbumTitle(intent?.getStringExtra("video_album_name") ?: "")

        // Only sends a request if requestPlaylist's state guard allows it. Delivering the same
        // intent again does not reload a list that has already loaded.
        requestPlaylist()
    }

    override fun initView(root: ViewGroup) {
        binding = ViewHolderVideoPlayPlaylistBinding.bind(
            root.findViewById<View>(R.id.playlist_container)!!
        )
        val rvList = binding.tvPlayList
        // 初始化上拉下滑列表
        layoutManager = LinearLayoutManager(activity)
        rvList.layoutManager = layoutManager
        // 设置适配器
        rvList.adapter = adapter
        // 添加列表装饰
        rvList.addItemDecoration(
            PageItemDecoration(10F, 10F, 0F, 0F)
        )
        // 初始化列表交互
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Kept per listener, so one event is reported per gesture. For example, IDLE→DRAGGING
            // reports, while DRAGGING→SETTLING and SETTLING→IDLE do not.
            var lastScrollState: Int = RecyclerView.SCROLL_STATE_IDLE
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE &&
                    newState != RecyclerView.SCROLL_STATE_IDLE) {
                    EventsReporter.videoPlayPageClick(
                        "上下滑动视频列表",
                        viewModel.locale,
                        albumId,
                        videoId,
                        chargeLabel
                    )
                }

                lastScrollState = newState
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onNewIntent(intent: Intent?) {
    }

    //<editor-fold desc="定制方法">

    /**
     * 请求视频播放列表
     */
    fun requestPlaylist() {
        // A null state means no load has ever started. Loading, Empty and Success all skip the
        // request, so a request in flight is not duplicated.
        val state = viewModel.state.value
        if (state is State.Error || state == null)  {
            // 尚未加载或加载失败时才请求
            VideoReportHelper.reportSourceEvent(
                albumID = albumId.toString(),
                triggerTiming = "视频播放列表-开始获取",
                resource = viewModel.locale
            )
            viewModel.loadData()
        }
    }

    /**
     * 播放模式
     *
     * @param playModel 播放模式
     */
    fun playByModel(playModel: Int) {
        // Mode 1 replays the current video at its stored position and does nothing if there is
        // none. Any other value advances to the next video.
        if (playModel == 1) {
            // 重新播放当前视频
            getCurrentBean()?.let {
                onItemSelected(it, position, true)
            }
        } else {
            // 判断是否还有下一个
            findNextVideo()?.let {
                onItemSelected(it.first, it.second, true)
            } ?: run {
                // 列表为空，没有可播放的视频
                videoPlayerViewHolder?.showError(105)
            }
        }
    }

    /**
     * 获取下一个视频
     */
    private fun findNextVideo(): Pair<VideoDetailBean, Int>? {
        // Works on a copy of the adapter's items rather than on the live list.
        val list = adapter.itemsCopy
        if (list.isEmpty()) return null
        // Matches by isSameMedia, not by reference. Example with three items: current at index 0
        // gives (list[1], 1); current at index 2 wraps to (list[0], 0). The result is null only
        // for an empty list, so showError(105) is reached only then.
        for (i in list.indices) {
            if (getCurrentBean()?.isSameMedia(list[i]) == true) {
                // 找到当前视频
                return if (i == list.size - 1) {
                    // 最后一个，播放第一个
                    Pair(list[0], 0)
                } else {
                    // 不是最后一个，播放下一个
                    val index = i + 1
                    Pair(list[index], index)
                }
            }
        }
        // 找不到当前视频，播放第一个
        return Pair(list[0], 0)
    }

    /**
     * 刷新列表
     */
    fun refreshAdapter() {
        // Redraws every row without changing the data.
        adapter.notifyDataSetChanged()
    }
    //</editor-fold>

    //<editor-fold desc="SelectionCallback">
    /**
     * 列表项选中回调
     *
     * @param bean 播放目标视频
     * @param pos 视频位置
     * @param isAuto 是否是自动播放，true：自动播放，false:手动播放
     */
    override fun onItemSelected(bean: VideoDetailBean, pos: Int, isAuto: Boolean) {
        // Captured before it is overwritten, so the player holder can report progress for the
        // previous video and fall back to it.
        val lastBean = getCurrentBean()
        // Must be computed before setCurrentBean. Afterwards it would compare the bean with itself
        // and always be true.
        val isSameVideo = bean.isSameMedia(getCurrentBean())

        setCurrentBean(bean)

        // 记录当前视频位置
        position = pos
        // Puts the selected row at the top of the list.
        layoutManager?.scrollToPositionWithOffset(pos, 0)
        adapter.notifyDataSetChanged()
        titleViewHolder?.setTitle(bean.name)

        morePanelViewHolder?.updateActionButtons()

        // 记录新视频的播放信息
        viewModel.saveVideoIdOfAlbumMemory(bean)
        // Saves the album memory, the play record and the download price info for the new video
        // before the player is touched.
        viewModel.recordVideoPlay(bean)
        viewModel.updatePriceInfoOfDownloadInfo(bean)
        // 上报上一条视频的播放进度
        videoPlayerViewHolder?.reportPlayProgress(lastBean)
        // The active check comes first, so an active video never reaches the VIP check.
        when {
            bean.active -> {
                // 视频已失效
                videoPlayerViewHolder?.showVideoDetail(lastBean)
            }

            // VIP videos are blocked only for non-members; members fall through to normal play.
            bean.isVip && !viewModel.getIsMember() -> {
                // 非会员观看 vip 视频
                videoPlayerViewHolder?.showVipError(lastBean)
            }

            else -> {
                // 正常情况，直接播放视频
                videoPlayerViewHolder?.playVideo(lastBean, isSameVideo, isAuto)
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="定制方法（私有）">

    /**
     * 设置视频专辑标题
     */
    private fun setAlbumTitle(albumTitle: String) {
        titleViewHolder?.setAlbumName(albumTitle)
    }

    /**
     * 选中播放目标视频
     */
    private fun selectTargetVideo(
        list: List<VideoDetailBean>,
        targetVideoId: Int,
        targetLanguage: String
    ) {
        // Example: ids [5, 8, 9] with target 8 and no language selects index 1 and stops. With
        // target 7 nothing matches, and at i = 2 the first item is played. An empty list runs no
        // iterations and selects nothing.
        for (i in list.indices) {
            val it = list[i]
            if (targetLanguage.isNotEmpty()) {
                // 注意：指定语言时需要同时验证视频id和语言
                if (it.id == targetVideoId && it.lang == targetLanguage) {
                    onItemSelected(it, i, true)
                    break
                }
            } else {
                // 直接找视频id等于目标id
                if (it.id == targetVideoId) {
                    onItemSelected(it, i, true)
                    break
                }
            }
            // 最终找不到，播放第一个视频
            if (i == list.lastIndex) {
                onItemSelected(list[0], 0, true)
            }
        }
    }
    //</editor-fold>
}
