/*
 * Shows a 59-second countdown in a TextView, rewriting its text once per second and calling an
 * optional finish callback when it ends. The timer registers itself with the given lifecycle when
 * it is built and stops on ON_DESTROY, so callers do not need to dispose it themselves. The
 * running flag keeps one countdown active at a time until it completes or is stopped.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.tools

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.jalnoren.network.Transformer
import com.ralbetec.jalnoren.recommend.overseas.account.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 短信倒计时组合类
 */
class SmsCountdownTimer(
    private val textView: TextView,
    lifecycle: Lifecycle
) : LifecycleEventObserver {
    /**
     * Makes start a no-op while a countdown is active. Only stop and normal completion clear it.
     */
    private var running = false
    private var timerDisposable: Disposable? = null
    private var onFinish: (() -> Unit)? = null

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Disposing here does not call onFinish. Only normal completion of the stream invokes the
     * callback.
     */
    fun stop() {
        running = false
        timerDisposable?.dispose()
    }

    fun setOnFinishListener(action: (() -> Unit)?) {
        onFinish = action
    }

    fun start() {
        if (running) {
            return
        }
        running = true
        //1）先更新一次ui界面
        showRemainingSeconds("59")
        // Observable.interval emits 0, 1, 2… one second apart, and the map turns them into 58,
        // 57…0. take(59) keeps exactly those values and then completes. Together with the
        // immediate "59" above, the text counts 59 down to 0.
        val timerObservable = Observable.interval(1, TimeUnit.SECONDS)
            .map { 58 - it }
            .take(59)
            .compose(Transformer.ioToMain()) // 指定线程
        timerDisposable = timerObservable.subscribe({
            showRemainingSeconds(it.toString())
        }, {
            // errors are ignored
        }, {
            onCountdownFinished()
        })
    }

    private fun onCountdownFinished() {
        running = false
        onFinish?.invoke()
    }

    private fun showRemainingSeconds(seconds: String) {
        textView.text = textView.resources.getString(R.string.account_verification_code_get_again, seconds)
    }

    /**
     * Tied to the lifecycle passed to the constructor, so destroying the owner disposes any
     * pending ticks.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            stop()
        }
    }

    companion object {

    }
}
