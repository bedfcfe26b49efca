/*
 * Plays a side-recommend video full screen, picking up the position, mute and play state that the
 * recommend view passes to launch. launch puts the callback in the companion and starts the page
 * with the state as a serializable extra. onCreate takes both, binds the texts and builds a
 * TextureView for a player kept under its own id in VideoHelper. Taps and the player's completion
 * change the play, mute and completion flags. reportPlayState hands these flags back once: when
 * the user leaves through the back arrow or the Back key, or at the latest in onDestroy before the
 * player is released.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.apibase.util.VideoUtil
import com.ralbetec.jalnoren.ad.core.MediaInterface
import com.ralbetec.jalnoren.ad.self_owned_media.R
import java.io.Serializable

/**
 * ClassName      SideRecommendFullScreenVideoActivity (自有物料 - 右侧推荐视频全屏播放)
 * 从推荐视图的播放位置、播放/静音状态继续播放；退出全屏时把播放状态交回推荐视图
 * （IFullScreenPlayStateCallback.onPlayStateCallback）。
 */
class SideRecommendFullScreenVideoActivity : Activity() {

    companion object {
        private const val EXTRA_BEAN = "ad_full_video_bean"
        /** 全屏播放器在VideoHelper中的id，与广告位的播放器分开 */
        private const val PLAYER_ID = "side_recommend_full_screen"
        // The callback holds the recommend view, which cannot travel in the intent; it is kept
        // for the one full-screen page at a time and dropped when that page is destroyed.
        private var sCallback: IFullScreenPlayStateCallback? = null

        /**
         * The callback has to be stored before startActivity, because the new page's onCreate
         * reads it from sCallback. A second launch before the first page is destroyed replaces it.
         */
        fun launch(activity: Activity, bean: AdFullVideoBean, callback: IFullScreenPlayStateCallback) {
            sCallback = callback
            val intent = Intent(activity, SideRecommendFullScreenVideoActivity::class.java)
            intent.putExtra(EXTRA_BEAN, bean)
            activity.startActivity(intent)
        }
    }

    /**
     * 全屏播放数据
     */
    data class AdFullVideoBean(
        val mediaUrl: String,
        val position: Int, // 播放位置
        val videoPlayComplete: Boolean, // 是否播放完毕
        val isPlaying: Boolean,
        val isMuted: Boolean, // 是否静音
        val title: String?,
        val description: String?,
        val mediaIcon: String?,
        val btnText: String?,
        val logoText: String?,
        val isShowMark: Boolean,
        val notShowBtn: Boolean // 没有交互区域
    ) : Serializable

    /**
     * 全屏播放回调
     */
    interface IFullScreenPlayStateCallback {
        /** 点击按钮 */
        fun onClick()

        /** 点击静音 */
        fun onMuted(mute: Boolean)

        /** 退出全屏：是否播放完毕、播放位置、是否播放中、是否静音 */
        fun onPlayStateCallback(playComplete: Boolean, currentPosition: Int, isPlaying: Boolean, isMuted: Boolean)

        /** 重播 */
        fun onVideoReplay()

        fun onError(what: Int, extra: Int)
    }

    /**
     * Copied from sCallback at creation, so a later launch that replaces sCallback does not
     * redirect this page's reports.
     */
    private var callback: IFullScreenPlayStateCallback? = null
    private lateinit var rlReplayMark: View
    private lateinit var ivMute: ImageView
    private var isMuted = false
    /**
     * True once the video has reached its end, here or before entering. It shows the replay mark
     * and is reported as playComplete.
     */
    private var isComplete = false
    // Whether the video should play while this page is in front: set by the user's play state,
    // kept across onPause/onResume.
    private var playWhenResumed = false
    /**
     * Keeps the exit path and onDestroy from reporting twice.
     */
    private var stateReported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bean = intent.getSerializableExtra(EXTRA_BEAN) as? AdFullVideoBean
        // Taken before the null-bean check, so onDestroy, which also runs for a page finished
        // here, can match it against sCallback and clear it.
        callback = sCallback
        if (bean == null) {
            finish()
            return
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.ad_self_activity_side_recommend_full_screen)
        isMuted = bean.isMuted
        isComplete = bean.videoPlayComplete
        // A finished video does not resume even if the recommend view was playing; for example,
        // isPlaying true with videoPlayComplete true gives false.
        playWhenResumed = bean.isPlaying && !bean.videoPlayComplete

        rlReplayMark = findViewById(R.id.fl_full_screen_replay_mark)!!
        ivMute = findViewById(R.id.iv_full_screen_mute)!!
        findViewById<View>(R.id.iv_full_screen_back)!!.setOnClickListener { exitFullScreen() }
        // Replay clears the completion and hides the mark before restarting, so the page plays
        // again on resume and reports the video as not complete.
        findViewById<View>(R.id.iv_full_screen_replay)!!.setOnClickListener {
            callback?.onVideoReplay()
            rlReplayMark.visibility = View.GONE
            isComplete = false
            playWhenResumed = true
            VideoHelper.getDefault().reStart(PLAYER_ID)
        }
        ivMute.setOnClickListener {
            // The player, the icon and the recommend view all get the new mute state at once, so
            // they stay in step without waiting for the exit report.
            isMuted = !isMuted
            VideoHelper.getDefault().syncMuted(PLAYER_ID, isMuted)
            updateMuteIcon()
            callback?.onMuted(isMuted)
        }
        updateMuteIcon()
        bindContent(bean)
        // Entering with a finished video shows the replay mark at once.
        rlReplayMark.visibility = if (isComplete) View.VISIBLE else View.GONE

