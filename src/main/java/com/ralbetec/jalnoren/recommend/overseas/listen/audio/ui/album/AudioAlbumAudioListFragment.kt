/*
 * Shows the audio list of an album detail page, with a play-all button and an optional "last
 * played" hint. It reads album data from a view model shared with the activity and keeps the
 * button in step with player state. bindDataEvent observes the view model state; each Success
 * fills the adapter, refreshes the hint and the button, and scrolls once to a pending anchor. Once
 * the player connects, its loading, playing, paused, error and completed callbacks all call
 * updatePlayAction. The adapter is created in initView2 and must exist before any Success arrives,
 * because updatePlayAction reads its queue key. Callbacks are registered under two tags, and
 * onDestroyView removes everything under both.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.album

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.android.audioplayer.callbacks.OnCompletedCallback
import com.ralbetec.android.audioplayer.callbacks.OnErrorCallback
import com.ralbetec.android.audioplayer.callbacks.OnLoadingCallback
import com.ralbetec.android.audioplayer.callbacks.OnPausedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlayingCallback
import com.ralbetec.android.audioplayer.callbacks.OnSoundChangedCallback
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.android.modulebase.audio.isPlayingAlbum
import com.ralbetec.jalnoren.recommend.overseas.base.audio.buildAlbumDetailKey
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.itemdecoration.EvenlySplitItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.listen.R
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.AudioPlayerInit
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioAlbumDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.adapter.AudioAdapterClickListener
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.adapter.AudioDetailAdapter
import com.ralbetec.jalnoren.recommend.overseas.listen.databinding.FragmentAudioAlbumAudioListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 音频专辑详情页：音频列表
 */
class AudioAlbumAudioListFragment : BaseFragment<FragmentAudioAlbumAudioListBinding>() {

    companion object {
        fun newInstance() = AudioAlbumAudioListFragment()
    }

    /**
     * Scoped to the activity, so albumId, anchorIndex, audioList and state are the same instance
     * any other fragment of that activity sees.
     */
    private val viewModel: AudioAlbumDetailViewModel by activityViewModels()
    private lateinit var adapter: AudioDetailAdapter

    /**
     * Set only when a history entry matches, and never cleared, so a value from an earlier refresh
     * stays until replaced.
     */
    private var lastPlayAudio: AudioDetailBean? = null

    override val pageName: String = "音频专辑页"

    /**
     * 点击播放按钮：切换播放状态并刷新按钮。
     */
    private fun onPlayActionClicked() {
        // The button is redrawn right after the toggle so the click shows at once, without waiting
        // for a player callback.
        viewModel.togglePlay(true)
        updatePlayAction()
    }

    // 点击“上次播放”提示：暂无处理
    private fun onLastPlayRecordClicked() {
    }

    /**
     * 刷新“上次播放”提示。
     */
    private fun refreshLastPlay(list: List<AudioDetailBean>) {
        // The binding is captured once here, and the coroutine and the sound-changed callback
        // below keep using this reference.
        val binding = binding ?: return
        // 当前在播本专辑时不展示“上次播放”提示。
        val isCurrentAlbumPlaying = PlayerManager.isPlayingAlbum(viewModel.albumId)
        if (isCurrentAlbumPlaying) {
            binding.tvLastPlayRecord.isVisible = false
            return
        }
        // The history is built on the IO dispatcher and handled back on the lifecycle scope's
        // dispatcher, where views can be touched; onDestroyView cancels this scope.
        viewLifecycleOwner.lifecycleScope.launch {
            val historyList = withContext(Dispatchers.IO) {
                ArrayList<AudioDetailBean>()
            }
            if (historyList.isEmpty()) {
                return@launch
            }
            // 找到当前专辑的一条记录，且其音频仍在当前专辑列表中，用于展示“上次播放”。
            for (history in historyList) {
                // Entries from other albums are skipped, and an entry whose audio is missing from
                // the current list leaves lastPlayAudio unchanged.
                if (history.albumId == viewModel.albumId) {
                    val audioBean = list.find { it.audioId == history.audioId }
                    if (audioBean != null) {
                        lastPlayAudio = audioBean
                    }
                    // The loop breaks as soon as lastPlayAudio is non-null, which also happens
                    // when a value from an earlier call is still held.
                    if (lastPlayAudio != null) {
                        break
                    }
                }
            }
            val lastPlay = lastPlayAudio
            if (lastPlay != null) {
                val name = lastPlay.audioName
                binding.tvLastPlayRecord.text = "上次播放：$name"
                binding.tvLastPlayRecord.isVisible = true
            }

            // 开始播放本专辑后隐藏“上次播放”提示并移除该回调。
            PlayerManager.addPlayerSoundChangedCallback(
                "LAST_PLAY_TAG",
                object : OnSoundChangedCallback {
                    // This runs on every sound change until the current album is playing; it then
                    // hides the hint and unregisters itself by tag.
                    override fun onSoundChanged(sound: PlayableSound?, reason: Int) {
                        val isPlaying = PlayerManager.isPlayingAlbum(viewModel.albumId)
                        if (isPlaying) {
                            binding.tvLastPlayRecord.isVisible = false
                            PlayerManager.removePlayerSoundChangedCallback("LAST_PLAY_TAG")
                        }
                    }
                }
            )
        }
    }

