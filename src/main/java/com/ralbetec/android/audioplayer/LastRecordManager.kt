/*
 * Saves the player's last played sound, last playlist and that playlist's key as Gson JSON strings
 * in a key-value store named with PlayerManager.Configs.suffix, and reads them back. Each setter
 * launches on the class's own Default-dispatcher scope, so it returns before the value is written.
 * A read that follows at once may still see the old value. Each getter returns a cold flow that
 * reads the store when collected and emits one value: the decoded object, or null while nothing is
 * stored.
 */
package com.ralbetec.android.audioplayer

import com.jalnoren.android.kv.MMKVOwner
import com.jalnoren.android.kv.kvPreference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * It is its own CoroutineScope, so the bare launch calls in the setters run in scope's context.
 */
internal class LastRecordManager : MMKVOwner("player_last_record" + PlayerManager.Configs.suffix),
    CoroutineScope {

    private val scope = CoroutineScope(Dispatchers.Default + Job())

    private val gson: Gson by lazy {
        Gson()
    }

    // 播放器播放的最后一首音频
    private var kvLastPlayableSound by kvPreference("")

    // 播放器播放的最后一个列表
    private var kvLastPlaylist by kvPreference("")

    // 播放器播放的最后一个列表的唯一标识
    private var kvLastUniqueKey by kvPreference("")

    /**
     * Each call is a separate coroutine, so with two quick calls the stored value is whichever
     * coroutine writes last.
     */
    fun setLastPlayableSound(sound: PlayableSound) {
        launch {
            kvLastPlayableSound = gson.toJson(sound)
        }
    }

    fun setLastPlaylist(list: List<PlayableSound>) {
        launch {
            val target = list.toList()
            kvLastPlaylist = gson.toJson(target)
        }
    }

    fun setLastUniqueKey(uniqueKey: PlaylistUniqueKey) {
        launch {
            kvLastUniqueKey = gson.toJson(uniqueKey)
        }
    }

    @Suppress("UNUSED")
    fun getLastPlayableSound() = flow {
        // The empty default means nothing was saved, and it maps to null without calling Gson.
        val result = kvLastPlayableSound.takeIf {
            it.isNotEmpty()
        }?.let {
            gson.fromJson(it, PlayableSound::class.java)
        }
        emit(result)
    }.flowOn(Dispatchers.Default)

    fun <T : PlayableSound> getLastPlayableSoundGeneric(clazz: Class<T>) = flow {
        val result = kvLastPlayableSound.takeIf {
            it.isNotEmpty()
        }?.let {
            gson.fromJson(it, clazz)
        }
        emit(result)
    }.flowOn(Dispatchers.Default)

    @Suppress("UNUSED")
    fun getLastPlaylist() = flow {
        val result = kvLastPlaylist.takeIf {
            it.isNotEmpty()
        }?.let<String, List<PlayableSound>> {
            // The anonymous TypeToken keeps the List<PlayableSound> element type, so Gson builds
            // PlayableSound items.
            val type = object : TypeToken<List<PlayableSound>>() {}.type
            gson.fromJson(it, type)
        }
        emit(result)
    }.flowOn(Dispatchers.Default)

    fun <T : PlayableSound> getLastPlaylistGeneric(clazz: Class<T>) = flow {
        val result = kvLastPlaylist.takeIf {
            it.isNotEmpty()
        }?.let<String, List<T>> {
            // T is erased at runtime, so the List type is built from clazz. Passing a subclass's
            // class gives a List of that subclass.
            val type = TypeToken.getParameterized(List::class.java, clazz).type
            gson.fromJson(it, type)
        }
        emit(result)
    }.flowOn(Dispatchers.Default)

    @Suppress("UNUSED")
    fun getLastUniqueKey() = flow {
        val result = kvLastUniqueKey.takeIf {
            it.isNotEmpty()
        }?.let {
            gson.fromJson(it, PlaylistUniqueKey::class.java)
        }
        emit(result)
    }.flowOn(Dispatchers.Default)

    fun <T : PlaylistUniqueKey> getLastUniqueKeyGeneric(clazz: Class<T>) = flow {
        val result = kvLastUniqueKey.takeIf {
            it.isNotEmpty()
        }?.let {
            gson.fromJson(it, clazz)
        }
        emit(result)
    }.flowOn(Dispatchers.Default)

    /**
     * Jobs launched by the setters are children of scope's Job.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
