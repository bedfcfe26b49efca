/*
 * Ties an IVideoPlayer to a screen's lifecycle. It pauses the player on onPause, restarts it on
 * onResume only if it was playing at onPause, and stops and releases it on onDestroy. The paused
 * and resumeOnForeground fields carry state between these callbacks and the playing callback added
 * in onCreate. That callback pauses the player when it fires while the owner is paused and
 * isPlaying2() is true.
 */
package com.ralbetec.android.videoplayer.core.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.videoplayer.core.IVideoPlayer
import java.lang.ref.WeakReference

class InnerLifecycleObserver(
    iVideoPlayer: IVideoPlayer,
) : DefaultLifecycleObserver {
    private val logTag = InnerLifecycleObserver::class.java.simpleName
    private var resumeOnForeground = false
    /**
     * Held weakly, so the observer does not keep the player alive; once the player is collected,
     * every callback below does nothing.
     */
    private var playerRef: WeakReference<IVideoPlayer>? = WeakReference(iVideoPlayer)
    private var paused: Boolean = false

    private val player: IVideoPlayer?
        get() = playerRef?.get()

    private fun IVideoPlayer.pauseIfPlaying(observer: InnerLifecycleObserver) {
        // Setting the flag here lets the next onResume restart playback that was stopped while the
        // owner was paused.
        if (isPlaying2() && observer.paused) {
            observer.resumeOnForeground = true
            pause()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        player?.let { p ->
            p.addPlayingCallback(logTag) { p.pauseIfPlaying(this) }
        }
    }

    private fun IVideoPlayer.buildPauseLog() = "Lifecycle.onPause playViewVisible = ${isPlaying2()}"

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        paused = true
        player?.let { p ->
            LoggerManager.debug { p.buildPauseLog() }
            if (p.isPlaying2()) {
                // 播放视图可见时才记录状态
                resumeOnForeground = p.isPlaying()
                if (p.isPlaying()) {
                    // 只有播放中暂停，才需要前后台切换自动恢复
                    p.pause()
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        paused = false
        player?.let { p ->
            // 切回到可见时
            if (p.isPlaying2() && resumeOnForeground) {
                resumeOnForeground = false
                // 只有之前有这个标志才恢复播放
                p.start()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        player?.let { p ->
            // 所在的界面destroy时，直接stop和release
            p.stop()
            p.release()
        }
    }
}
