/*
 * Drives a simulated loading bar on the activity. show sets the content layout, goes full screen,
 * binds a GraftLoadingViewManager to it and starts a main-thread tick every 100 ms. Each tick adds
 * 10 to progress and pushes it to the view; at 90 it stops rescheduling and calls success on the
 * callback. Ticks stop once the activity is finishing, and cancelTicks clears any that are still
 * pending.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.loadingui

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.ralbetec.android.business2.liteapp.agg.R
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.android.util.VirtualKeyUtil

open class GraftLoadingUIManager constructor(
    private val activity: Activity,
    private val liteAppBean: GraftGameInfoBean,
    private val isPortrait: Boolean,
    iFakeLoadingComplete: IFakeLoadingComplete
) {

    /**
     * Created in setupViews, so progress updates are only valid after show.
     */
    private lateinit var loadingViewManager: GraftLoadingViewManager

    private var progress = 0

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Starting from 0, the ninth tick reaches 90, about 900 ms after show, so the bar never passes
     * 90 before success is called.
     */
    private val progressTask = Runnable {
        if (!activity.isFinishing) {
            progress += 10
            updateProgress(progress)
            if (progress == 90) {
                iFakeLoadingComplete.success()
            } else {
                scheduleTick()
            }
        }
    }

    private fun getLayoutId(): Int {
        return if (PhoneOrPadCheckUtils.isPad()) {
            R.layout.graft_layout_loading_hd
        } else {
            R.layout.graft_layout_loading_m
        }
    }

    private fun hideSystemUi() {
        val decorView = activity.window.decorView
        val uiOption = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decorView.systemUiVisibility = uiOption
        VirtualKeyUtil.hideVirtualKey(decorView)
    }

    private fun setupViews() {
        // setContentView in show must run first; these lookups throw if the layout lacks the ids.
        val rootView = activity.findViewById<ViewGroup>(R.id.rl_loading_content)!!
        loadingViewManager = GraftLoadingViewManager(activity, isPortrait, rootView)
        loadingViewManager.show()
        liteAppBean.horizontalDefaultUrl.let {
            if (!it.isNullOrEmpty()) {
                loadingViewManager.loadBackground(it)
            }
        }
        liteAppBean.loadingSlogan.let {
            if (!it.isNullOrEmpty()) {
                loadingViewManager.setSlogan(it)
            } else {
                loadingViewManager.setSlogan(activity.getString(R.string.common_anti_addiction_desc))
            }
        }
        // 设置返回
        activity.findViewById<View>(R.id.iv_back)!!.setOnClickListener {
            activity.finish()
        }
        scheduleTick()
    }

    fun cancelTicks() {
        // The handler belongs to this manager, so clearing all its callbacks drops only this
        // manager's pending ticks.
        handler.removeCallbacksAndMessages(null)
    }

    fun show() {
        activity.setContentView(getLayoutId())
        hideSystemUi()
        // Cutout mode exists from API 28; short edges lets the full-screen layout draw under a
        // notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = activity.window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = attributes
        }
        setupViews()
    }

    private fun scheduleTick() {
        if (!activity.isFinishing) {
            handler.postDelayed(progressTask, 100)
        }
    }

    private fun updateProgress(to: Int) {
        // Values above 100 are shown as 95, and a value lower than the stored progress is ignored.
        // The tick passes the progress it has just raised, so its value always passes this check.
        var tempTo = to
        if (to > 100) {
            tempTo = 95
        }
        if (to < progress) return
        progress = to
        loadingViewManager.setProgress(tempTo)
    }

}
