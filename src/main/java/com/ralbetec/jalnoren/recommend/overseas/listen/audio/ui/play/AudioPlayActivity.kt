/*
 * Drives a full-screen audio player page: it reads the sound, album and source extras from the
 * launching intent into AudioPlayViewModel, then renders whatever the view model publishes through
 * its state and sound LiveData. Playback commands go straight to the shared PlayerManager. Button
 * and progress updates come back through callbacks registered under the tag "AudioPlayActivity"
 * once the player connects. Cache progress arrives through CacheManager and fills the seek bar's
 * secondary progress. Navigation-bar colouring is routed through EventBus, which this activity
 * both posts to and subscribes to, and every registration is undone in onDestroy.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.play

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.audioplayer.CacheManager
import com.ralbetec.android.audioplayer.OnCacheCallback
import com.ralbetec.android.audioplayer.callbacks.OnCompletedCallback
import com.ralbetec.android.audioplayer.callbacks.OnErrorCallback
import com.ralbetec.android.audioplayer.callbacks.OnLoadingCallback
import com.ralbetec.android.audioplayer.callbacks.OnPausedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlayingCallback
import com.ralbetec.android.audioplayer.callbacks.OnStreamProgressCallback
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.ToastUtil
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioPlayerHelper
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.widget.statelayout.StateLayout
import com.ralbetec.jalnoren.recommend.overseas.listen.R
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.AudioPlayerInit
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.event.NavBarEvent
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.event.UpdateAudioPlayableSoundEvent
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ext.loopModeIcon
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ext.toggleRepeatMode
import com.ralbetec.jalnoren.recommend.overseas.listen.databinding.ActivityAudioPlayBinding
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * 音频播放页
 *
 */
@Route(path = "/audioplay/main")
class AudioPlayActivity : BaseActivity<ActivityAudioPlayBinding>(), OnCacheCallback {
    /**
     * Picked once per activity instance, so the page background set in initView and the navigation
     * bar colour restored on every reset event stay the same random colour.
     */
    private val defaultBgColor by lazy {
        loadBgColor()
    }

    /**
     * 局部刷新
     */
    private var refreshJob: Job? = null

    /**
     * Activity-scoped view model; it survives recreation, so the intent extras written into it in
     * initView are simply rewritten with the same values.
     */
    private val viewModel: AudioPlayViewModel by viewModels()

    /**
     * Glide options for the sharp cover: placeholder while loading, a larger default icon on
     * failure.
     */
    private val coverOptions by lazy { createCoverOptions() }

    /**
     * Options for the blurred page background, loaded from the same cover URL as the sharp cover.
     */
    private val bgBlurOptions by lazy { createBgBlurOptions() }

    /**
     * Created lazily on the first showPlayList call, after layout, so
     * edgeToEdgeBottomHolder.height is already measured when it is passed to newInstance.
     */
    private val playListFragment: AudioPlayerPlayListFragment by lazy {
        createPlayListFragment()
    }

    override fun getViewBinding(): ActivityAudioPlayBinding =
        ActivityAudioPlayBinding.inflate(layoutInflater)

    override val pageName: String get() = "音频播放页"

    override fun initView(savedInstanceState: Bundle?) {
        initStatusBar()
        // A fragment restored under the same tag would make showPlayList find it and call
        // onVisible on the lazy playListFragment, which is a different, unattached instance;
        // removing it keeps the tag lookup and the lazy property in step.
        if (savedInstanceState != null) removePlayListFragment()

        // Missing extras fall back to -1 for the ids, false for the flag and an empty string for
        // the texts.
        viewModel.pendingSoundId = intent.getIntExtra("audio_id", -1)
        viewModel.albumId = intent.getIntExtra("album_id", -1)
        viewModel.skipAutoPlay = intent.getBooleanExtra("force_restart", false)
        viewModel.reportPage = intent.getStringExtra("from").orEmpty()
        viewModel.playlistType = intent.getStringExtra("from_queque_type").orEmpty()

        val repeatMode = PlayerManager.getRepeatMode()
        binding.ivLoopMode.setImageResource(loopModeIcon(repeatMode))
        binding.ivPageBgColor.setBackgroundColor(defaultBgColor)

        viewModel.reportOperation("进入音频播放页")
        registerEventBus()
    }