    /**
     * 根据播放状态更新播放按钮的图标与文案。
     */
    private fun updatePlayAction() {
        val state = viewModel.state.value
        // Without loaded album data nothing is drawn, so the button keeps its layout default until
        // the first Success.
        if (state !is State.Success<*> || state.data == null) {
            return
        }

        val defaultPair = Pair(R.drawable.icon_audio_play_all, R.string.audio_play_action_all)

        // There are three cases. If the adapter's queue is active and playing, it shows pause; if
        // active but not playing, the play icon with "continue" text; otherwise the play-all pair.
        val targetPair = if (PlayerManager.isPlaylistActive(adapter.queueKey)) {
            if (PlayerManager.isPlaying()) {
                Pair(R.drawable.icon_audio_play_pause, R.string.audio_play_action_pause)
            } else {
                Pair(R.drawable.icon_audio_play_all, R.string.audio_play_action_continue)
            }
        } else {
            defaultPair
        }

        binding?.let {
            it.tvPlayAction.apply {
                val drawable = AppCompatResources.getDrawable(requireContext(), targetPair.first)
                // setCompoundDrawablesRelative uses the drawable's current bounds, so they are set
                // to 14dp square first; without this the icon could draw with zero size.
                drawable?.setBounds(0, 0, 14.dpToPx(), 14.dpToPx())
                compoundDrawablePadding = 2.dpToPx()
                setCompoundDrawablesRelative(drawable, null, null, null)
                text = getText(targetPair.second)
            }
        }

    }

    override fun bindDataEvent() {
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is State.Idle, State.Loading,
                State.Empty -> {

                }

                is State.Success -> {
                    // A Success whose data is not an AudioAlbumDetailBean throws a
                    // ClassCastException here.
                    val bean = state.data as AudioAlbumDetailBean
                    adapter.sourcePage = bean.name
                    // 给vm的audioList赋值
                    viewModel.audioList = bean.list
                    // The list is handed to the adapter before refreshLastPlay, which searches the
                    // same list for the last-played audio.
                    adapter.setNewData(bean.list)
                    refreshLastPlay(bean.list)
                    updatePlayAction()
                    // -1 means no anchor. It is reset after scrolling, so later Success states do
                    // not jump back to it.
                    if (viewModel.anchorIndex != -1) {
                        binding?.rvAudioList?.scrollToPosition(viewModel.anchorIndex)
                        viewModel.anchorIndex = -1
                    }
                }

                is State.Error -> {
                    state.msg
                    state.exception
                }

            }
        })
        // The registration block removes its own connected callback at the end, so the five player
        // callbacks are added only once for this tag.
        PlayerManager.addOnPlayerConnectedCallback("AudioAlbumAudioListFragment") {
            // 播放器连接后注册播放状态回调，用于刷新播放按钮
            addPlayerLoadingCallback("AudioAlbumAudioListFragment", object : OnLoadingCallback {
                override fun onLoading(isLoading: Boolean, isPlaying: Boolean) {
                    updatePlayAction()
                }
            })
            addPlayerPlayingCallback("AudioAlbumAudioListFragment", object : OnPlayingCallback {
                override fun onPlaying() {
                    updatePlayAction()
                }
            })
            addPlayerPausedCallback("AudioAlbumAudioListFragment", object : OnPausedCallback {
                override fun onPaused() {
                    updatePlayAction()
                }
            })
            addPlayerErrorCallback("AudioAlbumAudioListFragment", object : OnErrorCallback {
                override fun onError(sound: PlayableSound?, errType: Int, err: String) {
                    updatePlayAction()
                }
            })
            addPlayerCompletedCallback("AudioAlbumAudioListFragment", object : OnCompletedCallback {
                override fun onCompleted(sound: PlayableSound) {
                    updatePlayAction()
                }
            })
            removeOnPlayerConnectedCallback("AudioAlbumAudioListFragment")
        }

    }

    override fun bindViewEvent() {
        binding?.run {
            flPlayAction.setGlobalDebouncedClick {
                onPlayActionClicked()
            }
            tvLastPlayRecord.setGlobalDebouncedClick {
                onLastPlayRecordClicked()
            }
        }
    }

    override fun initView2(savedInstanceState: Bundle?) {
        // The queue key built from albumId is what updatePlayAction later checks to decide whether
        // this album's playlist is active.
        adapter = AudioDetailAdapter(
            PlayerManager.buildAlbumDetailKey(viewModel.albumId),
            pageName,
            listener = object : AudioAdapterClickListener {
                override fun onAudioClick(audioId: Int) {
                    viewModel.reportOperation(
                        "点击音频单曲",
                        audioId
                    )
                }
            }
        )

        binding?.run {
            rvAudioList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            rvAudioList.addItemDecoration(
                EvenlySplitItemDecoration(
                    16f, 16f,
                    8f, 8f
                )
            )

            rvAudioList.adapter = adapter
            rvAudioList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // This tracks the previous state so a report is sent only when scrolling starts
                // from rest.
                private var lastState = RecyclerView.SCROLL_STATE_IDLE

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // For example, IDLE→DRAGGING reports once, and the next DRAGGING→SETTLING does
                    // not, because lastState is no longer IDLE.
                    if (lastState == RecyclerView.SCROLL_STATE_IDLE && newState != RecyclerView.SCROLL_STATE_IDLE) {
                        viewModel.reportOperation(
                            "上下滑动音频列表"
                        )
                    }
                    lastState = newState
                }
            })

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        AudioPlayerInit.needReload = false
        viewLifecycleOwner.lifecycleScope.cancel()
        // These two tags are the only ones this fragment registers, so removing both drops every
        // callback that holds this view's binding.
        PlayerManager.removeAllCallbacks("AudioAlbumAudioListFragment")
        PlayerManager.removeAllCallbacks("LAST_PLAY_TAG")
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAudioAlbumAudioListBinding {
        return FragmentAudioAlbumAudioListBinding.inflate(
            inflater,
            container,
            false,
        )
    }
}
