/*
 * Shows an audio album's detail screen by copying the launching intent's album id, source page,
 * episode number and cover into the view model, then rendering whatever its state reports. On
 * success it binds a blurred header, the cover, name, serial info, a collapsible introduction and
 * a one-page pager. It then picks an anchor episode, either from the requested number or from the
 * sound currently playing, and collapses the app bar when one is found. A collapsing-toolbar
 * listener fades the header details and toggles the toolbar title. onNewIntent reuses the screen
 * and reloads only when the album id changes, and most user actions are reported through
 * reportOperation.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.album

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.ToastUtil
import com.ralbetec.jalnoren.recommend.overseas.base.audio.matchesIdAndAlbum
import com.ralbetec.jalnoren.recommend.overseas.base.audio.toPlayableSoundImpl
import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioPlayerHelper
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter.CommonPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.listen.R
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioAlbumDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.databinding.ActivityAudioAlbumDetailBinding
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlin.math.abs

/**
 * 音频专辑页
 */
@Route(path = "/audio/albumdetail")
class AudioAlbumDetailActivity :
    BaseActivity<ActivityAudioAlbumDetailBinding>() {

    /**
     * Holds the album id, source page, play and anchor indices and the load state; initView writes
     * the intent values into it before the first loadData in onResume.
     */
    private val viewModel:
        AudioAlbumDetailViewModel by viewModels()

    /**
     * Cover URL supplied by the launcher; it stays empty when the extra is absent, and
     * bindAlbumDetail then falls back to the loaded cover.
     */
    private var albumCover: String = ""

    private val coverOptions: RequestOptions by lazy {
        buildCoverOptions()
    }

    /**
     * Both option sets are built on first use in bindAlbumDetail; the blurred header uses the
     * default cover drawable for both placeholder and error.
     */
    private val blurOptions: RequestOptions by lazy {
        buildBlurOptions()
    }

    private val pageTitle: String = "音频专辑页"

    private fun setupLayout() {
        applyStatusBarLight()
    }

    /**
     * Builds a pager with exactly one list fragment and one tab title, and the adapter is
     * recreated on every successful load.
     */
    private fun setupViewPager(detailBean: AudioAlbumDetailBean) {
        val pagerAdapter = CommonPagerAdapter(
            supportFragmentManager,
            listOf(
                AudioAlbumAudioListFragment.newInstance(),
            ),
            mutableListOf(
                "儿歌",
            ),
        )
        vBinding.viewPager.adapter = pagerAdapter
        vBinding.viewPager.currentItem = 0
    }

    /**
     * Overwrites playIndex only when the "no" extra is present (not -1) and differs from the
     * current value; e.g. current 3 and extra 7 gives 7, while a missing extra keeps 3.
     */
    private fun applyIntentIndex(intent: Intent?) {
        val current = viewModel.playIndex
        val intentNo = intent?.getIntExtra("no", -1) ?: -1
        if (intentNo != -1 && current != intentNo) {
            viewModel.playIndex = intentNo
        }
    }

    private fun bindAlbumDetail(detailBean: AudioAlbumDetailBean): AudioAlbumDetailBean {
        Glide.with(this).load(detailBean.cover)
            .apply(blurOptions)
            .into(vBinding.ivHeadBg)
        vBinding.vHeadBgColor.setBackgroundColor(AudioPlayerHelper.randomAlbumColor())

        // An intent cover wins unless it is empty or ends in .svga: "a.jpg" is used as given,
        // while "a.svga" or "" falls back to detailBean.cover.
        val finalCover = if (albumCover.isEmpty() || albumCover.endsWith(".svga")) {
            detailBean.cover
        } else {
            albumCover
        }
        Glide.with(this).load(finalCover)
            .apply(coverOptions)
            .into(vBinding.ivCover)

        vBinding.tvName.text = detailBean.name
        vBinding.tvTitle.text = detailBean.name
        vBinding.tvUpdateInfo.isVisible = detailBean.serialInfo.isNotEmpty()
        vBinding.tvUpdateInfo.text = detailBean.serialInfo

        // The chosen cover, which may differ from detailBean.cover, is what the view model
        // receives.
        viewModel.updateOfflineAlbumCover(finalCover)

        setupViewPager(detailBean)

        bindIntroduction(detailBean.albumDes)

        return detailBean
    }

    private fun bindIntroduction(introduction: String) {
        vBinding.tvIntroduction.isVisible = introduction.isNotEmpty()
        // Resetting to unlimited lines lets the posted check measure the full text; otherwise a
        // two-line clamp from an earlier bind would hide its real length.
        vBinding.tvIntroduction.maxLines = Int.MAX_VALUE
        vBinding.tvIntroduction.text = introduction.trim()
        // Posted so that lineCount is read after layout, when it reflects the new text.
        vBinding.tvIntroduction.post {
            updateIntroductionFlag(vBinding.tvIntroduction, this)
        }
        vBinding.tvIntroduction.setOnClickListener {
            toggleIntroduction(this, vBinding.tvIntroduction, it)
        }
        // The arrow has no logic of its own and routes through the text's click listener.
        vBinding.ivIntroductionFlag.setGlobalDebouncedClick { v ->
            vBinding.tvIntroduction.performClick()
        }
    }

    /**
     * 绑定数据事件
     */
    override fun bindDataEvent() {
        // Loading, Empty and Error switch the root state layout, while Success fills the views
        // before showContent makes them visible.
        viewModel.state.observe(this) { state ->
            when (state) {
                is State.Idle -> {}
                is State.Loading -> {
                    vBinding.root.showLoading()
                }

                is State.Empty -> {
                    vBinding.root.showEmpty()
                }

                is State.Success -> {
                    val detailBean = bindAlbumDetail(state.data as AudioAlbumDetailBean)
                    // A requested episode sets anchorIndex one below it before playPrevious, so
                    // playIndex 5 gives anchorIndex 4. Otherwise anchorIndex becomes the list
                    // position of the playing sound, or -1 when that sound is not in this album.
                    // When there is no playable current sound, anchorIndex keeps its value.
                    if (viewModel.playIndex != -1) {
                        // 跳转至指定的集数
                        viewModel.anchorIndex = viewModel.playIndex - 1
                        viewModel.playPrevious()
                    } else {
                        // 切换至正在播放的集数
                        PlayerManager.getCurrentSound().toPlayableSoundImpl()?.let { sound ->
                            viewModel.anchorIndex = detailBean.list.indexOfFirst { item ->
                                sound.matchesIdAndAlbum(
                                    id = item.audioId,
                                    albumId = item.albumId,
                                )
                            }
                        }
                    }

                    if (viewModel.anchorIndex != -1) {
                        // 有定位的集数时，将顶部折叠起来
                        vBinding.appBarLayout.setExpanded(false)
                    }
                    vBinding.root.showContent()
                }

                is State.Error -> {
                    state.msg
                    state.exception
                    vBinding.root.showError()
                    // The toast appears only when the device is offline; other failures show just
                    // the error view.
                    if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                        ToastUtil.showToast(
                            this@AudioAlbumDetailActivity,
                            getString(R.string.common_no_net)
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * 绑定视图事件
     */
    override fun bindViewEvent() {
        // These callbacks receive the error and empty views from the root layout and wire the back
        // and retry buttons inside them.
        vBinding.root.setOnErrorViewCreated { stateLayout, errorView ->
            errorView.findViewById<ImageView>(R.id.iv_back)?.setGlobalDebouncedClick {
                viewModel.reportOperation("返回按钮")
                finish()
            }

            errorView.findViewById<TextView>(R.id.tv_retry)?.let { tvRetry ->
                SkinCompatImpl.applyRoundedBackground(26.dpToPx(), tvRetry)

                tvRetry.setGlobalDebouncedClick {
                    viewModel.loadData()
                }
            }

            // The tip text is chosen from connectivity at the moment the error view is created.
            errorView.findViewById<TextView>(R.id.tv_tips)?.text =
                if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                    getString(R.string.common_no_net)
                } else {
                    getString(R.string.video_failed_on_error)
                }
        }

        vBinding.root.setOnEmptyViewCreated { stateLayout, emptyView ->
            emptyView.findViewById<ImageView>(R.id.iv_back)?.setGlobalDebouncedClick {
                viewModel.reportOperation("返回按钮")
                finish()
            }
        }

        vBinding.ivBack.setGlobalDebouncedClick {
            viewModel.reportOperation("返回按钮")
            finish()
        }

        vBinding.appBarLayout.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            // Starts at -1 so that the first callback only records the offset and leaves alpha
            // unchanged.
            private var lastVerticalOffset: Int = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (lastVerticalOffset != -1) {
                    // verticalOffset runs from 0 when expanded to -totalScrollRange when
                    // collapsed, so alpha goes from 1 to 0; with a range of 400 and an offset of
                    // -100, alpha is 300/400 = 0.75.
                    vBinding.clDetailContainer.alpha =
                        abs((appBarLayout.totalScrollRange + verticalOffset).toFloat() / appBarLayout.totalScrollRange)
                }
                lastVerticalOffset = verticalOffset
                try {
                    // The title shows only once the bar is fully collapsed; otherwise it is made
                    // invisible rather than gone, so it keeps its layout space.
                    if (verticalOffset <= -appBarLayout.totalScrollRange) {
                        if (vBinding.tvTitle.isInvisible) {
                            vBinding.tvTitle.isSelected = true
                            vBinding.tvTitle.isVisible = true
                        }
                    } else {
                        if (vBinding.tvTitle.isVisible) {
                            vBinding.tvTitle.isInvisible = true
                        }
                    }
                } catch (e: Exception) {
                    L.d("AudioAlbumDetailActivity", "refresh title visible failed, error message = ${e.message}")
                }
            }
        })
    }

    /**
     * 获取底部装饰视图
     */
    override fun getEdgeToEdgeBottomView(): View? {
        return vBinding.edgeToEdgeBottomHolder
    }

    /**
     * 获取页面名称
     */
    override val pageName: String get() = pageTitle

    /**
     * 创建 ViewBinding
     */
    override fun getViewBinding(): ActivityAudioAlbumDetailBinding {
        return ActivityAudioAlbumDetailBinding.inflate(layoutInflater)
    }

    /**
     * 初始化视图
     * 在这里可以初始化 UI 组件、设置监听器等
     */
    override fun initView(savedInstanceState: Bundle?) {
        setupLayout()
        // Album id defaults to 0 here, and playIndex defaults to -1, which bindDataEvent reads as
        // no requested episode.
        viewModel.albumId = intent.getIntExtra("album_id", 0)
        viewModel.reportPage = intent.getStringExtra("from") ?: ""
        viewModel.playIndex = intent.getIntExtra("no", -1)
        albumCover = intent.getStringExtra("album_cover") ?: ""

        /**
         * 进入音频专辑详情
         */
        viewModel.reportOperation("进入音频专辑详情页")

        vBinding.tvIntroduction.setClickEffect(ClickEffect.ITEM)
    }

    /**
     * Only reports the hardware back key; the event still goes on to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            viewModel.reportOperation("硬件返回")
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 新的请求
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The old id must be read before setIntent replaces getIntent(), and both ids default to
        // -1 when the extra is missing.
        val oldAlbumId = getIntent().getIntExtra("album_id", -1)
        val newAlbumId = intent.getIntExtra("album_id", -1)
        // 记录当前专辑对应的 intent，供下次比较
        setIntent(intent)
        viewModel.reportPage = intent.getStringExtra("from") ?: ""
        // A different album clears playIndex so that applyIntentIndex accepts any new number, then
        // reloads. The same album keeps its loaded data and only applies the new index before
        // playPrevious.
        if (oldAlbumId != newAlbumId) {
            viewModel.albumId = newAlbumId
            viewModel.playIndex = -1
            applyIntentIndex(intent)

            // 数据不同，重新加载数据
            viewModel.loadData()
        } else {
            applyIntentIndex(intent)

            viewModel.playPrevious()
        }

        /**
         * 进入音频专辑详情
         */
        viewModel.reportOperation("进入音频专辑详情页")
    }

    override fun onResume() {
        super.onResume()
        // Loads only while state has no value yet, so returning to the screen does not reload;
        // later loads come from retry or onNewIntent.
        if (viewModel.state.value == null) {
            viewModel.loadData()
        }
    }

    /**
     * These helpers take the activity explicitly to reach its binding and view model.
     */
    companion object {
        private fun buildCoverOptions(): RequestOptions {
            return RequestOptions()
                .placeholder(R.drawable.default_view_holder_logo_cover)
                .error(R.drawable.icon_audio_play_mini_img)
        }

        private fun buildBlurOptions(): RequestOptions {
            return RequestOptions()
                .placeholder(R.drawable.default_view_holder_logo_cover)
                .error(R.drawable.default_view_holder_logo_cover)
                .transform(BlurTransformation(20, 6))
        }

        /**
         * Stores the full line count in the view's tag, then clamps text longer than two lines to
         * two with an ellipsis and shows the arrow; text of two lines or fewer hides the arrow.
         */
        private fun updateIntroductionFlag(
            introductionTextView: TextView,
            activity: AudioAlbumDetailActivity,
        ) {
            introductionTextView.tag = introductionTextView.lineCount
            if (introductionTextView.lineCount > 2) {
                introductionTextView.ellipsize = TextUtils.TruncateAt.END
                introductionTextView.maxLines = 2
                activity.vBinding.ivIntroductionFlag.isVisible = true
            } else {
                activity.vBinding.ivIntroductionFlag.isVisible = false
            }
        }

        /**
         * Returns early when the arrow is gone, which means the text fits in two lines. A
         * lineCount of exactly 2 is read as collapsed and expands to all lines; any other count
         * collapses back to two and swaps the arrow icon.
         */
        private fun toggleIntroduction(
            activity: AudioAlbumDetailActivity,
            tvIntroduction: TextView,
            it: View,
        ) {
            if (activity.vBinding.ivIntroductionFlag.isGone) {
                return
            }
            if (tvIntroduction.lineCount == 2) {
                tvIntroduction.maxLines = Int.MAX_VALUE
                activity.vBinding.ivIntroductionFlag.setImageResource(R.drawable.ic_narrow_up_solid)
                activity.viewModel.reportOperation("展开简介")
            } else {
                tvIntroduction.ellipsize = TextUtils.TruncateAt.END
                tvIntroduction.maxLines = 2
                activity.vBinding.ivIntroductionFlag.setImageResource(R.drawable.ic_narrow_down_solid)
                activity.viewModel.reportOperation("收起简介")
            }
        }
    }
}
