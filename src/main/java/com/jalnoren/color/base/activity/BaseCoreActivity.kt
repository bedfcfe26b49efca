/*
 * Sets up window behavior on creation and forwards key events and activity results to hooks.
 * onCreate enables edge-to-edge through a lazily built WindowInsetsOwner, points the volume keys
 * at the music stream, keeps the screen on and applies KidsUIUtil's orientation layout. Focus
 * changes and window attachment go to the same owner. Each activity result is passed to every
 * listener registered with the ARoute module manager.
 */
package com.jalnoren.color.base.activity

import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.jalnoren.color.base.activity.owner.WindowInsetsOwner
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityResult

/**
 * 核心 Activity 基类
 * 提供 Edge-to-Edge、刘海屏适配、方向自动布局等基础能力
 */
abstract class BaseCoreActivity : AppCompatActivity() {

    /**
     * Built on first read of windowInsetsOwner, which is normally the edge-to-edge call in
     * onCreate.
     */
    private val windowInsetsOwnerLazy = lazy { WindowInsetsOwner(this) }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // When a subclass returns true from interceptKeyEvent, the event is consumed before normal
        // dispatch sees it.
        if (interceptKeyEvent(event)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 注册监听屏幕方向改变的事件
     *
     * @return 如果返回 true，则启动[android.view.OrientationEventListener]，否则不启动
     */
    open fun registerOrientationEventListener(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        windowInsetsOwner.enableEdgeToEdge()
        setVolumeControlStream(AudioManager.STREAM_MUSIC) //设置音量
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        KidsUIUtil.setAutoLayoutOrientation(this)
    }

    protected open fun interceptKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        windowInsetsOwner.onWindowFocusChanged(hasFocus)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each entry is cast to IARouteActivityResult; an entry of another type throws
        // ClassCastException and ends the loop.
        ARouteModuleManager.getInstance().activityResults.forEach {
            (it as IARouteActivityResult).onActivityResult(this,requestCode, resultCode, data)
        }
    }

    /**
     * 获取窗口 Insets 管理器
     */
    protected val windowInsetsOwner: WindowInsetsOwner
        get() = windowInsetsOwnerLazy.value

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs when the window attaches, which comes after the edge-to-edge setup in onCreate.
        windowInsetsOwner.adjustNotch()
    }
}
