package com.ralbetec.jalnoren.recommend.overseas.base.utils

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player

class SoundTipUtil {

    companion object {

        /**
         * A missing setting defaults to 0, so the tip plays unless the setting is explicitly 1.
         */
        private fun playTipSound(url: String) {
            // Skip when system sound effects are on or audio is already playing
            if (android.provider.Settings.System.getInt(
                    BBModuleManager.getContext().contentResolver,
                    android.provider.Settings.System.SOUND_EFFECTS_ENABLED,
                    0
                )
                == 1
            ) return
            
            val audioPlayer = com.ralbetec.android.audioplayer.manager.PlayerManager.instance
            if(audioPlayer.isPlaying()) return
            
            Mp3Player.playAsset(
                BBModuleManager.getContext(), url
            )
        }

        /**
         * The sound code is passed straight through as the asset name for Mp3Player.
         */
        fun playSound(soundCode: String) {
            playTipSound(soundCode)
        }
    }
}