    /**
     * Observers are attached before viewModel.init() so the first state and sound emitted by init
     * are rendered.
     */
    override fun bindDataEvent() {
        viewModel.state.observe(this) { state ->
            handlePlayerState(state)
        }
        viewModel.sound.observe(this) { audio ->
            onAudioDetailChanged(audio)
        }
        // The lambda's receiver is the connected PlayerManager; registerPlayerCallbacks then
        // removes this connected-callback, so the player callbacks are added only once per
        // connection hook.
        PlayerManager.addOnPlayerConnectedCallback("AudioPlayActivity") {
            registerPlayerCallbacks(this)
        }
        viewModel.init()
    }

    override fun bindViewEvent() {
        binding.root.setOnErrorViewCreated { layout, view ->
            bindErrorLayout(layout, view)
        }
        binding.root.setOnLoadingViewCreated { layout, view ->
            bindLoadingLayout(layout, view)
        }

        binding.ivBack.setGlobalDebouncedClick(listener = ::onBackClick)
        binding.tvAlbumName.setGlobalDebouncedClick(listener = ::onExitWithReportClick)
        binding.tvAlbumName.setClickEffect(ClickEffect.ALPHA)
        binding.ivLoopMode.setGlobalDebouncedClick(listener = ::onLoopModeClick)
        binding.ivControlPlayList.setGlobalDebouncedClick(listener = ::onPlayListClick)
        binding.audioControlPrev.setGlobalDebouncedClick(listener = ::onPrevClick)
        binding.ivControlPlay.setGlobalDebouncedClick(listener = ::onPlayPauseClick)
        binding.ivControlNext.setGlobalDebouncedClick(listener = ::onNextClick)
        binding.audioControlProgressbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // The seek bar holds player positions divided by 1000, so the position is multiplied
            // back: a thumb released at 95 seeks to 95000.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                AudioPlayerInit.isFromUserClick = true
                viewModel.reportOperation("进度条拖动")
                // A null seek bar falls back to 0, which seeks to the start.
                val progress = seekBar?.progress ?: 0
                PlayerManager.seekTo(progress.toLong() * 1000)
            }
        })
    }

    private fun initStatusBar() {
        applyStatusBarLight()
        applyStatusBarFlags()
    }

    /**
     * 只有首次启动时手动添加列表页；页面重建时移除系统自动恢复的列表页
     */
    private fun removePlayListFragment() {
        // commitNow removes the fragment synchronously, before initView continues and before any
        // tap can reach showPlayList.
        supportFragmentManager.findFragmentByTag("AudioPlayerPlayListFragment")?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * The play list's close action hides the container and posts the nav-bar reset event.
     */
    private fun createPlayListFragment() = AudioPlayerPlayListFragment.newInstance(binding.edgeToEdgeBottomHolder.height) {
        hidePlayListContainer()
    }

    private fun createCoverOptions(): RequestOptions = RequestOptions()
        .placeholder(R.drawable.default_view_holder_logo_cover)
        .error(R.drawable.icon_audio_play_mini_img_large)

    private fun createBgBlurOptions(): RequestOptions = RequestOptions()
        .placeholder(R.drawable.default_view_holder_logo_cover)
        .transform(
            BlurTransformation(
                /* radius = */ 20,
                /* sampling = */ 6
            )
        )
        .error(R.drawable.default_view_holder_logo_cover)

    override fun getEdgeToEdgeBottomView(): View {
        return binding.edgeToEdgeBottomHolder
    }

    override fun getEdgeToEdgeToolbar(): View {
        return binding.flToolbar
    }

    /**
     * Maps each view-model state onto the root StateLayout; any other State subtype leaves the
     * layout unchanged.
     */
    private fun handlePlayerState(state: State<*>) {
        if (state is State.Error) {
            binding.root.showError()
        } else if (state is State.Success<*>) {
            binding.root.showContent()
            // This activity receives its own event on the main thread and restores the nav bar to
            // defaultBgColor.
            EventBus.getDefault().post(NavBarEvent(isReset = true))
        } else if (state is State.Empty) {
            binding.root.showEmpty()
        } else if (state is State.Loading) {
            binding.root.showLoading()
        }
    }

    private fun onAudioDetailChanged(audio: AudioDetailBean?) {
        bindAudio(audio)
    }

    private fun loadBgColor(): Int {
        return AudioPlayerHelper.randomAlbumColor()
    }

    /**
     * Every callback shares the same tag, so removeAllCallbacks("AudioPlayActivity") in onDestroy
     * drops them all together.
     */
    private fun registerPlayerCallbacks(manager: PlayerManager) {
        manager.addPlayerLoadingCallback("AudioPlayActivity", object : OnLoadingCallback {
            override fun onLoading(isLoading: Boolean, isPlaying: Boolean) {
                // While loading, the button follows the isPlaying flag instead of a fixed
                // state.
                updatePlayButton(isPlaying)
            }
        })
        manager.addPlayerPlayingCallback("AudioPlayActivity", object : OnPlayingCallback {
            override fun onPlaying() {
                updatePlayButton(true)
            }
        })
        manager.addPlayerPausedCallback("AudioPlayActivity", object : OnPausedCallback {
            override fun onPaused() {
                updatePlayButton(false)
            }
        })
        manager.addPlayerErrorCallback("AudioPlayActivity", object : OnErrorCallback {
            override fun onError(sound: PlayableSound?, errorType: Int, errorMsg: String) {
                updatePlayButton(false)
            }
        })
        manager.addPlayerCompletedCallback("AudioPlayActivity", object : OnCompletedCallback {
            override fun onCompleted(sound: PlayableSound) {
                updatePlayButton(false)
            }
        })
        manager.addPlayerStreamProgressCallback("AudioPlayActivity", object : OnStreamProgressCallback {
            override fun onStreamProgress(progress: Long, total: Long) {
                // The stream position is divided by 1000 to match the bar's units: 95000 becomes
                // 95, and 95999 also becomes 95 because of integer division.
                binding.audioControlProgressbar.setProgress(progress.toInt() / 1000)
            }
        })
        manager.removeOnPlayerConnectedCallback("AudioPlayActivity")
    }

    /**
     * Runs on each sound LiveData change, for example after a track skip or a refreshCurrentSound
     * call; a null sound leaves the current views as they are.
     */
    private fun bindAudio(audio: AudioDetailBean?) {
        if (audio == null) return

        // Registered here rather than in initView, so cache reports are accepted only once a sound
        // exists to compare names against.
        CacheManager.registerCallback("AudioPlayActivity", this)

        // 封面
        Glide.with(this).load(audio.cover)
            .apply(coverOptions).into(binding.ivCover)

        // 背景
        Glide.with(this).load(audio.cover)
            .apply(bgBlurOptions).into(binding.ivPageBg)

        // 基础信息
        binding.tvAudioName.text = audio.audioName
        // The album link is shown only when there is both a name and a positive album id, because
        // exitWithReport opens the album by that id.
        binding.tvAlbumName.isVisible = audio.albumName.isNotEmpty() && audio.albumId > 0
        binding.tvAlbumName.text = audio.albumName

        // The bar's maximum is the sound's duration, truncated to Int, so bar positions and
        // duration share one scale.
        val total = audio.duration.toInt()
        binding.audioControlProgressbar.setMax(total)

        refreshJob?.let {
            if (!it.isCancelled || !it.isActive) {
                it.cancel()
            }
        }
        // 缓存进度
        refreshJob = lifecycleScope.launch {
            // When playFromType is not 1 the buffered bar is filled to the full duration at once;
            // for 1 it starts at 0 and onCacheAvailable advances it.
            binding.audioControlProgressbar.setSecondaryProgress(
                if (audio.playFromType != 1) audio.duration.toInt() else 0)
        }

        // Reads the player's current state so the button is correct before any playing or paused
        // callback arrives for this sound.
        updatePlayButton(PlayerManager.isPlaying())
    }

    fun updatePlayButton(isPlaying: Boolean) {
        binding.ivControlPlay.setImageResource(if (isPlaying) R.drawable.icon_audio_control_pause else R.drawable.icon_audio_control_play)
    }

    private fun registerEventBus() {
        // The guard prevents a second register call for the same subscriber, which EventBus
        // rejects.
        if (EventBus.getDefault().isRegistered(this)) return
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    private fun bindLoadingLayout(layout: StateLayout, view: View) {
        view.findViewById<ImageView>(R.id.iv_back)?.setGlobalDebouncedClick(listener = ::onLoadingBackClick)
    }

    private fun bindErrorLayout(layout: StateLayout, view: View) {
        view.findViewById<ImageView>(R.id.iv_back)?.setGlobalDebouncedClick(listener = ::onErrorBackClick)
        view.findViewById<TextView>(R.id.tv_retry)?.apply {
            SkinCompatImpl.applyOutlinedText(26.dpToPx(), this)
            setGlobalDebouncedClick(listener = ::onRetryClick)
        }
        // The hint is chosen from connectivity at the moment the error view is created: no network
        // shows the no-network text, otherwise the generic failure text.
        view.findViewById<TextView>(R.id.tv_tips)?.text =
            if (!NetworkUtils.isConnected(BBModuleManager.getContext())) getString(R.string.common_no_net)
            else getString(R.string.video_failed_on_error)
    }

    private fun onLoadingBackClick(v: View) {
        viewModel.reportOperation("返回按钮")
        finish()
    }

    private fun onErrorBackClick(v: View) {
        viewModel.reportOperation("返回按钮")
        finish()
    }

    /**
     * The loading view is shown at once; the state observer replaces it with the outcome of
     * reload.
     */
    private fun onRetryClick(v: View) {
        binding.root.showLoading()
        viewModel.reload()
    }

    private fun onBackClick(v: View) {
        viewModel.reportOperation("返回按钮")
        finish()
    }

    private fun onExitWithReportClick(v: View) {
        exitWithReport()
    }

    /**
     * Nothing happens until a sound has loaded. Otherwise it opens the album page for that sound's
     * album and finishes this page 1000 ms later on the UI thread.
     */
    private fun exitWithReport() {
        val audioDetailBean = viewModel.sound.value ?: return
        AudioPlayerHelper.openAlbumDetail(
            audioAlbumId = audioDetailBean.albumId,
            pageName = pageName
        )

        // 退出前延迟1s
        Utils.runOnUiThreadDelayed({
            finishActivity()
        }, 1000)
    }

    private fun finishActivity() {
        finish()
    }

    private fun onLoopModeClick(v: View) {
        toggleLoopMode()
    }

    private fun onPlayListClick(v: View) {
        showPlayList()
    }

    private fun onPrevClick(v: View) {
        viewModel.reportOperation("点击上一首")
        AudioPlayerInit.isFromUserClick = true
        PlayerManager.skipToPrevious()
    }

    private fun onPlayPauseClick(v: View) {
        togglePlayback()
    }

    private fun onNextClick(v: View) {
        viewModel.reportOperation("点击下一首")
        AudioPlayerInit.isFromUserClick = true
        PlayerManager.skipToNext()
    }

    /**
     * Report and toast are chosen from the mode before toggling: an old mode of 2 reports the
     * list-loop switch, any other old value reports the single-loop switch. The icon then shows
     * the new mode returned by toggleRepeatMode.
     */
    private fun toggleLoopMode() {
        val oldLoopMode = PlayerManager.getRepeatMode()
        val loopMode = toggleRepeatMode()

        if (oldLoopMode == 2) {
            viewModel.reportOperation("切换到列表循环")
            ToastUtil.showToast(this, R.string.video_looper_in_list)
        } else {
            viewModel.reportOperation("切换到单曲循环")
            ToastUtil.showToast(this, R.string.video_looper_in_single)
        }

        binding.ivLoopMode.setImageResource(loopModeIcon(loopMode))
    }

    /**
     * Branches on the player's live state rather than on the button icon, so a stale icon cannot
     * send the wrong command.
     */
    private fun togglePlayback() {
        if (PlayerManager.isPlaying()) {
            viewModel.reportOperation("暂停播放")
            PlayerManager.pause()
        } else {
            viewModel.reportOperation("继续播放")
            PlayerManager.start()
        }
    }

    /**
     * Makes the container visible and switches the nav bar to white with dark status icons through
     * the NavBarEvent(isReset = false) subscriber.
     */
    private fun showPlayList() {
        viewModel.reportOperation("点击播放列表")

        binding.flPlayListContainer.visibility = View.VISIBLE
        EventBus.getDefault().post(NavBarEvent(isReset = false))
        // On the first open the fragment is added and the method returns without onVisible; later
        // opens reuse the attached fragment and only call onVisible.
        if (supportFragmentManager.findFragmentByTag("AudioPlayerPlayListFragment") == null) {
            // 尚未加入到activity
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_play_list_container, playListFragment, "AudioPlayerPlayListFragment")
                .commitAllowingStateLoss()
            return
        }
        playListFragment.onVisible()
    }

    private fun hidePlayListContainer() {
        binding.flPlayListContainer.visibility = View.GONE
        // Undoes showPlayList's bar styling: the nav bar returns to defaultBgColor and the status
        // bar flags are reapplied.
        EventBus.getDefault().post(NavBarEvent(isReset = true))
    }

    /**
     * Only the back key is reported; every key still goes through the default handling, so back
     * still closes the page.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            viewModel.reportOperation("硬件返回")
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Cache progress is scaled onto the bar's duration scale: a duration of 300 with 40 percent
     * available sets the buffered bar to 120.
     */
    override fun onCacheAvailable(cacheFile: File, name: String, url: String, percentsAvailable: Int) {
        val audio = viewModel.sound.value ?: return
        // The cache entry name must equal id_language of the current sound (the name
        // DefaultCacheNameGenerator gives), so progress reports for any other cached track are ignored.
        if (name == audio.audioId.toString() + "_" + audio.lang) {
            binding.audioControlProgressbar.setSecondaryProgress((audio.duration * percentsAvailable / 100.0F).toInt())
        }
    }

    override fun onCacheCompleted(cacheFile: File, name: String, url: String) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayableSoundEvent(event: UpdateAudioPlayableSoundEvent) {
        viewModel.refreshCurrentSound()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavBarEvent(event: NavBarEvent) {
        // A reset restores the page colour and status flags; otherwise the bar becomes white and
        // the status bar icons dark, which is what showPlayList requests.
        if (event.isReset) {
            WindowCompatExt.setNavBarColor(this, defaultBgColor)
            applyStatusBarFlags()
        } else {
            WindowCompatExt.setNavBarColor(this, Color.WHITE)
            applyStatusBarDark()
        }
    }

    /**
     * Removes the cache callback, player callbacks and EventBus subscription registered by this
     * page.
     */
    override fun onDestroy() {
        super.onDestroy()
        CacheManager.unregisterCallback("AudioPlayActivity")
        PlayerManager.removeAllCallbacks("AudioPlayActivity")
        unregisterEventBus()
    }

    companion object {

    }
}
