/*
 * Keeps one concurrent map per player event kind, keyed by a caller-chosen string, plus one
 * optional analytics listener. The add and remove methods write into these maps. Each notify
 * method logs the event, then calls every callback in that event's map; for prepared, playing,
 * video-changed and error events it first tells the analytics listener. Registering again with the
 * same key replaces the earlier callback of that kind, so a key works as a handle for later
 * removal. clearAll empties every map and drops the analytics listener.
 */
package com.ralbetec.android.videoplayer.core.manager

import com.ralbetec.android.mediaplayer.base.OnPlayerTraceAnalyticsEventListener
import com.ralbetec.android.videoplayer.core.callbacks.OnBufferingCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnCompletedCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnErrorCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnIdleCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnPausedCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnPlayingCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnPreparedCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnRenderFirstFrameCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnRepeatModeChangedCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnStreamProgressCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnVideoChangedCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnVideoEndCallback
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps player status callbacks registered by key and dispatches player events to them.
 */
class StatusCallbackManager {

  /**
   * Each map is built lazily with initial capacity 8; a notify on a map never touched before
   * creates it empty and calls nobody. ConcurrentHashMap iterators are weakly consistent, so a
   * callback added or removed during a dispatch loop causes no ConcurrentModificationException,
   * but it may or may not be reached in that round.
   */
  private val onIdleCallbackMap by lazy {
    ConcurrentHashMap<String, OnIdleCallback>(8)
  }
  private val onPreparedCallbackMap by lazy {
    ConcurrentHashMap<String, OnPreparedCallback>(8)
  }
  private val onBufferingCallbackMap by lazy {
    ConcurrentHashMap<String, OnBufferingCallback>(8)
  }
  private val onPlayingCallbackMap by lazy {
    ConcurrentHashMap<String, OnPlayingCallback>(8)
  }
  private val onPausedCallbackMap by lazy {
    ConcurrentHashMap<String, OnPausedCallback>(8)
  }
  private val onVideoEndCallbackMap by lazy {
    ConcurrentHashMap<String, OnVideoEndCallback>(8)
  }
  private val onCompletedCallbackMap by lazy {
    ConcurrentHashMap<String, OnCompletedCallback>(8)
  }
  private val onErrorCallbackMap by lazy {
    ConcurrentHashMap<String, OnErrorCallback>(8)
  }
  private val onVideoChangedCallbackMap by lazy {
    ConcurrentHashMap<String, OnVideoChangedCallback>(8)
  }
  private val onStreamProgressCallbackMap by lazy {
    ConcurrentHashMap<String, OnStreamProgressCallback>(8)
  }
  private val onRenderFirstFrameCallbackMap by lazy {
    ConcurrentHashMap<String, OnRenderFirstFrameCallback>(8)
  }
  private val onRepeatModeChangedCallbackMap by lazy {
    ConcurrentHashMap<String, OnRepeatModeChangedCallback>(8)
  }

  /**
   * A single slot rather than a map: setting a new listener replaces the old one, and null stops
   * analytics forwarding.
   */
  private var analyticsListener: OnPlayerTraceAnalyticsEventListener? = null

  /**
   * Same key overwrites: two calls with key "a" leave one idle callback, the second one.
   */
  fun addIdleCallback(key: String, callback: OnIdleCallback) {
    onIdleCallbackMap[key] = callback
  }

  fun addPreparedCallback(key: String, callback: OnPreparedCallback) {
    onPreparedCallbackMap[key] = callback
  }

  fun addBufferingCallback(key: String, callback: OnBufferingCallback) {
    onBufferingCallbackMap[key] = callback
  }

  fun addPlayingCallback(key: String, callback: OnPlayingCallback) {
    onPlayingCallbackMap[key] = callback
  }

  fun addPausedCallback(key: String, callback: OnPausedCallback) {
    onPausedCallbackMap[key] = callback
  }

  fun addCompletedCallback(key: String, callback: OnCompletedCallback) {
    onCompletedCallbackMap[key] = callback
  }

  fun addErrorCallback(key: String, callback: OnErrorCallback) {
    onErrorCallbackMap[key] = callback
  }

  /**
   * Removing a key that is not present changes nothing.
   */
  fun removeBufferingCallback(key: String) {
    onBufferingCallbackMap.remove(key)
  }

  fun removePausedCallback(key: String) {
    onPausedCallbackMap.remove(key)
  }

  fun removePlayingCallback(key: String) {
    onPlayingCallbackMap.remove(key)
  }

  fun addStreamProgressCallback(key: String, callback: OnStreamProgressCallback) {
    onStreamProgressCallbackMap[key] = callback
  }

