/*
 * Process-wide registry of V2 listeners for errors, sound changes and sound ends, each kind in its
 * own concurrent map keyed by a caller-chosen string. Adding under an existing key replaces the
 * earlier callback, and removal is by key only. Each notify method calls every callback of its
 * kind on the calling thread, in no fixed order. Callbacks may be added or removed while a
 * notification is running.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnV2ErrorCallback
import com.ralbetec.android.audioplayer.callbacks.OnV2SoundChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnV2SoundEndCallback
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import java.util.concurrent.ConcurrentHashMap

object StatusCallbackManagerV2 {
    /**
     * Each map is created on first use with an initial capacity of 8.
     */
    private val errorCallbackMap: ConcurrentHashMap<String, OnV2ErrorCallback> by lazy {
        ConcurrentHashMap(8)
    }
    private val soundChangedCallbackMap: ConcurrentHashMap<String, OnV2SoundChangedCallback> by lazy {
        ConcurrentHashMap(8)
    }
    private val soundEndCallbackMap: ConcurrentHashMap<String, OnV2SoundEndCallback> by lazy {
        ConcurrentHashMap(8)
    }

    fun addErrorCallback(key: String, callback: OnV2ErrorCallback) {
        errorCallbackMap[key] = callback
    }

    fun removeErrorCallback(key: String) {
        errorCallbackMap.remove(key)
    }

    fun addSoundChangedCallback(key: String, callback: OnV2SoundChangedCallback) {
        soundChangedCallbackMap[key] = callback
    }

    fun removeSoundChangedCallback(key: String) {
        soundChangedCallbackMap.remove(key)
    }

    fun addSoundEndCallback(key: String, callback: OnV2SoundEndCallback) {
        soundEndCallbackMap[key] = callback
    }

    fun removeSoundEndCallback(key: String) {
        soundEndCallbackMap.remove(key)
    }

    fun notifyError(current: PlayableSound?, errorCode: Int, oldErrorCode: Int, msg: String) {
        errorCallbackMap.forEach {
            // If a callback throws, the loop stops and the remaining callbacks miss this
            // notification.
            it.value.onV2Error(current, errorCode, oldErrorCode, msg)
        }
    }

    fun notifySoundChanged(last: PlayableSound?, now: PlayableSound?) {
        soundChangedCallbackMap.forEach {
            // 1024 is passed as the reason when now is null or has no _changeReason.
            it.value.onV2SoundChanged(
                last, now, now?._changeReason ?: 1024
            )
        }
    }

    fun notifySoundEnd(changeReason: Int, last: PlayableSound?, lastPostion: Long) {
        soundEndCallbackMap.forEach {
            it.value.onV2SoundEnd(changeReason, last, lastPostion)
        }
    }

    /**
     * Removes listeners of all three kinds; callers must add them again to keep receiving events.
     */
    fun clearCallbacks() {
        errorCallbackMap.clear()
        soundChangedCallbackMap.clear()
        soundEndCallbackMap.clear()
    }
}
