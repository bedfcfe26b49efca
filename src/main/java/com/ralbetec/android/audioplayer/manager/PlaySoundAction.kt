package com.ralbetec.android.audioplayer.manager

import android.os.Looper
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import kotlinx.coroutines.launch

internal class PlaySoundAction(private val sound : PlayableSound) : () -> Unit{
    override fun invoke() {
        // On the main thread, playSound runs directly and finishes before invoke returns;
        // otherwise it runs later.
        if(Looper.getMainLooper() == Looper.myLooper()){
            PlayerManager.playerService?.playSound(sound)
        }else{
            // Not on the main thread: hand the call over to the UI scope
            PlayerManager.uiScope.launch {
                PlayerManager.playerService?.playSound(sound)
            }
        }
        
    }
}