  fun notifyIdle() {
    LoggerManager.debug { "dispatch onIdle" }
    // Callbacks run in the map's iteration order, not registration order. There is no try/catch,
    // so an exception from one callback ends the loop and skips the rest.
    for ((_, callback) in onIdleCallbackMap) {
      callback.onIdle()
    }
  }

  fun notifyPaused() {
    LoggerManager.debug { "dispatch onPaused" }
    for ((_, callback) in onPausedCallbackMap) {
      callback.onPaused()
    }
  }

  fun notifyPlaying() {
    LoggerManager.debug { "dispatch onPlaying" }
    // The analytics listener is told before the loop, so it still sees the event if a registered
    // callback throws.
    analyticsListener?.onPlaying()
    for ((_, callback) in onPlayingCallbackMap) {
      callback.onPlaying()
    }
  }

  fun notifyPrepared() {
    LoggerManager.debug { "dispatch onPrepared" }
    analyticsListener?.onPrepared()
    for ((_, callback) in onPreparedCallbackMap) {
      callback.onPrepared()
    }
  }

  /**
   * Internal, so only code in this module can attach or detach the analytics listener.
   */
  internal fun setOnPlayerTraceAnalyticsEventListener(
    onPlayerTraceAnalyticsEventListener: OnPlayerTraceAnalyticsEventListener?
  ) {
    analyticsListener = onPlayerTraceAnalyticsEventListener
  }

  /**
   * A null video is passed through unchanged together with the progress value.
   */
  fun notifyVideoEnd(video: PlayableVideo?, streamProgress: Long) {
    LoggerManager.debug { "dispatch onEnd video=$video, streamProgress=$streamProgress" }
    for ((_, callback) in onVideoEndCallbackMap) {
      callback.onVideoEnd(video, streamProgress)
    }
  }

  /**
   * Position and duration are forwarded as given, with no range checks; a zero duration reaches
   * callbacks as zero.
   */
  fun notifyStreamProgress(position: Long, duration: Long) {
    LoggerManager.debug { "dispatch onProgress position=$position, duration=$duration" }
    for ((_, callback) in onStreamProgressCallbackMap) {
      callback.onStreamProgress(position, duration)
    }
  }

  fun notifyVideoChanged(video: PlayableVideo?) {
    LoggerManager.debug { "dispatch onChanged video=$video" }
    // startTracking receives the video even when it is null, and runs before any registered
    // callback sees the change.
    analyticsListener?.startTracking(video)
    for ((_, callback) in onVideoChangedCallbackMap) {
      callback.onVideoChanged(video)
    }
  }

  fun notifyRenderFirstFrame() {
    LoggerManager.debug { "dispatch onRenderFirstFrame" }
    for ((_, callback) in onRenderFirstFrameCallbackMap) {
      callback.onRenderFirstFrame()
    }
  }

  fun notifyBuffering(isBuffering: Boolean) {
    LoggerManager.debug { "dispatch onBuffering isBuffering=$isBuffering" }
    for ((_, callback) in onBufferingCallbackMap) {
      callback.onBuffering(isBuffering)
    }
  }

  /**
   * Unlike notifyVideoEnd, this takes a non-null video, so callers must have one at completion.
   */
  fun notifyCompleted(video: PlayableVideo) {
    LoggerManager.debug { "dispatch onCompleted video=$video" }
    for ((_, callback) in onCompletedCallbackMap) {
      callback.onCompleted(video)
    }
  }

  fun notifyError(video: PlayableVideo?, errType: Int, err: String, originErrType: Int) {
    LoggerManager.debug { "dispatch onError video=$video" }
    // The analytics listener gets only the fact of an error; the error codes and message go to the
    // registered callbacks alone.
    analyticsListener?.onError()
    for ((_, callback) in onErrorCallbackMap) {
      callback.onError(video, errType, err, originErrType)
    }
  }

  /**
   * Calling this forces every lazy map into existence, even ones never used. Afterwards notify
   * calls reach nobody until callbacks and the analytics listener are registered again.
   */
  fun clearAll() {
    onIdleCallbackMap.clear()
    onPreparedCallbackMap.clear()
    onBufferingCallbackMap.clear()
    onPlayingCallbackMap.clear()
    onPausedCallbackMap.clear()
    onVideoEndCallbackMap.clear()
    onCompletedCallbackMap.clear()
    onErrorCallbackMap.clear()
    onVideoChangedCallbackMap.clear()
    onStreamProgressCallbackMap.clear()
    onRenderFirstFrameCallbackMap.clear()
    onRepeatModeChangedCallbackMap.clear()
    analyticsListener = null
  }

}
