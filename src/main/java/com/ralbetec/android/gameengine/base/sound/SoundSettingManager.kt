/*
 * Keeps the background-music and sound-effect volumes in memory, backed by a named SpUtil store,
 * and reports them to the game as a JSON payload through GameCallbackManager. Both caches start at
 * -1f, meaning not yet loaded. The getters load them lazily with a default of 1f, and
 * refreshFromSp reloads both and broadcasts only when they change. The setters update the cache at
 * once and write to storage in a coroutine. Mute is not stored: a channel counts as muted only
 * when its volume is exactly 0f.
 */
package com.ralbetec.android.gameengine.base.sound

import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.gameengine.base.GameCallbackManager
import com.ralbetec.android.gameengine.base.PackageCoroutine
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 描述：声音设置管理器
 * <p>
 * 内部维护SP缓存，调用方无需传递参数，直接调用Setter即可持久化。
 * <p>
 * 从SP刷新到变化的值或切换全静音时，通过 [GameCallbackManager] 发送 GameSoundSetting 事件。
 * <p>
 * 全静音 = bgVolume == 0 && soundEffectVolume == 0，
 * 动态 getter 读取这两个值计算。
 */
object SoundSettingManager {

    /** 内存缓存：背景音乐音量，-1f表示尚未加载 */
    @Volatile
    private var bgVolume: Float = -1f

    /** 内存缓存：音效音量，-1f表示尚未加载 */
    @Volatile
    private var soundEffectVolume: Float = -1f

    /**
     * 获取SpUtil实例
     */
    private val sp: SpUtil by lazy {
        // The store is created on first use of sp, so nothing is opened until a getter, setter or
        // refresh needs it.
        SpUtil.getNamed("game_sound_setting")
    }

    /**
     *  协议常量
     */
    private const val KEY_BG_VOLUME = "bgVolume"
    private const val KEY_SOUND_EFFECT_VOLUME = "soundEffectVolume"

    /** 从 SP 刷新音量缓存，仅当值发生变化时广播新事件 */
    fun refreshFromSp() {
        PackageCoroutine.getScope().launch(Dispatchers.IO) {
            // Locks on the same object as the setters, so a refresh cannot interleave with a
            // setter's cache update.
            synchronized(this@SoundSettingManager) {
                val oldSfxVolume = soundEffectVolume
                val oldBgVolume = bgVolume
                soundEffectVolume = sp.getFloat(KEY_SOUND_EFFECT_VOLUME, 1f)
                bgVolume = sp.getFloat(KEY_BG_VOLUME, 1f)
                // On the first refresh the cached -1f differs from any loaded value such as the
                // default 1f, so an event is sent.
                if (oldSfxVolume != soundEffectVolume || oldBgVolume != bgVolume) {
                    sendSoundSettingEvent()
                }
            }
        }
    }

    /**
     * 一键全静音/取消全静音（同时设置BG和SFX）
     *
     * @param mute true=全静音, false=取消全静音
     */
    fun setAllSoundMute(mute: Boolean) {
        PackageCoroutine.getScope().launch(Dispatchers.IO) {
            // The two setters run one after the other, and only one event is sent after both
            // caches hold the new value.
            setBgMute(mute)
            setSoundEffectMute(mute)
            sendSoundSettingEvent()
        }
    }


    /** 设置背景音乐音量：更新内存缓存 → 异步写SP */
    fun setBgVolume(volume: Float) {
        synchronized(this) {
            bgVolume = volume
            // With UNDISPATCHED, the coroutine body starts on the calling thread while the lock is
            // still held, before any dispatch.
            PackageCoroutine.getScope().launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
                sp.putFloat(KEY_BG_VOLUME, volume)
            }
        }
    }

    /** 设置音效音量：更新内存缓存 → 异步写SP */
    fun setSoundEffectVolume(volume: Float) {
        synchronized(this) {
            soundEffectVolume = volume
            PackageCoroutine.getScope().launch(start = CoroutineStart.UNDISPATCHED) {
                sp.putFloat(KEY_SOUND_EFFECT_VOLUME, volume)
            }
        }
    }

    /** 静音时背景音乐音量设为0，否则设为1 */
    private fun setBgMute(mute: Boolean) {
        setBgVolume(if (mute) 0f else 1f)
    }

    /** 静音时音效音量设为0，否则设为1 */
    private fun setSoundEffectMute(mute: Boolean) {
        setSoundEffectVolume(if (mute) 0f else 1f)
    }


    /**
     * 通过 GameCallbackManager 发送声音设置事件
     */
    private fun sendSoundSettingEvent() {
        // Builds the payload by hand; for example, full mute gives
        // {"bgVolume":0.0,"soundEffectVolume":1.0} only if the two values differ, and
        // {"bgVolume":0.0,"soundEffectVolume":0.0} when both are 0f.
        val payload = buildString {
            append("{")
            append("\"")
            append(KEY_BG_VOLUME)
            append("\":")
            append(effectiveBgVolume())
            append(",\"")
            append(KEY_SOUND_EFFECT_VOLUME)
            append("\":")
            append(effectiveSoundEffectVolume())
            append("}")
        }
        GameCallbackManager.sendDefaultCallback("CommonAction", "GameSoundSetting", payload)
    }

    /** 读取背景音乐音量（0f=静音, 1f=全音量），声音未开启时返回1f */
    fun getBgVolume(): Float{
        // The lazy load here is not done under the lock, unlike refreshFromSp and the setters.
        if (bgVolume == -1f) {
            bgVolume =sp.getFloat(KEY_BG_VOLUME, 1f)
        }
        return effectiveBgVolume()
    }

    /** 读取音效音量（0f=静音, 1f=全音量），声音未开启时返回1f */
    fun getSoundEffectVolume():Float {
        if (soundEffectVolume == -1f) {
            soundEffectVolume = sp.getFloat(KEY_SOUND_EFFECT_VOLUME, 1f)
        }
        return effectiveSoundEffectVolume()
    }

    /** 缓存的背景音乐音量，不从SP加载；声音未开启时返回1f */
    private fun effectiveBgVolume(): Float {
        // isSoundEnabled always returns true, so this returns the cached value as it is, including
        // -1f if the cache was never loaded.
        return if (isSoundEnabled()) bgVolume else 1F
    }

    /** 缓存的音效音量，不从SP加载；声音未开启时返回1f */
    private fun effectiveSoundEffectVolume(): Float {
        return if (isSoundEnabled()) soundEffectVolume else 1F
    }

    private fun isBgMuted():Boolean{
        // The comparison is exact, so 0.01f counts as not muted; calling the getter may also load
        // the value from storage.
        return getBgVolume() == 0F
    }

    private fun isSoundEffectMuted():Boolean{
        return getSoundEffectVolume() == 0F
    }

    /** 是否全静音（背景和音效均为0） */
    fun isMuted(): Boolean = isBgMuted() && isSoundEffectMuted()

    /** 是否开启了声音，当前始终为开启 */
    fun isSoundEnabled(): Boolean = true
}
