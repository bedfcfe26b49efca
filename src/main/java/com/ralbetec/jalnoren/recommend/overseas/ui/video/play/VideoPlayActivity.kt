/*
 * Runs the video playback screen. It copies the launch extras into VideoPlayViewModel, reports a
 * page-entry event and hides the system bars. It then hands all on-screen behaviour to a
 * LogicVideoViewCoordinator filled with view holders. The coordinator follows the activity
 * lifecycle as an observer and also gets forwarded new intents and activity results. A back press
 * opens an interstitial route before the page finishes, and the hardware back key is swallowed
 * while the coordinator reports the screen as locked.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityVideoPlayBinding
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.AdViewHolder
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.LockScreenViewHolder
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.LogicVideoViewCoordinator
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.MorePanelViewHolder
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.PlayerAnimViewHolder
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.PlaylistViewHolder
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.TimeInterruptViewHolder
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.TipViewHolder
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.TitleViewHolder
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.VideoPlayerViewHolder

/**
 * @Desc 视频播放页
 */
@Route(path = "/video/play")
class VideoPlayActivity : BaseActivity<ActivityVideoPlayBinding>() {

    private val viewModel by viewModels<VideoPlayViewModel>()
    /**
     * Stays null until initView builds the coordinator, so the forwarding calls below do nothing
     * before then.
     */
    private var viewCoordinator: LogicVideoViewCoordinator? = null

    override val pageName: String get() {
        return "视频播放页"
    }

    override fun getViewBinding(): ActivityVideoPlayBinding {
        return ActivityVideoPlayBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Each extra falls back to 0 or an empty string when it is absent or the intent is null,
        // so the view model never holds null here.
        viewModel.albumId = intent?.getIntExtra("video_album_id", 0) ?: 0
        viewModel.selectedIndex = intent?.getIntExtra("video_id", 0) ?: 0
        viewModel.locale = intent?.getStringExtra("from").orEmpty()
        viewModel.regionCode = intent?.getStringExtra("initPlayLang").orEmpty()
        // The pay flag is stored as a label: video_is_vip=true gives "VIP", and false or missing
        // gives "免费". Both report calls send this label as appPayType.
        viewModel.videoTitle = if ((intent?.getBooleanExtra("video_is_vip", false) == true)) "VIP" else "免费"
        EventsReporter.videoPlayPageClick(
            operation = "进入视频播放页",
            resource = viewModel.locale,
            videoAlbumId = viewModel.albumId,
            videoId = viewModel.selectedIndex,
            appPayType = viewModel.videoTitle
        )
        WindowCompatExt.setStatusBarVisible(this, false)
        WindowCompatExt.setNavBarVisible(this, false)

        val root: ConstraintLayout = binding.root
        // The coordinator receives the view model, so the fields filled above must be set before
        // this line runs.
        LogicVideoViewCoordinator(this, root, viewModel).also {
            it.addViewHolder(
                PlaylistViewHolder(),
                LockScreenViewHolder(),
                MorePanelViewHolder(),
                TitleViewHolder(),
                VideoPlayerViewHolder(),
                TimeInterruptViewHolder(),
                PlayerAnimViewHolder(),
                TipViewHolder()
            )
            it.addViewHolder(AdViewHolder())
            // Registering as an observer lets the coordinator react to this activity's lifecycle
            // changes without explicit calls from here.
            lifecycle.addObserver(it)
            it.keepScreenOn()
        }.also {
            viewCoordinator = it
        }
    }

    override fun bindViewEvent() {}

    override fun bindDataEvent() {
        // Adds one to the shared OfflineTipManager counter each time this method runs.
        OfflineTipManager.showCount = OfflineTipManager.showCount + 1
    }

    override fun onBackPressed() {
        // The interstitial navigation starts before super runs, so the new page opens while this
        // one finishes.
        PageRouter.buildPostcard("/ad_interstitial/productLand")
            .withString("source", "返回首页")
            .navigation()
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewCoordinator?.onNewIntent(intent)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Regaining focus, for example after a dialog closes, can bring the navigation bar
            // back, so it is hidden again.
            WindowCompatExt.setNavBarVisible(this, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewCoordinator?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 硬件返回按键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Returning true consumes the back key, so the default back handling does not run
            // while locked. When the screen is unlocked, the press is reported and then passed on
            // to super.
            if (viewCoordinator?.isScreenLocked() == true) {
                // 如果屏幕被锁定，不处理返回事件
                return true
            } else {
                // 屏幕没有锁定，处理返回按键事件
                EventsReporter.videoPlayPageClick(
                    operation = "硬件返回",
                    resource = viewModel.locale,
                    videoAlbumId = viewModel.albumId,
                    videoId = viewModel.selectedIndex,
                    appPayType = viewModel.videoTitle
                )
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun shouldApplyWindowStyle(): Boolean = false
}
