package com.ralbetec.android.protocolagent.implementation.record

import com.ralbetec.android.gameprotocol.interfaces.IAudioRecordRouteService

/**
 * The game's recording route: records the microphone into the named file and samples its level
 * every [interval] ms, keeping the newest maxLength readings.
 */
class AudioRecordRouteService : IAudioRecordRouteService {

    override fun getRecordDecibelsList(): List<Double> {
        return ArrayList(AudioRecordManager.getVolumes())
    }

    override fun startRecordDecibels(interval: Int, maxLength: Int, audioFileName: String?): Boolean {
        AudioRecordManager.startRecording(audioFileName ?: "", interval.toLong(), maxLength)
        return true
    }

    /**
     * Stops the recording and gives the path of the WAV file it is written to.
     */
    override fun stopRecordDecibels(): String {
        AudioRecordManager.stopRecording()
        return AudioFileFunc.getWavFilePath()
    }
}
