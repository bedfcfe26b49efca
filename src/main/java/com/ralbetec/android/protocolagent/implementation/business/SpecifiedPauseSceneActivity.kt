/*
 * Shows a full-screen pause overlay with a home button and a continue button whose images come
 * from paths passed in the launching intent, falling back to bundled drawables when a load fails.
 * start packs the paths into extras, and onCreate picks the tablet or phone layout, wires both
 * buttons to onClick and starts a looping pulse on the continue button. The home button, the
 * continue button and the back key all reach requestExit, which sends one game callback guarded by
 * the exiting flag and then finishes after 150 ms with a fade transition. onDestroy cancels the
 * pulse.
 */
package com.ralbetec.android.protocolagent.implementation.business

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ralbetec.android.gameengine.base.OldGameCallbackManager
import com.ralbetec.android.gameengine.base.component.BaseLocaleActivity
import com.ralbetec.android.protocolagent.R
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.android.util.VirtualKeyUtil

class SpecifiedPauseSceneActivity : BaseLocaleActivity(), View.OnClickListener {

    companion object {
        /**
         * 启动暂停页面
         * @param activity 宿主页面
         * @param homeBtnPath 主页按钮图片
         * @param playBtnPath 继续播放按钮
         * @param tipImgPath 提示图片
         * @param audioPath 提示语音
         */
        fun start(
            activity: Activity,
            homeBtnPath: String,
            playBtnPath: String,
            tipImgPath: String?,
            audioPath: String?
        ) {
            // The extra keys must match the strings loadButtons reads back with getStringExtra.
            val intent = Intent(activity, SpecifiedPauseSceneActivity::class.java)
            intent.putExtra("homeBtnPath", homeBtnPath)
            intent.putExtra("playBtnPath", playBtnPath)
            intent.putExtra("tipImgPath", tipImgPath)
            intent.putExtra("audioPath", audioPath)
            activity.startActivity(intent)
        }
    }

    private var homeButton: ImageView? = null
    private var playButton: ImageView? = null
    /**
     * Set by requestExit and never cleared, so repeated taps or back presses send at most one
     * callback and schedule one delayed finish.
     */
    private var exiting = false
    private var pulseAnimator: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // 8.0 系统上先重置 Activity 方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Clears the requested orientation before super.onCreate runs, and only when the SDK
            // level is exactly API 26, not above it.
            fixOrientation()
        }
        super.onCreate(savedInstanceState)
        // Tablets get the HD layout; both layouts need iv_home and iv_play, or findViewById
        // returns null and the safe calls leave that button unwired.
        if (PhoneOrPadCheckUtils.isPad()) {
            setContentView(R.layout.activity_specified_scene_pause_hd)
        } else {
            setContentView(R.layout.activity_specified_scene_pause_m)
        }
        hideSystemUi()
        homeButton = findViewById(R.id.iv_home)
        playButton = findViewById(R.id.iv_play)

        homeButton?.setOnClickListener(this)
        playButton?.setOnClickListener(this)

        loadButtons()
        startPulse()
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the immersive flags on every resume, not only on create.
        hideSystemUi()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The back key counts as continue and sends CONTINUE_PLAY through the same guarded path as
        // the play button.
        handleExit(false)
    }

    override fun finish() {
        super.finish()
        // The fade transition applies to every finish, including the delayed one posted by
        // requestExit.
        overridePendingTransition(R.anim.fade_in, R.anim.slide_null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pulse repeats forever and never ends by itself, so it is cancelled here.
        pulseAnimator?.cancel()
        pulseAnimator = null
    }

    override fun onClick(v: View) {
        // Compares by identity against the stored views; home is checked first and returns early.
        if (v === homeButton) {
            handleExit(true)
            return
        }
        if (v === playButton) {
            handleExit(false)
        }
    }

    private fun handleExit(isGoHome: Boolean) {
        requestExit(isGoHome)
    }

    private fun requestExit(isGoHome: Boolean) {
        if (exiting) return
        exiting = true
        if (isGoHome) {
            OldGameCallbackManager.sendGameCallback("GO_HOME")
        } else {
            OldGameCallbackManager.sendGameCallback("CONTINUE_PLAY")
        }
        // Finishing waits 150 ms after the callback is sent, and exiting stays true so no second
        // callback can go out in that window.
        Utils.runOnUiThreadDelayed(Runnable { finish() }, 150L)
    }

    private fun fixOrientation(): Boolean {
        try {
            // Uses reflection to reach Activity's private mActivityInfo and set screenOrientation
            // to unspecified; any reflection failure is printed and returns false, which onCreate
            // ignores.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field[this] as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun hideSystemUi() {
        val decorView = window.decorView
        // Layout flags let content draw behind the hidden bars, and IMMERSIVE_STICKY lets the bars
        // show briefly on a swipe and then hide again.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        VirtualKeyUtil.hideVirtualKey(decorView)
    }

    private fun loadButtons() {
        val homePath = intent.getStringExtra("homeBtnPath")
        homeButton?.let {
            // Glide loads the given path into the view, and a failed load shows the bundled
            // btn_home drawable.
            Glide.with(this)
                .load(homePath)
                .error(R.drawable.btn_home)
                .into(it)
        }
        val playPath = intent.getStringExtra("playBtnPath")
        playButton?.let {
            Glide.with(this)
                .load(playPath)
                .error(R.drawable.btn_play)
                .into(it)
        }
    }

    private fun startPulse() {
        pulseAnimator = AnimatorSet()
        // Scales the play button on both axes from 1.0 to 1.2 and back, forever; the set's 1000 ms
        // duration applies to each half cycle, so one grow and shrink takes 2 s.
        val scaleX = ObjectAnimator.ofFloat(playButton, "scaleX", 1f, 1.2f)
        scaleX.repeatMode = ValueAnimator.REVERSE
        scaleX.repeatCount = ValueAnimator.INFINITE
        val scaleY = ObjectAnimator.ofFloat(playButton, "scaleY", 1f, 1.2f)
        scaleY.repeatMode = ValueAnimator.REVERSE
        scaleY.repeatCount = ValueAnimator.INFINITE
        pulseAnimator?.apply {
            playTogether(scaleX, scaleY)
            duration = 1000L
            start()
        }
    }
}