        // Built in code to fill the video frame; the full-screen player draws into it.
        val textureView = TextureView(this)
        findViewById<FrameLayout>(R.id.fl_full_screen_video)!!.addView(
            textureView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        val helper = VideoHelper.getDefault()
        // Paused before init when it should not play: the prepared player then stays at the
        // position instead of starting.
        if (!playWhenResumed) {
            helper.pause(PLAYER_ID)
        } else {
            helper.start(PLAYER_ID)
        }
        // The media is given both as its URL and as the local download path for the same URL,
        // together with the mute state taken from the bean.
        helper.init(
            this, PLAYER_ID, false, textureView, bean.mediaUrl,
            VideoUtil.getVideoDownloadPathOkHttp(applicationContext, bean.mediaUrl),
            object : MediaInterface() {
                override fun onComplete(duration: Int) {
                    // Completion stops playback on resume and shows the replay mark; these flags
                    // are what reportPlayState hands back.
                    isComplete = true
                    playWhenResumed = false
                    rlReplayMark.visibility = View.VISIBLE
                }

                override fun onError(what: Int, extra: Int) {
                    callback?.onError(what, extra)
                }
            },
            isMuted, ""
        )
        // The recommend view's position is applied after init, so the full-screen player continues
        // from where the small one stood.
        helper.updateCurrentPosition(PLAYER_ID, bean.position)
    }

    /**
     * Missing texts become empty and an empty description is hidden. The icon and logo are made
     * visible only when they have content. The action button is hidden when interaction is off or
     * it has no text, so its click never reaches the callback.
     */
    private fun bindContent(bean: AdFullVideoBean) {
        val tvTitle = findViewById<TextView>(R.id.tv_full_screen_title)!!
        val tvDesc = findViewById<TextView>(R.id.tv_full_screen_desc)!!
        val ivIcon = findViewById<ImageView>(R.id.iv_full_screen_icon)!!
        val tvAction = findViewById<TextView>(R.id.tv_full_screen_action)!!
        val tvLogo = findViewById<TextView>(R.id.tv_full_screen_logo)!!
        tvTitle.text = bean.title ?: ""
        tvDesc.text = bean.description ?: ""
        tvDesc.visibility = if (bean.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!bean.mediaIcon.isNullOrEmpty()) {
            ivIcon.visibility = View.VISIBLE
            // The default icon stands in both while the picture loads and when it fails.
            Glide.with(this).load(bean.mediaIcon).placeholder(R.drawable.ad_icon_default)
                .error(R.drawable.ad_icon_default).into(ivIcon)
        }
        if (bean.notShowBtn || bean.btnText.isNullOrEmpty()) {
            tvAction.visibility = View.GONE
        } else {
            tvAction.text = bean.btnText
            tvAction.setOnClickListener { callback?.onClick() }
        }
        if (bean.isShowMark && !bean.logoText.isNullOrEmpty()) {
            tvLogo.text = bean.logoText
            tvLogo.visibility = View.VISIBLE
        }
    }

    private fun updateMuteIcon() {
        ivMute.setImageResource(if (isMuted) R.drawable.ad_self_audio_mute else R.drawable.ad_self_audio_normal)
    }

    /**
     * Only a page that should play starts the player again; a paused or finished video stays where
     * it is after returning to the page.
     */
    override fun onResume() {
        super.onResume()
        if (playWhenResumed) {
            VideoHelper.getDefault().start(PLAYER_ID)
        }
    }

    override fun onPause() {
        super.onPause()
        // playWhenResumed is left as it is, so a video that was playing starts again in onResume.
        VideoHelper.getDefault().pause(PLAYER_ID)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        exitFullScreen()
    }

    private fun exitFullScreen() {
        // The state is read before finish, while the player still holds its position; the player
        // is released only in onDestroy.
        reportPlayState()
        finish()
    }

    /**
     * 退出全屏时把播放状态交回推荐视图（只交一次）
     */
    private fun reportPlayState() {
        if (stateReported) {
            return
        }
        stateReported = true
        val helper = VideoHelper.getDefault()
        // isPlaying is reported from playWhenResumed, the intended play state, so a pause from
        // onPause does not turn it into false.
        callback?.onPlayStateCallback(isComplete, helper.getCurrentPosition(PLAYER_ID), playWhenResumed, isMuted)
    }

    /**
     * A page closed without the back paths still reports once here before the player is released.
     * sCallback is cleared only while it still holds this page's callback, so a newer page's
     * callback survives.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (callback != null) {
            reportPlayState()
        }
        VideoHelper.getDefault().release(PLAYER_ID)
        if (sCallback === callback) {
            sCallback = null
        }
    }
}
