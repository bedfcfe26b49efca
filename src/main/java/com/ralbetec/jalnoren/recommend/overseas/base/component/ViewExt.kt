/*
 * Adds click and text helpers to views. The three click extensions wrap a listener in ClickUtils
 * global or single debouncing, with a 200 ms default window, and one of them plays a sound first.
 * textChanges turns an EditText's edits into an Observable.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.ralbetec.android.util.ClickUtils
import com.ralbetec.jalnoren.recommend.overseas.base.utils.SoundTipUtil
import io.reactivex.Observable

/**
 * @description: view 点击的扩展方法
 */
fun View.setGlobalDebouncedClick(duration: Long = 200, listener: (View) -> Unit) {
    ClickUtils.applyGlobalDebouncing(this, duration) {
        listener.invoke(it)
    }
}

fun View.setSoundDebouncedClick(duration: Long = 200, listener: (View) -> Unit) {
    ClickUtils.applyGlobalDebouncing(this, duration) {
        // The sound plays only for clicks that pass the debounce, and always before the listener
        // runs.
        SoundTipUtil.playSound("sfxq0300001.mp3")
        listener.invoke(it)
    }
}

fun View.setSingleDebouncedClick(duration: Long = 200, listener: (View) -> Unit) {
    ClickUtils.applySingleDebouncing(this, duration) {
        listener.invoke(it)
    }
}

fun EditText.textChanges(): Observable<CharSequence> {
    return Observable.create { emitter ->
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Emits the whole current text on every change, not the changed range; a null
                // sequence is skipped.
                s?.let { emitter.onNext(it) }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        addTextChangedListener(textWatcher)
        // Disposing the subscription removes the watcher, so the EditText no longer calls into a
        // finished emitter.
        emitter.setCancellable {
            removeTextChangedListener(textWatcher)
        }
    }
}
