/*
 * Plays short sounds, each identified by a resource id, through one shared SoundPool, loading a
 * sound on its first request and playing it once the pool reports the load complete. loadAndPlay
 * sends already-loaded sounds straight to playSample. For a new sound it starts a load and stores
 * a callback under the returned sample id; the pool listener later routes that id into
 * onLoadComplete. All state lives in plain HashMaps on this singleton, with no locking. stopAll
 * clears pending plays, so a load that finishes afterwards does not start playback.
 */
package com.ralbetec.jalnoren.color.core.manager

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.jalnoren.color.managers.UserManager
import com.ralbetec.android.base.BBModuleManager

object PaintSoundManager {

    /**
     * Created on first access, holds at most two streams, and uses media/music attributes so
     * playback follows the music volume.
     */
    private val soundPoolLazy = lazy {
        SoundPool.Builder()
            .setMaxStreams(2)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            .build()
    }
    
    private val audioManagerLazy = lazy {
        BBModuleManager.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    
    private val audioManager: AudioManager
        get() = audioManagerLazy.value
    
    val soundPool: SoundPool
        get() = soundPoolLazy.value

    // 存储已加载的音效ID（resourceId -> sampleId）
    private val loadedSampleIds = hashMapOf<Int, Int>()
    
    // 存储正在播放的音效streamId（soundId -> streamId）
    private val playingStreams = hashMapOf<Int, Int>()
    
    // 存储音效加载状态（soundId -> isLoading）
    private val loadingStates = hashMapOf<Int, Boolean>()
    
    // 存储加载完成后是否需要播放（soundId -> shouldPlayAfterLoad）
    private val pendingPlays = hashMapOf<Int, Boolean>()

    // 存储加载中的音效的加载完成处理（sampleId -> 处理）
    private val loadCallbacks = hashMapOf<Int, (Int) -> Unit>()

    /**
     * 音效是否关闭
     */
    private val isSoundOff: Boolean
        get() = !UserManager.isSoundEnabled()


    /**
     * 播放音效，未加载时先加载，加载完成后播放
     * @param isLoop 是否循环
     * @param soundId 在外部进行统一管理的id
     */
    fun loadAndPlay(soundId: Int, volume: Float, isLoop: Boolean) {
        // A non-positive id means no sound, and while sound is disabled nothing is loaded or
        // played.
        if (soundId <= 0 || isSoundOff) return

        // 如果正在加载中，不重复加载
        if (loadingStates[soundId] == true) return

        // 标记需要播放
        pendingPlays[soundId] = true

        // 检查是否已加载
        val sampleId = loadedSampleIds[soundId]
        // The sample id is known only after loading, so an unloaded sound is played from the load
        // callback instead of here.
        if (sampleId == null) {
            // 未加载，开始加载
            val loadingId = soundPool.load(BBModuleManager.getContext(), soundId, 1)
            loadingStates[soundId] = true
            // The pool has one listener for every load, so each load's completion is kept by its
            // sample id.
            loadCallbacks[loadingId] = { status -> onLoadComplete(soundId, volume, isLoop, loadingId, status) }
            
            // 设置加载完成监听器
            soundPool.setOnLoadCompleteListener { _, loadedId, status ->
                loadCallbacks.remove(loadedId)?.invoke(status)
            }
        } else {
            // 已加载，直接播放
            playSample(soundId, sampleId, volume, isLoop)
        }
    }

    /**
     * 音效加载完成回调
     */
    private fun onLoadComplete(soundId: Int, volume: Float, isLoop: Boolean, loadedId: Int, status: Int) {
        // Recording the sample id lets later calls for this sound skip loading and go straight to
        // playSample.
        loadingStates[soundId] = false
        val currentSampleId = loadedId
        loadedSampleIds[soundId] = currentSampleId
        
        // 如果标记需要播放，执行播放
        if (pendingPlays.containsKey(soundId) && pendingPlays[soundId] == true) {
            playSample(soundId, currentSampleId, volume, isLoop)
        }
    }

    /**
     * 播放音效
     */
    private fun playSample(soundId: Int, sampleId: Int, volume: Float, isLoop: Boolean) {
        if (soundId <= 0 || isSoundOff) return

        // Every stream started earlier, for any sound id, is stopped first, so the new sound plays
        // alone.
        playingStreams.values.forEach { stopStream(it) }

        try {
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // The requested volume is scaled by the device music level and clamped to 0..1. For
            // example, level 5 of 15 with volume 0.6 gives 0.2, and level 15 with volume 2 is
            // clamped to 1.
            val finalVolume = (currentVolume * 1.0f / maxVolume * volume).coerceIn(0f, 1f)
            // SoundPool treats -1 as loop forever and 0 as play once.
            val loop = if (isLoop) -1 else 0

            val streamId = soundPool.play(sampleId, finalVolume, finalVolume, 0, loop, 1f)
            // This overwrites any earlier stream for the same sound, so updateVolume and
            // refreshVolume act on the newest one.
            playingStreams[soundId] = streamId
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // 清除待播放标记
            pendingPlays.remove(soundId)
        }
    }

    /**
     * 根据streamId停止音效
     */
    private fun stopStream(streamId: Int) {
        if (streamId <= 0 || isSoundOff) return

        try {
            soundPool.stop(streamId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新播放音效音量
     */
    fun updateVolume(soundId: Int, volume: Float) {
        if (soundId <= 0 || isSoundOff) return

        // Only a sound that has been played has a stream id; otherwise there is nothing to adjust.
        val streamId = playingStreams[soundId] ?: return
        try {
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val finalVolume = (currentVolume * 1.0f / maxVolume * volume).coerceIn(0f, 1f)
            soundPool.setVolume(streamId, finalVolume, finalVolume)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 刷新音效播放音量
     */
    fun refreshVolume(soundId: Int) {
        if (soundId <= 0 || isSoundOff) return

        val streamId = playingStreams[soundId] ?: return
        try {
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // Here no per-call factor and no clamp are applied; the stream volume becomes the
            // device ratio, for example 5/15 ≈ 0.33.
            val finalVolume = currentVolume * 1.0f / maxVolume
            soundPool.setVolume(streamId, finalVolume, finalVolume)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        try {
            // 停止所有播放
            playingStreams.values.forEach { soundPool.stop(it) }
            // The pool itself is kept, and with the sample map emptied the next loadAndPlay loads
            // the sound again.
            playingStreams.clear()
            
            // 卸载所有音效
            loadedSampleIds.values.forEach { soundPool.unload(it) }
            loadedSampleIds.clear()
            loadingStates.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止所有音效
     */
    fun stopAll() {
        // Stopping goes through stopStream, so nothing is stopped while sound is disabled, and the
        // stream ids stay in the map.
        playingStreams.values.forEach { stopStream(it) }
        pendingPlays.clear()
    }
}
