/*
 * Shows the player's current queue as a dismissible list panel. When the view is set up, it reads
 * the playlist and its key from PlayerManager, converts them into AudioDetailBean rows for an
 * AudioDetailAdapter, and sizes a bottom spacer to the navigation height passed in the arguments.
 * Taps on the backdrop or the close button report an operation to the activity-scoped
 * AudioPlayViewModel and then run the dismiss callback. On every resume, the list scrolls so that
 * the sound now playing sits at the top.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.play

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.Px
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.jalnoren.recommend.overseas.base.audio.toPlayableSoundImpl
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.itemdecoration.EvenlySplitItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.listen.R
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ext.toAudioDetailBeans
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.adapter.AudioAdapterClickListener
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.adapter.AudioDetailAdapter
import com.ralbetec.jalnoren.recommend.overseas.listen.databinding.FragmentAudioPlayerPlayListBinding

/**
 * 音频播放--播放列表
 */
internal class AudioPlayerPlayListFragment : BaseFragment<FragmentAudioPlayerPlayListBinding>() {
    override val pageName: String
        get() = "音频播放页"

    /**
     * Filled in initView2. Until then it is null, so scrollToPlayingItem does nothing before the
     * view has been set up.
     */
    private var playList: List<AudioDetailBean>? = null
    /**
     * Assigned only in initView2. Reading it before then throws.
     */
    private lateinit var adapter: AudioDetailAdapter

    /**
     * Scoped to the host activity, so this fragment shares the same ViewModel instance as the
     * activity.
     */
    private val viewModel: AudioPlayViewModel by activityViewModels()

    companion object {

        /**
         * 新建实例
         */
        fun newInstance(
            @Px
            navigationHeight: Int,
            dismissAction: () -> Unit
        ): AudioPlayerPlayListFragment {
            // Only the height goes into the arguments Bundle. The callback is set straight on the
            // field.
            return AudioPlayerPlayListFragment()
                .apply {
                    arguments = Bundle().apply {
                        putInt("navigationHeight", navigationHeight)
                    }
                    this.dismissAction = dismissAction
                }
        }
    }

    /**
     * Called with ?. at both dismiss points, so a null callback makes those taps only report.
     */
    private var dismissAction: (() -> Unit)? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAudioPlayerPlayListBinding {
        return FragmentAudioPlayerPlayListBinding.inflate(inflater, container, false)
    }

    override fun initView2(savedInstanceState: Bundle?) {
        binding?.run {
            val playerManager = PlayerManager
            val playlistKey = playerManager.getCurrentPlaylistKey()
            val rawPlayList = playerManager.getPlaylist()
            // The count in the title is the raw PlayerManager playlist size, taken before
            // conversion to beans.
            tvTitle.text = getString(
                R.string.audio_play_list_tilte,
                rawPlayList.size.toString()
            )
            // Falls back to 0 when there are no arguments. getInt also gives 0 for a missing key.
            val navigationHeight = arguments?.getInt("navigationHeight") ?: 0

            // The height is in pixels, matching the @Px value given to newInstance.
            edgeToEdgeBottomHolder.layoutParams.height = navigationHeight

            rvPlayList.layoutManager = LinearLayoutManager(context)
            rvPlayList.addItemDecoration(
                EvenlySplitItemDecoration(16f, 16f, 8f, 8f)
            )
            adapter = AudioDetailAdapter(
                queueKey = playlistKey,
                pageName = pageName,
                listener = object : AudioAdapterClickListener {
                    // This only reports the tap. The audioId is not used here.
                    override fun onAudioClick(audioId: Int) {
                        viewModel.reportOperation("播放列表页-点击音频单曲")
                    }
                }
            )
            rvPlayList.adapter = adapter
            playList = rawPlayList.toAudioDetailBeans()
            playList?.run {
                adapter.setNewData(this)
            }

            // Reports once per gesture, only on the change from idle to non-idle. For example,
            // idle→dragging→settling→idle reports once, on the first change.
            rvPlayList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var scrollState: Int = 0
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                        && newState != RecyclerView.SCROLL_STATE_IDLE
                    ) {
                        viewModel.reportOperation("播放列表页-上下滑动音频列表")
                    }
                    scrollState = newState
                }
            })
        }
    }

    override fun bindViewEvent() {
        binding?.run {
            // A tap on the root view acts as a tap on the dim backdrop.
            root.setSingleDebouncedClick {
                // 只遮罩 点击关闭弹窗
                viewModel.reportOperation("播放列表页-点击遮罩")
                dismissAction?.invoke()
            }

            // The empty handler consumes taps on the top container, so they never reach the root
            // handler and close the panel.
            flTopContainer.setSingleDebouncedClick {
                // 拦截父布局点击效果
            }

            tvClose.setSingleDebouncedClick {
                viewModel.reportOperation("播放列表页-点击关闭")
                dismissAction?.invoke()
            }

            tvClose.setClickEffect(ClickEffect.ITEM)
        }
    }

    override fun bindDataEvent() {

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list scrolls back to the playing sound each time the panel
        // returns.
        onVisible()
    }

    /**
     * 可见时回调
     */
    fun onVisible() {
        scrollToPlayingItem()
    }

    /**
     * 滚动到播放中的item
     */
    private fun scrollToPlayingItem() {
        val rawPlayList = playList ?: return
        val rv = binding?.rvPlayList ?: return
        // Matches rows with isSameSound rather than by identity or equality.
        val currentSound = PlayerManager.getCurrentSound().toPlayableSoundImpl()
        val index = rawPlayList.indexOfFirst { it.isSameSound(currentSound) }
        // If the current sound is not in the list, the scroll position is left as it is.
        if (index < 0) {
            return
        }
        // Posting waits until after the pending layout pass, so the newly set rows exist before
        // the scroll.
        rv.post {
            rv.scrollToPositionAtTop(index)
        }
    }

    private fun RecyclerView.scrollToPositionAtTop(position: Int) {
        fun setOffset(layoutManager: RecyclerView.LayoutManager) {
            when (layoutManager) {
                is LinearLayoutManager -> {
                    // An offset of 0 lines the item's top up with the list's top edge, not just
                    // somewhere in view.
                    val offset = 0
                    layoutManager.scrollToPositionWithOffset(position, offset)
                }
            }
        }
        // With no layout manager nothing happens. Layout managers other than LinearLayoutManager
        // are ignored in setOffset.
        if (layoutManager == null) {
            return
        }
        setOffset(layoutManager!!)
    }
}
